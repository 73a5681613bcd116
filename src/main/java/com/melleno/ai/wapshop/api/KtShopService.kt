/*
 * Declares the shop's HTTP API for Retrofit, where each method is one endpoint relative to the
 * base address, covering products, favourites, cart, shops, orders, payment, reviews and
 * after-sales. Retrofit puts @Path values into the URL and appends @Query values as query
 * parameters, leaving out any that is null. It sends a @Body RequestBody unchanged, so callers
 * build the body and its media type themselves. Each call returns an RxJava Observable wrapping
 * ApiModel, and the request runs only when that Observable is subscribed. Only paymentInfo also
 * sends a token header.
 */
package com.melleno.ai.wapshop.api

import com.melleno.ai.wapcomment.entity.AProductCategoryEntity
import com.melleno.ai.wapcomment.entity.ApiModel
import com.melleno.ai.wapcomment.widget.specs.SkuSelectArgsEntity
import com.melleno.ai.wapcomment.widget.specs.SkuStockEntity
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.entity.KtCartListEntity
import com.melleno.ai.wapshop.entity.KtIndexAlbumEntity
import com.melleno.ai.wapshop.ui.collect.entity.KtCollectionListEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtConfirmOrderInfoEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtOrderPayInfoEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtPaymentResultsEntity
import com.melleno.ai.wapshop.ui.evaluate.entity.KtCommentListEntity
import com.melleno.ai.wapshop.ui.evaluate.entity.KtEvaluateDetailsEntity
import com.melleno.ai.wapshop.ui.logistics.entity.KtViewLogisticsEntity
import com.melleno.ai.wapshop.ui.order.KtMainOrderListEntity
import com.melleno.ai.wapshop.ui.order.evaluatecore.entity.KtOrderEvaluateEntity
import com.melleno.ai.wapshop.ui.order.orderdetails.entity.KtOrderDetailsEntity
import com.melleno.ai.wapshop.ui.order.refund.consult.entity.KtConsultHistoryEntity
import com.melleno.ai.wapshop.ui.order.refund.details.entity.KtRefundDetailsEntity
import com.melleno.ai.wapshop.ui.order.refund.entity.KtRefundAfterSaleEntity
import com.melleno.ai.wapshop.ui.order.refund.refund.entity.KtSelectRefundTypeEntity
import com.melleno.ai.wapshop.ui.payment.entity.KtSwitchingPaymentEntity
import com.melleno.ai.wapshop.ui.payment.entity.ShopIMInfoEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtIsCollectEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductAddressEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductAttInfoEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductInfoEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductShopInfoEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.UserInfoEntity
import com.melleno.ai.wapshop.ui.search.entity.KtSearchShopEntity
import com.melleno.ai.wapshop.ui.shop.details.entity.KtShopProductCountEntity
import com.melleno.ai.wapshop.ui.shop.entity.KtFollowShopEntity
import com.melleno.ai.wapshop.ui.shop.entity.KtShopInfoEntity
import com.melleno.ai.wapshop.ui.shop.search.entity.KtShopScreenEntity

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Several endpoints share a path and differ only in HTTP method or arguments. getAppProductList
 * and getAppProductResult both call product/appProduct/getList, but the second omits categoryId.
 * orderDetails reads order/client/{id} and deleteOrder deletes it, while afterSalesDetails and
 * deleteAfterOrder do the same with order/apply/client/{returnsId}. The batch calls
 * batchDeleteCollection, deleteCart, collectionCart and cancelFollowShopList take every id as one
 * string placed in a single path segment, so callers join the ids themselves. logisticsInfo sends
 * its appraiseId argument as the orderId query parameter.
 */
interface KtShopService {

    /**
     * 获取app产品首页专辑
     */
    @GET("product/appProduct/appIndexAlbum")
    fun appIndexAlbum(): Observable<ApiModel<KtIndexAlbumEntity>>

    /**
     * 获取app首页推荐商品列表
     */
    @GET("product/appProduct/appNiceProduct")
    fun appADProduct(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") size: Int,
        @Query("state") state: Int,
        @Query("categoryId") categoryId: Int
    ): Observable<ApiModel<KtADProductListEntity>>

    /**
     * 根据商品id查询商品属性信息
     */
    @GET("product/appProduct/getProductInfo")
    fun getProductInfo(
        @Query("productId") productId: Int
    ): Observable<ApiModel<KtProductInfoEntity>>

    /**
     * 根据商品id查询商品轮播图信息
     */
    @GET("product/appProduct/getProductAttInfo")
    fun getProductAttInfo(
        @Query("productId") productId: Int
    ): Observable<ApiModel<KtProductAttInfoEntity>>

    /**
     * 根据商品id查询商品详情信息
     */
    @GET("product/appProduct/getProductInfoByMember")
    fun getProductInfoByMember(
        @Query("productId") productId: Int
    ): Observable<ApiModel<KtProductAddressEntity>>

