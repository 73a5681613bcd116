/*
 * Drives a phone-binding screen. A phone number and an SMS code are checked locally, then sent to
 * KtUserViewModel, and the LiveData results observed in bindViewModel move the flow to its next
 * step. A successful send sets codeSent and starts a per-second countdown that locks the send
 * button. The login button needs codeSent and valid fields before it asks the view model to verify
 * the code. A verified code leads to a phone lookup that either registers with the returned invite
 * code or opens the invite-code binding screen, and a successful registration posts a
 * LocalLoginEvent and closes the screen.
 */
package com.melleno.ai.wapuser

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapuser.binding.entity.KtPhoneIsNotCodeEntity
import com.melleno.ai.wapuser.model.KtUserViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_bin_ding_phone.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtRegisterActivity : KtBaseActivity() {

    private lateinit var loginViewModel: KtUserViewModel

    /**
     * Holds the running countdown so that onDestroy and clearing the phone field can stop it.
     */
    private var mDisposable: Disposable? = null
    // Set once the server reports a code as sent; cleared with the phone field.
    private var codeSent = false
    /**
     * Holds seconds: countdown gets it as the tick count and onTick shows it as the first label.
     */
    private var defaultMillisInFuture = 60L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bin_ding_phone)
        initImmersionBar()
        setListener()
        initViewModel()
        // bindViewModel must come after initViewModel because it reads the lateinit
        // loginViewModel, which throws if it is not yet assigned.
        bindViewModel()
    }

    /**
     * Receives LocalLoginEvent on the main thread at priority 1 and leaves the screen, the same
     * exit that registerSuccess takes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun loginEvent(event: LocalLoginEvent) {
        //登录回调通知
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the send button before the countdown is disposed, so no later tick changes its
        // label.
        onFinish()
        mDisposable?.dispose()
    }

    override fun setListener() {
        isLoginEnabled()
        mStvLoginTypeTitle.text = "绑定手机号"
        //获取Toolbar
        binPhoneToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // One listener serves both buttons, dispatching on view id, and RxOnClickUtils attaches it
        // to the two views passed last.
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.mStvButLogin -> {
                        // Login passes once a code was reported as sent, also after the countdown
                        // ends; clearing the phone field blocks it again.
                        if (!codeSent) {
                            BamToast.showText(this@KtRegisterActivity, "请先发送验证码~")
                            return
                        }
                        // The server check starts only when visibilityError returns true (code 4);
                        // its success leads on to selectPhoneIsNotCode in bindViewModel.
                        if (visibilityError()) {
                            loginViewModel.checkVerification(mEdtPhone.text.toString().trim(), mEdtCode.text.toString().trim(), true)
                        }
                    }
                    R.id.mStvSendCode -> {
                        // Only the phone is checked before sending; the 2 is passed to
                        // smsSingleSend unchanged.
                        if (visibilityCodeError()) {
                            loginViewModel.smsSingleSend(mEdtPhone.text.toString().trim(), 2)
                        }
                    }
                }
            }
        }, mStvButLogin, mStvSendCode)

    }



    override fun initViewModel() {
        loginViewModel = KtUserViewModel(this)
    }

    override fun bindViewModel() {

        // The countdown started here disables mStvSendCode, so no new send is possible until the
        // countdown completes or the phone field is cleared.
        loginViewModel.smsSendSuccess.observe(this, Observer<Any>{
            codeSent = true
            //开始倒计时
            countdown(defaultMillisInFuture)
        })
        // Only error code 3002 shows a toast; every other code is dropped silently.
        loginViewModel.smsSendErrors.observe(this, Observer<Int> {error ->
            if (error == 3002) {
                BamToast.showText(this@KtRegisterActivity, "您的手机号已注册~")
            }
        })
        loginViewModel.checkVerificationSuccess.observe(this, Observer<Any> {
            // Uses the field values as they are when verification succeeds, not as they were when
            // login was tapped.
            loginViewModel.selectPhoneIsNotCode(mEdtPhone.text.toString().trim(), true)
        })
        loginViewModel.checkVerificationErrors.observe(this, Observer<Int> {

        })

        // A null entity and a null or empty myInviteCode both open the invite-code binding screen
        // with the phone, the code and the appletsCode extra; only a non-empty myInviteCode
        // registers directly.
        loginViewModel.selectPhoneIsNotCodeSuccess.observe(this, Observer<KtPhoneIsNotCodeEntity>{ it ->
            //通过手机号查询myInviteCode ===null跳转绑定邀请码页面 =!null注册
            if (it == null) {
                KtJumpUserUtils.mJumpBinInviteCode(this, mEdtPhone.text.toString().trim(), mEdtCode.text.toString().trim(), intent.getStringExtra("appletsCode"), 1)
            } else {
                if (!it.myInviteCode.isNullOrEmpty()) {
                    loginViewModel.register(it.myInviteCode,mEdtPhone.text.toString().trim(), intent.getStringExtra("appletsCode"), mEdtCode.text.toString().trim(),0,1)
                } else {
                    KtJumpUserUtils.mJumpBinInviteCode(this, mEdtPhone.text.toString().trim(), mEdtCode.text.toString().trim(), intent.getStringExtra("appletsCode"), 1)
                }
            }
        })
        // A separate empty-result signal takes the same path as the null branch above.
        loginViewModel.selectPhoneIsNotCodeNullSuccess.observe(this, Observer<Any> {
            KtJumpUserUtils.mJumpBinInviteCode(this, mEdtPhone.text.toString().trim(), mEdtCode.text.toString().trim(), intent.getStringExtra("appletsCode"), 1)
        })
        // The posted event carries the register result string, and onBackPressed then closes this
        // screen.
        loginViewModel.registerSuccess.observe(this, Observer<String> {
            EventBus.getDefault().post(LocalLoginEvent(it))
            onBackPressed()
        })
        loginViewModel.registerErrors.observe(this, Observer<String> {
            BamToast.showText(this, it)
        })
    }

    /**
     * Emits 0 to count-1 once per second, starting at once, so for count 60 the label runs from
     * 60s down to 1s; onComplete follows the emission of 59 and onFinish restores the button.
     * doOnSubscribe runs onTick before the first emission.
     */
    fun countdown(count: Long) {
        mDisposable = Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onTick() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { mStvSendCode.text = "${(count - it)}s重新获取" }
            .doOnComplete { onFinish() }
            .subscribe()
    }

    private fun onTick() {
        // Shows defaultMillisInFuture, not the count argument; the first emission rewrites the
        // label with count minus 0.
        mStvSendCode.text = "${defaultMillisInFuture}s重新获取"
        mStvSendCode.isEnabled = false
        mStvSendCode.setTextColor(ContextCompat.getColor(this, R.color.color666))
    }

    /**
     * Restores the button's idle state; it is called at countdown end, when the phone field is
     * cleared and in onDestroy.
     */
    private fun onFinish() {
        mStvSendCode.text = "获取验证码"
        mStvSendCode.isEnabled = true
        mStvSendCode.setTextColor(ContextCompat.getColor(this, R.color.color333))
    }

    /**
     * 设置登录按钮是否可用
     */
    private fun isLoginEnabled() {
        // Both watchers apply one rule: the button is enabled and opaque when the code is
        // non-empty and the phone has at least 11 characters, otherwise disabled at 0.4 alpha.
        // This is looser than the click checks, which need exactly 11 and 6 characters.
        mEdtCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mStvButLogin.isEnabled = (mEdtCode.text.toString().length > 0 && mEdtPhone.text.toString().length >= 11)
                mStvButLogin.alpha = if (mEdtCode.text.toString().length > 0 && mEdtPhone.text.toString().length >= 11) 1.0f else 0.4f
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        mEdtPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mStvButLogin.isEnabled = (mEdtCode.text.toString().length > 0 && mEdtPhone.text.toString().length >= 11)
                mStvButLogin.alpha = if (mEdtCode.text.toString().length > 0 && mEdtPhone.text.toString().length >= 11) 1.0f else 0.4f
                // Clearing the phone revokes codeSent and stops any countdown, so a new code must
                // be sent before login.
                if (mEdtPhone.text.toString().length == 0) {
                    codeSent = false
                    onFinish()
                    mDisposable?.dispose()
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }


    //EditView 规则校验
    private fun visibilityError(): Boolean {

        // checkEnvironment runs again for each decision and rewrites the message and colours each
        // time; the results agree because the fields do not change in between. Example: an
        // 11-character phone with a 5-character code gives 3, so the message shows, the code field
        // gets the error background and false is returned.
        mStvErrorMsg.visibility = if (checkEnvironment() < 4) View.VISIBLE else View.GONE
        mEdtCode.setBackgroundResource(
            if (checkEnvironment() == 3) R.drawable.bg_login_error else R.drawable.bg_login_edt)
        mEdtPhone.setBackgroundResource(
            if (checkEnvironment() == 1 || checkEnvironment() == 2) R.drawable.bg_login_error else R.drawable.bg_login_edt)

        return checkEnvironment() == 4
    }

    private fun visibilityCodeError(): Boolean {

        // Follows the same pattern without the code field, so only an 11-character phone returns
        // true.
        mStvErrorMsg.visibility = if (checkCodeEnvironment() < 4) View.VISIBLE else View.GONE
        mEdtPhone.setBackgroundResource(
            if (checkCodeEnvironment() == 1 || checkCodeEnvironment() == 2) R.drawable.bg_login_error else R.drawable.bg_login_edt)

        return checkCodeEnvironment() == 4
    }

    /**
     * Returns the first rule that fails: 1 for an empty phone, 2 for a phone that is not exactly
     * 11 characters, 3 for a code that is not exactly 6 characters, and 4 when all pass. Each
     * branch also sets the message text and marks or resets the field text colours.
     */
    private fun checkEnvironment(): Int {
        return when {
            checkPhoneIsNull() -> {
                mStvErrorMsg.text = "手机号不能为空！"
                1
            }
            mEdtPhone.text.toString().length != 11 -> {
                mStvErrorMsg.text = "请输入正确手机号！"
                mEdtPhone.setTextColor(ContextCompat.getColor(this, R.color.colorRed))
                2
            }
            else -> {
                mEdtPhone.setTextColor(ContextCompat.getColor(this, R.color.color333))
                if (mEdtCode.text.toString().length != 6) {
                    mStvErrorMsg.text = "请输入正确验证码！"
                    mEdtCode.setTextColor(ContextCompat.getColor(this, R.color.colorRed))
                    3
                } else {
                    mEdtCode.setTextColor(ContextCompat.getColor(this, R.color.color333))
                    4
                }
            }
        }
    }

    /**
     * Same as checkEnvironment without the code rule, so it returns only 1, 2 or 4.
     */
    private fun checkCodeEnvironment(): Int {
        return when {
            checkPhoneIsNull() -> {
                mStvErrorMsg.text = "手机号不能为空！"
                1
            }
            mEdtPhone.text.toString().length != 11 -> {
                mStvErrorMsg.text = "请输入正确手机号！"
                mEdtPhone.setTextColor(ContextCompat.getColor(this, R.color.colorRed))
                2
            }
            else -> {
                mEdtPhone.setTextColor(ContextCompat.getColor(this, R.color.color333))
                4
            }
        }
    }

    private fun checkPhoneIsNull(): Boolean {
        return mEdtPhone.text.toString().isEmpty()
    }
}
