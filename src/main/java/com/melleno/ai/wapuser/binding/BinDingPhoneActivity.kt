/*
 * Runs a phone-number login and binding screen: the user requests an SMS code, submits phone and
 * code, and server replies arriving through KtUserViewModel's LiveData observers choose the next
 * step. An error code 3003 from sending or from phone login switches smsType to 2. From then on,
 * login verifies the code, looks up the phone's invite code, and either opens the invite-code page
 * or starts a WeChat authorisation whose EventBus callback finishes registration. Successful
 * logins and registrations post a LocalLoginEvent and leave the screen. The codeSent flag, smsType
 * and the countdown disposable are shared by the click handlers, the observers and the phone
 * field's watcher, which resets them.
 */
package com.melleno.ai.wapuser.binding

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.coorchice.library.SuperTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.melleno.ai.newbase.WxHelper
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtPaymentCallbackEntity
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.utils.KtSystemServiceUtil
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.utils.dialogUtils.KtNoTitleDialogOnListener
import com.melleno.ai.wapuser.KtJumpUserUtils
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.model.KtUserViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both dialog listener interfaces so that button presses in dialogs shown through
 * KtCommentDialogUtils come back to the callbacks at the end of this class.
 */
class BinDingPhoneActivity : KtBaseActivity(), KtDialogOnListener, KtNoTitleDialogOnListener {

    //登陆viewModel
    lateinit var loginViewModel: KtUserViewModel

    //防止内存泄漏
    private var mDisposable: Disposable? = null
    // Set once the server reports a code as sent; cleared with the phone field.
    private var codeSent = false

    //传值
    var smsType: Int = 3

    //传值
    private var appletsCode: String = ""

    //传值
    private var myInviteCode: String = ""

    //默认多少秒
    private var defaultMillisInFuture: Long = 60

