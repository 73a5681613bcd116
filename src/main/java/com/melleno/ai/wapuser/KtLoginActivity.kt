/*
 * Login screen that offers WeChat one-key login and phone login, both behind an agreement checkbox
 * and a permission request. WeChat login goes out through WxHelper, and its result comes back as
 * an EventBus KtPaymentCallbackEntity. From there the flow either opens registration or passes the
 * data to KtUserViewModel.appWxToken. The view model's LiveData results are observed in
 * bindViewModel: on success the activity posts LocalLoginEvent and closes, and on failure it shows
 * a toast or dialog chosen by error code. In debug builds, a label shows the current server
 * environment, and KtSwitchEnvironmentEvent updates both the stored address and the label.
 */
package com.melleno.ai.wapuser

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.tbruyelle.rxpermissions2.RxPermissions
import com.melleno.ai.newbase.WxHelper
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtPaymentCallbackEntity
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapcomment.utils.KtSystemServiceUtil
import com.melleno.ai.wapcomment.utils.KtTextColorIndex
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.utils.dialogUtils.KtNoTitleDialogOnListener
import com.melleno.ai.wapuser.binding.BinDingPhoneActivity
import com.melleno.ai.wapuser.environment.KtSwitchEnvironmentActivity
import com.melleno.ai.wapuser.environment.KtSwitchEnvironmentEntity
import com.melleno.ai.wapuser.model.KtUserViewModel

