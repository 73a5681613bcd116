/*
 * Runs the user account network calls (phone check, SMS send and check, registration, phone login,
 * app WeChat login, invite lookup, WeChat code change and verification check) and reports each
 * outcome by posting to one of the MutableLiveData fields that screens observe. Each call gets its
 * service from KtUserApi or KtCommentApi and passes through RxSchedulers.ioMapMain with the entity
 * class to map into. It is then added to the base class's disposable through getDisposable() and
 * handled by an RxObserver built with mContext and dialog or toast flags. Registration, phone
 * login and appWxToken share one chain: the token from onToken goes to loginIm for IM credentials,
 * then to ImHelper.login. Only after that succeeds are "Authorization" and "accid" stored in
 * DataKeeper and the success field posted.
 */
package com.melleno.ai.wapuser.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.cn.quarovan.helper.ImHelper
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.comapi.KtCommentApi
import com.melleno.ai.wapcomment.entity.ImEntity
import com.melleno.ai.wapcomment.entity.KtPaymentCallbackEntity
import com.melleno.ai.wapcomment.entity.UserLoginModel
import com.melleno.ai.wapcomment.event.KtBaseErrorsMsgEntity
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapuser.api.KtUserApi
import com.melleno.ai.wapuser.binding.entity.InviteCodeEntity
import com.melleno.ai.wapuser.binding.entity.KtPhoneIsNotCodeEntity

/**
 * mContext is nullable and mutable; it is handed to every RxObserver created here and to BamToast
 * in loginIm, so whatever it holds when a call starts is what that call's dialog and toast use.
 */
class KtUserViewModel(var mContext: Context?) : KtBaseViewModel() {

    /**获取验证码*/
    var smsSendErrors = MutableLiveData<Int>()
    /**
     * smsSendSuccess receives the raw payload of smsSingleSend, while smsSendErrors above keeps
     * only the numeric error code, not the message.
     */
    var smsSendSuccess = MutableLiveData<Any>()

    /**校验验证码*/
    var smsCheckSuccess = MutableLiveData<Any>()

    /**注册成功*/
    var registerSuccess = MutableLiveData<String>()

    /**登录成功*/
    var loginSmsSuccess = MutableLiveData<String>()

    /**注册失败*/
    var registerErrors = MutableLiveData<String>()

    /**注册失败*/
    var registerWithWXErrors = MutableLiveData<String>()

    /**注册失败*/
    var registerWithCodeErrors = MutableLiveData<String>()

    /**登录失败*/
    var loginSmsErrors = MutableLiveData<KtBaseErrorsMsgEntity>()

    /**微信小程序一键登录*/
    var loginWxTokenSuccess = MutableLiveData<String>()
    var loginWxTokenErrors = MutableLiveData<Int>()

    /**修改微信号 返回当前微信号*/
    var changeMemberWxCodeSuccess = MutableLiveData<Any>()

    /**开通信息*/
    var inviteCheckSuccess = MutableLiveData<InviteCodeEntity>()
    /**
     * inviteCheckSuccess gets the payload cast to InviteCodeEntity; inviteCheckErrors keeps only
     * the code, so the server message is not passed on.
     */
    var inviteCheckErrors = MutableLiveData<Int>()

    /** 是校验不是注册手机号是否存在 */
    var checkPhoneLoginErrors = MutableLiveData<Int>()
    /**
     * Both fields are fed by checkPhoneLogin: success posts whatever object the observer delivers,
     * failure posts just the error code.
     */
    var checkPhoneLoginSuccess = MutableLiveData<Any>()

    /** app_wx一键登录 */
    var appWxTokenSuccess = MutableLiveData<String>()
    /**
     * Holds either the server code and message from the request, or code -1 with the IM helper's
     * message when the token was obtained but the IM login that follows failed.
     */
    var appWxTokenErrors = MutableLiveData<KtBaseErrorsMsgEntity>()

    /** 忘记密码 */
    var checkVerificationErrors = MutableLiveData<Int>()
    /**
     * Fed by checkVerification: success posts the raw payload, failure posts only the code.
     */
    var checkVerificationSuccess = MutableLiveData<Any>()

