/*
 * Sends bank-card requests through KtUserApi and reports each outcome on its own pair of LiveData
 * fields for observers. Each public method builds a parameter map (cardMemberDetails sends none)
 * and wraps it in a request body. It then has RxSchedulers.ioMapMain map the response to the
 * expected class and registers the subscription with the inherited disposable. Finally it posts
 * the success result or the error to its pair. addBankCard builds its body with
 * getRequestBodyAndRSAAES, while putBankCard and cardSendMessage use getRequestBody.
 */
package com.melleno.ai.wapuser.binding.model

import android.annotation.SuppressLint
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapuser.api.KtUserApi
import com.melleno.ai.wapuser.binding.entity.KtCardDetailsEntity

/**
 * 银行卡的ViewModel
 */
class KtBankCardViewModel(var mContext: Context) : KtBaseViewModel() {

    /**
     * The add and put pairs post the raw success object, and on failure only the message text,
     * dropping the error code.
     */
    var addBankCardSuccess: MutableLiveData<Any> = MutableLiveData()
    var addBankCardErrors = MutableLiveData<String>()

    var putBankCardSuccess: MutableLiveData<Any> = MutableLiveData()
    var putBankCardErrors = MutableLiveData<String>()

    /**
     * The details and SMS pairs post, on failure, only the numeric error code, dropping the
     * message.
     */
    var cardMemberDetailsSuccess: MutableLiveData<KtCardDetailsEntity> = MutableLiveData()
    var cardMemberDetailsErrors = MutableLiveData<Int>()

    var cardSendMessageSuccess: MutableLiveData<Any> = MutableLiveData()
    var cardSendMessageErrors = MutableLiveData<Int>()

    /**
     * 添加银行卡
     */
    @SuppressLint("CheckResult")
    fun addBankCard(code: String, cityCode: String, provCode: String, cardCode: String, cardName: String, cardNumber: String,
                    cityName: String, idCard: String, phone: String, provName: String, memberName: String, isShowDialog: Boolean) {
        val params = HashMap<String, Any?>()
        params.clear()
        params["code"] = code
        params["cityCode"] = cityCode
        params["provCode"] = provCode
        params["cardCode"] = cardCode
        params["cardName"] = cardName
        params["cardNumber"] = cardNumber
        params["cityName"] = cityName
        params["idCard"] = idCard
        params["phone"] = phone
        params["provName"] = provName
        params["memberName"] = memberName
        // Uses getRequestBodyAndRSAAES, unlike putBankCard, which sends the same keys through
        // getRequestBody.
        KtUserApi.userApiService.addBankCard(
            RequestBodyModel.getRequestBodyAndRSAAES(params)
        )
            ?.compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog, true) {
                override fun onSuccess(obj: Any?) {
                    // postValue can be called from any thread, but if several values arrive before
                    // the main thread dispatches, observers see only the latest.
                    addBankCardSuccess.postValue(obj)
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    addBankCardErrors.postValue(msg)
                }
            })
    }

    /**
     * 修改银行卡
     */
    @SuppressLint("CheckResult")
    fun putBankCard(
        code: String,
        cityCode: String,
        provCode: String,
        id: Int,
        cardCode: String,
        cardName: String,
        cardNumber: String,
        cityName: String,
        idCard: String,
        phone: String,
        provName: String,
        memberName: String,
        isShowDialog: Boolean,
    ) {
        val params = HashMap<String, Any?>()
        params.clear()
        // The id is the only key addBankCard does not send; the other eleven keys match it.
        params["id"] = id
        params["code"] = code
        params["cityCode"] = cityCode
        params["provCode"] = provCode
        params["cardCode"] = cardCode
        params["cardName"] = cardName
        params["cardNumber"] = cardNumber
        params["cityName"] = cityName
        params["idCard"] = idCard
        params["phone"] = phone
        params["provName"] = provName
        params["memberName"] = memberName
        KtUserApi.userApiService.putBankCard(
            RequestBodyModel.getRequestBody(params)
        )
            ?.compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog, true) {
                // Success and error results go to putBankCardSuccess and putBankCardErrors,
                // separate from the add pair, so the edit screen observes its own results.
                override fun onSuccess(obj: Any?) {
                    putBankCardSuccess.postValue(obj)
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    putBankCardErrors.postValue(msg)
                }
            })
    }

    /**
     * 获取会员开卡数据
     */
    @SuppressLint("CheckResult")
    fun cardMemberDetails(isShowDialog: Boolean) {
        KtUserApi.userApiService.cardMemberDetails()
            ?.compose(RxSchedulers.ioMapMain(KtCardDetailsEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtCardDetailsEntity>(mContext, isShowDialog) {
                // The observer is built with only two arguments, unlike addBankCard and
                // putBankCard.
                override fun onSuccess(obj: Any?) {
                    // The cast relies on ioMapMain having mapped the response to
                    // KtCardDetailsEntity.
                    cardMemberDetailsSuccess.postValue(obj as KtCardDetailsEntity)
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    cardMemberDetailsErrors.postValue(eCode)
                }
            })
    }

    /**
     * 发送短信
     */
    @SuppressLint("CheckResult")
    fun cardSendMessage(mobile: String, smsType: Int, isShowDialog: Boolean) {
        val params = HashMap<String, Any?>()
        params.clear()
        params["mobile"] = mobile
        params["smsType"] = smsType
        // userType is fixed at 1 for every SMS request; only mobile and smsType come from the
        // caller.
        params["userType"] = 1
        // The service result is used with a plain call rather than a safe call, so it is treated
        // as non-null here.
        KtUserApi.userApiService.cardSendMessage(RequestBodyModel.getRequestBody(params))
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                override fun onSuccess(obj: Any?) {
                    cardSendMessageSuccess.postValue(obj)
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    cardSendMessageErrors.postValue(eCode)
                }
            })
    }
}