    //多种Dialog页面
    var dialogType: Int = 0//dialogType = 1 电话也页面

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bin_ding_phone)

        // loginViewModel is lateinit, so it must be assigned before bindViewModel below, which
        // dereferences it at once to attach observers.
        loginViewModel = KtUserViewModel(this)

        initImmersionBar()
        // Besides the click handlers, this installs the two text watchers that enable the login
        // button and reset the send state.
        setListener()
        bindViewModel()
    }

    /**
     * Finishes on any LocalLoginEvent delivered here, including the ones this screen posts itself
     * after a successful login or registration.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public fun loginEvent(event: LocalLoginEvent) {
        finish()
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun loginWxTokenEvent(event: KtPaymentCallbackEntity) {
        // Only the "wechat_no_filling_login" path started by weChatLogin is handled; callbacks
        // with any other path are ignored.
        when (event.path) {
            "wechat_no_filling_login" -> {
                //该微信号已被绑定
                if (event?.code == 3018) {
                    BamToast.showText(this, "该微信号已被绑定,请更换重试")
                    return
                }
                if (event?.data == null) {
                    BamToast.showText(this, "微信小程序回调结果异常")
                    return
                }
                // Phone and code are read from the fields when the callback arrives, so edits made
                // during authorisation are what register receives.
                val phoneString = findViewById<EditText>(R.id.mEdtPhone).text.toString().trim()
                val uuid = event?.data?.uuid ?: ""
                val code = findViewById<EditText>(R.id.mEdtCode).text.toString().trim()
                // myInviteCode was stored by the selectPhoneIsNotCodeSuccess observer before
                // weChatLogin ran; uuid falls back to an empty string when absent.
                loginViewModel.register(myInviteCode, phoneString, uuid, code, 0, 1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both listeners are set on every resume rather than once, so dialog buttons report to
        // this activity whenever it is in front.
        KtCommentDialogUtils.setCommentListener(this)
        KtCommentDialogUtils.setNoTitleCommentListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so it no longer updates this activity's views; mDisposable is
        // null if no code was ever sent.
        mDisposable?.dispose()
    }

    override fun setListener() {
        isLoginEnabled()
        //nav返回键
        findViewById<Toolbar>(R.id.binPhoneToolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        /*====================== OnClickListener ======================*/
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            // One listener serves both buttons passed below, dispatched on the view id.
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.mStvSendCode -> {//发送验证码
                        // Sending needs only a valid phone (checkCodeEnvironment); the first
                        // request always uses type 3, and the retry with type 2 happens in the
                        // smsSendErrors observer.
                        if (visibilityCodeError()) {
                            loginViewModel.smsSingleSend(findViewById<EditText>(R.id.mEdtPhone).text.toString().trim(), 3)
                        }
                    }
                    R.id.mStvButLogin -> {//登录
                        // Login is refused until a code was reported as sent, also after the
                        // countdown ends; the phone field dropping to 3 characters or fewer
                        // refuses it again.
                        if (!codeSent) {
                            BamToast.showText(this@BinDingPhoneActivity, "请先发送验证码~")
                            return
                        }
                        // visibilityError passes only for an 11-character phone and a 6-character
                        // code, and shows the error message otherwise.
                        if (visibilityError()) {
                            // smsType 2 (set after a 3003) takes the verification path that leads
                            // to the invite-code lookup; otherwise the app logs in directly with
                            // the device IMEI and model.
                            if (smsType == 2) {
                                loginViewModel.checkVerification(findViewById<EditText>(R.id.mEdtPhone).text.toString().trim(), findViewById<EditText>(R.id.mEdtCode).text.toString().trim(), true)
                            } else {
                                loginViewModel.loginByTelephone(findViewById<EditText>(R.id.mEdtPhone).text.toString().trim(), findViewById<EditText>(R.id.mEdtCode).text.toString().trim(), KtSystemServiceUtil.getIMEI(this@BinDingPhoneActivity), KtSystemServiceUtil.getSystemModel(), true, true)
                            }
                        }
                    }
                }
            }
        }, findViewById<SuperTextView>(R.id.mStvButLogin), findViewById<SuperTextView>(R.id.mStvSendCode))
    }

    override fun bindViewModel() {
        //发送短信
        loginViewModel.smsSendSuccess.observe(this, Observer {
            // codeSent stays true after the countdown ends; only the phone watcher clears it.
            codeSent = true
            countdown(defaultMillisInFuture)
        })
        loginViewModel.smsSendErrors.observe(this, Observer {
            // A 3003 from sending resends to the same phone with type 2 and records smsType 2, so
            // the login button later takes the verification branch.
            if (it != null && it == 3003) {
                smsType = 2
                //再次发送短信
                loginViewModel.smsSingleSend(findViewById<EditText>(R.id.mEdtPhone).text.toString().trim(), 2)
            } else {
                // Any other error code, or null, falls back to the direct login path without
                // showing a message.
                smsType = 3
            }
        })
        //使用手机号登录
        loginViewModel.loginSmsSuccess.observe(this, Observer {
            // it!! throws if the success value is null.
            EventBus.getDefault().post(LocalLoginEvent(it!!))
            onBackPressed()
        })
        loginViewModel.loginSmsErrors.observe(this, Observer {
            when (it.code) {
                // 3003 from phone login switches to the verification path at once, with the same
                // phone and code.
                3003 -> {
                    smsType = 2
                    //校验短信验证码
                    loginViewModel.checkVerification(findViewById<EditText>(R.id.mEdtPhone).text.toString().trim(), findViewById<EditText>(R.id.mEdtCode).text.toString().trim(), true)
                }
                3013 -> {
                    smsType = 3
                    var phoneDialogString = "非常抱歉，您的账户因存在违规情况，请联系010-00000000处理。"
                    var errorHintMsg = "010-00000000"
                    // The span covers exactly the substring found by indexOf, so the number inside
                    // the message text becomes the clickable part.
                    val intIndex: Int = phoneDialogString.indexOf(errorHintMsg)
                    val spannableStringBuilder = SpannableStringBuilder(phoneDialogString)
                    spannableStringBuilder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Tapping the number asks for CALL_PHONE before dialing.
                            isCheckPermissions()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(this@BinDingPhoneActivity, R.color.default_text_color_blue)
                            ds.isUnderlineText = false
                        }
                    }, intIndex, intIndex + errorHintMsg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // dialogType 1 makes the right button of this dialog only dismiss it in
                    // onRightDialogListener, instead of opening the invite-code page.
                    dialogType = 1
                    KtCommentDialogUtils.showProtocolDialog(this@BinDingPhoneActivity, "提示", spannableStringBuilder, "取消", "确定")
                }
                else -> {
                    smsType = 3
                    // it.msg!! throws if the error carries no message.
                    KtCommentDialogUtils.showCommentNoTitleDialog(this@BinDingPhoneActivity, "提示", it.msg!!, "确定")
                }
            }

        })

        /**
         * 授权登录
         */
        loginViewModel.loginWxTokenSuccess.observe(this, Observer {
            EventBus.getDefault().post(LocalLoginEvent(it!!))
            onBackPressed()
        })
        loginViewModel.loginWxTokenErrors.observe(this, Observer {
            // Only 3003 opens the invite page, passing appletsCode and mode 1 where the other
            // jumps pass an empty string and 0; other errors are ignored.
            if (it != null && it == 3003) {
                //用户手机号
                val getInviteCodePhone = findViewById<EditText>(R.id.mEdtPhone).text.toString().trim()
                //用户验证码
                val inviteCode = findViewById<EditText>(R.id.mEdtCode).text.toString().trim()
                //跳转到绑定邀请码页面
                KtJumpUserUtils.mJumpBinInviteCode(this, getInviteCodePhone, inviteCode, appletsCode, 1)
            }
        })

        /**
         * 验证验证码请求
         */
        loginViewModel.checkVerificationSuccess.observe(this, Observer {
            //查询用户是否有自己的邀请码
            loginViewModel.selectPhoneIsNotCode(findViewById<EditText>(R.id.mEdtPhone).text.toString().trim(), true)
        })
        // Verification failures are ignored, so the screen stays as it is and the user can submit
        // again.
        loginViewModel.checkVerificationErrors.observe(this, Observer {

        })
        /**
         * 根据手机号查询有邀请码 徽信授权直接注册用户
         */
        loginViewModel.selectPhoneIsNotCodeSuccess.observe(this, Observer {
            // No record, or a record without its own invite code, leads to the invite-code page;
            // with a code, the code is stored and WeChat authorisation starts.
            if (it == null) {
                //用户手机号
                val getInviteCodePhone = findViewById<EditText>(R.id.mEdtPhone).text.toString().trim()
                //用户验证码
                val inviteCode = findViewById<EditText>(R.id.mEdtCode).text.toString().trim()
                //跳转到绑定邀请码页面
                KtJumpUserUtils.mJumpBinInviteCode(this, getInviteCodePhone, inviteCode, "", 0)
            } else {
                if (it.myInviteCode.isNullOrEmpty()) {
                    //用户手机号
                    val getInviteCodePhone = findViewById<EditText>(R.id.mEdtPhone).text.toString().trim()
                    //用户验证码
                    val inviteCode = findViewById<EditText>(R.id.mEdtCode).text.toString().trim()
                    //跳转到绑定邀请码页面
                    KtJumpUserUtils.mJumpBinInviteCode(this, getInviteCodePhone, inviteCode, "", 0)
                } else {
                    // Kept for register in loginWxTokenEvent, which runs after the WeChat
                    // callback.
                    myInviteCode = it.myInviteCode!!
                    weChatLogin()
                }
            }
        })

        //注册请求
        loginViewModel.registerSuccess.observe(this, Observer {
            EventBus.getDefault().post(LocalLoginEvent(it!!))
            onBackPressed()
        })
        loginViewModel.registerErrors.observe(this, Observer {
            // The error value is shown as a toast as is.
            BamToast.showText(this, it)
        })

        //查询手机号是否拥有自己的邀请码
        loginViewModel.selectPhoneIsNotCodeNullSuccess.observe(this, Observer {
            //用户手机号
            val getInviteCodePhone = findViewById<EditText>(R.id.mEdtPhone).text.toString().trim()
            //用户验证码
            val inviteCode = findViewById<EditText>(R.id.mEdtCode).text.toString().trim()
            //跳转到绑定邀请码页面
            KtJumpUserUtils.mJumpBinInviteCode(this, getInviteCodePhone, inviteCode, "", 0)
        })
        // Lookup failures are ignored.
        loginViewModel.selectPhoneIsNotCodeErrors.observe(this, Observer {

        })
    }

    /**
     * 判断电话权限
     */
    fun isCheckPermissions() {
        // The permission result arrives asynchronously; this subscription is not stored in
        // mDisposable.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(Consumer<Boolean?> {
                    // it!! is the granted flag: true dials, false explains that the permission was
                    // refused.
                    if (it!!) {
                        KtSystemServiceUtil.callPhone(this@BinDingPhoneActivity, "01000000000")
                    } else {//申请权限被拒绝
                        BamToast.showText(this@BinDingPhoneActivity, "您已禁止授予示例应用 获取直接拨打电话权限，可能会造成功能不可用，如需使用请到设置里授予权限~")
                    }
                })
    }

    /**
     * 微信授权登录
     */
    private fun weChatLogin() {
        // The path string must match the branch in loginWxTokenEvent; the phone is passed
        // untrimmed, unlike the other requests.
        WxHelper.login(this, "wechat_no_filling_login", findViewById<EditText>(R.id.mEdtPhone).text.toString())
    }

    /**
     * 倒计时 { count } 秒，每秒执行一次
     */
    fun countdown(count: Long) {
        // intervalRange(0, count, 0, 1 s) emits 0 to count−1, the first immediately, then one per
        // second; with count 60 that is 60 emissions.
        mDisposable = Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer {
                    // Runs when subscribed, before the first value, disabling the send button so a
                    // second countdown cannot be started from it.
                    onTick()
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer {//更新UI
                    // Label is count minus the emitted value: 60−0 = "60s", then 59 and so on down
                    // to 60−59 = "1s".
                    findViewById<SuperTextView>(R.id.mStvSendCode).text = (count - it).toString() + "s重新获取"
                })
                .doOnComplete(Action {
                    // Runs only on normal completion; dispose does not trigger it, which is why
                    // the phone watcher calls onFinish itself.
                    onFinish()
                })
                .subscribe()

    }

    /**
     * 开始
     */
    private fun onTick() {
        // Uses defaultMillisInFuture rather than countdown's count, so this first label matches
        // only when countdown is given that value.
        findViewById<SuperTextView>(R.id.mStvSendCode).text = defaultMillisInFuture.toString() + "s重新获取"
        findViewById<SuperTextView>(R.id.mStvSendCode).isEnabled = false
        findViewById<SuperTextView>(R.id.mStvSendCode).setTextColor(ContextCompat.getColor(this, R.color.color666))
    }

    /**
     * 结束
     */
    private fun onFinish() {
        findViewById<SuperTextView>(R.id.mStvSendCode).text = "获取验证码"
        findViewById<SuperTextView>(R.id.mStvSendCode).isEnabled = true
        findViewById<SuperTextView>(R.id.mStvSendCode).setTextColor(ContextCompat.getColor(this, R.color.color333))
    }

    /**
     * 监听数据是否改变
     */
    private fun isLoginEnabled() {
        findViewById<EditText>(R.id.mEdtCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Enabled when the code is non-empty and the phone has at least 11 characters,
                // checked from both watchers so editing either field re-evaluates; this is looser
                // than the exactly-11 and exactly-6 check done on submit.
                findViewById<SuperTextView>(R.id.mStvButLogin).isEnabled = findViewById<EditText>(R.id.mEdtCode).text.toString().length > 0 && findViewById<EditText>(R.id.mEdtPhone).text.toString().length >= 11
                findViewById<SuperTextView>(R.id.mStvButLogin).alpha = if (findViewById<EditText>(R.id.mEdtCode).text.toString().length > 0 && findViewById<EditText>(R.id.mEdtPhone).text.toString().length >= 11) 1.0f else 0.4f
            }
        })
        findViewById<EditText>(R.id.mEdtPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                findViewById<SuperTextView>(R.id.mStvButLogin).isEnabled = findViewById<EditText>(R.id.mEdtCode).text.toString().length > 0 && findViewById<EditText>(R.id.mEdtPhone).text.toString().length >= 11
                findViewById<SuperTextView>(R.id.mStvButLogin).alpha = if (findViewById<EditText>(R.id.mEdtCode).text.toString().length > 0 && findViewById<EditText>(R.id.mEdtPhone).text.toString().length >= 11) 1.0f else 0.4f
                // Cutting the phone down to 3 characters or fewer, for example clearing it,
                // returns to the unsent state.
                if (findViewById<EditText>(R.id.mEdtPhone).text.toString().length <= 3) {
                    smsType = 3
                    codeSent = false
                    // onFinish re-enables the send button, and dispose then stops further ticks
                    // from overwriting its label.
                    onFinish()
                    mDisposable?.dispose()
                }
            }
        })
    }

    /**
     * 点击事件提交错误提示
     */
    private fun visibilityError(): Boolean {
        // checkEnvironment runs four times here; each call rewrites the message and text colours,
        // but returns the same value while the fields are unchanged.
        findViewById<SuperTextView>(R.id.mStvErrorMsg).visibility = if (checkEnvironment() < 4) View.VISIBLE else View.GONE
        // Only result 3 marks the code field, and only 1 or 2 mark the phone field; the method
        // returns true only for 4.
        findViewById<EditText>(R.id.mEdtCode).setBackgroundResource(if (checkEnvironment() == 3) R.drawable.bg_login_error else R.drawable.bg_login_edt)
        findViewById<EditText>(R.id.mEdtPhone).setBackgroundResource(if (checkEnvironment() == 1 || checkEnvironment() == 2) R.drawable.bg_login_error else R.drawable.bg_login_edt)
        return checkEnvironment() == 4
    }

    /**
     * 发送验证码警告
     */
    private fun visibilityCodeError(): Boolean {
        // Same as visibilityError but for the phone alone, since checkCodeEnvironment never
        // returns 3.
        findViewById<SuperTextView>(R.id.mStvErrorMsg).visibility = if (checkCodeEnvironment() < 4) View.VISIBLE else View.GONE
        findViewById<EditText>(R.id.mEdtPhone).setBackgroundResource(if (checkCodeEnvironment() == 1 || checkCodeEnvironment() == 2) R.drawable.bg_login_error else R.drawable.bg_login_edt)
        return checkCodeEnvironment() == 4
    }

    /**
     * 非空校验错误提示
     */
    private fun checkEnvironment(): Int {
        // Returns 1 for an empty phone, 2 for a phone not exactly 11 characters, 3 for a code not
        // exactly 6, 4 when both pass; e.g. an 11-character phone with a 5-character code gives 3.
        if (checkPhoneIsNull()) {
            findViewById<SuperTextView>(R.id.mStvErrorMsg).text = "手机号不能为空！"
            return 1
        } else if (findViewById<EditText>(R.id.mEdtPhone).text.toString().length != 11) {
            findViewById<SuperTextView>(R.id.mStvErrorMsg).text = "请输入正确手机号！"
            // The red text colour stays until a later check finds the phone valid and resets it.
            findViewById<EditText>(R.id.mEdtPhone).setTextColor(ContextCompat.getColor(this, R.color.colorRed))
            return 2
        } else {
            findViewById<EditText>(R.id.mEdtPhone).setTextColor(ContextCompat.getColor(this, R.color.color333))
        }
        if (findViewById<EditText>(R.id.mEdtCode).text.toString().length != 6) {
            findViewById<SuperTextView>(R.id.mStvErrorMsg).text = "请输入正确验证码！"
            findViewById<EditText>(R.id.mEdtCode).setTextColor(ContextCompat.getColor(this, R.color.colorRed))
            return 3
        } else {
            findViewById<EditText>(R.id.mEdtCode).setTextColor(ContextCompat.getColor(this, R.color.color333))
        }
        return 4
    }

    /**
     * 校验输入类型错误
     */
    private fun checkCodeEnvironment(): Int {
        // Same phone rules as checkEnvironment without the code check, so the result is 1, 2 or 4.
        if (checkPhoneIsNull()) {
            findViewById<SuperTextView>(R.id.mStvErrorMsg).text = "手机号不能为空！"
            return 1
        } else if (findViewById<EditText>(R.id.mEdtPhone).text.toString().length != 11) {
            findViewById<SuperTextView>(R.id.mStvErrorMsg).text = "请输入正确手机号！"
            findViewById<EditText>(R.id.mEdtPhone).setTextColor(ContextCompat.getColor(this, R.color.colorRed))
            return 2
        } else {
            findViewById<EditText>(R.id.mEdtPhone).setTextColor(ContextCompat.getColor(this, R.color.color333))
        }
        return 4
    }

    /**
     * 校验验证码是否为空
     */
    private fun checkCodeIsNull(): Boolean {
        // True only for an empty field; whitespace counts as content.
        return findViewById<EditText>(R.id.mEdtCode).text.toString().isEmpty()
    }

    /**
     * 校验电话号码是否为空
     */
    private fun checkPhoneIsNull(): Boolean {
        return findViewById<EditText>(R.id.mEdtPhone).text.toString().isEmpty()
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        // The left button only closes the dialog.
        dialog!!.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog!!.dismiss()
        // A dialogType of 0 or below opens the invite-code page with the current phone and code;
        // once the 3013 dialog has set it to 1, the right button only closes.
        if (dialogType <= 0) {
            //用户手机号
            val getInviteCodePhone = findViewById<EditText>(R.id.mEdtPhone).text.toString().trim()
            //用户验证码
            val inviteCode = findViewById<EditText>(R.id.mEdtCode).text.toString().trim()
            //跳转到绑定邀请码页面
            KtJumpUserUtils.mJumpBinInviteCode(this, getInviteCodePhone, inviteCode, "", 0)
        }
    }

    override fun onNoTitleRightDialogListener(dialog: Dialog) {
        // The untitled dialog used for server error messages only needs closing.
        dialog!!.dismiss()
    }
}
