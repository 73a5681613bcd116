/*
 * Hosts the main screen: a five-page pager whose pages are switched through a bottom tab bar, plus
 * an app-update dialog and a bank-card dialog driven by a view model. onCreate opens the IM
 * session and its observers, wires the tabs, builds the pages and requests the app version. The
 * version reply, success or error, then starts the bank-card check for a logged-in user, and
 * onResume repeats that check only after the first reply has arrived. Bank-card error code 3009
 * opens a card dialog unless the update dialog is showing, and a later success closes it. The
 * activity is also the listener for the shared comment dialog, whose right button opens this app's
 * system settings page.
 */
package com.daltevo.android.superapp.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.cn.quarovan.helper.ImHelper
import com.cn.quarovan.helper.MessageHelper
import com.cn.quarovan.helper.SessionHelper
import com.coorchice.library.SuperTextView
import com.google.android.material.snackbar.Snackbar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.fragment.KtHomeFragment
import com.daltevo.android.superapp.ui.fragment.mine.KtMineFragment
import com.daltevo.android.superapp.ui.fragment.shopcart.ShoppingCartFragment
import com.daltevo.android.superapp.ui.fragment.shopmall.KtShoppingMallFragment
import com.daltevo.android.superapp.ui.fragment.vipzone.VipSpecialZoneFragment
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.utils.updateapk.KtAppInnerDownLode
import com.melleno.ai.wapcomment.utils.updateapk.KtCheckVersionUtils
import com.melleno.ai.wapcomment.widget.NoScrollViewPages
import com.melleno.ai.wapuser.KtLoginActivity
import com.melleno.ai.wapuser.binding.bankcard.KtBindingBankCardActivity
import java.util.ArrayList

class KtMainActivity : KtBaseActivity(), KtDialogOnListener {
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first back press always shows the hint instead of exiting.
     */
    private var exitTime: Long = 0
    private lateinit var mAdapter: BaseViewPageAdapter
    /**
     * Set only by showDingBankCardDialog. The bind-check observers read it to avoid showing a
     * second card dialog and to close the current one once the check succeeds.
     */
    private var mCardDialog: AlertDialog? = null
    /**
     * Set by forceUpdate. showDingBankCardDialog reads it so the card dialog never opens on top of
     * a visible update dialog.
     */
    private var mUpdateDialog: AlertDialog? = null

