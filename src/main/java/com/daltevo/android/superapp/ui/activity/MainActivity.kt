/*
 * Hosts the app's five main pages in a ViewPager and keeps a radio-group tab bar in step with the
 * page shown. Tab clicks, the "position" intent extra and page-selection callbacks all resolve to
 * the same page index, 0 to 4. On each resume a view model requests the app version and, for
 * logged-in users, the cart count; its LiveData results drive an update dialog, the cart badge and
 * a bank-card prompt. A version result that does not trigger the update dialog, or a version
 * error, leads on to the bank-card check, so that prompt only follows the version check. Pressing
 * back twice within two seconds exits the app.
 */
package com.daltevo.android.superapp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.coorchice.library.SuperTextView
import com.google.android.material.snackbar.Snackbar
import com.gyf.immersionbar.ImmersionBar
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.fragment.KtHomeFragment
import com.daltevo.android.superapp.ui.fragment.mine.KtMineFragment
import com.daltevo.android.superapp.ui.fragment.shopcart.ShoppingCartFragment
import com.daltevo.android.superapp.ui.fragment.shopmall.KtShoppingMallFragment
import com.daltevo.android.superapp.ui.fragment.vipzone.VipSpecialZoneFragment
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.updateapk.KtAppInnerDownLode
import com.melleno.ai.wapcomment.utils.updateapk.KtCheckVersionUtils
import com.melleno.ai.wapuser.KtLoginActivity
import com.melleno.ai.wapuser.binding.bankcard.KtBindingBankCardActivity
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : KtBaseActivity() {
    // Created in initViewModel during onCreate; onResume uses it and can rely on it being set
    // because onCreate always runs before onResume.
    private lateinit var mainTabViewModel: KtMainTabViewModel

    // Holds the five page fragments in tab order; its count also sets the pager's offscreen limit.
    private lateinit var mAdapter: BaseViewPageAdapter

    // Stays non-null once the update dialog has been built, and forceUpdate only builds and shows
    // a dialog while it is null, so each activity instance shows at most one update dialog.
    private var mUpdateDialog: AlertDialog.Builder? = null

    // Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
    // the first press always shows the hint.
    private var exitTime: Long = 0

    // Set on the first call to showDingBankCardDialog; together with mDialogBuilder it marks that
    // the bank-card dialog exists, so later 3009 errors show it again instead of rebuilding it.
    private var builder: AlertDialog.Builder? = null

    // The bank-card dialog built from builder, kept so it can be shown again on a 3009 error or
    // dismissed when the bind check succeeds.
    private var mDialogBuilder: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initImmersionBar()
        setListener()
        initView()
        // Must come after initView, which gives viewPager its adapter; a missing extra gives 0,
        // the home page.
        setMainIndexTab(intent.getIntExtra("position", 0))
        initViewModel()
        bindViewModel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // Delivered when this activity is brought back with a new intent; the same default of
            // 0 selects the home page.
            val position: Int = it.getIntExtra("position", 0)
            setMainIndexTab(position)
        }
    }

    override fun initView() {
        initFragment()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the version check repeats each time the user returns; results
        // arrive through the appVersionsSuccess and appVersionsErrors observers.
        mainTabViewModel.appVersions(1,false)
        if (KtLoginUtils.isLogin()){
            mainTabViewModel.cartShoppingNumber(false)
        }else{
            // Logged-out users get no count request, so any badge left over from a previous login
            // is cleared here.
            tab_cart.hiddenBadge()
        }
    }

    override fun initViewModel() {
        mainTabViewModel= KtMainTabViewModel(this)
        if (KtLoginUtils.isLogin()){
            mainTabViewModel.cartShoppingNumber(false)
        }
    }

    override fun bindViewModel() {
        // 检查升级
        mainTabViewModel.appVersionsSuccess.observe(
            this,
            Observer { mAppDownloadUrlEntity ->
                if (KtCheckVersionUtils.compareVersions(mAppDownloadUrlEntity.version, KtCheckVersionUtils.getAppVersionName(this@MainActivity))) {
                    forceUpdate(
                        this@MainActivity,
                        "示例应用",
                        true,
                        mAppDownloadUrlEntity.url,
                        mAppDownloadUrlEntity.version,
                        mAppDownloadUrlEntity.updateInfo
                    )
                } else {
                    if (KtLoginUtils.isLogin()){
                        mainTabViewModel.checkUserBindBink(false)
                    }
                }
            })
        mainTabViewModel.appVersionsErrors.observe(this, Observer {
            if (KtLoginUtils.isLogin()){
                mainTabViewModel.checkUserBindBink(false)
            }
        })
        // 购物车数量
        mainTabViewModel.cartShoppingCartSuccess.observe(this, Observer {
            // A count of 0 sends no badge update, so the badge only changes here for positive
            // counts.
            if (it.cartCount>0){
                tab_cart.showTextBadge(it.cartCount.toString())
            }
        })
        // 检查用户是否绑定银行卡
        mainTabViewModel.checkUserBindBinkSuccess.observe(this, Observer {
            // A successful bind check closes the prompt if an earlier 3009 result had opened it.
            if (mDialogBuilder!=null){
                mDialogBuilder!!.dismiss()
            }
        })
        // 检查用户是否绑定银行卡错误回调
        mainTabViewModel.checkUserBindBinkErrors.observe(this, Observer {
            if (it!=null) {
                // Only code 3009 opens the prompt; null and every other code are ignored. The
                // first 3009 builds the dialog and later ones show the existing one.
                if (it==3009){
                    if (builder!=null && mDialogBuilder!=null){
                        mDialogBuilder!!.show()
                    }else{
                        showDingBankCardDialog("系统检测到您暂时未绑定银行卡，为保证佣金功能正常使用，请绑定真实有效的银行卡~")
                    }
                }
            }
        })
    }

    // isForce true makes the dialog non-cancelable, so back and outside taps do not close it;
    // mContext must be non-null because of the forced unwrap.
    private fun forceUpdate(mContext: Context?, appName: String, isForce: Boolean, appUrl:String, appVersion:String, updateInfo:String) {
        if (mUpdateDialog == null) {
            mUpdateDialog = AlertDialog.Builder(mContext!!, R.style.theme_dialog)
            val view = View.inflate(mContext,R.layout.force_update_layout, null)
            mUpdateDialog!!.setView(view)
            val mStvIgnore=view.findViewById<TextView>(R.id.mStvIgnore)
            val tvUpdateInfo=view.findViewById<TextView>(R.id.tvUpdateInfo)
            val mStvUpdateNow=view.findViewById<TextView>(R.id.mStvUpdateNow)
            val mStvVersionNumber=view.findViewById<TextView>(R.id.mStvVersionNumber)
            tvUpdateInfo.text=updateInfo
            // For example, a version of "2.1.0" is displayed as "V2.1.0".
            mStvVersionNumber.text="V${appVersion}"
            val dialog = mUpdateDialog!!.setCancelable(!isForce).create()
            mStvUpdateNow.setOnClickListener {
                dialog.dismiss()
            }
            mStvIgnore.setOnClickListener {
                dialog.dismiss()
                KtAppInnerDownLode.downLoadApk(mContext,appUrl, appName)
            }
            dialog.show()
        }
    }

    /**
     * 提示绑定银行卡
     */
    private fun showDingBankCardDialog(msg: String) {
        // The dialog is built only once, so a later call with a different msg changes nothing and
        // the text from the first call stays.
        if (builder == null){
            builder = AlertDialog.Builder(this,R.style.theme_dialog)
            val v=LayoutInflater.from(this).inflate(R.layout.details_errors_dialog, null)
            val mStvErrorMsg =v.findViewById<SuperTextView>(R.id.mStvErrorMsg)
            val mStvRightError =v.findViewById<SuperTextView>(R.id.mStvRightError)
            val tvSwitchAccounts=v.findViewById<SuperTextView>(R.id.tvSwitchAccounts)
            tvSwitchAccounts.visibility=View.VISIBLE
            mStvErrorMsg.text=msg
            mStvRightError.text="确定"
            // Non-cancelable, so back and outside taps leave the prompt open and only its buttons
            // act.
            mDialogBuilder=builder!!.setCancelable(false).create()
            if (!mDialogBuilder!!.isShowing){
                mDialogBuilder!!.show()
            }
            val window=mDialogBuilder!!.window
            // The inflated layout is placed in the dialog's window after show() rather than passed
            // to setView, so it replaces the whole dialog content.
            window!!.setContentView(v)
            mStvRightError.setOnClickListener {
                startActivity(Intent(this@MainActivity,KtBindingBankCardActivity::class.java))
            }
            tvSwitchAccounts.setOnClickListener {
                // Stored user info is cleared before the login screen opens, so the user signs in
                // again from scratch.
                KtLoginUtils.clearUserInfo()
                startActivity(Intent(this@MainActivity,KtLoginActivity::class.java))
            }
        }
    }

    // Switches pages without animation and checks the matching radio button; indices outside 0 to
    // 4 move the pager but leave the radio group unchanged.
    private fun setMainIndexTab(position: Int){
        viewPager.setCurrentItem(position,false)
        when(position){
            0->{
                rgMainTab.check(R.id.tab_home)
            }
            1->{
                rgMainTab.check(R.id.tab_shop_mall)
            }
            2->{
                rgMainTab.check(R.id.tab_vip)
            }
            3->{
                rgMainTab.check(R.id.tab_cart)
            }
            4->{
                rgMainTab.check(R.id.tab_mine)
            }
        }
    }

    override fun setListener() {
        // One listener serves all five tabs; each branch restyles the bar and switches the page,
        // and the pager's onPageSelected then runs the same styling again if the page changed.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.tab_home -> {
                    initAnimation(tab_home)
                    setMainTabSize(0,it)
                    viewPager.setCurrentItem(0,false)
                }
                R.id.tab_shop_mall -> {
                    initAnimation(tab_shop_mall)
                    setMainTabSize(1,it)
                    viewPager.setCurrentItem(1,false)
                }
                R.id.tab_vip -> {
                    initAnimation(tab_vip)
                    setMainTabSize(2,it)
                    viewPager.setCurrentItem(2,false)
                }
                R.id.tab_cart -> {
                    initAnimation(tab_cart)
                    setMainTabSize(3,it)
                    viewPager.setCurrentItem(3,false)
                }
                R.id.tab_mine -> {
                    initAnimation(tab_mine)
                    setMainTabSize(4,it)
                    viewPager.setCurrentItem(4,false)
                }
            }
        }, tab_home, tab_shop_mall, tab_vip, tab_cart, tab_mine)
    }

    private fun initAnimation(iv: RadioButton) {
    }

    // Index 2 hides mainView, gives the tabs a 40-pixel top margin and an image background;
    // indices 0, 1, 3 and 4 show mainView with a white background. The right margin is set to the
    // navigation bar height in each case.
    private fun setMainTabSize(index:Int,view:View){
        when(index){
            0,1->{
                mainView.visibility=View.VISIBLE
                // The clicked view's MarginLayoutParams object is assigned to four tabs, so after
                // this they share one params instance and a later change to it reaches all of
                // them.
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                val bottom=ImmersionBar.getNavigationBarHeight(this)
                params.setMargins(0,0,bottom,0)
                tab_home.layoutParams = params
                tab_shop_mall.layoutParams = params
                tab_cart.layoutParams = params
                tab_mine.layoutParams = params
                rgMainTab.setBackgroundColor(ContextCompat.getColor(this,R.color.colorWhite))
            }
            2->{
                mainView.visibility=View.GONE
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                val bottom=ImmersionBar.getNavigationBarHeight(this)
                params.setMargins(0,40,bottom,0)
                tab_home.layoutParams = params
                tab_shop_mall.layoutParams = params
                tab_cart.layoutParams = params
                tab_mine.layoutParams = params
                rgMainTab.setBackgroundResource(R.drawable.img_vip_tab_sel)
            }
            3,4->{
                mainView.visibility=View.VISIBLE
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                val bottom=ImmersionBar.getNavigationBarHeight(this)
                params.setMargins(0,0,bottom,0)
                tab_home.layoutParams = params
                tab_shop_mall.layoutParams = params
                tab_cart.layoutParams = params
                tab_mine.layoutParams = params
                rgMainTab.setBackgroundColor(ContextCompat.getColor(this,R.color.colorWhite))
            }
        }
    }

    private fun initFragment(){
        // Fragment order must match the tab indices 0 to 4 used in setMainIndexTab, setListener
        // and onPageSelected.
        mAdapter = BaseViewPageAdapter(supportFragmentManager, mutableListOf<Fragment>(), mutableListOf<String>())
        mAdapter.fragmentsList.add(KtHomeFragment())
        mAdapter.fragmentsList.add(KtShoppingMallFragment())
        mAdapter.fragmentsList.add(VipSpecialZoneFragment())
        mAdapter.fragmentsList.add(ShoppingCartFragment())
        mAdapter.fragmentsList.add(KtMineFragment())
        viewPager.adapter=mAdapter
        viewPager.setCanScroll(false)
        viewPager.setCurrentItem(0,false)
        // With the limit at the page count, 5, all pages are kept alive, so switching tabs does
        // not recreate their fragments.
        viewPager.offscreenPageLimit=mAdapter.count
        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int){
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int){
            }
            // Keeps the bar in step when the page changes from code, such as setMainIndexTab, and
            // not from a tab click.
            override fun onPageSelected(position: Int){
                when(position){
                    0->{
                        initAnimation(tab_home)
                        setMainTabSize(position,tab_home)
                        rgMainTab.check(R.id.tab_home)
                    }
                    1->{
                        initAnimation(tab_shop_mall)
                        setMainTabSize(position,tab_shop_mall)
                        rgMainTab.check(R.id.tab_shop_mall)
                    }
                    2->{
                        initAnimation(tab_vip)
                        setMainTabSize(position,tab_vip)
                        rgMainTab.check(R.id.tab_vip)
                    }
                    3->{
                        initAnimation(tab_cart)
                        setMainTabSize(position,tab_cart)
                        rgMainTab.check(R.id.tab_cart)
                    }
                    4->{
                        initAnimation(tab_mine)
                        setMainTabSize(position,tab_mine)
                        rgMainTab.check(R.id.tab_mine)
                    }
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: the first press shows the hint and sets exitTime; a second press 1500 ms
            // later exits, while one 2500 ms later shows the hint again and resets the timer.
            if (System.currentTimeMillis() - exitTime > 2000) {
                val snackBar = Snackbar.make(main_layout, "再按一次退出应用", Snackbar.LENGTH_SHORT)
                snackBar.show()
                exitTime = System.currentTimeMillis()
            } else {
                BaseCommentApplication.newInstance().exitApp()
            }
            // Returning true consumes the back press, so the default behaviour of finishing the
            // activity never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
