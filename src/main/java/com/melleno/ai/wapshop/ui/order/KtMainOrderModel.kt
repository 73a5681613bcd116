/*
 * Wraps the shop order endpoints of KtShopApi for a screen. Each public method starts one request
 * and reports its outcome only through the MutableLiveData fields, which the screen observes.
 * Every call follows the same chain. The service observable is composed with
 * RxSchedulers.ioMapMain, which is given the expected result class. It is then registered in the
 * inherited disposable, and finally subscribed with an RxObserver built from mContext. Success
 * handlers use postValue, so results may be set from any thread. Two posts made before the main
 * thread runs keep only the last value. The methods share no state besides these fields and can be
 * called in any order.
 */
package com.melleno.ai.wapshop.ui.order

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.ui.order.evaluatecore.entity.KtOrderEvaluateEntity
import com.melleno.ai.wapshop.ui.order.orderdetails.entity.KtOrderDetailsEntity
import com.melleno.ai.wapshop.ui.order.submit.event.OrderAppraiseListEntity
import com.melleno.ai.wapshop.ui.payment.entity.ShopIMInfoEntity

/**
 * mContext and rootView are read when each request subscribes, not when the model is built, so
 * reassigning them only affects later calls. Both may be null and are passed to RxObserver
 * unchanged.
 */
class KtMainOrderModel(var mContext: Context?, var rootView: View?):KtBaseViewModel() {
     //加入购物车
     var addCartSuccess = MutableLiveData<Any>()
     //取消订单
     var cancelOrderSuccess = MutableLiveData<Any>()
     //删除订单
     var deleteOrderSuccess = MutableLiveData<Any>()
     //    追加评论错误信息
     var addAppraiseErrors = MutableLiveData<Any>()
     //    追加评论成功
    var addAppraiseSuccess = MutableLiveData<Any>()
    //    订装点评成功返回
    var addReviewAppraiseSuccess = MutableLiveData<Any>()
    //    订装点评errors
    var addReviewAppraiseErrors = MutableLiveData<Any>()
     //   确认订单
     var confirmReceiptSuccess = MutableLiveData<Any>()
     //    订单详情
     var orderDetailsSuccess = MutableLiveData<KtOrderDetailsEntity>()
     //    查询评论信息
     var appraiseListSuccess = MutableLiveData<KtOrderEvaluateEntity>()
     /**
      * Receives the onErrors message of appraiseList. It can be null, since msg is typed String?.
      */
     var appraiseListErrors = MutableLiveData<String>()

     /**
      * Together with the next field, this is the output pair for getTypeOrderList: the error
      * message here, the parsed list page below.
      */
     var typeOrderListInfoErrors = MutableLiveData<String>()
     var typeOrderListInfoSuccess = MutableLiveData<KtMainOrderListEntity>()

     // 通过店铺id获取im信息
     var shopImInfoViewModel = MutableLiveData<ShopIMInfoEntity>()

