/*
 * Wraps two user-API calls for a profile screen: one sends edited profile fields, the other
 * fetches the member's profile. Each request is chained through RxSchedulers and registered with
 * the inherited disposable, then an RxObserver built from mContext and isShowDialog posts the
 * result to a LiveData field that observers read.
 */
package com.melleno.ai.wapuser.setup.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapuser.api.KtUserApi
import com.melleno.ai.wapuser.setup.entity.KtAppUserInfoEntity

class KtUpdateUserInfoModel( context: Context?) : KtBaseViewModel() {

    var mContext: Context? = context
    var updateUserInfoSuccess: MutableLiveData<Any> = MutableLiveData()
    var getAppMemberUserInfoSuccess: MutableLiveData<KtAppUserInfoEntity> = MutableLiveData()
    var getAppMemberUserInfoErrors: MutableLiveData<String> = MutableLiveData()

    /**
     * All four keys are put even when their value is null, so the request map always carries
     * avatar, nickName, sex and signature.
     */
    fun updateUserInfo(avatar: String?, nickName: String?, sex: Int?, signature: String?,isShowDialog:Boolean){
        val params = HashMap<String, Any?>()
        params.clear()
        params["avatar"] = avatar
        params["nickName"] = nickName
        params["sex"] = sex
        params["signature"] = signature

        KtUserApi.getUserApiService().updateUserInfo(RequestBodyModel.getRequestBody(params)).compose(
            RxSchedulers.ioMapMain(String::class.java)
        )?.compose(
            RxSchedulers.addObservableToCompositeDisposable(
            disposable)
        )?.subscribe(object :RxObserver<String>(mContext,isShowDialog){
            // Only success is published here; this method posts to no error LiveData.
            override fun onSuccess(obj: Any?) {
                updateUserInfoSuccess.postValue(obj)
            }
        })
    }

    fun getAppMemberUserInfo(isShowDialog:Boolean){
        KtUserApi.getUserApiService().getAppMemberUserInfo().compose(
            RxSchedulers.ioMapMain(KtAppUserInfoEntity::class.java)
        )?.compose(
            RxSchedulers.addObservableToCompositeDisposable(
            disposable)
        )?.subscribe(object :RxObserver<KtAppUserInfoEntity>(mContext,isShowDialog){
            override fun onSuccess(obj: Any?) {
                // postValue may run off the main thread; if two fetches finish before dispatch,
                // observers receive only the later profile.
                getAppMemberUserInfoSuccess.postValue(obj as KtAppUserInfoEntity)
            }

            // Error messages go to a separate LiveData and may be null.
            override fun onErrors(eCode: Int, msg: String?) {
                getAppMemberUserInfoErrors.postValue(msg)
            }
        })
    }
}
