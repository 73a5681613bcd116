/*
 * Loads payment details for an order through two chained network calls and publishes the parsed
 * result in paymentInfoSuccess for observers. The first call returns a token as a plain String,
 * and the second call is made only from that call's success callback, with the order parameters
 * and that token. Both subscriptions join the shared disposable, and each observer gets the same
 * context and dialog flag.
 */
package com.melleno.ai.wapshop.ui.payment.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.ui.payment.entity.KtSwitchingPaymentEntity

class KtSwitchingPaymentViewModel(var mContext: Context?) : KtBaseViewModel() {
    var paymentInfoSuccess: MutableLiveData<KtSwitchingPaymentEntity> = MutableLiveData()


    // Fetches a pay token first, then requests the payment info with it
    fun paymentInfo(orderId: Int, payChannel: Int, isShowDialog: Boolean) {
        val params = HashMap<String, Any>()
        params.clear()
        // The map is built before the token request and captured by the nested callback, so both
        // calls see the same values.
        params.put("orderId", orderId)
        params.put("payChannel", payChannel)
        params.put("source", "app")
        KtShopApi.shopApiService.getPayToken()
                .compose(RxSchedulers.ioMapMain(String::class.java))?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                    override fun onSuccess(obj: Any?) {
                        // A non-String reply makes this cast throw a ClassCastException.
                        val payTokenEntity = obj as String
                        KtShopApi.shopApiService.paymentInfo(RequestBodyModel.getRequestBody(params), payTokenEntity)
                                .compose(RxSchedulers.ioMapMain(KtSwitchingPaymentEntity::class.java))?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))?.subscribe(object : RxObserver<KtSwitchingPaymentEntity>(mContext, isShowDialog) {
                                    override fun onSuccess(obj: Any?) {
                                        // postValue hands the value to the main thread, so
                                        // observers get it there whichever thread runs this
                                        // callback.
                                        paymentInfoSuccess.postValue(obj as KtSwitchingPaymentEntity)
                                    }
                                })
                    }
                })


    }
}
