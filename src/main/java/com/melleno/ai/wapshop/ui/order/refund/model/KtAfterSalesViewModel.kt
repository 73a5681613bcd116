/*
 * Wraps the shop API's after-sales endpoints so screens can list, read, start, change, revoke,
 * ship and delete refund requests. Each method builds one call on KtShopApi's service and passes
 * it through RxSchedulers.ioMapMain with the class the response maps to. It adds the subscription
 * to the inherited disposable and subscribes an RxObserver built from the shared mContext. On
 * success the observer posts the result to one LiveData per operation, which views observe; only
 * the list request also posts failures.
 */
package com.melleno.ai.wapshop.ui.order.refund.model

import android.content.Context
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.ui.order.refund.consult.entity.KtConsultHistoryEntity
import com.melleno.ai.wapshop.ui.order.refund.details.entity.KtRefundDetailsEntity
import com.melleno.ai.wapshop.ui.order.refund.entity.KtRefundAfterSaleEntity
import com.melleno.ai.wapshop.ui.order.refund.refund.entity.KtSelectRefundTypeEntity
import com.melleno.ai.wapshop.ui.order.refund.refund.event.KtApplyRefundEvent

/**
 * mContext and rootView are nullable vars that are only forwarded to RxObserver; rootView is used
 * solely by afterSalesDetails, together with a skeleton layout.
 */
class KtAfterSalesViewModel(var mContext: Context?, var rootView: View?) : KtBaseViewModel() {

    /**
     * The five Any-typed LiveData receive the value from endpoints mapped to String, so observers
     * get the entity as delivered, not a parsed object.
     */
    var afterSalesStartSuccess: MutableLiveData<Any> = MutableLiveData()
    var afterDeliverySuccess: MutableLiveData<Any> = MutableLiveData()
    var afterRevokeApplySuccess: MutableLiveData<Any> = MutableLiveData()
    var deleteAfterOrderSuccess: MutableLiveData<Any> = MutableLiveData()
    var modifyAfterSalesSuccess: MutableLiveData<Any> = MutableLiveData()
    var getAfterSalesSuccess: MutableLiveData<KtRefundAfterSaleEntity> =
        MutableLiveData()
    /**
     * Holds the message from the list request's onErrors; no other method writes here, so other
     * failures reach the UI only through RxObserver itself.
     */
    var getAfterSalesErrors: MutableLiveData<String?> = MutableLiveData()
    var afterSalesInfoSuccess: MutableLiveData<KtSelectRefundTypeEntity> =
        MutableLiveData()
    var afterSalesDetailsSuccess: MutableLiveData<KtRefundDetailsEntity> =
        MutableLiveData()
    var afterSalesConsultSuccess: MutableLiveData<List<KtConsultHistoryEntity>> =
        MutableLiveData()

