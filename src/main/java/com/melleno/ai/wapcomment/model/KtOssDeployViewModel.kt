/*
 * Requests an upload credential for a given code and publishes the result through two LiveData
 * fields: the token entity on success, or the error code on failure. The call goes through an
 * IO-to-main scheduler transform and is added to the inherited disposable container before
 * subscribing.
 */
package com.melleno.ai.wapcomment.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.comapi.KtCommentApi
import com.melleno.ai.wapcomment.entity.KtOssTokenEntity
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers

//获取oss上传凭证
class KtOssDeployViewModel(var mContext: Context?) : KtBaseViewModel() {
    var getOssPolicyTokenSuccess = MutableLiveData<KtOssTokenEntity>()
    var getOssPolicyTokenErrors = MutableLiveData<Int>()

    fun getOssPolicyToken(code: Int, isShowDialog: Boolean) {
        KtCommentApi.getCommentApiService().getOssPolicyToken(code)
                .compose(RxSchedulers.ioMapMain<KtOssTokenEntity>(KtOssTokenEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
                ?.subscribe(object : RxObserver<KtOssTokenEntity>(mContext, isShowDialog) {
                    override fun onErrors(eCode: Int, msg: String?) {
                        // postValue can be called from any thread, but if several values arrive
                        // before dispatch, observers see only the latest one.
                        getOssPolicyTokenErrors.postValue(eCode)
                    }

                    override fun onSuccess(model: Any?) {
                        // The cast assumes the observer hands back the mapped KtOssTokenEntity.
                        getOssPolicyTokenSuccess.postValue(model as KtOssTokenEntity)
                    }
                })

    }

}
