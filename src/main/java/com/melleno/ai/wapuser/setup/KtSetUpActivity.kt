/*
 * Builds the settings screen: a toolbar back button plus one click handler that sends each row to
 * another screen, a confirm dialog, the privacy page or the bank-card flow. Clearing the cache and
 * logging out share one confirm dialog from KtCommentDialogUtils, and the showDialog flag set just
 * before showing it tells onRightDialogListener which action to run. initViewModel creates the
 * KtMainTabViewModel and starts the bank-card check. bindViewModel observes its results: the
 * logout result clears user data and leaves, and the bank-card results set the status label that
 * the bank-card row later reads.
 */
package com.melleno.ai.wapuser.setup

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.event.OutLoginEvent
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.KtFileUtils
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapuser.KtLoginActivity
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.about.KtAboutActivity
import com.melleno.ai.wapuser.account.KtSetAccountActivity
import com.melleno.ai.wapuser.address.KtReceivingSiteActivity
import com.melleno.ai.wapuser.binding.bankcard.KtBindingBankCardActivity
import com.melleno.ai.wapuser.binding.bankcard.KtChangeBankCardActivity
import com.melleno.ai.wapuser.feedback.KtHelpAndFeedActivity

import java.io.File

import org.greenrobot.eventbus.EventBus