import kotlinx.android.synthetic.main.activity_kt_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtLoginActivity : KtBaseActivity(), KtDialogOnListener, KtNoTitleDialogOnListener {
    private var appletsCode = ""
    /**
     * Holds the path of the most recent mini-program callback and is written on every
     * KtPaymentCallbackEntity event.
     */
    private var appletsPath = ""

    /**
     * Assigned in initViewModel during onCreate, so it must be set before bindViewModel or
     * loginWxTokenEvent use it.
     */
    private lateinit var userViewModel: KtUserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kt_login)
        initImmersionBar()
        setListener()
        // initViewModel must run before bindViewModel, because bindViewModel dereferences the
        // lateinit userViewModel.
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Re-registered on every resume so that dialog button callbacks reach this activity again
        // whenever it returns to the foreground.
        KtCommentDialogUtils.setCommentListener(this)
        KtCommentDialogUtils.setNoTitleCommentListener(this)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LocalLoginEvent) {
        // Any LocalLoginEvent closes this screen, including the events this activity posts itself
        // after a successful token call.
        finish()
    }

    /**
     *  切换环境
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun loginEnvironment(event: KtSwitchEnvironmentEntity) {
        // The URL is saved first and then read back from DataKeeper, so SPConstants is configured
        // from the stored value rather than directly from the event.
        DataKeeper.put("addressUrl", event.addressUrl)
        DataKeeper.put("addressName", event.addressName)
        SPConstants.setConstantsLocal(DataKeeper.get("addressUrl")) // 调试接口
        tv_debug.text = DataKeeper.get("addressName")
    }

    /**
     * 返回微信小程序一键登录回调结果
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun loginWxTokenEvent(event: KtPaymentCallbackEntity) {
        appletsPath = event.path
        // Only the tag passed to WxHelper.login in weChatLogin is handled; callbacks with any
        // other path are ignored.
        when (event.path) {
            "wechat_onekey_login" -> {
                run {
                    when (event.data) {
                        null -> {
                            BamToast.showText(this, "微信小程序回调结果异常")
                        }
                        else -> {
                            // A result without an id goes to registration, carrying the uuid as
                            // appletsCode, or a single quote character when the uuid is null. A
                            // result with an id is exchanged for a token through the view model.
                            if (event.data!!.id == null) {
                                startActivity(Intent(this, KtRegisterActivity::class.java).putExtra("appletsCode", if (event.data!!.uuid == null) "'" else event.data!!.uuid))
                            } else {
                                userViewModel.appWxToken(event.data!!, true, true)
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun setListener() {
        // Colors the two phrases inside the agreement sentence; the click listener passed here is
        // empty, so tapping them does nothing.
        KtTextColorIndex.setTextColorClick(this, "您已阅读并同意样例应用用户协议和隐私政策", "用户协议", "隐私政策", R.color.color3077FF, tvLoginMsg, View.OnClickListener { })

        // The environment label appears only in debug builds and falls back to a default name when
        // no environment name has been saved.
        if (SPConstants.isDebug()) {
            tv_debug.visibility = View.VISIBLE
            if (DataKeeper.get("addressName").isNullOrEmpty()) {
                tv_debug.text = "测试环境"
            } else {
                tv_debug.text = DataKeeper.get("addressName")
            }
        } else {
            tv_debug.visibility = View.GONE
        }

        /** 监听返回  */
        toolbar.setNavigationOnClickListener { onBackPressed() }
        /**  登录注册  */
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.mStvWxLogin -> {
                        // Both login buttons return early with a toast until the agreement
                        // checkbox is ticked.
                        if (!cbCollection.isChecked) {
                            BamToast.showText(this@KtLoginActivity, "请仔细阅读用户协议并勾选相关选项")
                            return
                        }
                        isCheckPermissions(1)
                    }
                    R.id.mStvPhoneLogin -> {
                        if (!cbCollection.isChecked) {
                            BamToast.showText(this@KtLoginActivity, "请仔细阅读用户协议并勾选相关选项")
                            return
                        }
                        isCheckPermissions(2)
                    }
                    R.id.tv_debug -> {
                        startActivity(Intent(this@KtLoginActivity, KtSwitchEnvironmentActivity::class.java))
                    }
                }
            }
        }, mStvWxLogin, mStvPhoneLogin, tv_debug)
    }

    /**
     * Type 1 starts WeChat login, and any other value opens phone binding. The subscriber does not
     * read the grant result, so navigation proceeds whether or not the permissions were granted.
     */
    private fun isCheckPermissions(type: Int) {
        val rxPermissions = RxPermissions(this)
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe { aBoolean ->
                    when (type) {
                        1 -> {
                            weChatLogin()
                        }
                        else -> {
                            startActivity(Intent(this, BinDingPhoneActivity::class.java))
                        }
                    }
                }
    }

    /**
     * Requests CALL_PHONE. If it is granted, the app dials the fixed support number; otherwise a
     * toast asks the user to grant the permission in settings.
     */
    fun isCheckPermissionsPhone() {
        val rxPermissions = RxPermissions(this)
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe { aBoolean ->
                    when (aBoolean) {
                        true -> {
                            KtSystemServiceUtil.callPhone(this@KtLoginActivity, "00055501234")
                        }
                        else -> {
                            BamToast.showText(this@KtLoginActivity, "您已禁止授予样例应用 " + "获取直接拨打电话权限，可能会造成功能不可用，如需使用请到设置里授予权限~")
                        }
                    }
                }
    }

    /**
     * 执行微信登录
     */
    private fun weChatLogin() {
        // The tag passed here is the path that loginWxTokenEvent matches when the result comes
        // back.
        WxHelper.login(this, "wechat_onekey_login")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initViewModel() {
        userViewModel = KtUserViewModel(this)
    }

    override fun bindViewModel() {
        /**
         * 获取微信登录凭证结果回调
         */
        userViewModel.loginWxTokenSuccess.observe(this, Observer {
            // Posting the event triggers loginEvent, which also finishes this activity alongside
            // onBackPressed.
            EventBus.getDefault().post(LocalLoginEvent(it))
            onBackPressed()
        })

        userViewModel.loginWxTokenErrors.observe(this, Observer {
            // Error code 3016 shows a toast and 3013 shows a dialog; any other code from this
            // source is not shown to the user.
            when (it) {
                3016 -> {
                    BamToast.showText(this, "微信凭证失效")
                }
                3013 -> {
                    val loginMsg = "非常抱歉，您的账户因存在违规情况，请联系000-55501234处理。"
                    val customWarning = "000-55501234"
                    // indexOf returns -1 if the contact substring no longer appears verbatim in
                    // the message, so the two strings must be kept in sync for setSpan to receive
                    // a valid range.
                    val customWarningIndex = loginMsg.indexOf(customWarning)
                    val spannableString = SpannableStringBuilder(loginMsg)
                    val clickableSpan11: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            isCheckPermissionsPhone()
                        }

                        override fun updateDrawState(paint: TextPaint) {
                            // Sets a blue color and turns off the underline that ClickableSpan
                            // draws by default.
                            paint.color = ContextCompat.getColor(this@KtLoginActivity, R.color.default_text_color_blue)
                            paint.isUnderlineText = false
                        }
                    }
                    // The span covers exactly the 12-character contact substring, so only that
                    // text is tappable and starts the call-permission request.
                    spannableString.setSpan(clickableSpan11, customWarningIndex, customWarningIndex + customWarning.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    KtCommentDialogUtils.showProtocolDialog(this, "提示", spannableString, "取消", "确定")
                }
            }
        })

        /**
         * 获取微信登录信息结果回调
         */
        userViewModel.appWxTokenSuccess.observe(this, Observer {
            EventBus.getDefault().post(LocalLoginEvent(it))
            onBackPressed()
        })

        userViewModel.appWxTokenErrors.observe(this, Observer {
            // Unlike the other observer, unknown codes here fall through to a dialog showing the
            // server message, which must not be null because of the !! operator.
            when (it.code) {
                3013 -> {
                    val loginMsg = "非常抱歉，您的账户因存在违规情况，请联系000-55501234处理。"
                    val customWarning = "000-55501234"
                    val customWarningIndex = loginMsg.indexOf(customWarning)
                    val spannableString = SpannableStringBuilder(loginMsg)
                    val clickableSpan11: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            isCheckPermissionsPhone()
                        }

                        override fun updateDrawState(paint: TextPaint) {
                            paint.color = ContextCompat.getColor(this@KtLoginActivity, R.color.default_text_color_blue)
                            paint.isUnderlineText = false
                        }
                    }
                    // Same span range rule as above: the contact substring must appear verbatim in
                    // loginMsg for the index to be valid.
                    spannableString.setSpan(clickableSpan11, customWarningIndex, customWarningIndex + customWarning.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    KtCommentDialogUtils.showProtocolDialog(this, "提示", spannableString, "取消", "确定")
                }
                3015 -> {
                    BamToast.showText(this, "微信凭证失效")
                }
                else -> {
                    KtCommentDialogUtils.showCommentNoTitleDialog(this, "提示", it.msg!!, "确定")
                }
            }
        })

    }

    override fun onLeftDialogListener(dialog: Dialog) {
        // Both buttons of the two-button dialog only dismiss it and take no further action.
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI points the settings screen at this app's own details page, and the page
        // is opened with request code 1.
        intent.data = Uri.parse("package:" + packageName)
        startActivityForResult(intent, 1)
    }

    override fun onNoTitleRightDialogListener(dialog: Dialog) {
        // The single button of the untitled dialog only dismisses it.
        dialog.dismiss()
    }
}