     /**
      * Because it is typed Void, this can only ever carry null. Observers treat any emission as
      * the signal that client(orderId) succeeded.
      */
     var clientViewModel = MutableLiveData<Void>()
     fun client(orderId: Int){
          // The true flag takes the observer's second argument slot, the same slot that the
          // isShowDialog parameters fill elsewhere. There is no onErrors override, so a failure
          // reaches no LiveData of this class.
          KtShopApi.getShopApiService().client(orderId)
               .compose(RxSchedulers.ioMapMain(String::class.java))
               ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
               ?.subscribe(object : RxObserver<Void?>(mContext, true) {
                    override fun onSuccess(`object`: Any?) {
                         clientViewModel.postValue(null)
                    }
               })
     }
     /**
      * 通过店铺id获取im信息
      */
     fun getImInfoByShopId(shopId:Int){
          // The reply is cast to a list and only its first element is posted, so the service is
          // expected to return at least one entry for shopId.
          KtShopApi.getShopApiService().getImInfoByShopId(shopId)
               .compose(RxSchedulers.ioMapMain(ShopIMInfoEntity::class.java))
               ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
               ?.subscribe(object : RxObserver<List<ShopIMInfoEntity>>(mContext, true){
                    override fun onSuccess(any: Any?) {
                         shopImInfoViewModel.postValue((any as List<ShopIMInfoEntity>)[0])
                    }

               })
     }
     /**
      * 订装点评
      */
     fun addReviewAppraise(orderAppraiseList: OrderAppraiseListEntity,isShowDialog: Boolean) {
          // RequestBodyModel turns the entity into the request body. The success payload is posted
          // as Any without a cast. On failure only msg is posted and eCode is dropped.
          KtShopApi.getShopApiService().addReviewAppraise(RequestBodyModel.getRequestBody(orderAppraiseList))
               .compose(RxSchedulers.ioMapMain(KtOrderEvaluateEntity::class.java))
               ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
               ?.subscribe(object : RxObserver<KtOrderEvaluateEntity>(mContext, isShowDialog) {
                    override fun onSuccess(any: Any?) {
                         addReviewAppraiseSuccess.postValue(any)
                    }
                    override fun onErrors(eCode: Int, msg: String?) {
                         addReviewAppraiseErrors.postValue(msg)
                    }

               })
     }
     /**
      * 追加评论
      */
     fun addAppraise(orderAppraiseList: ArrayList<OrderAppraiseListEntity>,isShowDialog: Boolean) {
          // Follows the same flow as addReviewAppraise, but sends the whole list in one body and
          // reports to addAppraiseSuccess and addAppraiseErrors.
          KtShopApi.getShopApiService().addAppraise(RequestBodyModel.getRequestBody(orderAppraiseList))
               .compose(RxSchedulers.ioMapMain(KtOrderEvaluateEntity::class.java))
               ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
               ?.subscribe(object : RxObserver<KtOrderEvaluateEntity>(mContext, isShowDialog) {
                    override fun onSuccess(any: Any?) {
                         addAppraiseSuccess.postValue(any)
                    }

                    override fun onErrors(eCode: Int, msg: String?) {
                         addAppraiseErrors.postValue(msg)
                    }
               })
     }
     /**
      * 查询评论信息
      */
     fun appraiseList(pageNum: Int, pageSize: Int,status :Int) {
          // pageNum, pageSize and status go straight to the service without checks. This call uses
          // the two-argument observer constructor, so no dialog flag is chosen here.
          KtShopApi.getShopApiService().appraiseList(pageNum, pageSize,status)
               .compose(RxSchedulers.ioMapMain(KtOrderEvaluateEntity::class.java))
               ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
               ?.subscribe(object : RxObserver<KtOrderEvaluateEntity>(mContext) {
                    override fun onSuccess(ktOrderEvaluateEntity: Any) {
                         // The cast throws if the payload is not a KtOrderEvaluateEntity, so the
                         // type passed to ioMapMain above must stay in step with this one.
                         appraiseListSuccess.postValue(ktOrderEvaluateEntity as KtOrderEvaluateEntity)
                    }
                    override fun onErrors(eCode: Int, msg: String?) {
                         appraiseListErrors.postValue(msg)
                    }
               })
     }
     /**
      * 订单详情
      */
     fun orderDetails(orderId : Int,isLoadView: Boolean) {
          // The observer receives rootView, the skeleton_order_details layout and isLoadView. This
          // is the only call in the class that hands a view and a layout to RxObserver.
          KtShopApi.getShopApiService().orderDetails(orderId)
               .compose(RxSchedulers.ioMapMain(KtOrderDetailsEntity::class.java))
               ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
               ?.subscribe(object : RxObserver<KtOrderDetailsEntity?>(mContext,rootView, R.layout.skeleton_order_details,isLoadView) {
                    override fun onSuccess(baseEntity: Any) {
                         orderDetailsSuccess.postValue(baseEntity as KtOrderDetailsEntity)
                    }
               })
     }
     /**
      * 确认订单
      */
     fun confirmReceiptOrder(orderId: Int,isShowDialog: Boolean) {
          // Whatever string the service returns on success is posted as is. Failures are not
          // reported to any field of this class.
          KtShopApi.getShopApiService().confirmReceiptOrder(orderId)
               .compose(RxSchedulers.ioMapMain(String::class.java))
               ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
               ?.subscribe(object : RxObserver<String>(mContext,isShowDialog) {
                    override fun onSuccess(any: Any?) {
                         confirmReceiptSuccess.postValue(any)
                    }
               })
     }
     /**
      * 加入购物车
      */
     fun addCart(list: MutableList<KtAddCartEvent>,isLoadView: Boolean) {
         // All KtAddCartEvent items go out in one request body, so adding several products costs a
         // single call, and an empty list is still sent.
         KtShopApi.getShopApiService().addCart(RequestBodyModel.getRequestBody(list))
             .compose(RxSchedulers.ioMapMain(String::class.java))
             ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
             ?.subscribe(object : RxObserver<String>(mContext,isLoadView) {
                                  override fun onSuccess(any: Any?) {
                                      addCartSuccess.postValue(any)
                                  }
                              })
     }


     /**
      *删除订单
      */
     fun deleteOrder(orderId: Int,isShowDialog: Boolean) {
          // Like confirmReceiptOrder, this posts the raw success payload and exposes no error
          // field.
          KtShopApi.getShopApiService().deleteOrder(orderId)
               .compose(RxSchedulers.ioMapMain(String::class.java))
               ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
               ?.subscribe(object : RxObserver<String>(mContext,isShowDialog) {
                    override fun onSuccess(any: Any?) {
                         deleteOrderSuccess.postValue(any)
                    }
               })
     }
     /**
      * 取消订单
      */
     fun cancelOrder(cancelReason: Int, orderId: Int,isShowDialog: Boolean) {
          // The argument order is cancelReason first and then orderId, matching the service
          // method. Swapping them would still compile, since both are Int.
          KtShopApi.getShopApiService().cancelOrder(cancelReason, orderId)
               .compose(RxSchedulers.ioMapMain(String::class.java))
               ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
               ?.subscribe(object : RxObserver<String>(mContext,isShowDialog) {
                    override fun onSuccess(any: Any?) {
                         cancelOrderSuccess.postValue(any)
                    }
               })
     }

     /*
     * @ Description : 获取各类型订单列表
     * */
    fun getTypeOrderList(
        pageNum: Int,
        pageSize:Int,
        productName: String,
        status: String
    ) {
        // productName and status are non-null Strings passed through as filters. Each page
        // replaces the previous value of typeOrderListInfoSuccess, so keeping earlier pages is
        // left to the observer.
        KtShopApi.getShopApiService().getTypeOrderList(pageNum,pageSize,productName,status)
            .compose(RxSchedulers.ioMapMain(KtMainOrderListEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtMainOrderListEntity>(mContext) {
                override fun onSuccess(baseEntity: Any?) {
                    typeOrderListInfoSuccess.postValue(baseEntity as KtMainOrderListEntity)
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    typeOrderListInfoErrors.postValue(msg)
                }
            })
    }
}
