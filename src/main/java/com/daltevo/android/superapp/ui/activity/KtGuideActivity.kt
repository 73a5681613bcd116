/*
 * Shows a three-page guide banner. When its enter or skip view is tapped, it opens a consent
 * dialog whose text links three policy pages. The activity registers itself in onResume as the
 * KtCommentDialogUtils listener, so the dialog's button presses arrive in onLeftDialogListener and
 * onRightDialogListener. One callback exits the app. The other stores is_first_app as true, which
 * KtLaunchActivity reads to skip this guide on later starts, then opens KtMainActivity and
 * finishes.
 */
package com.daltevo.android.superapp.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.BGALocalImageSize
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.KtMainActivity
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener

class KtGuideActivity : KtBaseActivity(), KtDialogOnListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initImmersionBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // This registers again on every resume because the listener is held by the
        // KtCommentDialogUtils object. KtLaunchActivity registers itself there too, so the screen
        // that resumed last gets the button callbacks.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun initView() {
        val localImageSize = BGALocalImageSize(1440, 2960, 320f, 640f)
        findViewById<BGABanner>(R.id.banner_guide_content).setData(localImageSize, ImageView.ScaleType.CENTER,
                R.drawable.img_page1,
                R.drawable.img_page2,
                R.drawable.img_page3)
        // Tapping either the enter view or the skip view opens the consent dialog instead of
        // moving on directly.
        findViewById<BGABanner>(R.id.banner_guide_content).setEnterSkipViewIdAndDelegate(R.id.st_guide_enter, R.id.tv_guide_skip, BGABanner.GuideDelegate {
            showProtocolDialog()
        })
    }

    private fun showProtocolDialog() {
        val text = "      亲爱的用户 , 感谢你信任并使用示例商店！" +
                "在您使用示例商店前，请认真阅读《用户协议》、《隐私政策》和《个人信息保护政策》" + "的全部内容，以了解用户权利义务和个人信息处理规则。点击“同意”即表示您已阅读并同意全部条款。"
        val protocolText = "《用户协议》"
        val privacyText = "《隐私政策》"
        val personalInformationText = "《个人信息保护政策》"
        //获取想要点击的字符串的位置（可以写死）(protocolStartIndex)
        val protocolStartIndex = text.indexOf(protocolText)
        val privacyStartIndex = text.indexOf(privacyText)
        val personalStartIndex = text.indexOf(personalInformationText)
        val mBuilder = SpannableStringBuilder(text)
        val clickableSpan11: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The link base is constantsFormal with any dev-api/ segment removed, so a base
                // ending in .../dev-api/ yields .../initData/clause/userService.html.
                KtUriJumpUtils.mJumpWebViewUrl(this@KtGuideActivity, SPConstants.constantsFormal.replace("dev-api/", "") + "initData/clause/userService.html", "用户协议")
            }

            // Colours the link blue and removes the underline. All three spans repeat this same
            // look.
            override fun updateDrawState(paint: TextPaint) {
                paint.color = ContextCompat.getColor(this@KtGuideActivity, R.color.default_text_color_blue)
                paint.isUnderlineText = false //去除超链接的下划线
            }
        }
        val clickableSpan21: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                KtUriJumpUtils.mJumpWebViewUrl(this@KtGuideActivity, SPConstants.constantsFormal.replace("dev-api/", "") + "initData/clause/041917433506.html", "隐私政策")
            }

            override fun updateDrawState(paint: TextPaint) {
                paint.color = ContextCompat.getColor(this@KtGuideActivity, R.color.default_text_color_blue)
                paint.isUnderlineText = false //去除超链接的下划线
            }
        }
        val clickableSpan31: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                KtUriJumpUtils.mJumpWebViewUrl(this@KtGuideActivity, SPConstants.constantsFormal.replace("dev-api/", "") + "initData/clause/041917394853.html", "个人信息保护政策")
            }

            override fun updateDrawState(paint: TextPaint) {
                paint.color = ContextCompat.getColor(this@KtGuideActivity, R.color.default_text_color_blue)
                paint.isUnderlineText = false //去除超链接的下划线
            }
        }

        // 将clickableSpan和我们需要点击的文字拼接在一起
        mBuilder.setSpan(clickableSpan11, protocolStartIndex, protocolStartIndex + protocolText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge of a title outside its
        // link.
        mBuilder.setSpan(clickableSpan21, privacyStartIndex, privacyStartIndex + privacyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBuilder.setSpan(clickableSpan31, personalStartIndex, personalStartIndex + personalInformationText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Passes the title, the styled message and the two button labels to the shared dialog
        // helper. Button presses come back through the KtDialogOnListener callbacks below.
        KtCommentDialogUtils.showProtocolDialog(this, "提示", mBuilder, "拒绝", "同意")
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // is_first_app stays unset on this path, so the guide appears again on the next start.
        BaseCommentApplication.newInstance().exitApp()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        // Stored before leaving so that KtLaunchActivity's delayed check sends later starts
        // straight to KtMainActivity.
        DataKeeper.put("is_first_app", true)
        dialog.dismiss()
        val intent = Intent(this, KtMainActivity::class.java)
        startActivity(intent)
        // Finishing takes the guide off the back stack, so Back from the main screen does not
        // return here.
        finish()
    }
}