    /**
     * 根据商品id查询商品店铺信息
     */
    @GET("product/appProduct/getShopInfoByProductId")
    fun getShopInfoByProductId(
        @Query("shopId") shopId: Int
    ): Observable<ApiModel<KtProductShopInfoEntity>>

    /**
     * 添加收藏
     */
    @POST("product/appProduct")
    fun addProduct(@Body route: RequestBody): Observable<ApiModel<String>>

    /**
     * 取消商品收藏
     */
    @DELETE("product/appProduct/{productId}")
    fun deleteCollection(@Path("productId") productId: Int): Observable<ApiModel<String>>

    /**
     * 是否收藏商品
     */

    @GET("product/appProduct/collectProduct")
    fun isCollectProduct(
        @Query("productId") productId: Int
    ): Observable<ApiModel<KtIsCollectEntity>>

    /**
     * 查询商品规格信息
     */
    @GET("product/appProduct/queryProductSelectArgs")
    fun queryProductSelectArgs(
        @Query("productId") productId: Int
    ): Observable<ApiModel<SkuSelectArgsEntity>>

    /**
     * 库存量
     */
    @GET("product/appProduct/queryProductStock")
    fun queryProductStock(
        @Query("productId") productId: Int
    ): Observable<ApiModel<SkuStockEntity>>

    /**
     * 统计商品浏览量
     */
    @GET("user/productData/countProductView")
    fun countProductView(
        @Query("productId") productId: Int,
        @Query("shopId") shopId: Int
    ): Observable<ApiModel<String>>

    /**
     * app会员获取用户信息
     */
    @GET("system/appMember/getAppMemberInfo")
    fun getAppMemberUserInfo(): Observable<ApiModel<UserInfoEntity>>

    /**
     * 添加购物车
     */
    @POST("phone/item")
    fun addCart(@Body route: RequestBody): Observable<ApiModel<String>>

    /**
     * 购物车列表
     */
    @GET("phone/item/list")
    fun getCartList(): Observable<ApiModel<List<KtCartListEntity>>>

