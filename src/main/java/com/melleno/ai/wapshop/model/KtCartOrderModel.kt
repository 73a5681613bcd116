/*
 * Handles the order flow against the shop API: fetching an order preview from cart items or from a
 * single SKU, creating the order, and fetching the result after payment. Each method builds an API
 * observable, passes it through ioMapMain with the expected entity class, registers it with the
 * inherited disposable, then subscribes with an RxObserver that gets the context and dialog flag.
 * Results are posted to LiveData fields for observers to read. Both preview methods share the same
 * success and error fields.
 */
package com.melleno.ai.wapshop.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtClientOrderEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtConfirmOrderInfoEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtOrderPayInfoEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtPaymentResultsEntity

/**
 * mContext is handed to every RxObserver together with each call's isShowDialog flag.
 */
class KtCartOrderModel(var mContext: Context?) : KtBaseViewModel() {
    /**
     * Both orderDetailByCart and orderDetailBySku post here, so an observer cannot tell which
     * request produced a value.
     */
    var cartOrderSuccess = MutableLiveData<KtConfirmOrderInfoEntity>()
    /**
     * Only the two preview methods post here; the message may be null.
     */
    var cartOrderErrors = MutableLiveData<String>()
    /**
     * clientOrder and the single-callback paymentResults do not override onErrors, so their
     * failures reach only RxObserver's own handling.
     */
    var createdOrderSuccess = MutableLiveData<KtOrderPayInfoEntity>()
    var paymentResultsSuccess = MutableLiveData<KtPaymentResultsEntity>()

    //根据购物车集合id、收货地址id获取订单预览信息----****
    fun orderDetailByCart(cartIds: List<String>, addressId: String, isShowDialog: Boolean) {
        val requestMap = HashMap<String, Any>()
        requestMap.clear()
        // The map keys become the request body fields, and the cart id list is placed in the map
        // as a whole.
        requestMap["cartIds"] = cartIds
        requestMap["addressId"] = addressId
        KtShopApi.getShopApiService().orderDetailByCart(RequestBodyModel.getRequestBody(requestMap))
            .compose(RxSchedulers.ioMapMain(KtConfirmOrderInfoEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtConfirmOrderInfoEntity>(mContext,isShowDialog){
                override fun onErrors(eCode: Int, msg: String?) {
                    // postValue lets the value be set from any thread.
                    cartOrderErrors.postValue(msg)
                }
                override fun onSuccess(obj: Any?) {
                    // A null or differently typed obj makes this cast throw, so the value is not
                    // posted.
                    cartOrderSuccess.postValue(obj as KtConfirmOrderInfoEntity)
                }

            }
            )
    }

    //预览后创建订单
    fun clientOrder(clientOrderEntity: KtClientOrderEntity, isShowDialog: Boolean) {
        // Unlike the preview, the body comes from the entity through getRequestBodyAndRSAAES
        // rather than from a map through getRequestBody.
        KtShopApi.getShopApiService().clientOrder(RequestBodyModel.getRequestBodyAndRSAAES(clientOrderEntity))
            .compose(RxSchedulers.ioMapMain(KtOrderPayInfoEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtOrderPayInfoEntity>(mContext,isShowDialog){
                override fun onSuccess(obj: Any?) {
                    createdOrderSuccess.postValue(obj as KtOrderPayInfoEntity)
                }

            }
            )
    }


    //根据购买数量、商品规格id、收货地址id获取订单预览信息 ----****
    fun orderDetailBySku(buyNum: Int, skuId: Int, addressId: String, isShowDialog: Boolean) {
        // The values are passed straight to the service method, with no request body built here.
        KtShopApi.getShopApiService().orderDetailBySku(buyNum, skuId, addressId)
            .compose(RxSchedulers.ioMapMain(KtConfirmOrderInfoEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtConfirmOrderInfoEntity>(mContext,isShowDialog){
                override fun onSuccess(obj: Any?) {
                    cartOrderSuccess.postValue(obj as KtConfirmOrderInfoEntity)
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    cartOrderErrors.postValue(msg)
                }

            }
            )
    }

    //支付成功后获取订单内容
    fun paymentResults(orderId: String?, isShowDialog: Boolean) {
        // A null orderId does not skip the request; it is sent as an empty string.
        KtShopApi.getShopApiService().paymentResults(orderId ?: "")
            .compose(RxSchedulers.ioMapMain(KtPaymentResultsEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtPaymentResultsEntity>(mContext,isShowDialog){
                override fun onSuccess(obj: Any?) {
                    paymentResultsSuccess.postValue(obj as KtPaymentResultsEntity)
                }

            }
            )
    }

    //支付成功后获取订单内容
    fun paymentResults(
        orderId: String?,
        isShowDialog: Boolean,
        block: (orderEntity: KtPaymentResultsEntity) -> Unit
    ) {
        // This overload hands the result to block and posts nothing to paymentResultsSuccess.
        KtShopApi.getShopApiService().paymentResults(orderId ?: "")
            .compose(RxSchedulers.ioMapMain(KtPaymentResultsEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtPaymentResultsEntity>(mContext,isShowDialog){
                override fun onSuccess(obj: Any?) {
                    // block runs inside onSuccess, so it is not called when the request fails.
                    block(obj as KtPaymentResultsEntity)
                }

            }
            )
    }

}
