/*
 * Declares the Retrofit HTTP endpoints shared across the app: version lookup, member group, level
 * and benefit info, OSS upload tokens, order and cart counts, product categories, and VIP content.
 * The VIP endpoints cover listing, details, publishing, favourites and deletion, and the interface
 * also declares a bank-card check, messaging member data and sign-out. Each method returns an
 * RxJava Observable of ApiModel wrapping the response entity. With Retrofit's RxJava adapter, the
 * request is sent when the Observable is subscribed, not when the method is called. Relative paths
 * resolve against the base URL that KtCommentApi passes to RetrofitFactory. The publish and
 * collect calls send a RequestBody that the caller builds.
 */
package com.melleno.ai.wapcomment.comapi

import com.melleno.ai.wapcomment.entity.AProductCategoryEntity
import com.melleno.ai.wapcomment.entity.ApiModel
import com.melleno.ai.wapcomment.entity.ImEntity
import com.melleno.ai.wapcomment.entity.KtAppDownUrlEntity
import com.melleno.ai.wapcomment.entity.KtAppMemberInfoEntity
import com.melleno.ai.wapcomment.entity.KtAppUserInfoComEntity
import com.melleno.ai.wapcomment.entity.KtAppUserOrderNumEntity
import com.melleno.ai.wapcomment.entity.KtCartCountEntity
import com.melleno.ai.wapcomment.entity.KtCheckUserBankEntity
import com.melleno.ai.wapcomment.entity.KtMyFavoriteContentEntity
import com.melleno.ai.wapcomment.entity.KtMyReleaseContentEntity
import com.melleno.ai.wapcomment.entity.KtOssTokenEntity
import com.melleno.ai.wapcomment.entity.KtPrivilegeLevelEntity
import com.melleno.ai.wapcomment.entity.vip.KtVipContentDetailsEntity
import com.melleno.ai.wapcomment.entity.vip.KtVipContentListEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface KtCommentService {

    /**
     * 升级接口
     * @param type 0 Android；1、MacOS；2、Windows；3、Linux；5、IOS；7、Deb；8、js；9、服务；
     */
    @GET("versions/getInfoByType")
    fun appVersions(@Query("type") type: Int): Observable<ApiModel<KtAppDownUrlEntity>>

    /**
     * 获取当前用户的分组
     */
    @GET("system/appMember/getAppMemberInfo")
    fun getAppComMemberUserInfo(): Observable<ApiModel<KtAppUserInfoComEntity>>


    /**
     * 会员等级规则
     */
    @GET("phone/integral/client/member/info")
    fun userGradeMemberInfo(): Observable<ApiModel<KtPrivilegeLevelEntity>>
    /**
     * 获取当前用户的权益等级
     */
    @GET("product/appProduct/queryAppMemberInfo")
    fun queryAppMemberInfo(): Observable<ApiModel<KtAppMemberInfoEntity>>
    /**
     * 获取sts授权，oss直传用
     * @param type  权限类型 0=移动端 1=web端 2=短信
     */
    @GET("oos/getStsToken")
    fun getOssPolicyToken(@Query("type") type: Int): Observable<ApiModel<KtOssTokenEntity>>
    /**
     * 获取当前用户的已创建订单数量
     */
    @GET("order/client/num")
    fun orderUserNum(): Observable<ApiModel<KtAppUserOrderNumEntity>>
    /**
     * 获取当前用户的购物车商品数量
     */
    @GET("phone/item/num")
    fun cartShoppingNumber(): Observable<ApiModel<KtCartCountEntity>>
    /**
     * 首页第一页的分类
     * @param isNeedDeepCategory
     * @param pid  0	顶级父级id
     */
    @GET("product/appProduct/categoryList")
    fun getTopCategoryList(
        @Query("isNeedDeepCategory") isNeedDeepCategory: Boolean,
        @Query("pid") pid: Int
    ): Observable<ApiModel<AProductCategoryEntity>>
    /**
     * V认证列表
     * @param pageNum
     * @param pageSize
     * @param type  0=交友 1=二手车 2=job
     */
    @GET("vip/content/app/list")
    fun getVipContentVip(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int
    ): Observable<ApiModel<KtVipContentListEntity>>
    /**
     * 获取一个VIP板块的文章
     * @param pageNum	当前页
     * @param pageSize	显示条数
     */
    @GET("vip/content/app/list")
    fun getHomeContentVideo(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ApiModel<KtVipContentListEntity>>
    /**
     * 根据id获取VIP文章详情
     * @param id
     */
    @GET("vip/content/{id}")
    fun getVipContentDetails(@Path("id") id: Int): Observable<ApiModel<KtVipContentDetailsEntity>>

    /**
     * 检查用户是否有绑定银行卡
     */
    @GET("system/appMember/checkUserBindBink")
    fun checkUserBindBink(): Observable<ApiModel<KtCheckUserBankEntity>>

    /**
     * 获取消息成员信息
     */
    @GET("messageTemplet/messageMember")
    fun getMessageMember(@Header("Authorization") token: String): Observable<ApiModel<ImEntity>>
    /**
     * vip内容收藏列表
     */
    @GET("vip/content/app/memberCollectList")
    fun vipMemberCollectList(@Query("pageNum") pageNum: Int,
                             @Query("pageSize") pageSize: Int):Observable<ApiModel<List<KtMyFavoriteContentEntity>>>
    /**
     * 删除vip内容
     * @param ids
     */
    @DELETE("vip/content/{ids}")
    fun vipDeleteArticle(@Path("ids") ids: String?): Observable<ApiModel<String>>

    /**
     * 取消vip内容收藏
     * @param id	收藏ID
     */
    @DELETE("vip/content/deleteCollect")
    fun vipDeleteCollect(@Query("id") id: Int): Observable<ApiModel<String>>

    /**
     * 我发布的vip内容列表-V认证
     * @param pageNum	当前页码
     * @param pageSize	显示条数
     * @param status	进度状态 1:审核中 2:审核通过  3:已拒绝  5已下架 全部为空，准备已拒绝标签
     * 发布的VIp 内容
     */
    @GET("vip/content/app/memberList")
    fun vipMemberList(@Query("pageNum") pageNum: Int,
                      @Query("pageSize") pageSize: Int,
                      @Query("status") status: String?):Observable<ApiModel<KtMyReleaseContentEntity>>

    /**
     * vip内容收藏
     */
    @POST("vip/content/addCollect")
    fun vipAddCollect(@Body route: RequestBody?): Observable<ApiModel<String>>
    /**
     * vip认证-招聘
     */
    @POST("vip/content/job")
    fun releaseVipJob(@Body route: RequestBody?): Observable<ApiModel<String>>

    /**
     * vip认证-二手车
     */
    @POST("vip/content/car")
    fun releaseUsedCars(@Body route: RequestBody?): Observable<ApiModel<String>>
    /**
     * vip认证-交友
     */
    @POST("vip/content/friend")
    fun releaseFriends(@Body route: RequestBody?): Observable<ApiModel<String>>
    /**
     * 退出
     */
    @POST("add/login/signOut")
    fun loginOut(): Observable<ApiModel<Void?>>

}
