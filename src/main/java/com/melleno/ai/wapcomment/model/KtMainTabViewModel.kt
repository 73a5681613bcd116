/*
 * Wraps a set of server calls for a main tab screen and exposes each result as LiveData that the
 * screen can observe. Every request method follows the same path. It takes an observable from
 * KtCommentApi.commentApiService, composes RxSchedulers.ioMapMain with the expected entity class,
 * registers the stream with the base view model's getDisposable() container, and subscribes with
 * an RxObserver built from mContext. The observer's onSuccess casts the payload and posts it to a
 * success LiveData, and onErrors posts to the paired error LiveData. The only state the methods
 * share is these fields and the context, so the calls need no fixed order.
 */
package com.melleno.ai.wapcomment.model

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.comapi.KtCommentApi
import com.melleno.ai.wapcomment.entity.AProductCategoryEntity
import com.melleno.ai.wapcomment.entity.KtAppDownUrlEntity
import com.melleno.ai.wapcomment.entity.KtAppMemberInfoEntity
import com.melleno.ai.wapcomment.entity.KtAppUserInfoComEntity
import com.melleno.ai.wapcomment.entity.KtAppUserOrderNumEntity
import com.melleno.ai.wapcomment.entity.KtCartCountEntity
import com.melleno.ai.wapcomment.entity.KtCheckUserBankEntity
import com.melleno.ai.wapcomment.entity.KtPrivilegeLevelEntity
import com.melleno.ai.wapcomment.entity.vip.KtVipContentListEntity
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers

/**
 * mContext may be null and is handed unchanged to every RxObserver this class creates, together
 * with the optional isShowDialog flag.
 */
