/*
 * Wraps two shop API calls for screens that observe LiveData: deleting an appraisal and fetching
 * appraisal details. Each call passes its observable through RxSchedulers.ioMapMain with the
 * expected result class. The subscription is then registered in the base class's disposable. An
 * RxObserver's onSuccess finally posts the payload to the matching LiveData field.
 */
package com.melleno.ai.wapshop.ui.evaluate.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.ui.evaluate.entity.KtEvaluateDetailsEntity

class KtEvaluateViewModel(var mContext: Context?) : KtBaseViewModel() {

    //删除评论
    var deleteAppraiseSuccess = MutableLiveData<Any>()

    /**
     * isShowDialog is forwarded to RxObserver with the context, while appraiseDetails uses the
     * constructor without it.
     */
    fun deleteAppraise(appraiseId: Int, isShowDialog: Boolean) {
        KtShopApi.shopApiService.deleteAppraise(
            appraiseId = appraiseId
        ).compose(RxSchedulers.ioMapMain(String::class.java))?.compose(
            RxSchedulers.addObservableToCompositeDisposable(disposable)
        )?.subscribe(object : RxObserver<String?>(mContext, isShowDialog) {
            override fun onSuccess(obj: Any?) {
                deleteAppraiseSuccess.postValue(obj)
            }
        })
    }

    //评价详情
    var appraiseDetailsSuccess = MutableLiveData<List<KtEvaluateDetailsEntity>>()

    fun appraiseDetails(appraiseId: String, orderId: String) {
        KtShopApi.shopApiService.appraiseDetails(
            appraiseId, orderId
        ).compose(RxSchedulers.ioMapMain(KtEvaluateDetailsEntity::class.java))?.compose(
            RxSchedulers.addObservableToCompositeDisposable(disposable)
        )?.subscribe(object :
            RxObserver<List<KtEvaluateDetailsEntity>?>(mContext) {
            override fun onSuccess(obj: Any?) {
                // obj arrives untyped, so it is cast to the list type the LiveData holds;
                // postValue accepts the value from any thread.
                appraiseDetailsSuccess.postValue(obj as List<KtEvaluateDetailsEntity>)
            }
        })
    }

}
