/*
 * Registers a mobile number using an invite code, a verification code and a WeChat authorization.
 * Text edits on the invite field trigger server checks through KtUserViewModel, and its LiveData
 * results show inviter info, start the resend countdown, or post a login event and close the
 * screen. When no WeChat code is held, WxHelper login runs and its result comes back as a
 * KtPaymentCallbackEntity with path "wechat_register", which resumes registration. The submit
 * click must assign mCode before that callback arrives, because the callback reads it. An RxJava
 * interval drives the resend countdown and is disposed in onDestroy.
 */
package com.melleno.ai.wapuser.binding

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.coorchice.library.SuperTextView
import com.melleno.ai.newbase.WxHelper
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtPaymentCallbackEntity
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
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

class BinDingInviteCodeActivity : KtBaseActivity() {

    /**
     * Counted in seconds, not milliseconds: countdown emits one value per second for this many
     * values, and onTick shows it as the first label.
     */
    private var defaultMillisInFuture = (60).toLong()

    /**
     * Holds the running countdown subscription so onDestroy can stop it; each countdown call
     * replaces it.
     */
    private var mDisposable: Disposable? = null

    private lateinit var userViewModel: KtUserViewModel

    /**
     * Starts from the "appletsCode" extra and is replaced by the uuid from the WeChat callback;
     * null or empty makes submit run weChatLogin first.
     */
    private var wxCode: String? = ""