class KtMainTabViewModel(
    var mContext: Context?
) : KtBaseViewModel() {

    /**
     * Paired error channels differ in type. Some carry the String message and others the Int code,
     * so observers must match the type of each pair.
     */
    var topCategoryErrors: MutableLiveData<String> = MutableLiveData()
    /**
     * The JvmName renames the generated getter. Without it, that getter would have the same JVM
     * signature as the explicit getTopCategorySuccess() below and the class would not compile.
     */
    @get:JvmName("topCategorySuccess")
    var topCategorySuccess: MutableLiveData<AProductCategoryEntity> = MutableLiveData()
    fun getTopCategorySuccess() = topCategorySuccess

    /**
     * Success and error LiveData are separate objects. An observer watching only one of them never
     * hears about the other outcome.
     */
    var orderUserNumSuccess: MutableLiveData<KtAppUserOrderNumEntity> = MutableLiveData()
    var orderUserNumErrors: MutableLiveData<Int> = MutableLiveData()

    var queryAppMemberInfoSuccess: MutableLiveData<KtAppMemberInfoEntity> = MutableLiveData()
    var queryAppMemberInfoErrors: MutableLiveData<Int> = MutableLiveData()

    var getHomeContentVideoErrors: MutableLiveData<String> = MutableLiveData()
    var getHomeContentVideoSuccess: MutableLiveData<KtVipContentListEntity> = MutableLiveData()

    /**
     * This uses the same JvmName rename as topCategorySuccess. It keeps the property getter apart
     * from the hand-written getUserGradeMemberInfoErrors() below, and the next annotation does the
     * same for the success getter.
     */
    @get:JvmName("userGradeMemberInfoErrors")
    var userGradeMemberInfoErrors: MutableLiveData<Int> = MutableLiveData()
    @get:JvmName("userGradeMemberInfoSuccess")
    var userGradeMemberInfoSuccess: MutableLiveData<KtPrivilegeLevelEntity> = MutableLiveData()
    fun getUserGradeMemberInfoErrors() = userGradeMemberInfoErrors
    fun getUserGradeMemberInfoSuccess() = userGradeMemberInfoSuccess

    var cartShoppingCartErrors: MutableLiveData<Int> = MutableLiveData()
    var cartShoppingCartSuccess: MutableLiveData<KtCartCountEntity> = MutableLiveData()

    var checkUserBindBinkSuccess: MutableLiveData<KtCheckUserBankEntity> = MutableLiveData()
    var checkUserBindBinkErrors: MutableLiveData<Int> = MutableLiveData()

    var appVersionsSuccess: MutableLiveData<KtAppDownUrlEntity> = MutableLiveData()
    var appVersionsErrors: MutableLiveData<String> = MutableLiveData()

    var getAppComMemberUserInfoSuccess: MutableLiveData<KtAppUserInfoComEntity> = MutableLiveData()
    var getAppComMemberUserInfoErrors: MutableLiveData<String> = MutableLiveData()

    /**
     * This carries no data, only a signal. It always receives null, whatever the server answered.
     */
    var loginOutLV: MutableLiveData<Void> = MutableLiveData()

    /** 会员订单数量 */
    fun orderUserNum() {
        val observable = KtCommentApi.commentApiService.orderUserNum()
            .compose(RxSchedulers.ioMapMain(KtAppUserOrderNumEntity::class.java))
            .compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        // This uses the one-argument RxObserver constructor. The methods that take isShowDialog
        // pass the flag as a second argument instead.
        observable?.subscribe(object : RxObserver<KtAppUserOrderNumEntity>(mContext) {
            override fun onSuccess(`object`: Any?) {
                // The `as` cast assumes a non-null payload of this exact type. A null or a
                // different type throws at this point. The other success handlers make the same
                // assumption about their own entity classes.
                orderUserNumSuccess.postValue(`object` as KtAppUserOrderNumEntity)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                // Only the numeric code is kept here, and msg is dropped.
                orderUserNumErrors.postValue(eCode)
            }
        })
    }

    /** 获取商品类目 */
    fun getTopCategoryList(isShowDialog: Boolean) {
        // The request arguments are the constants false and 0. isShowDialog changes only the
        // observer, not the request.
        val observable = KtCommentApi.commentApiService.getTopCategoryList(
            false,
            0
        )
            ?.compose(RxSchedulers.ioMapMain(AProductCategoryEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))

        // postValue is used rather than setValue, so delivery to observers is queued onto the main
        // thread whichever thread calls onSuccess or onErrors.
        observable?.subscribe(object : RxObserver<AProductCategoryEntity>(mContext, isShowDialog) {
            override fun onSuccess(`object`: Any?) {
                topCategorySuccess.postValue(`object` as AProductCategoryEntity)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                // Only msg is forwarded, so a null message posts null to observers.
                topCategoryErrors.postValue(msg)
            }
        })
    }

    /** 获取会员基础信息 */
    fun queryAppMemberInfo() {
        // This chain and the later ones use ?. after the first compose. The subscribe below is
        // skipped whenever the composed observable is null.
        val observable = KtCommentApi.commentApiService.queryAppMemberInfo()
            ?.compose(RxSchedulers.ioMapMain(KtAppMemberInfoEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        observable?.subscribe(object : RxObserver<KtAppMemberInfoEntity>(mContext) {
            override fun onSuccess(`object`: Any?) {
                queryAppMemberInfoSuccess.postValue(`object` as KtAppMemberInfoEntity)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                queryAppMemberInfoErrors.postValue(eCode)
            }
        })
    }

    /** 获取首页内容视频 */
    fun getHomeContentVideo(pageNum: Int, type: String) {
        // pageNum is passed straight through and the second argument is the constant 20. The type
        // parameter is not used in building the request.
        val observable = KtCommentApi.commentApiService.getHomeContentVideo(
            pageNum,
            20
        ).compose(RxSchedulers.ioMapMain(KtVipContentListEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        observable?.subscribe(object : RxObserver<KtVipContentListEntity>(mContext) {

            override fun onSuccess(`object`: Any?) {
                getHomeContentVideoSuccess.postValue(`object` as KtVipContentListEntity)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                // The error text goes to a String channel, while the code is discarded.
                getHomeContentVideoErrors.postValue(msg)
            }
        })
    }

    /** 会员等级 */
    fun userGradeMemberInfo(isShowDialog: Boolean) {
        // The flag is passed to the observer, so the caller decides per call whether RxObserver
        // gets a true or false second argument.
        val observable = KtCommentApi.commentApiService.userGradeMemberInfo()
            .compose(RxSchedulers.ioMapMain(KtPrivilegeLevelEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        observable?.subscribe(object : RxObserver<KtPrivilegeLevelEntity>(mContext, isShowDialog) {
            override fun onSuccess(`object`: Any?) {
                userGradeMemberInfoSuccess.postValue(`object` as KtPrivilegeLevelEntity)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                userGradeMemberInfoErrors.postValue(eCode)
            }
        })
    }

    /** 购物车数量 */
    fun cartShoppingNumber(isShowDialog: Boolean) {
        // This follows the same pipeline as the other requests, with KtCartCountEntity as the
        // class given to ioMapMain.
        val observable = KtCommentApi.commentApiService.cartShoppingNumber()
            .compose(RxSchedulers.ioMapMain(KtCartCountEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        observable?.subscribe(object : RxObserver<KtCartCountEntity>(mContext, isShowDialog) {
            override fun onSuccess(`object`: Any?) {
                cartShoppingCartSuccess.postValue(`object` as KtCartCountEntity)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                cartShoppingCartErrors.postValue(eCode)
            }
        })
    }

    /** 检查用户是否绑定银行卡 */
    fun checkUserBindBink(isShowDialog: Boolean) {
        // An error-level log line is written on every call, before the request is built.
        Log.e("1234", "request checkUserBindBink")
        val observable = KtCommentApi.commentApiService.checkUserBindBink()
            .compose(RxSchedulers.ioMapMain(KtCheckUserBankEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        observable?.subscribe(object : RxObserver<KtCheckUserBankEntity>(mContext, isShowDialog) {
            override fun onSuccess(`object`: Any?) {
                checkUserBindBinkSuccess.postValue(`object` as KtCheckUserBankEntity)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                checkUserBindBinkErrors.postValue(eCode)
            }
        })
    }

    /** APP获取查询应用及apk下载地址 */
    fun appVersions(type: Int, isShowDialog: Boolean) {
        Log.e("1234", "request appVersions")
        // type is forwarded unchanged to appVersions. For example, a call with type 1 sends 1 to
        // the service.
        val observable = KtCommentApi.commentApiService.appVersions(type)
            .compose(RxSchedulers.ioMapMain(KtAppDownUrlEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        observable?.subscribe(object : RxObserver<KtAppDownUrlEntity>(mContext, isShowDialog) {
            override fun onSuccess(`object`: Any?) {
                appVersionsSuccess.postValue(`object` as KtAppDownUrlEntity)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                // Failures surface as the message string, matching the String type of
                // appVersionsErrors.
                appVersionsErrors.postValue(msg)
            }
        })
    }

    /** app 登出 */
    fun loginOut() {
        // Void::class.java is given to ioMapMain, so no payload object is cast or posted.
        val observable = KtCommentApi.commentApiService.loginOut()
            .compose(RxSchedulers.ioMapMain(Void::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        // The dialog flag is fixed to true for logout, unlike the other methods, which take it
        // from the caller.
        observable?.subscribe(object : RxObserver<Void>(mContext, true) {
            override fun onSuccess(`object`: Any?) {
                // Posting null simply signals completion to observers of loginOutLV.
                loginOutLV.postValue(null)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                // Failure posts the same null as success. Observers therefore get one signal
                // either way and cannot tell the two outcomes apart from this LiveData.
                loginOutLV.postValue(null)
            }
        })
    }

    /** 查询会员信息 */
    fun getAppComMemberUserInfo(isShowDialog: Boolean) {
        // This follows the same pipeline as the other requests, typed as KtAppUserInfoComEntity.
        val observable = KtCommentApi.commentApiService.getAppComMemberUserInfo()
            .compose(RxSchedulers.ioMapMain(KtAppUserInfoComEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        observable?.subscribe(object : RxObserver<KtAppUserInfoComEntity>(mContext, isShowDialog) {
            override fun onSuccess(`object`: Any?) {
                getAppComMemberUserInfoSuccess.postValue(`object` as KtAppUserInfoComEntity)
            }

            override fun onErrors(eCode: Int, msg: String?) {
                // Errors are posted as the message string, and the numeric code is dropped.
                getAppComMemberUserInfoErrors.postValue(msg)
            }
        })
    }

}
