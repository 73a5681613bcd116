/*
 * Drives the brokerage (commission) screens through LiveData. Each public method calls the user
 * API service, maps the response to an entity and delivers it on the main thread, and registers
 * the subscription with the base class's disposable container. On success it posts the result to a
 * success field; on failure some methods also post to an error field. Views observe these fields
 * rather than reading return values, so the calls need no set order, and a repeated call simply
 * posts a newer value.
 */
package com.melleno.ai.wapuser.brokerage.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapuser.api.KtUserApi
import com.melleno.ai.wapuser.brokerage.entity.KtMyBrokerageEntity
import com.melleno.ai.wapuser.brokerage.entity.KtMyBrokerageTotalEntity
import com.melleno.ai.wapuser.withdrawal.entity.KtWithdrawalRecordEntity

/**
 * The nullable context is handed to every RxObserver created below, together with isShowDialog
 * where the method takes it.
 */
class KtMyBrokerageViewModel(var mContext: Context?) : KtBaseViewModel() {

    //返回成功
    var commissionAppListSuccess= MutableLiveData<KtMyBrokerageEntity>()
    /**
     * Carries only the failure message; the numeric code is dropped.
     */
    var commissionAppListErrors= MutableLiveData<String>()


    //返回代理统计
    var memberTotalBrokerageSuccess= MutableLiveData<KtMyBrokerageTotalEntity>()

    //推荐奖励提交提现
    var saveUserWithdrawalSuccess= MutableLiveData<Any>()
    //推荐奖励提交提现记录列表
    var getUserBrokerageWithdrawSuccess= MutableLiveData<List<KtWithdrawalRecordEntity>>()
    var getUserBrokerageWithdrawErrors= MutableLiveData<String>()

    var memberRemindBrokerageSuccess= MutableLiveData<KtMyBrokerageTotalEntity>()
    /**
     * Unlike the other error fields, this one carries the numeric error code rather than the
     * message, so observers can branch on the code.
     */
    var memberRemindBrokerageErrors= MutableLiveData<Int>()



    /**
     * Pages are requested with the fixed size SPConstants.PAGE_SIZE, so page 2 continues where
     * page 1 ended; status and orderNo are forwarded unchanged.
     */
    fun commissionAppList(pageNum: Int, status: String,orderNo: String = ""){

        KtUserApi.getUserApiService().commissionAppList(pageNum,SPConstants.PAGE_SIZE,status,orderNo)
                .compose(RxSchedulers.ioMapMain(KtMyBrokerageEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
                ?.subscribe(object : RxObserver<KtMyBrokerageEntity>(mContext) {

                    override fun onSuccess(obj: Any?) {
                        // postValue lets the observer callback publish from any thread; the cast
                        // fails with ClassCastException if the mapped object is another type.
                        commissionAppListSuccess.postValue((obj as KtMyBrokerageEntity))
                    }

                    override fun onErrors(eCode: Int, msg: String) {
                        commissionAppListErrors.postValue(msg)
                    }

                })
    }

    /**
     * 会员统计
     */
    fun memberTotalBrokerage(isShowDialog: Boolean){

        // No onErrors override is given here, so failures never reach any field of this class.
        KtUserApi.getUserApiService().memberTotalBrokerage()
                .compose(RxSchedulers.ioMapMain(KtMyBrokerageTotalEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
                ?.subscribe(object : RxObserver<KtMyBrokerageTotalEntity>(mContext,isShowDialog) {

                    override fun onSuccess(obj: Any?) {
                        memberTotalBrokerageSuccess.postValue((obj as KtMyBrokerageTotalEntity))
                    }

                })
    }


    /**
     * 提交奖励提现
     */
    fun saveUserWithdrawal(money: String,isShowDialog: Boolean){

        // The single "money" entry is turned into the request body by RequestBodyModel.
        val paramsMap: HashMap<String, String> = HashMap()
        paramsMap.clear()
        paramsMap["money"] = money

        KtUserApi.getUserApiService()
            .saveUserWithdrawal(RequestBodyModel.getRequestBody(paramsMap))
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
            ?.subscribe(object : RxObserver<String>(mContext,isShowDialog) {

                override fun onSuccess(obj: Any?) {
                    // The object is posted uncast, so observers receive it typed as Any.
                    saveUserWithdrawalSuccess.postValue((obj))
                }

            })
    }

    /**
     * 获取记录列表
     */
    fun getUserBrokerageWithdraw(isShowDialog: Boolean){

        KtUserApi.getUserApiService().getUserBrokerageWithdraw()
            .compose(RxSchedulers.ioMapMain(KtWithdrawalRecordEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
            ?.subscribe(object : RxObserver<List<KtWithdrawalRecordEntity>>(mContext,isShowDialog) {

                override fun onSuccess(obj: Any?) {
                    // The element type of the List cast is not checked at runtime.
                    getUserBrokerageWithdrawSuccess.postValue((obj as List<KtWithdrawalRecordEntity>))
                }

                override fun onErrors(eCode: Int, msg: String) {
                    getUserBrokerageWithdrawErrors.postValue(msg)
                }

            })
    }



    /**
     * 代理提醒佣金
     */
    fun memberRemindBrokerage(money: String, isShowDialog: Boolean){

        // The amount is passed as a direct service argument, not wrapped in a request body as in
        // saveUserWithdrawal.
        KtUserApi.getUserApiService().memberRemindBrokerage(money)
            .compose(RxSchedulers.ioMapMain(KtMyBrokerageTotalEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
            ?.subscribe(object : RxObserver<KtMyBrokerageTotalEntity>(mContext,isShowDialog) {

                override fun onSuccess(obj: Any?) {
                    memberRemindBrokerageSuccess.postValue((obj as KtMyBrokerageTotalEntity))
                }

                override fun onErrors(eCode: Int, msg: String) {
                    memberRemindBrokerageErrors.postValue(eCode)
                }

            })
    }


}