    /**
     * Verification code sent with register, taken from mEdtCode when the SMS row is visible,
     * otherwise from the "code" extra.
     */
    private lateinit var mCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bin_ding_invite_code)
        userViewModel = KtUserViewModel(this)
        wxCode = intent.getStringExtra("appletsCode")
        initImmersionBar()
        setListener()
        bindViewModel()
    }

    override fun onDestroy() {
        // Disposing before super stops further label updates on views that are being torn down.
        mDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Acts only on path "wechat_register", the same tag weChatLogin passes to WxHelper, so other
     * callbacks of this entity type are ignored here.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun loginWxTokenEvent(loginEvent: KtPaymentCallbackEntity) {
        when (loginEvent.path) {
            "wechat_register" -> {
                // Code 3018 is shown to the user as the WeChat account already being bound, and
                // registration stops.
                if (loginEvent.code == 3018) {
                    BamToast.showText(this, "该微信号已被绑定,请更换重试")
                    return
                }

                if (loginEvent.data == null) {
                    BamToast.showText(this, "微信小程序回调结果异常")
                    return
                }
                // Storing the uuid lets a later submit skip WeChat login; registration then uses
                // the invite field as it reads now.
                wxCode = loginEvent.data?.uuid ?: ""
                userViewModel.register(findViewById<EditText>(R.id.mEdtInviteCode).text.toString().trim(), intent.getStringExtra("mobile")!!, wxCode!!, mCode, 0, 0)

            }
        }
    }

    override fun bindViewModel() {


        // The countdown starts only once sending is confirmed, not on the click itself.
        userViewModel.smsSendSuccess.observe(this, Observer { //发送成功
            countdown(defaultMillisInFuture)
        })
        userViewModel.smsSendErrors.observe(this, Observer { //发送失败
            // Only 3002 produces a toast (number already registered); other failure codes are
            // silent.
            if (it == 3002) {
                BamToast.showText(this, "您的手机号已注册~")
            }
        })
        userViewModel.registerSuccess.observe(this, Observer { //注册成功

            // Posting LocalLoginEvent hands the registration result to other subscribers before
            // this screen closes.
            EventBus.getDefault().post(LocalLoginEvent(it))
            onBackPressed()
        })
        userViewModel.registerErrors.observe(this, Observer { //注册失败
            BamToast.showText(this, it)
        })
        // Re-running login means a successful callback re-registers automatically through
        // loginWxTokenEvent.
        userViewModel.registerWithWXErrors.observe(this, Observer { //微信授权失败
            BamToast.showText(this, "微信授权已经失效，请重新授权")
            weChatLogin()
        })

        userViewModel.registerWithCodeErrors.observe(this, Observer { //验证码注册
            //验证码已过期，请重新获取验证码
            BamToast.showText(this, "验证码已过期，请重新获取验证码")
            // Showing this row switches submit to read mEdtCode instead of the "code" extra.
            findViewById<LinearLayout>(R.id.ll_send_code).visibility = View.VISIBLE
        })
        userViewModel.inviteCheckSuccess.observe(this, Observer { //邀请码校验
            // Visibility of mLinInviteInfo doubles as the "invite code verified" flag that the
            // submit click checks.
            findViewById<LinearLayout>(R.id.mLinInviteInfo).visibility = View.VISIBLE
            findViewById<SuperTextView>(R.id.mStvInviteCodeName).text = it.nickName
            KtGlideUtils.loadAshByUserGlide(this, it.avatar, findViewById(R.id.iv_photo))
        })
        userViewModel.inviteCheckErrors.observe(this, Observer { //邀请码校验
            findViewById<LinearLayout>(R.id.mLinInviteInfo).visibility = View.GONE
        })


    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.binCodeToolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<EditText>(R.id.mEdtInviteCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Alpha only dims the button; it stays clickable, and validation happens in the
                // click handler.
                findViewById<SuperTextView>(R.id.mStvInviteCodeBut).alpha = if (findViewById<EditText>(R.id.mEdtInviteCode).text.toString().isNotEmpty()) 1.0f else 0.4f
                // Shortening below four characters hides inviter info, so an earlier successful
                // check no longer counts. At four or more, every edit sends a check: typing
                // "ABCDEF" sends three requests, at 4, 5 and 6 characters.
                if (editable.toString().length < 4) {
                    findViewById<LinearLayout>(R.id.mLinInviteInfo).visibility = View.GONE
                }

                //检验邀请码
                if (editable.toString().length >= 4) {
                    userViewModel.checkedInvite(findViewById<EditText>(R.id.mEdtInviteCode).text.toString().trim())
                }

            }

        })

        // One listener serves both buttons and dispatches on the clicked view's id.
        RxOnClickUtils.setOnClickListener(
                View.OnClickListener {
                    when (it?.id) {
                        R.id.mStvSendCode -> { //发送验证码
                            // Needs the "mobile" extra; the !! throws if the intent lacks it.
                            userViewModel.smsSingleSend(intent.getStringExtra("mobile")!!, 2)
                        }
                        R.id.mStvInviteCodeBut -> {
                            // Submit needs at least six characters (counted before trimming) and a
                            // visible inviter panel, meaning the latest check succeeded.
                            if (findViewById<EditText>(R.id.mEdtInviteCode).text.toString().length < 6 || findViewById<LinearLayout>(R.id.mLinInviteInfo).visibility != View.VISIBLE) {
                                updateEdtErrMsg(true, "邀请码无效，请重新输入！")
                                return@OnClickListener
                            }
                            if (findViewById<LinearLayout>(R.id.ll_send_code).visibility == View.VISIBLE) {
                                if (findViewById<EditText>(R.id.mEdtCode).text.isNullOrEmpty()) {
                                    findViewById<SuperTextView>(R.id.mStvErrorMsg).visibility = View.VISIBLE
                                    return@OnClickListener
                                } else {
                                    findViewById<SuperTextView>(R.id.mStvErrorMsg).visibility = View.GONE
                                    mCode = findViewById<EditText>(R.id.mEdtCode).text.toString()
                                }
                            } else {
                                mCode = intent.getStringExtra("code") ?: ""
                            }
                            // With loginPath 1, registration runs at once with the current wxCode,
                            // which must be non-null; other paths first obtain a WeChat code if
                            // none is held.
                            if (intent.getIntExtra("loginPath", 0) == 1) {
                                userViewModel.register(findViewById<EditText>(R.id.mEdtInviteCode).text.toString().trim(), intent.getStringExtra("mobile")!!, wxCode!!, mCode, 0, 0)
                            } else {
                                if (wxCode.isNullOrEmpty()) {
                                    weChatLogin()
                                } else {
                                    userViewModel.register(findViewById<EditText>(R.id.mEdtInviteCode).text.toString().trim(), intent.getStringExtra("mobile")!!, wxCode!!, mCode, 0, 0)
                                }
                            }
                        }
                    }

                }, findViewById(R.id.mStvInviteCodeBut), findViewById(R.id.mStvSendCode)
        )


    }

    private fun weChatLogin() {
        // The "wechat_register" tag must match the path tested in loginWxTokenEvent, or the result
        // is never handled.
        WxHelper.login(this, "wechat_register", intent.getStringExtra("mobile"))
    }

    /*倒计时*/
    fun countdown(count: Long) {
        // intervalRange(0, count, 0, 1s) emits 0 to count-1, the first immediately and then once a
        // second. With count 60 the label runs 60s, 59s … 1s, and completion after the last value
        // restores the button through onFinish.
        mDisposable = Observable
                .intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Disposable> {
                    override fun accept(disposable: Disposable) {
                        onTick()
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<Long> {
                    override fun accept(aLong: Long) {
                        findViewById<SuperTextView>(R.id.mStvSendCode).text = ("" + (count - aLong) + "s重新获取")
                    }
                })
                .doOnComplete(object : Action {
                    @Throws(Exception::class)
                    override fun run() {
                        onFinish()
                    }
                })
                .subscribe()
    }

    private fun onTick() {
        // Uses defaultMillisInFuture rather than the count argument; the only caller passes that
        // same value, so the first label agrees.
        findViewById<SuperTextView>(R.id.mStvSendCode).text = defaultMillisInFuture.toString() + "s重新获取"
        // Disabling the button blocks resends until onFinish re-enables it.
        findViewById<SuperTextView>(R.id.mStvSendCode).isEnabled = false
        findViewById<SuperTextView>(R.id.mStvSendCode).setTextColor(ContextCompat.getColor(this, R.color.color666))
    }

    private fun onFinish() {
        findViewById<SuperTextView>(R.id.mStvSendCode).text = "获取验证码"
        findViewById<SuperTextView>(R.id.mStvSendCode).isEnabled = true
        findViewById<SuperTextView>(R.id.mStvSendCode).setTextColor(ContextCompat.getColor(this, R.color.color333))
    }

    /**
     * With update true it shows the message, the error background and red text; with false it
     * hides the message (INVISIBLE keeps its layout space) and restores the normal styling.
     */
    private fun updateEdtErrMsg(update: Boolean, errorMsg: String) {
        findViewById<SuperTextView>(R.id.mStvInviteCodeErrorMsg).text = errorMsg
        findViewById<SuperTextView>(R.id.mStvInviteCodeErrorMsg).visibility = if (update) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        findViewById<EditText>(R.id.mEdtInviteCode).setBackgroundResource(if (update) {
            R.drawable.bg_login_error
        } else {
            R.drawable.bg_login_edt
        })
        findViewById<EditText>(R.id.mEdtInviteCode).setTextColor(if (update) {
            ContextCompat.getColor(this, R.color.colorRed)
        } else {
            ContextCompat.getColor(this, R.color.color333)
        })
    }
}