    private lateinit var mainTabViewModel: KtMainTabViewModel
    /**
     * Stays true until the first version reply, success or error, arrives. While it is true,
     * onResume skips the bank-card check, because the version observers run that check once the
     * reply comes.
     */
    private var isFirstRequestVersion = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kt_activity_main)
        // The IM session and the recent-contact, receipt and incoming-message observers are
        // started before any view is set up.
        ImHelper.open() //登录IM

        SessionHelper.observeRecentContact()
        MessageHelper.observeMessageReceipt()//注册消息送达监听
        MessageHelper.observeReceiveMessage();//消息接收
        initImmersionBar() //初始化状态栏颜色
        setListener() //设置监听
        initView()
        setMainIndexTab() //设置底部导航栏
        initViewModel()//请求版本APP
        bindViewModel()//绑定数据
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Shows the page given by the "position" extra, or page 0 when the extra is absent. The
        // intent must be non-null here.
        findViewById<NoScrollViewPages>(R.id.viewPager).setCurrentItem(intent!!.getIntExtra("position", 0), false)
        // Recolours the tabs directly, because the page-change listener runs only when the
        // selected page actually changes.
        setMainIndexTab() //设置底部导航栏
    }

    override fun initView() {
        initImmersionBar() //初始化状态栏颜色
        initFragment()
    }

    override fun onResume() {
        super.onResume()
        // Registers this activity as the comment dialog listener on every resume, so
        // onLeftDialogListener and onRightDialogListener receive that dialog's button presses.
        KtCommentDialogUtils.setCommentListener(this)
        // On the first resume after onCreate, the flag is still true, so the check waits for the
        // version observers. Later resumes, such as a return from the card-binding screen, check
        // again directly.
        if (KtLoginUtils.isLogin() && !isFirstRequestVersion) {
            mainTabViewModel.checkUserBindBink(false)
        }
        if (KtLoginUtils.isLogin()) {
            findViewById<SuperTextView>(R.id.tvMainPaidNum).visibility = View.INVISIBLE
        } else {
            findViewById<SuperTextView>(R.id.tvMainPaidNum).visibility = View.INVISIBLE
        }
    }

    override fun initViewModel() {// 在这里初始化ViewModel
        // A new view model is created on each call. The observers in bindViewModel attach to this
        // instance, so initViewModel must run before bindViewModel.
        mainTabViewModel = KtMainTabViewModel(this)
        if (isFirstRequestVersion) {
            // Sent only while no version reply has been handled yet.
            mainTabViewModel.appVersions(1, false) //请求app
        }
        if (KtLoginUtils.isLogin()) {
            // The cart count is requested only for a logged-in user.
            mainTabViewModel.cartShoppingNumber(false)
        }
    }

    override fun bindViewModel() {
        mainTabViewModel.appVersionsSuccess.observe(this, androidx.lifecycle.Observer {
            Log.e("1234", "appVersionsSuccess")
            // Clearing the flag here lets later onResume calls run the bank-card check themselves.
            isFirstRequestVersion = false

            // Both outcomes end in the bank-card check. When an update is offered, the check runs
            // from the block passed to forceUpdate, so it waits until the update dialog's button
            // is pressed.
            if (KtCheckVersionUtils.compareVersions(it.version, KtCheckVersionUtils.getAppVersionName(this))) { //有新版本更新
                forceUpdate(this, "示例商城", true, it.url, it.version, it.updateInfo, it.compelUpdate) {
                    Log.e("1234", "cancel dialog  appVersionsSuccess")
                    if (KtLoginUtils.isLogin()) {
                        mainTabViewModel.checkUserBindBink(false)
                    }
                }
            } else { //没有版本更新
                Log.e("1234", "no need appVersionsSuccess")
                if (KtLoginUtils.isLogin()) {
                    mainTabViewModel.checkUserBindBink(false)
                }
            }

        })
        mainTabViewModel.appVersionsErrors.observe(this, androidx.lifecycle.Observer {
            // A failed version request also clears the flag and moves straight on to the bank-card
            // check, so a login still gets checked.
            isFirstRequestVersion = false
            Log.e("1234", "appVersionsErrors")
            if (KtLoginUtils.isLogin()) {
                mainTabViewModel.checkUserBindBink(false)
            }
        })

        mainTabViewModel.cartShoppingCartSuccess.observe(this, androidx.lifecycle.Observer {
        })

        // A successful check closes a card dialog left open, for example after the user returns
        // from binding a card.
        mainTabViewModel.checkUserBindBinkSuccess.observe(this, androidx.lifecycle.Observer {
            if (mCardDialog != null && mCardDialog!!.isShowing) {
                mCardDialog?.dismiss()
            }
        })
        mainTabViewModel.checkUserBindBinkErrors.observe(this, androidx.lifecycle.Observer {
            // Only code 3009 opens the card dialog. Any other error code or a null value is
            // ignored, and an already visible card dialog is left as it is.
            if (it != null && it == 3009) {
                Log.e("1234", "checkUserBindBinkErrors 3009")
                if (mCardDialog != null && mCardDialog!!.isShowing) {
                    return@Observer
                } else {
                    showDingBankCardDialog("系统检测到您暂时未绑定银行卡，为保证佣金功能正常使用，请绑定真实有效的银行卡~")
                }
            }
        })
    }

    fun forceUpdate(
            mContext: Context?, appName: String, isForce: Boolean, appUrl: String, appVersion: String,
            updateInfo: String, compelUpdate: Int, block: () -> Unit
    ) {
        // The dialog uses the given context; the bindViewModel caller passes this activity.
        val builder = AlertDialog.Builder(mContext!!, R.style.theme_dialog)
        val view: View = View.inflate(mContext, R.layout.force_update_layout, null)
        builder.setView(view)
        val mStvIgnore = view.findViewById(R.id.mStvIgnore) as TextView
        val tvUpdateInfo = view.findViewById(R.id.tvUpdateInfo) as TextView
        val mStvUpdateNow = view.findViewById(R.id.mStvUpdateNow) as TextView
        val mStvVersionNumber = view.findViewById(R.id.mStvVersionNumber) as TextView
        tvUpdateInfo.setText(updateInfo)
        mStvVersionNumber.setText("V$appVersion")
        // Callers here pass isForce as true, so back or an outside tap cannot dismiss the dialog;
        // it closes only through its buttons.
        mUpdateDialog = builder.setCancelable(!isForce).create()
        mStvUpdateNow.setOnClickListener {
            mUpdateDialog?.dismiss()
        }
        // When compelUpdate is 1, the button label changes. The click handler then ends the
        // process instead of continuing.
        if (compelUpdate == 1) {
            mStvUpdateNow.setText("立刻退出")
        }
        // This handler replaces the one set just above. When compelUpdate is not 1, it closes the
        // dialog and runs block, which starts the bank-card check.
        mStvUpdateNow.setOnClickListener {
            if (compelUpdate == 1) {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            mUpdateDialog?.dismiss()
            block()
        }
        // mStvIgnore closes the dialog, then starts the storage-permission request that leads to
        // the APK download.
        mStvIgnore.setOnClickListener {
            mUpdateDialog?.dismiss()
            isCheckPermissions(mContext, appName, appUrl)
        }
        mUpdateDialog?.show()
    }

    /**
     * 检查是否有存储权限
     */
    private fun isCheckPermissions(mContext: Context, appName: String, appUrl: String) {
        // RxPermissions emits true when storage access is granted. On a grant, the APK download
        // starts with the given URL and app name. On a denial, the shared comment dialog opens,
        // and its right button reaches onRightDialogListener and the app settings screen.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe { aBoolean ->
            if (aBoolean) {
                KtAppInnerDownLode.downLoadApk(mContext, appUrl, appName)
            } else {
                KtCommentDialogUtils.showCommentDialog(this, "提示", "您已禁止授予示例 获取存储权限，会造成版本更新功能不可用，如需使用请到设置里授予权限~", "取消", "确定")
            }
        }
    }

    /**
     * 获取银行卡弹框
     */
    private fun showDingBankCardDialog(msg: String) {
        // Returns without showing anything while the update dialog is visible, so the two dialogs
        // never stack.
        if (mUpdateDialog != null && mUpdateDialog!!.isShowing) {
            return
        }
        val mGmBuilder = AlertDialog.Builder(this, R.style.theme_dialog)
        val v: View = LayoutInflater.from(this).inflate(R.layout.details_errors_dialog, null)
        val mStvErrorMsg = v.findViewById<SuperTextView>(R.id.mStvErrorMsg)
        val mStvRightError = v.findViewById<SuperTextView>(R.id.mStvRightError)
        val tvSwitchAccounts = v.findViewById<SuperTextView>(R.id.tvSwitchAccounts)
        // The switch-accounts button is made visible here for the card dialog.
        tvSwitchAccounts.visibility = View.VISIBLE
        mStvErrorMsg.text = msg
        mStvRightError.text = "确定"
        // The dialog cannot be cancelled with back or an outside tap. It closes only through the
        // bind-check success observer.
        mCardDialog = mGmBuilder.setCancelable(false).create()
        if (!mCardDialog!!.isShowing) {
            mCardDialog!!.show()
        }
        // The custom view is placed on the window after show(). The AlertDialog installs its own
        // layout when first shown, and that layout would replace a view set earlier.
        val window = mCardDialog!!.window!!
        window.setContentView(v)
        mStvRightError.setOnClickListener {
            // Opens the card-binding screen and leaves this dialog open. The onResume check on
            // return closes it if binding succeeded.
            startActivity(Intent(this, KtBindingBankCardActivity::class.java))
        }
        tvSwitchAccounts.setOnClickListener {
            // Clears the stored user info before opening the login screen.
            KtLoginUtils.clearUserInfo()
            startActivity(Intent(this, KtLoginActivity::class.java))
        }
    }

    override fun setListener() {
        // One click handler serves all five tab views passed after it. Each tab maps to a page
        // index, 0 to 4, in the same order as the pages added in initFragment.
        RxOnClickUtils.setOnClickListener(View.OnClickListener { view ->
            when (view.id) {
                R.id.index_bottom_bar_home -> {//主页
                    val viewPage = findViewById<NoScrollViewPages>(R.id.viewPager)
                    viewPage.setCurrentItem(0, false)
                    setMainIndexTab() //设置底部导航栏

                }
                R.id.index_bottom_bar_dynamic_state -> {//云店

                    val viewPage = findViewById<NoScrollViewPages>(R.id.viewPager)
                    viewPage.setCurrentItem(1, false)
                    setMainIndexTab() //设置底部导航栏
                }
                R.id.tab_vip -> {

                    val viewPage = findViewById<NoScrollViewPages>(R.id.viewPager)
                    viewPage.setCurrentItem(2, false)
                    setMainIndexTab() //设置底部导航栏
                }
                R.id.index_bottom_bar_integral -> {//购物车
                    val viewPage = findViewById<NoScrollViewPages>(R.id.viewPager)
                    viewPage.setCurrentItem(3, false)
                    setMainIndexTab() //设置底部导航栏
                }
                R.id.index_bottom_bar_me -> {//我的
                    val viewPage = findViewById<NoScrollViewPages>(R.id.viewPager)
                    viewPage.setCurrentItem(4, false)
                    setMainIndexTab() //设置底部导航栏
                }
                else -> {


                }
            }
        },
                findViewById(R.id.index_bottom_bar_home),
                findViewById(R.id.index_bottom_bar_dynamic_state),
                findViewById(R.id.tab_vip),
                findViewById(R.id.index_bottom_bar_integral),
                findViewById(R.id.index_bottom_bar_me)
        )
    }


    /**
     * 设置底部导航栏
     */
    private fun setMainIndexTab() {
        // Every tab is first reset to its unselected colour and icon. Then only the tab for the
        // pager's current page is highlighted, so exactly one tab looks selected.
        findViewById<TextView>(R.id.index_bottom_bar_home_text).setTextColor(ContextCompat.getColor(this, R.color.color333))
        findViewById<ImageView>(R.id.index_bottom_bar_home_image).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon_home_nol))

        findViewById<TextView>(R.id.index_bottom_bar_dynamic_text).setTextColor(ContextCompat.getColor(this, R.color.color333))
        findViewById<ImageView>(R.id.index_bottom_bar_dynamic_img).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon_market_nol))

        findViewById<TextView>(R.id.index_bottom_bar_scan_text).setTextColor(ContextCompat.getColor(this, R.color.color333))
        findViewById<ImageView>(R.id.index_bottom_bar_scan).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon_vip_nol))

        findViewById<TextView>(R.id.index_bottom_bar_integral_text).setTextColor(ContextCompat.getColor(this, R.color.color333))
        findViewById<ImageView>(R.id.index_bottom_bar_integral_img).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon_shopping_trolley_nol))

        findViewById<TextView>(R.id.index_bottom_bar_me_text).setTextColor(ContextCompat.getColor(this, R.color.color333))
        findViewById<ImageView>(R.id.index_bottom_bar_me_img).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon_mine_nol))

        val viewPage = findViewById<NoScrollViewPages>(R.id.viewPager)
        when (viewPage.currentItem) {
            0 -> {//首页
                findViewById<TextView>(R.id.index_bottom_bar_home_text).setTextColor(ContextCompat.getColor(this, R.color.colorRed2))
                findViewById<ImageView>(R.id.index_bottom_bar_home_image).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon_home_sel))
            }
            1 -> {//云店
                findViewById<TextView>(R.id.index_bottom_bar_dynamic_text).setTextColor(ContextCompat.getColor(this, R.color.colorRed2))
                findViewById<ImageView>(R.id.index_bottom_bar_dynamic_img).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon_market_sel))
            }
            2 -> {//会员特区
                // The VIP tab, at page 2, uses its own highlight colour and a drawable icon. The
                // other selected tabs share colorRed2.
                findViewById<TextView>(R.id.index_bottom_bar_scan_text).setTextColor(ContextCompat.getColor(this, R.color.color9900))
                findViewById<ImageView>(R.id.index_bottom_bar_scan).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_home_vip_new))
            }
            3 -> {//购物车

                findViewById<TextView>(R.id.index_bottom_bar_integral_text).setTextColor(ContextCompat.getColor(this, R.color.colorRed2))
                findViewById<ImageView>(R.id.index_bottom_bar_integral_img).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon_shoppingj_trolley_sel))
            }
            4 -> { //我的
                findViewById<TextView>(R.id.index_bottom_bar_me_text).setTextColor(ContextCompat.getColor(this, R.color.colorRed2))
                findViewById<ImageView>(R.id.index_bottom_bar_me_img).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon_mine_sel))
            }
        }
    }

    private fun initAnimation(iv: ImageView) {
        // Loads anim_home_tab and plays it once on the given image view.
        val animation = AnimationUtils.loadAnimation(this,
                R.anim.anim_home_tab)
        iv.startAnimation(animation)
    }

    /**
     * 展示用户协议
     */
    private fun showProtocolDialog() {
        val text = "      亲爱的用户 , 感谢你信任并使用示例商城！在您使用示例商城前，请认真阅读《用户协议》和《隐私政策》的全部内容，以了解用户权利义务和个人信息处理规则。点击“同意”即表示您已阅读并同意全部条款。"
        val protocolText = "《用户协议》"
        val privacyText = "《隐私政策》"
        // Both titles occur in the text, so each index is non-negative. Each span covers the full
        // bracketed title, six characters including the brackets.
        val protocolStartIndex = text.indexOf(protocolText, 0, false) //记录开始角标
        val privacyStartIndex = text.indexOf(privacyText, 0, false) //记录开始角标
        val spannableStringBuilder = SpannableStringBuilder(text)
        val clickableSpan11 = object : ClickableSpan() {
            override fun onClick(widget: View) {// 文字点击事件
                KtUriJumpUtils.mJumpWebViewUrl(this@KtMainActivity, "https://www.shop.example/initData/clause/userService.html", "用户协议")
            }

            //更新画笔
            override fun updateDrawState(paint: TextPaint) {
                // Link text is drawn in the default blue with no underline.
                paint.color = ContextCompat.getColor(this@KtMainActivity, R.color.default_text_color_blue)
                paint.isUnderlineText = false //去掉下划线
            }
        }
        val clickableSpan21 = object : ClickableSpan() {
            override fun onClick(widget: View) {// 文字点击事件
                KtUriJumpUtils.mJumpWebViewUrl(this@KtMainActivity, "https://www.shop.example/initData/clause/concealPower.html", "隐私政策")
            }

            //更新画笔
            override fun updateDrawState(paint: TextPaint) {
                paint.color = ContextCompat.getColor(this@KtMainActivity, R.color.default_text_color_blue)
                paint.isUnderlineText = false //去掉下划线
            }
        }
        spannableStringBuilder.setSpan(clickableSpan11, protocolStartIndex, protocolStartIndex + protocolText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(clickableSpan21, privacyStartIndex, privacyStartIndex + privacyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The built span text is passed as the dialog message, with decline and accept labels.
        KtCommentDialogUtils.showProtocolDialog(this, "提示", spannableStringBuilder, "不同意", "同意并继续")

    }

    private fun initFragment() {
        // The page order here sets the tab indices used in setListener and setMainIndexTab: home
        // 0, mall 1, VIP 2, cart 3, mine 4.
        mAdapter = BaseViewPageAdapter(supportFragmentManager, ArrayList(), ArrayList())
        mAdapter.fragmentsList.add(KtHomeFragment())
        mAdapter.fragmentsList.add(KtShoppingMallFragment())
        mAdapter.fragmentsList.add(VipSpecialZoneFragment())
        mAdapter.fragmentsList.add(ShoppingCartFragment())
        mAdapter.fragmentsList.add(KtMineFragment())
        val viewPage = findViewById<NoScrollViewPages>(R.id.viewPager)
        viewPage.adapter = mAdapter
        // Swiping is turned off, so pages change only through the tab clicks and onNewIntent.
        findViewById<NoScrollViewPages>(R.id.viewPager).setCanScroll(false)
        findViewById<NoScrollViewPages>(R.id.viewPager).setCurrentItem(0, false)
        // With the limit equal to the page count (5), the pager keeps every page alive instead of
        // recreating pages when tabs change.
        viewPage.offscreenPageLimit = mAdapter.count
        findViewById<NoScrollViewPages>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Repaints the tab bar for each new page, whatever caused the page change.
                setMainIndexTab() //设置底部导航栏
            }
        })
    }

    // 双击返回键退出
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms exits the app. For example, a press at 10000 ms
            // shows the hint and stores 10000; a press at 11500 ms gives a gap of 1500, so the app
            // exits. A press at 12500 ms instead shows the hint again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                val snackBar = Snackbar.make(findViewById<LinearLayout>(R.id.main_layout), "再按一次退出应用", Snackbar.LENGTH_SHORT)
                snackBar.show()
                exitTime = System.currentTimeMillis()
            } else {
                BaseCommentApplication.newInstance().exitApp()
            }
            // Returning true consumes the back key, so the activity is never finished through the
            // default back handling here.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        // The right button of the comment dialog closes it and opens this app's settings page,
        // where the denied storage permission can be granted.
        dialog.dismiss()
        startAppSettings()
    }

    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI selects this app's own details page in system settings.
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent, 1)
    }

}