    /**
     * 获取商品评论（查询用户已经购买过某商品的所有订单）
     */
    @GET("order/client/product/list")
    fun getProductCommentList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("productId") productId: Int
    ): Observable<ApiModel<KtCommentListEntity>>

    /**
     * 获取商品评论列表
     */
    @GET("order/client/appraise")
    fun appraiseDetails(
        @Query("appraiseId") appraiseId: String,
        @Query("orderId") orderId: String
    ): Observable<ApiModel<List<KtEvaluateDetailsEntity>>>


    /**
     * 获取给商品的评论列表
     */
    @GET("product/appProduct/getProductAppraise")
    fun getProductAppraise(
        @Query("productId") productId: Int
    ): Observable<ApiModel<KtCommentListEntity>>

    /**
     * 根据条件查询所有商品
     */
    @GET("product/appProduct/getList")
    fun getAppProductList(
        @Query("categoryId") categoryId: Int,
        @Query("categorySonId") categorySonId: String,
        @Query("choose") choose: Int,
        @Query("name") name: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ApiModel<KtADProductListEntity>>

    /**
     * 搜索商品列表
     */
    @GET("product/appProduct/getList")
    fun getAppProductResult(
        @Query("categorySonId") categorySonId: String,
        @Query("choose") choose: Int,
        @Query("name") name: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ApiModel<KtADProductListEntity>>

    /**
     * 查询所有有关键字的店铺
     */
    @GET("shop/client/like")
    fun getSearchAppShopResult(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("shopName") shopName: String?
    ): Observable<ApiModel<KtSearchShopEntity>>

    /**
     * 获取一级品类集合
     */
    @GET("product/appProduct/categoryList")
    fun getTopCategoryList(
        @Query("isNeedDeepCategory") isNeedDeepCategory: Boolean,
        @Query("pid") pid: Int
    ): Observable<ApiModel<AProductCategoryEntity>>

    /**
     * 店铺根据商品品类取品类集合
     */
    @GET("product/appShopProduct/getCategoryListByShop")
    fun getCategoryListByShop(
        @Query("isNeedDeepCategory") isNeedDeepCategory: Boolean,
        @Query("pid") pid: Int
    ): Observable<ApiModel<AProductCategoryEntity>>

    /**
     * 根据品类查询商品
     */
    @GET("product/appProduct/getProductlistByCategory")
    fun getProductListByCategory(
        @Query("categoryId") categoryId: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ApiModel<KtADProductListEntity>>

    /**
     * 商品收藏列表
     */
    @GET("product/appProduct/collectList")
    fun getCollectionList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ApiModel<KtCollectionListEntity>>

    /**
     * 批量取消商品收藏
     */
    @DELETE("product/appProduct/product/{ids}")
    fun batchDeleteCollection(
        @Path("ids") ids: String
    ): Observable<ApiModel<String>>

    /**
     * 获取支付token
     */
    @GET("product/appProduct/get/token")
    fun getPayToken(): Observable<ApiModel<String>>

    /**
     * app添加商品追评
     */
    @POST("order/client/addAppraise")
    fun addReviewAppraise(@Body route: RequestBody): Observable<ApiModel<KtOrderEvaluateEntity>>

    /**
     * 根据店铺id获相应店铺商品信息
     */
    @GET("product/appShopProduct/appShopInfoProduct")
    fun appShopInfoProduct(
        @Query("categoryId") categoryId: Int,
        @Query("orderingrule") orderingrule: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("productSetting") productSetting: Int,
        @Query("shopId") shopId: Int
    ): Observable<ApiModel<KtADProductListEntity>>

    /**
     * 根据店铺id获相应店铺商品信息
     */
    @GET("product/appShopProduct/selectProductByOptionId")
    fun selectProductByOptionId(
        @Query("shopId") shopId: Int
    ): Observable<ApiModel<KtADProductListEntity>>

    /**
     * 根据店铺id查询店铺属性
     */
    @GET("product/appShopProduct/selectAttributeOption")
    fun selectAttributeOption(
        @Query("shopId") shopId: Int
    ): Observable<ApiModel<KtShopScreenEntity>>

    /**
     * 根据关键词和属性id查询商品
     */
    @GET("product/appShopProduct/selectProductByKeyWord")
    fun selectProductByKeyWord(
        @Query("keyWord") keyWord: String,
        @Query("optionId") optionId: String?,
        @Query("orderingrule") orderingrule: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("shopId") shopId: Int
    ): Observable<ApiModel<KtADProductListEntity>>

    /**
     * 查询店铺商品件数
     */
    @GET("product/appShopProduct/appShopInfoProductCount")
    fun appShopInfoProductCount(
        @Query("shopId") shopId: Int
    ): Observable<ApiModel<KtShopProductCountEntity>>

    /**
     * 添加关注
     */
    @POST("member/collect/shop/client")
    fun addFollowShop(@Body route: RequestBody): Observable<ApiModel<String>>

    /**
     * 取消关注
     */
    @DELETE("member/collect/shop/client/shop/{shopId}")
    fun cancelFollowShop(
        @Path("shopId") shopId: Int
    ): Observable<ApiModel<String>>

    /**
     * 关注店铺列表
     */
    @GET("member/collect/shop/client/list")
    fun followShopList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ApiModel<KtFollowShopEntity>>

    /**
     * 根据商品类型获取订单列表
     */
    @GET("order/client/list")
    fun getTypeOrderList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyword: String,
        @Query("status") status: String
    ): Observable<ApiModel<KtMainOrderListEntity>>

    /**
     * 根据订单详情商品添加购物车
     */
    @PUT("phone/item/sku")
    fun addCartUpdateSku(@Body route: RequestBody): Observable<ApiModel<String>>

    /**
     * 根据订单详情中商品减少购物车中个数
     */
    @PUT("phone/item/{cartId}/reduce")
    fun deleteCartNum(@Path("cartId") cartId: Int): Observable<ApiModel<String>>

    /**
     * 批量删除购物车中的商品
     */
    @DELETE("phone/item/{ids}")
    fun deleteCart(
        @Path("ids") ids: String
    ): Observable<ApiModel<String>>

    /**
     * 将购物车中的商品移入收藏
     */
    @DELETE("phone/item/collection/{cartIds}")
    fun collectionCart(
        @Path("cartIds") cartIds: String
    ): Observable<ApiModel<String>>

    /**
     * 根据订单id查询物流信息
     */
    @GET("logistics/expInfo")
    fun logisticsInfo(
        @Query("orderId") appraiseId: String,
        @Query("returnsId") returnsId: String
    ): Observable<ApiModel<KtViewLogisticsEntity>>

    /**
     * 根据购物车id合计运费
     */
    @POST("order/client/freight/sum")
    fun getSumByAddressAndShop(@Body route: RequestBody): Observable<ApiModel<Int>>

    /**
     * 根据商品id提交订单
     */
    @POST("order/client")
    fun clientOrder(@Body route: RequestBody): Observable<ApiModel<KtOrderPayInfoEntity>>

    /**
     * 根据支付类型为获得第三方支付标识
     **/
    @POST("order/client/payment")
    fun paymentInfo(
        @Body route: RequestBody,
        @Header("token") token: String
    ): Observable<ApiModel<KtSwitchingPaymentEntity>>

    /**
     * 提醒商家发货
     */
    @GET("order/client/warn/{orderId}")
    fun client(@Path("orderId") orderId: Int): Observable<ApiModel<Void>>

    /**
     * 订单付款成功信息
     */
    @GET("order/client/{orderId}/payment")
    fun paymentResults(@Path("orderId") orderId: String): Observable<ApiModel<KtPaymentResultsEntity>>

    /**
     * 通过购物车结算
     */
    @POST("order/client/orderDetailByCart")
    fun orderDetailByCart(@Body route: RequestBody): Observable<ApiModel<KtConfirmOrderInfoEntity>>

    /**
     * 通过商品规格结算
     */
    @GET("order/client/orderDetailBySku")
    fun orderDetailBySku(
        @Query("buyNum") buyNum: Int,
        @Query("skuId") skuId: Int,
        @Query("addressId") addressId: String
    ): Observable<ApiModel<KtConfirmOrderInfoEntity>>

    /**
     * 批量删除关注的店铺
     */
    @DELETE("member/collect/shop/client/{ids}")
    fun cancelFollowShopList(
        @Path("ids") ids: String
    ): Observable<ApiModel<String>>

    /**
     * 获取店铺信息（客户端）
     */
    @GET("shop/client/{shopId}")
    fun getShopClient(
        @Path("shopId") shopId: Int
    ): Observable<ApiModel<KtShopInfoEntity>>

    /**
     * 获取客户端获取商家客服列表
     */
    @GET("messageTemplet/messageMember/getMessageMemberByShopId")
    fun getImInfoByShopId(
        @Query("shopId") shopId: Int
    ): Observable<ApiModel<List<ShopIMInfoEntity>>>

    /**
     * 订单详情
     */
    @GET("order/client/{id}")
    fun orderDetails(
        @Path("id") orderId: Int
    ): Observable<ApiModel<KtOrderDetailsEntity>>

    /**
     * 商品评价列表
     */
    @GET("order/client/appraise/list")
    fun appraiseList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int
    ): Observable<ApiModel<KtOrderEvaluateEntity>>

    /**
     * 删除商品评价
     */
    @DELETE("order/client/appraise/{appraiseId}")
    fun deleteAppraise(
        @Path("appraiseId") appraiseId: Int
    ): Observable<ApiModel<String>>

    /**
     * 商品评价
     */
    @POST("order/client/appraise")
    fun addAppraise(@Body route: RequestBody): Observable<ApiModel<KtOrderEvaluateEntity>>

    /**
     * 取消订单
     */
    @GET("order/client/cancel")
    fun cancelOrder(
        @Query("cancelReason") cancelReason: Int,
        @Query("orderId") orderId: Int
    ): Observable<ApiModel<String>>

    /**
     * 删除订单
     */
    @DELETE("order/client/{orderId}")
    fun deleteOrder(
        @Path("orderId") orderId: Int
    ): Observable<ApiModel<String>>

    /**
     * 确认收货
     */
    @GET("order/client/action/confirm/{orderId}")
    fun confirmReceiptOrder(
        @Path("orderId") orderId: Int
    ): Observable<ApiModel<String>>

    /**
     * 申请售后
     */
    @POST("order/apply/client/action/apply")
    fun afterSalesStart(@Body route: RequestBody): Observable<ApiModel<String>>

    /**
     * 获取售后单
     */
    @GET("order/apply/client/list")
    fun getAfterSalesList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ApiModel<KtRefundAfterSaleEntity>>

    /**
     * 撤销申请
     */
    @GET("order/apply/client/action/revoke/{returnsId}")
    fun afterRevokeApply(
        @Path("returnsId") returnsId: Int
    ): Observable<ApiModel<String>>

    /**
     * 修改售后
     */
    @PUT("order/apply/client")
    fun modifyAfterSales(@Body route: RequestBody): Observable<ApiModel<String>>

    /**
     * 填写订单物流信息
     */
    @POST("order/apply/client/action/ship")
    fun afterDelivery(@Body route: RequestBody): Observable<ApiModel<String>>

    /**
     * 删除售后
     */
    @DELETE("order/apply/client/{returnsId}")
    fun deleteAfterOrder(
        @Path("returnsId") returnsId: Int
    ): Observable<ApiModel<String>>

    /**
     * 填写售后前信息
     */
    @GET("order/apply/client/applyInfo/{orderDetailId}")
    fun afterSalesInfo(@Path("orderDetailId") orderDetailId: Int): Observable<ApiModel<KtSelectRefundTypeEntity>>

    /**
     * 售后详情
     */
    @GET("order/apply/client/{returnsId}")
    fun afterSalesDetails(@Path("returnsId") returnsId: Int): Observable<ApiModel<KtRefundDetailsEntity>>

    /**
     * 售后协商历史
     */
    @GET("order/apply/client/history/{returnsId}")
    fun afterSalesConsult(@Path("returnsId") returnsId: Int): Observable<ApiModel<List<KtConsultHistoryEntity>>>
}