    /**
     * Loads one page of after-sales orders; the page size is fixed by SPConstants.PAGE_SIZE, so
     * pageNum is the only paging input the caller controls.
     */
    fun getAfterSalesList(pageNum: Int) {
        KtShopApi.getShopApiService().getAfterSalesList(pageNum, SPConstants.PAGE_SIZE)
            .compose(RxSchedulers.ioMapMain(KtRefundAfterSaleEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtRefundAfterSaleEntity>(mContext) {
                override fun onSuccess(entity: Any?) {
                    // postValue hands the entity to the main thread; if two pages arrive before
                    // that runs, observers see only the later one.
                    getAfterSalesSuccess.postValue(entity as KtRefundAfterSaleEntity)
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    getAfterSalesErrors.postValue(msg)
                }
            })
    }

    /**
     * 获取售后订单详情
     */
    fun afterSalesDetails(returnsId: Int, isShowSkeleton: Boolean) {
        // isShowSkeleton is forwarded to RxObserver along with rootView and the order-details
        // skeleton layout.
        KtShopApi.getShopApiService().afterSalesDetails(returnsId)
            .compose(RxSchedulers.ioMapMain(KtRefundDetailsEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<KtRefundDetailsEntity>(mContext, rootView, R.layout.skeleton_order_details, isShowSkeleton) {
                override fun onSuccess(entity: Any?) {
                    afterSalesDetailsSuccess.postValue(entity as KtRefundDetailsEntity)
                }

            })
    }

    /**
     * 获取消售后消息
     */
    fun afterSalesConsult(returnsId: Int) {
        // ioMapMain is given the element class KtConsultHistoryEntity, while the observer and the
        // LiveData are typed as a List of those entities.
        KtShopApi.getShopApiService().afterSalesConsult(returnsId)
            .compose(RxSchedulers.ioMapMain(KtConsultHistoryEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<List<KtConsultHistoryEntity>>(mContext) {
                override fun onSuccess(entity: Any?) {
                    afterSalesConsultSuccess.postValue(entity as List<KtConsultHistoryEntity>)
                }
            })
    }

    /**
     * 撤销售后申请
     */
    fun afterRevokeApply(returnsId: Int, isShowDialog: Boolean) {
        // Revoke, delete, start and modify all map to String and post the entity unchanged;
        // isShowDialog is forwarded to RxObserver for each of them.
        KtShopApi.getShopApiService().afterRevokeApply(returnsId)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                override fun onSuccess(entity: Any?) {
                    afterRevokeApplySuccess.postValue(entity)
                }
            })
    }

    /**
     * 填写物流订单号
     */
    fun afterDelivery(expressNo: String, returnsId: Int, isShowDialog: Boolean) {
        // The body carries exactly two keys, expressNo and returnsId, and a new HashMap per call
        // keeps values from earlier submissions out.
        val params: MutableMap<String, Any> = HashMap()
        params.clear()
        params["expressNo"] = expressNo
        params["returnsId"] = returnsId
        // RequestBodyModel.getRequestBody turns the map into the body passed to afterDelivery.
        KtShopApi.getShopApiService().afterDelivery(RequestBodyModel.getRequestBody(params))
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                override fun onSuccess(entity: Any?) {
                    afterDeliverySuccess.postValue(entity)
                }
            })
    }

    /**
     * 删除售后订单
     */
    fun deleteAfterOrder(returnsId: Int, isShowDialog: Boolean) {
        KtShopApi.getShopApiService().deleteAfterOrder(returnsId)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                override fun onSuccess(entity: Any?) {
                    deleteAfterOrderSuccess.postValue(entity)
                }
            })
    }

    /**
     * 发起申请售后
     */
    fun afterSalesStart(applyRefundEvent: KtApplyRefundEvent, isShowDialog: Boolean) {
        // The whole event object is turned into the request body, so its fields decide what the
        // server receives.
        KtShopApi.getShopApiService().afterSalesStart(RequestBodyModel.getRequestBody(applyRefundEvent))
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                override fun onSuccess(entity: Any?) {
                    afterSalesStartSuccess.postValue(entity)
                }
            })
    }

    /**
     * 获取售后申请信息
     */
    fun afterSalesInfo(orderDetailId: Int, isShowDialog: Boolean) {
        // Unlike the calls that take a returnsId, this one is keyed by orderDetailId.
        KtShopApi.getShopApiService().afterSalesInfo(orderDetailId)
            .compose(RxSchedulers.ioMapMain(KtSelectRefundTypeEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtSelectRefundTypeEntity>(mContext, isShowDialog) {
                override fun onSuccess(entity: Any?) {
                    afterSalesInfoSuccess.postValue(entity as KtSelectRefundTypeEntity)
                }
            })
    }

    /**
     * 修改售后申请信息
     */
    fun modifyAfterSales(applyRefundEvent: KtApplyRefundEvent, isShowDialog: Boolean) {
        // Sends the same event type as afterSalesStart to a different endpoint; its result goes to
        // modifyAfterSalesSuccess, so screens can tell an edit from a new application.
        KtShopApi.getShopApiService().modifyAfterSales(RequestBodyModel.getRequestBody(applyRefundEvent))
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                override fun onSuccess(entity: Any?) {
                    modifyAfterSalesSuccess.postValue(entity)
                }
            })
    }

}
