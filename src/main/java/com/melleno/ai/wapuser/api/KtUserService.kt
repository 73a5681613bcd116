/*
 * Declares the remote user-account endpoints as a Retrofit interface: login, registration, SMS
 * verification, profile, team, withdrawal card, commission and delivery address. Retrofit
 * generates the implementation at runtime. Each method's relative path is resolved against the
 * base URL the service was built with. Every call returns an RxJava Observable of ApiModel
 * wrapping the typed payload, so Retrofit needs its RxJava call adapter installed to create the
 * service. Methods that take a RequestBody send it unchanged, so callers must serialize and set
 * the media type themselves.
 */
package com.melleno.ai.wapuser.api

import com.melleno.ai.wapcomment.entity.ApiModel
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapcomment.entity.UserLoginModel
import com.melleno.ai.wapuser.binding.entity.InviteCodeEntity
import com.melleno.ai.wapuser.binding.entity.KtCardDetailsEntity
import com.melleno.ai.wapuser.binding.entity.KtPhoneIsNotCodeEntity
import com.melleno.ai.wapuser.brokerage.entity.KtMyBrokerageEntity
import com.melleno.ai.wapuser.brokerage.entity.KtMyBrokerageTotalEntity
import com.melleno.ai.wapuser.integral.entity.KtMyIntegralEntity
import com.melleno.ai.wapuser.level.entity.KtMemberShopSellCountEntity
import com.melleno.ai.wapuser.setup.entity.KtAppUserInfoEntity
import com.melleno.ai.wapuser.team.entity.KtMemberInviteEntity
import com.melleno.ai.wapuser.team.entity.KtMemberTeamListEntity
import com.melleno.ai.wapuser.withdrawal.entity.KtWithdrawalRecordEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface KtUserService {

    //验证手机号是否有密码
    @GET("add/login/selectPhoneIsNotCode")
    fun selectPhoneIsNotCode(
        @Query("mobile") mobile: String?
    ): Observable<ApiModel<KtPhoneIsNotCodeEntity>>

    //查询我的积分等
    @GET("phone/integral/client/list")
    fun userPoints(): Observable<ApiModel<KtMyIntegralEntity>>

    //获取会员详情
    @GET("system/appMember/getAppMemberInfo")
    fun getAppMemberUserInfo(): Observable<ApiModel<KtAppUserInfoEntity>>

    //修改会员信息
    @PUT("system/appMember")
    fun updateUserInfo(@Body route: RequestBody): Observable<ApiModel<String>>

    //手机号登陆方式
    @POST("add/login/loginByCode")
    fun loginByTelephone(@Body route: RequestBody): Observable<ApiModel<UserLoginModel>>

    //查询是否邀请码还是注册
    @GET("add/login/checkedInvite")
    fun checkedInvite(@Query("invite") invite: String?): Observable<ApiModel<InviteCodeEntity>>

    //注册
    @POST("add/login/register")
    fun register(@Body route: RequestBody): Observable<ApiModel<UserLoginModel>>

    //根据手机号一键登陆
    @GET("add/login/checkPhoneLogin")
    fun checkPhoneLogin(@Query("mobile") mobile: String): Observable<ApiModel<UserLoginModel>>

    //微信登录获取token
    @POST("add/login/wxToken")
    fun loginWxToken(@Query("code") code: String): Observable<ApiModel<UserLoginModel>>

    //微信绑定手机号
    @POST("add/login/appToken")
    fun appWxToken(@Body wxData: RequestBody): Observable<ApiModel<UserLoginModel>>


    //校验验证码
    @GET("add/login/verification/action/check")
    fun checkVerification(
        @Query("phone") phone: String?,
        @Query("verifyCode") verifyCode: String?,
    ): Observable<ApiModel<String>>


    //发送短信验证码
    @POST("add/login/sendMobileMessages")
    fun smsSingleSend(@Body route: RequestBody): Observable<ApiModel<String>>


    //绑定微信
    @PUT("add/login/changeMemberWxCode")
    fun changeMemberWxCode(@Query("code") code: String): Observable<ApiModel<String>>

    //根据code验证
    @POST("add/login/verificationSmsCode")
    fun smsCheck(@Body route: RequestBody): Observable<ApiModel<UserLoginModel>>

    //绑定手机号获验证码提现账户
    @POST("member/card/sendMessage")
    fun cardSendMessage(@Body route: RequestBody): Observable<ApiModel<String>>

    //绑定提现账户
    @POST("member/card")
    fun addBankCard(@Body route: RequestBody): Observable<ApiModel<String>>

    //修改提现账户
    @PUT("member/card")
    fun putBankCard(@Body route: RequestBody): Observable<ApiModel<String>>

    //用户绑定详情（查询账户）
    @GET("member/card/member")
    fun cardMemberDetails(): Observable<ApiModel<KtCardDetailsEntity>>

    //我的团队
    @GET("system/memberTeam/list")
    fun memberTeamList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): Observable<ApiModel<KtMemberTeamListEntity>>

    //获取邀请用户信息
    @GET("system/memberTeam/getInvite")
    fun getInviteMemberTeam(): Observable<ApiModel<KtMemberInviteEntity>>

    //邀请二维码
    @GET("system/memberTeam/getMyInviteCode")
    fun getMyCode(): Observable<ApiModel<KtMemberInviteEntity>>

    //查看好友详情
    @GET("system/memberTeam/getFansInfo")
    fun getFansInfoMemberTeam(
        @Query("id") id: Int,
    ): Observable<ApiModel<KtMemberInviteEntity>>

    //查看好友列表
    @GET("system/memberTeam/getFansList")
    fun getFansListMemberTeam(
        @Query("name") name: String?,
    ): Observable<ApiModel<KtMemberTeamListEntity>>

    //解锁区域
    @GET("phone/integral/client/area/{areaType}")
    fun unlockingUserRegion(
        @Path("areaType") areaType: Int,
    ): Observable<ApiModel<String>>

    //佣金列表
    @GET("brokerage/app/list")
    fun commissionAppList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: String?,
        @Query("orderNo") orderNo: String?,
    ): Observable<ApiModel<KtMyBrokerageEntity>>

    //我的佣金,预计下月佣金
    @GET("brokerage/app/memberTotalBrokerage")
    fun memberTotalBrokerage(): Observable<ApiModel<KtMyBrokerageTotalEntity>>

    //我的佣金，总佣金
    @GET("brokerage/app/memberRemindBrokerage")
    fun memberRemindBrokerage(
        @Query("money") money: String?,
    ): Observable<ApiModel<KtMyBrokerageTotalEntity>>

    //获取会员售卖会员数量
    @GET("system/appMember/getAppMemberShopSellCount")
    fun getAppMemberShopSellCount(): Observable<ApiModel<KtMemberShopSellCountEntity>>

    //提现账户列表（会员提现时才查询）
    @GET("brokerage/member/app/getBrokerageWithdraw")
    fun getUserBrokerageWithdraw(): Observable<ApiModel<List<KtWithdrawalRecordEntity>>>

    //提交提现申请
    @POST("brokerage/member/app/saveUserWithdrawal")
    fun saveUserWithdrawal(@Body route: RequestBody): Observable<ApiModel<String>>

    //添加收货地址
    @POST("member/address/client")
    fun addAddress(@Body route: RequestBody): Observable<ApiModel<List<ModifyAddressEntity>>>

    //获取收货地址
    @GET("member/address/client")
    fun getAddressList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ApiModel<List<ModifyAddressEntity>>>

    //修改收货地址
    @PUT("member/address/client")
    fun updateAddress(@Body route: RequestBody): Observable<ApiModel<List<ModifyAddressEntity>>>

    //删除收货地址
    @DELETE("member/address/client")
    fun deleteAddress(@Query("addressId") addressId: Int): Observable<ApiModel<String>>

}
