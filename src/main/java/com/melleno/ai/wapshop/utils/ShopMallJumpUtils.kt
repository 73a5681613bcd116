/*
 * Builds explicit intents that open the shop's order, product, search, evaluation, refund,
 * logistics and payment screens, each named by its activity class. Every method follows the same
 * path: create an Intent aimed at one activity, attach its arguments as extras under fixed string
 * keys, then start it from the given context. No state is kept between calls, so the methods can
 * be called in any order. The key names and value types are the contract with each screen: a
 * reader must ask for the same key with the matching getter, such as getIntExtra for Int ids or
 * getDoubleExtra for prices.
 */
package com.melleno.ai.wapshop.utils

import android.content.Context
import android.content.Intent

import com.melleno.ai.wapshop.ui.confirmorder.KtConfirmOrderActivity
import com.melleno.ai.wapshop.ui.evaluate.details.KtEvaluateDetailsActivity
import com.melleno.ai.wapshop.ui.evaluate.success.KtEvaluateSuccessActivity
import com.melleno.ai.wapshop.ui.logistics.KtViewLogisticsActivity
import com.melleno.ai.wapshop.ui.order.KtMainOrderActivity
import com.melleno.ai.wapshop.ui.order.cancel.KtCancelOrderActivity
import com.melleno.ai.wapshop.ui.order.orderdetails.KtOrderDetailsActivity
import com.melleno.ai.wapshop.ui.order.refund.consult.KtConsultHistoryActivity
import com.melleno.ai.wapshop.ui.order.refund.details.KtRefundDetailsActivity
import com.melleno.ai.wapshop.ui.order.refund.refund.KtApplyRefundActivity
import com.melleno.ai.wapshop.ui.order.refund.type.KtSelectRefundTypeActivity
import com.melleno.ai.wapshop.ui.order.submit.KtAddSubmitEvaluationActivity
import com.melleno.ai.wapshop.ui.order.submit.KtSubmitEvaluationActivity
import com.melleno.ai.wapshop.ui.payment.KtSwitchingPaymentActivity
import com.melleno.ai.wapshop.ui.proddetails.KtProductDetailsActivity
import com.melleno.ai.wapshop.ui.search.KtSearchResultActivity
import com.melleno.ai.wapshop.ui.shop.details.KtShopDetailsActivity

object ShopMallJumpUtils {

    // 跳转订单首页
    fun mJumpMainOrderIndex(context: Context?,index:Int) {
        val mIntent = Intent(context, KtMainOrderActivity::class.java)
        mIntent.putExtra("position",index)
        context?.startActivity(mIntent)
    }

    // 跳转商品详情
    fun mJumpProductDetails(context: Context, productId: Int, shopId: Int) {
        val mIntent = Intent(context, KtProductDetailsActivity::class.java)
        mIntent.putExtra("shopId", shopId)
        mIntent.putExtra("productId", productId)
        context.startActivity(mIntent)
    }

    // 跳转商品详情(携带价格)
    fun mJumpProductDetails(context: Context, productId: Int, shopId: Int, price: Double) {
        // Puts the same extras as the three-argument overload plus "price" as a Double. Kotlin
        // picks this overload only when a fourth argument is given, so a screen opened through the
        // shorter one gets its own default value when it reads "price".
        val mIntent = Intent(context, KtProductDetailsActivity::class.java)
        mIntent.putExtra("shopId", shopId)
        mIntent.putExtra("productId", productId)
        mIntent.putExtra("price", price)
        context.startActivity(mIntent)
    }

    // 跳转确认订单
    fun mJumpConfirmOrder(context: Context, confirmType: Int, buyNum: Int, skuId: Int, addressId: Int, cartOrderList: String?) {
        // Every extra is put regardless of confirmType. A null cartOrderList is stored as a null
        // String extra, which getStringExtra returns as null.
        val mIntent = Intent(context, KtConfirmOrderActivity::class.java)
        mIntent.putExtra("skuId", skuId)
        mIntent.putExtra("buyNum", buyNum)
        mIntent.putExtra("addressId", addressId)
        mIntent.putExtra("confirmType", confirmType)
        mIntent.putExtra("cartOrderList", cartOrderList)
        context.startActivity(mIntent)
    }

    // 跳转搜索结果列表
    fun mJumpSearchResult(context: Context, searchName: String?, categoryId: Int, searchType: Int) {
        val mIntent = Intent(context, KtSearchResultActivity::class.java)
        // searchName may be null. getStringExtra returns null both for a stored null and for an
        // absent key, so the result screen cannot tell the two apart.
        mIntent.putExtra("searchName", searchName)
        mIntent.putExtra("categoryId", categoryId)
        mIntent.putExtra("searchType", searchType)
        context.startActivity(mIntent)
    }

    // 跳转订单详情
    fun mJumpOrderDetails(context: Context, orderId: Int) {
        val mIntent = Intent(context, KtOrderDetailsActivity::class.java)
        mIntent.putExtra("orderId", orderId)
        context.startActivity(mIntent)
    }

