/*
 * Loads member-related data for the user screens and publishes each result through
 * MutableLiveData. Each request method follows the same path: call the KtUserApi service, compose
 * with RxSchedulers.ioMapMain for the expected type, register the subscription with
 * getDisposable(), then subscribe an RxObserver that may show a dialog. Successful results are
 * posted to the matching LiveData field, which UI observers such as KtMyPrerogativeActivity read.
 */
package com.melleno.ai.wapuser.integral.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.entity.KtPrivilegeLevelEntity
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapuser.api.KtUserApi
import com.melleno.ai.wapuser.integral.entity.KtMyIntegralEntity
import com.melleno.ai.wapuser.level.entity.KtMemberShopSellCountEntity

class KtMyIntegralViewModel(var mContext: Context?) : KtBaseViewModel() {

    /**
     * Holds the areaType that was requested, not the server response.
     */
    var unlockingUserRegionSuccess = MutableLiveData<Int>()
    var userPointsSuccess = MutableLiveData<KtMyIntegralEntity>()
    var userGradeMemberInfoSuccess = MutableLiveData<KtPrivilegeLevelEntity>()
    var getAppMemberShopSellCountSuccess = MutableLiveData<KtMemberShopSellCountEntity>()

    fun userPoints(isShowDialog: Boolean) {
        // The safe-call chain means that if a compose step yields null, no observer is subscribed
        // and nothing is posted.
        KtUserApi.getUserApiService().userPoints()
            .compose(RxSchedulers.ioMapMain(KtMyIntegralEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
            ?.subscribe(object : RxObserver<KtMyIntegralEntity>(mContext, isShowDialog) {

                override fun onSuccess(obj: Any?) {
                    // The cast depends on ioMapMain having been given the KtMyIntegralEntity
                    // class; postValue lets the update come from any thread.
                    userPointsSuccess.postValue(obj as KtMyIntegralEntity)
                }

            })
    }

    /**
     * Asks the server to unlock the region given by areaType.
     */
    fun unlockingUserRegion(areaType: Int, isShowDialog: Boolean) {
        KtUserApi.getUserApiService().unlockingUserRegion(areaType)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {

                override fun onSuccess(obj: Any?) {
                    // The String body is ignored, so observers learn which region was unlocked
                    // only from the areaType echoed back, for example 2 for a call with areaType
                    // 2.
                    unlockingUserRegionSuccess.postValue(areaType)
                }

            })
    }

    /**
     * Fetches the shop sell count shown by KtMyPrerogativeActivity.
     */
    fun getAppMemberShopSellCount(isShowDialog: Boolean) {
        KtUserApi.getUserApiService().getAppMemberShopSellCount()
            .compose(RxSchedulers.ioMapMain(KtMemberShopSellCountEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
            ?.subscribe(object : RxObserver<KtMemberShopSellCountEntity>(mContext, isShowDialog) {

                override fun onSuccess(obj: Any?) {
                    getAppMemberShopSellCountSuccess.postValue(obj as KtMemberShopSellCountEntity)
                }

            })
    }


}