    /**
     * 下拉框开通信息
     */
    var selectPhoneIsNotCodeErrors = MutableLiveData<Int>()
    /**
     * selectPhoneIsNotCode posts here when its success payload is not a KtPhoneIsNotCodeEntity,
     * and posts to the next field when it is.
     */
    var selectPhoneIsNotCodeNullSuccess = MutableLiveData<Any>()
    var selectPhoneIsNotCodeSuccess = MutableLiveData<KtPhoneIsNotCodeEntity>()


    /**
     * The mobile number goes as a direct service argument rather than a request body; isShowDialog
     * is forwarded to the observer unchanged.
     */
    fun checkPhoneLogin(mobile: String, isShowDialog: Boolean) {
        KtUserApi.getUserApiService().checkPhoneLogin(mobile)
            .compose(RxSchedulers.ioMapMain(UserLoginModel::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<UserLoginModel>(
                mContext, isShowDialog
            ) {
                override fun onSuccess(obj: Any?) {
                    checkPhoneLoginSuccess.postValue(obj)
                }

                override fun onErrors(eCode: Int, errorMessage: String?) {
                    checkPhoneLoginErrors.postValue(eCode)
                }

            })
    }

    fun register(
        invite: String,
        mobile: String,
        openId: String,
        code: String,
        type: Int,
        isNotCode: Int
    ) {
        // The openId argument is sent under the key "uuid"; the other five arguments keep their
        // own names as keys.
        val params = HashMap<String, Any>()
        params.clear()
        params.put("invite", invite)
        params.put("mobile", mobile)
        params.put("uuid", openId)
        params.put("code", code)
        params.put("type", type)
        params.put("isNotCode", isNotCode)
        // The map is sent through getRequestBodyAndRSAAES, as in loginByTelephone. smsCheck and
        // smsSingleSend use plain getRequestBody instead.
        KtUserApi.getUserApiService()
            .register(RequestBodyModel.getRequestBodyAndRSAAES(params))
            ?.compose(RxSchedulers.ioMapMain(UserLoginModel::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<UserLoginModel>(
                mContext, true
            ) {
                // Left empty; this call's outcome is posted from onToken and onErrors instead.
                override fun onSuccess(obj: Any?) {

                }

                override fun onToken(token: String) {
                    // The server token starts a second request (loginIm) and then the IM login, so
                    // registerSuccess fires only after both finish.
                    loginIm(token) {
                        ImHelper.login(it.accid, it.token) { b, s ->
                            if (b) {
                                // Writes happen only in the success branch, so an IM failure
                                // leaves no stored "Authorization" or "accid". "accid" receives
                                // the whole ImEntity, not just its accid field.
                                DataKeeper.put("Authorization", token)
                                DataKeeper.put("accid", it)
                                registerSuccess.postValue(token)
                            } else {
                                registerErrors.postValue(s)
                            }
                        }
                    }
                }

                override fun onErrors(eCode: Int, errorMessage: String?) {
                    // The error code picks the field: 3016 goes to registerWithWXErrors, 3012 to
                    // registerWithCodeErrors, and any other code, such as 500, to registerErrors.
                    // Each branch posts the message, not the code.
                    if (eCode == 3016) {
                        registerWithWXErrors.postValue(errorMessage)
                    } else if (eCode == 3012) {
                        registerWithCodeErrors.postValue(errorMessage)
                    } else {
                        registerErrors.postValue(errorMessage)
                    }
                }
            })
    }

    fun smsCheck(
        code: String,
        mobile: String,
        smsType: Int
    ) {
        val params = HashMap<String, Any>()
        params.clear()
        params.put("code", code)
        params.put("mobile", mobile)
        params.put("smsType", smsType)

        // No onErrors override here, so a failed check posts nothing to any field in this class;
        // only smsCheckSuccess is ever posted.
        KtUserApi.getUserApiService()
            .smsCheck(RequestBodyModel.getRequestBody(params))
            ?.compose(RxSchedulers.ioMapMain(UserLoginModel::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<UserLoginModel>(
                mContext, true
            ) {
                override fun onSuccess(obj: Any?) {
                    smsCheckSuccess.postValue(obj)
                }
            })
    }

    fun smsSingleSend(mobile: String, smsType: Int) {
        // Only mobile and smsType come from the caller; "invite" and "userType" (1) are fixed by
        // this method for every send.
        val params = HashMap<String, Any>()
        params.clear()
        params.put("invite", "")
        params.put("mobile", mobile)
        params.put("smsType", smsType)
        params.put("userType", 1)
        KtUserApi.getUserApiService()
            .smsSingleSend(RequestBodyModel.getRequestBody(params))
            ?.compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<String>(
                mContext, true
            ) {
                override fun onSuccess(obj: Any?) {
                    smsSendSuccess.postValue(obj)
                }

                override fun onErrors(eCode: Int, errorMessage: String?) {
                    smsSendErrors.postValue(eCode)
                }

            })
    }

    fun loginByTelephone(
        mobile: String,
        smsCode: String,
        deviceNo: String,
        systemVersion: String,
        isShowDialog: Boolean,
        isShowToast: Boolean
    ) {
        // "type" is fixed at 1 for this login. The device number and system version travel with
        // the SMS code in the encrypted body.
        val params = HashMap<String, Any>()
        params.clear()
        params.put("type", 1)
        params.put("mobile", mobile)
        params.put("smsCode", smsCode)
        params.put("deviceNo", deviceNo)
        params.put("systemVersion", systemVersion)
        // isShowToast is passed as the observer's third argument, unlike register, which passes
        // only the dialog flag set to true.
        KtUserApi.getUserApiService()
            .loginByTelephone(RequestBodyModel.getRequestBodyAndRSAAES(params))
            ?.compose(RxSchedulers.ioMapMain(UserLoginModel::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<UserLoginModel>(
                mContext, isShowDialog, isShowToast
            ) {
                override fun onSuccess(obj: Any?) {

                }

                override fun onToken(token: String) {
                    loginIm(token) {
                        ImHelper.login(it.accid, it.token) { b, s ->
                            if (b) {
                                DataKeeper.put("Authorization", token)
                                DataKeeper.put("accid", it)
                                loginSmsSuccess.postValue(token)
                            } else {
                                // Code -1 marks a failure in the IM step after the server login,
                                // so observers can tell it apart from server error codes posted by
                                // onErrors.
                                loginSmsErrors.postValue(KtBaseErrorsMsgEntity(-1, s))
                            }
                        }
                    }
                }

                override fun onErrors(eCode: Int, errorMessage: String?) {
                    loginSmsErrors.postValue(KtBaseErrorsMsgEntity(eCode, errorMessage))
                }

            })
    }

    /**
     * 下拉框开通信息
     * ****/
    fun selectPhoneIsNotCode(mobile: String, isShowDialog: Boolean) {
        KtUserApi.getUserApiService().selectPhoneIsNotCode(mobile)
            .compose(RxSchedulers.ioMapMain(KtPhoneIsNotCodeEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<KtPhoneIsNotCodeEntity>(
                mContext, isShowDialog
            ) {
                override fun onSuccess(obj: Any?) {
                    // A KtPhoneIsNotCodeEntity goes to selectPhoneIsNotCodeSuccess; an empty or
                    // other payload goes to selectPhoneIsNotCodeNullSuccess.
                    if (obj is KtPhoneIsNotCodeEntity) {
                        selectPhoneIsNotCodeSuccess.postValue(obj)
                    } else {
                        selectPhoneIsNotCodeNullSuccess.postValue(obj)
                    }
                }

                override fun onErrors(eCode: Int, errorMessage: String?) {
                    selectPhoneIsNotCodeErrors.postValue(eCode)
                }

            })
    }

    /**
     * 开通信息  invite    邀请码
     * ****/
    fun checkedInvite(invite: String) {
        // The dialog flag is false here, so the lookup runs without the observer's dialog.
        KtUserApi.getUserApiService().checkedInvite(invite)
            .compose(RxSchedulers.ioMapMain(InviteCodeEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<InviteCodeEntity>(
                mContext, false
            ) {
                override fun onSuccess(obj: Any) {
                    // The cast is unchecked against the payload type; a payload that is not an
                    // InviteCodeEntity throws here instead of reaching inviteCheckErrors.
                    inviteCheckSuccess.postValue(obj as InviteCodeEntity)
                }

                override fun onErrors(eCode: Int, errorMessage: String?) {
                    inviteCheckErrors.postValue(eCode)
                }

            })
    }

    /**
     * A null token becomes an empty string for the request. The observer is built with the dialog
     * on and the third flag false. block runs only when the payload is an ImEntity.
     */
    fun loginIm(token: String?, block: (data: ImEntity) -> Unit) {
        KtCommentApi.getCommentApiService().getMessageMember(token ?: "")
            .compose(RxSchedulers.ioMapMain(ImEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<ImEntity>(
                mContext, true, false
            ) {
                override fun onSuccess(data: Any?) {
                    if (data is ImEntity) {
                        block(data)
                    } else {
                        // In this branch block is never called, so the caller's IM login and its
                        // success or error field never run; the user sees only this toast.
                        BamToast.showText(mContext, "用户IM信息异常")
                    }
                }
            })
    }

    /**
     * The whole callback entity is encrypted as the body, with no map built from its fields.
     */
    @Throws(Exception::class)
    fun appWxToken(
        data: KtPaymentCallbackEntity.Call,
        isShowDialog: Boolean,
        isShowToast: Boolean
    ) {
        KtUserApi.getUserApiService().appWxToken(RequestBodyModel.getRequestBodyAndRSAAES(data))
            ?.compose(RxSchedulers.ioMapMain(UserLoginModel::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<UserLoginModel>(
                mContext, isShowDialog, isShowToast
            ) {
                override fun onSuccess(obj: Any) {

                }

                // The token is nullable here, unlike in the other two login paths. A null value
                // reaches loginIm as an empty string but is stored and posted as null.
                override fun onToken(token: String?) {
                    loginIm(token) {
                        ImHelper.login(it.accid, it.token) { b, s ->
                            if (b) {
                                DataKeeper.put("Authorization", token)
                                DataKeeper.put("accid", it)
                                appWxTokenSuccess.postValue(token)
                            } else {
                                appWxTokenErrors.postValue(KtBaseErrorsMsgEntity(-1, s))
                            }
                        }
                    }
                }

                override fun onErrors(eCode: Int, errorMessage: String?) {
                    appWxTokenErrors.postValue(KtBaseErrorsMsgEntity(eCode, errorMessage))
                }
            })
    }

    /**修改微信号 返回当前微信号*/
    fun changeMemberWxCode(code: String) {
        val params = HashMap<String, Any>()
        params.clear()
        params.put("code", code)
        // Only the code argument is sent, as a direct service argument; the params map built above
        // is not passed to the call.
        KtUserApi.getUserApiService().changeMemberWxCode(code)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            ?.subscribe(object : RxObserver<String>(
                mContext, true
            ) {
                override fun onSuccess(obj: Any) {
                    changeMemberWxCodeSuccess.postValue(obj)
                }
            })
    }

    /** 忘记密码 */
    fun checkVerification(phone: String, verifyCode: String, isShowDialog: Boolean){
        // The phone and code go as direct service arguments. This chain uses plain calls where the
        // others use safe calls, so a null from compose would throw here.
        KtUserApi.getUserApiService().checkVerification(phone,verifyCode)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            .compose(RxSchedulers.addObservableToCompositeDisposable(this.getDisposable()))
            .subscribe(object : RxObserver<String>(
                mContext, isShowDialog) {
                override fun onSuccess(obj: Any) {
                    checkVerificationSuccess.postValue(obj)
                }
                override fun onErrors(eCode: Int, errorMessage: String?) {
                    checkVerificationErrors.postValue(eCode)
                }

            })
    }




}