    // 跳转退款详情
    fun mJumpRefundDetails(context: Context, refundId: Int) {
        // The refund details and consult history screens share the "refundId" key and its Int
        // type, so one refund id can open either screen.
        val mIntent = Intent(context, KtRefundDetailsActivity::class.java)
        mIntent.putExtra("refundId", refundId)
        context.startActivity(mIntent)
    }

    // 跳转协商历史
    fun mJumpConsultHistory(context: Context, refundId: Int) {
        val mIntent = Intent(context, KtConsultHistoryActivity::class.java)
        mIntent.putExtra("refundId", refundId)
        context.startActivity(mIntent)
    }

    // 跳转取消订单
    fun mJumpCancelOrder(context: Context, type: Int, orderId: Int, position: Int,isDetails:Boolean=false) {
        val mIntent = Intent(context, KtCancelOrderActivity::class.java)
        mIntent.putExtra("type", type)
        mIntent.putExtra("orderId", orderId)
        mIntent.putExtra("position", position)
        // isDetails defaults to false and is always written, so a call that omits it still sends
        // an explicit false rather than leaving the extra out.
        mIntent.putExtra("isDetails", isDetails)

        context.startActivity(mIntent)
    }

    // 跳转店铺详情
    fun mJumpShopDetails(context: Context, shopId: Int){
        val mIntent = Intent(context, KtShopDetailsActivity::class.java)
        mIntent.putExtra("shopId", shopId)
        context.startActivity(mIntent)
    }

    // 跳转提交评价
    fun mJumpSubmitEvaluation(context: Context, orderId:Int){
        val mIntent = Intent(context, KtSubmitEvaluationActivity::class.java)
        mIntent.putExtra("orderId", orderId)
        context.startActivity(mIntent)
    }

    // 跳转追加评价
    fun mJumpAddSubmitEvaluation(context: Context, appraiseId:Int){
        val mIntent = Intent(context, KtAddSubmitEvaluationActivity::class.java)
        mIntent.putExtra("appraiseId", appraiseId)
        context.startActivity(mIntent)
    }

    // 评价成功
    fun mJumpEvaluateSuccess(context: Context, productType:Int, orderId:Int){
        val mIntent = Intent(context, KtEvaluateSuccessActivity::class.java)
        mIntent.putExtra("orderId", orderId)
        mIntent.putExtra("productType", productType)
        context.startActivity(mIntent)
    }

    // 评价详情
    fun mJumpEvaluateDetails(context: Context, appraiseId:Int, orderId:Int, evaluateType:Int){
        // The extras are put in a different order than the parameters. Extras are keyed by name,
        // so the order has no effect on what the screen reads.
        val mIntent = Intent(context, KtEvaluateDetailsActivity::class.java)
        mIntent.putExtra("orderId", orderId)
        mIntent.putExtra("appraiseId", appraiseId)
        mIntent.putExtra("evaluateType", evaluateType)
        context.startActivity(mIntent)
    }

    // 查看物流
    fun mJumpViewLogistics(context: Context?, orderId: Int, returnsId: Int) {
        val mIntent = Intent(context, KtViewLogisticsActivity::class.java)
        mIntent.putExtra("orderId", orderId)
        mIntent.putExtra("returnsId", returnsId)
        context?.startActivity(mIntent)
    }

    // 选择退款类型
    fun mJumpSelectRefundType(context: Context?, orderDetailId: Int) {
        val mIntent = Intent(context, KtSelectRefundTypeActivity::class.java)
        mIntent.putExtra("orderDetailId", orderDetailId)
        context?.startActivity(mIntent)
    }

    // 申请售后
    fun mJumpApplyRefund(context: Context?,orderDetailId:Int,refundState:Int,refundId:Int,isShowState:Boolean=true) {
        // isShowState defaults to true and is always written, so this extra is present on every
        // call.
        val mIntent = Intent(context, KtApplyRefundActivity::class.java)
        mIntent.putExtra("refundState", refundState)
        mIntent.putExtra("refundId", refundId)
        mIntent.putExtra("orderDetailId",orderDetailId)
        mIntent.putExtra("isShowState",isShowState)
        context?.startActivity(mIntent)
    }

    // 切换支付方式
    fun mJumpSwitchingPayment(context: Context?, orderId: Int, paymentPrice: Double, payAmount:Double, paymentTime:String?, paymentType:Int, payInfoCode:String, payId:String) {
        // paymentPrice and payAmount are both Doubles, so passing them in swapped positions still
        // compiles. Callers must keep the parameter order.
        val mIntent = Intent(context, KtSwitchingPaymentActivity::class.java)
        mIntent.putExtra("orderId", orderId)
        mIntent.putExtra("paymentPrice", paymentPrice)
        mIntent.putExtra("payAmount", payAmount)
        // paymentTime is nullable while payInfoCode and payId are not, so only the time may reach
        // the payment screen as null.
        mIntent.putExtra("paymentTime", paymentTime)
        mIntent.putExtra("paymentType", paymentType)
        mIntent.putExtra("payInfoCode", payInfoCode)
        mIntent.putExtra("payId", payId)
        context?.startActivity(mIntent)
    }

}