class KtSetUpActivity : KtBaseActivity(),KtDialogOnListener{
    private lateinit var mainTabViewModel: KtMainTabViewModel
    // true: the confirm dialog logs out; false: it clears the cache
    private var showDialog = false
    /**
     * Order matters: initViewModel must run before bindViewModel because mainTabViewModel is
     * lateinit and reading it earlier would throw. setListener can run first because its handlers
     * only touch the view model when clicked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up)
        initImmersionBar()
        setListener()
        initViewModel()
        bindViewModel()
    }

    /**
     * Registered again on every resume so the confirm dialog's buttons call back into this
     * activity's onLeftDialogListener and onRightDialogListener.
     */
    override fun onResume() {
        super.onResume()
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        // Fills the cache-size label once at setup, and onRightDialogListener calls it again after
        // a clear.
        showCacheSize()

        findViewById<Toolbar>(R.id.binPhoneToolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        // One listener is attached to all nine views passed at the end, and it branches on the
        // clicked view's id.
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                when(view.id){
                    R.id.ll_cache ->{
                        // Set before the dialog opens because the right-button callback reads it
                        // to choose clearing the cache over logging out.
                        showDialog = false
                        KtCommentDialogUtils.showCommentDialog(
                            this@KtSetUpActivity,
                            "提示",
                            "确定要清除缓存吗？",
                            "取消",
                            "确定"
                        )
                    }
                    R.id.tvAbout ->{
                        startActivity(Intent(this@KtSetUpActivity, KtAboutActivity::class.java))
                    }
                    R.id.mStvAccount ->{
                        startActivity(Intent(this@KtSetUpActivity,KtSetAccountActivity::class.java))
                    }
                    R.id.mStvAddress ->{
                        startActivity(Intent(this@KtSetUpActivity,KtReceivingSiteActivity::class.java))
                    }
                    R.id.mStvHelpAndFeed ->{
                        startActivity(Intent(this@KtSetUpActivity,KtHelpAndFeedActivity::class.java))
                    }
                    R.id.mStvPersonalData ->{
                        startActivity(Intent(this@KtSetUpActivity,KtPersonalDataActivity::class.java))

                    }
                    R.id.mLinBindingBankCard ->{
                        val tvBindingBankStart = findViewById<SuperTextView>(R.id.tvBindingBankStart)
                        // The choice depends on the label text written by the observers in
                        // bindViewModel. The unbound text set on error opens the prompt dialog.
                        // Any other text opens the change-card screen, including the layout's
                        // initial text when no result has arrived yet.
                        val toString = tvBindingBankStart.text.toString()
                        if (toString.trim() == "未绑定"){
                            showDingBankCardDialog("系统检测到您暂时未绑定银行卡，为保证佣金功能正常使用，请绑定真实有效的银行卡~")
                        }else{
                            startActivity(Intent(this@KtSetUpActivity,KtChangeBankCardActivity::class.java).putExtra("cardType",1))
                        } }
                    R.id.mStvLoginOut ->{
                        showDialog = true
                        KtCommentDialogUtils.showCommentDialog(
                            this@KtSetUpActivity,
                            "退出登录",
                            "确定要退出登录吗？",
                            "取消",
                            "确定"
                        )
                    }
                    R.id.mTvPrivacyAgreement ->{
                        KtUriJumpUtils.mJumpWebViewUrl(this@KtSetUpActivity,"https://www.privacy-host.example/initData/clause/concealPower.html","隐私政策")
                    }

                }
            }

        },
            findViewById(R.id.mStvLoginOut),findViewById(R.id.mStvAccount),findViewById(R.id.ll_cache),findViewById(R.id.tvAbout),
        findViewById(R.id.mStvAddress),findViewById(R.id.mStvHelpAndFeed),findViewById(R.id.mStvPersonalData),
            findViewById(R.id.mLinBindingBankCard),findViewById(R.id.mTvPrivacyAgreement))

    }

    override fun initViewModel() {
        mainTabViewModel = KtMainTabViewModel(this)
        // Starts the bank-card check, whose outcome arrives later through checkUserBindBinkSuccess
        // or checkUserBindBinkErrors.
        mainTabViewModel.checkUserBindBink(false)
    }

    override fun bindViewModel() {
        // Runs when loginOut, started from the confirm dialog, reports back: stored user info is
        // cleared first, then OutLoginEvent goes out on the default EventBus, then this screen
        // closes.
        mainTabViewModel.loginOutLV.observe(this, Observer {
            KtLoginUtils.clearUserInfo()
            EventBus.getDefault().post(OutLoginEvent(null))
            onBackPressed()

        })
        mainTabViewModel.checkUserBindBinkSuccess.observe(this, Observer {
            findViewById<SuperTextView>(R.id.tvBindingBankStart).text = "已绑定"
            // starLevel decides visibility: 0 or below hides both the row and
            // mViewBindingBankCard, and 1 or more shows them. For example, starLevel 2 shows both,
            // while starLevel 0 sets the label but keeps it hidden.
            findViewById<RelativeLayout>(R.id.mLinBindingBankCard).visibility = if (it.starLevel <= 0) View.GONE else View.VISIBLE
            findViewById<View>(R.id.mViewBindingBankCard).visibility = if (it.starLevel > 0) View.VISIBLE else View.GONE
        })
        mainTabViewModel.checkUserBindBinkErrors.observe(this, Observer {
            // On error both views are hidden and the label takes the unbound text that the row's
            // click handler tests for.
            findViewById<SuperTextView>(R.id.tvBindingBankStart).text = "未绑定"
            findViewById<RelativeLayout>(R.id.mLinBindingBankCard).visibility = View.GONE
            findViewById<View>(R.id.mViewBindingBankCard).visibility = View.GONE
        })
    }

    override fun onLeftDialogListener(dialog: Dialog) {
       dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        if (showDialog){
            dialog.dismiss()
            mainTabViewModel.loginOut()
        }else{
            // Deletes from the three places showCacheSize measures: the app cache dir, the
            // SPConstants.path folder and the external cache dir when it exists. The label is
            // refreshed afterwards.
            KtFileUtils.deleteFolderFile(cacheDir.path, false)
            KtFileUtils.cleanCustomCache(SPConstants.path, false)
            externalCacheDir?.let { KtFileUtils.deleteFolderFile(it.path, false) }
            BamToast.showText(this,"清除完成~")
            dialog.dismiss()
            showCacheSize()
        }
    }

    private fun showCacheSize() {
        // externalCacheDir is null when external storage is unavailable. The !! then throws, the
        // exception is caught here, and the cache label keeps its text.
        try {
            val view_cache = findViewById<SuperTextView>(R.id.tv_cache)
            val folderSize = KtFileUtils.getFolderSize(File(SPConstants.path))
            val folderSize1 = KtFileUtils.getFolderSize(externalCacheDir!!)
            val folderSize2 = KtFileUtils.getFolderSize(cacheDir)
            // Raw sizes are summed before formatting, e.g. 1024 + 2048 + 0 passes 3072 to
            // getFormatSize.
            view_cache.text = KtFileUtils.getFormatSize(folderSize + folderSize1 + folderSize2)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * The dialog is built non-cancelable, so only its two buttons close it. The right button opens
     * the bank-card binding screen, and the switch-accounts button clears user info and opens the
     * login screen.
     */
    private fun showDingBankCardDialog(msg: String) {
        val builder = AlertDialog.Builder(this,R.style.theme_dialog)
        val inflater = LayoutInflater.from(this)
        val v = inflater.inflate(R.layout.details_errors_dialog, null)
        val mStvErrorMsg: SuperTextView = v.findViewById(R.id.mStvErrorMsg)
        val mStvRightError: SuperTextView = v.findViewById(R.id.mStvRightError)
        val tvSwitchAccounts: SuperTextView = v.findViewById(R.id.tvSwitchAccounts)
        tvSwitchAccounts.visibility = View.VISIBLE
        mStvErrorMsg.text =  msg
        mStvRightError.text = "确定"
        val mDialogBuilder = builder
            .setCancelable(false)
            .create()
        if (!mDialogBuilder.isShowing) {
            mDialogBuilder.show()
        }

        val window = mDialogBuilder.window
        // The custom view is set on the window after show(), which replaces the AlertDialog's
        // default content.
        window!!.setContentView(v)

        mStvRightError.setOnClickListener {
            mDialogBuilder.dismiss()
            startActivity(Intent(this,KtBindingBankCardActivity::class.java))
        }
        tvSwitchAccounts.setOnClickListener {
            mDialogBuilder.dismiss()
            KtLoginUtils.clearUserInfo()
            startActivity(Intent(this,KtLoginActivity::class.java))
        }
    }
}
