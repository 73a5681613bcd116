/*
 * Loads the top-level product categories and posts the parsed AProductCategoryEntity to
 * topCategorySuccess for the UI to observe.
 */
package com.melleno.ai.wapshop.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.entity.AProductCategoryEntity
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.api.KtShopApi

class KtCategoryModel(var mContext: Context?) : KtBaseViewModel() {
    var topCategorySuccess = MutableLiveData<AProductCategoryEntity>()
    /**
     * isNeedDeepCategory is forwarded to the API with a fixed 0, and the RxObserver is always
     * created with its dialog flag set to true.
     */
    fun getTopCategoryList(isNeedDeepCategory: Boolean) {
        val postFile =
            KtShopApi.getShopApiService().getTopCategoryList(isNeedDeepCategory, 0)
                ?.compose(
                    RxSchedulers.ioMapMain(
                        AProductCategoryEntity::class.java
                    )
                )
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        postFile?.subscribe(object :
            RxObserver<AProductCategoryEntity?>(mContext, true) {
            override fun onSuccess(obj: Any?) {
                // The cast relies on ioMapMain having been given AProductCategoryEntity, so
                // onSuccess receives that type.
                topCategorySuccess.postValue(obj as AProductCategoryEntity)
            }
        })
    }

}
