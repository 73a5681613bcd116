/*
 * Shows the member's brokerage totals above five pages of brokerage orders, one page per tab, and
 * offers actions to withdraw the balance and to view past withdrawals. onCreate wires the click
 * handlers, then builds the pager, then creates the view model and observes its totals. The
 * observer writes both amounts as "¥" text with a smaller fractional part. The withdrawal handler
 * reads that text back from the screen, so the displayed string is also the source of the amount
 * sent to the withdrawal screen. This activity also answers the shared comment dialog's buttons by
 * dismissing the dialog.
 */
package com.melleno.ai.wapuser.brokerage

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import bam.code.expand.getPx
import bam.code.expand.toSpannableString

import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.brokerage.entity.KtMyBrokerageTotalEntity
import com.melleno.ai.wapuser.brokerage.model.KtMyBrokerageViewModel
import com.melleno.ai.wapuser.withdrawal.KtCommissionTxActivity
import com.melleno.ai.wapuser.withdrawal.KtWithdrawalRecordActivity

import kotlinx.android.synthetic.main.activity_brokerage.*

class KtMyBrokerageActivity : KtBaseActivity(), KtDialogOnListener {
    private lateinit var mallTabAdapter: BaseViewPageAdapter
    private lateinit var myBrokerageViewModel: KtMyBrokerageViewModel
    private lateinit var titlesList: MutableList<String>
    private var money = String
    // initViewModel must run before bindViewModel, because observing the lateinit view model
    // earlier would throw. Each requests totals, so on first launch they are requested once with
    // true here and once with false from onResume.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brokerage)
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the totals every time the screen returns to the front, so the balance is
        // current after a withdrawal.
        myBrokerageViewModel.memberTotalBrokerage(false)
        // The withdrawal screen takes over the shared dialog listener, so it is taken back here.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        //提示
        iv_tip.setOnClickListener {
            val tipModal = TipModal(this@KtMyBrokerageActivity)
            // The popup is measured first so its width is known. With a width of 300 px, it is
            // shifted 249 px left of the icon and sits just below it.
            tipModal.getMeasureAndShow(iv_tip) {
                tipModal.showAtLocation(iv_tip, Gravity.NO_GRAVITY, it.anchorX - (it.width * 0.83).toInt(), it.anchorY + it.anchorHeight)
            }
        }
        //搜索
        tv_search.setOnClickListener {
            startActivity(Intent(this@KtMyBrokerageActivity, KtMyBrokerageSearchActivity::class.java))
        }
        KtCommentDialogUtils.setCommentListener(this)
        iv_back.setOnClickListener { onBackPressed() }

        // Pads the toolbar below the status bar and sets a white navigation bar.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .navigationBarColor(R.color.colorWhite)
                .init()

        // One handler serves both buttons and picks the action by view id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.mStvWithdrawal -> {
                    // Before the first totals arrive the amount view is empty, so taps are ignored
                    // rather than parsed.
                    if (tvGainerSurplusTwo.text.isNullOrEmpty())return@OnClickListener
                    // The "¥" prefix and the grouping commas added in bindViewModel are stripped so
                    // the text parses as a number. An amount of exactly 100 is refused as well as anything below it,
                    // and debug builds skip this check entirely.
                    if (java.lang.Double.parseDouble(tvGainerSurplusTwo.text.toString().replace("¥", "").replace(",", "")) <= 100.00){
                        if (!SPConstants.isDebug()) {
                            KtCommentDialogUtils.showCommentDialogNoCancel(this@KtMyBrokerageActivity, "提现失败", "销售额暂且支持 100 元以上的金额提现", "好的")
                            return@OnClickListener
                        }
                    }
                    val intent = Intent(this@KtMyBrokerageActivity, KtCommissionTxActivity::class.java  )
                    // The cleaned string is passed on, so "¥1,234.5" arrives as "1234.5".
                    intent.putExtra("money", tvGainerSurplusTwo.text.toString().replace("¥","").replace(",", ""))
                    startActivity(intent)
                }

                R.id.mStvTxRecord -> {
                    startActivity(Intent(this@KtMyBrokerageActivity, KtWithdrawalRecordActivity::class.java))
                }
            }
        }, mStvWithdrawal, mStvTxRecord)
    }

    override fun initViewModel() {
        myBrokerageViewModel = KtMyBrokerageViewModel(this)
        myBrokerageViewModel.memberTotalBrokerage(true)

    }

    override fun bindViewModel() {
        myBrokerageViewModel.memberTotalBrokerageSuccess.observe(this, Observer<KtMyBrokerageTotalEntity> {
            // The "¥" is prefixed before the span is measured. For "¥1234.56", lastIndexOf finds
            // the dot at 5 and sizes characters 5 to 8 (".56") at 17 px.
            val removeZeroNumber = "¥${KtStringUtils.removeZeroNumber(it.gainerSurplus)}"
            val spanMoney = removeZeroNumber.toSpannableString {
                setAbsoluteSize(removeZeroNumber.lastIndexOf("."), removeZeroNumber.length, getPx(17))
            }
            val removeZeroNumber1 = "¥${KtStringUtils.removeZeroNumber(it.gainerAbleSurplus)}"
            val spanableString = removeZeroNumber1.toSpannableString {
                setAbsoluteSize(removeZeroNumber1.lastIndexOf("."), removeZeroNumber1.length, getPx(17))
            }
            // The first view shows gainerSurplus. The second shows gainerAbleSurplus, which is the
            // value the withdrawal handler parses.
            tvGainerSurplus.text = spanMoney
            tvGainerSurplusTwo.text = spanableString
        })
    }

    override fun initView() {
        // The order of the titles fixes each page's index, which is passed on to the fragments
        // below.
        titlesList = ArrayList()
        titlesList.clear()
        titlesList.add("全部订单")
        titlesList.add("已到账")
        titlesList.add("未到款")
        titlesList.add("售后中")
        titlesList.add("已失效")
        mallTabAdapter = BaseViewPageAdapter(
            supportFragmentManager,
            ArrayList<Fragment>(),
            titlesList
        )
        mallTabAdapter.fragmentsList.clear()

        // One fragment per title is created with its index, so page i always belongs to tab i.
        titlesList.forEachIndexed { index, s ->
            mallTabAdapter.fragmentsList.add(KtMyBrokerageFragment.getInstance(index))
        }

        viewPager.adapter = mallTabAdapter
        viewPager.setCurrentItem(0, false)
        // The offscreen limit equals the page count, so all five fragments stay alive while
        // switching tabs.
        viewPager.offscreenPageLimit = mallTabAdapter.count
        tabLayout.setViewPager(viewPager, titlesList.toTypedArray())

        // Matches the initial page 0 by showing it bold at 16 and the others normal at 14.
        titlesList.forEachIndexed { index, s ->
            if(index == 0){
                tabLayout.getTitleView(index).textSize = 16f
                tabLayout.getTitleView(index).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }else{
                tabLayout.getTitleView(index).textSize = 14f
                tabLayout.getTitleView(index).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }

        // Tab taps and page swipes are reported through separate listeners, so both repeat the
        // same restyling loop to keep the bold title on the current page.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                titlesList.forEachIndexed { index, s ->
                    if(position == index){
                        tabLayout.getTitleView(index).textSize = 16f
                        tabLayout.getTitleView(index).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }else{
                        tabLayout.getTitleView(index).textSize = 14f
                        tabLayout.getTitleView(index).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })

        // Only onPageSelected acts. It restyles the titles when the user swipes to a new page.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                titlesList.forEachIndexed { index, s ->
                    if(position == index){
                        tabLayout.getTitleView(index).textSize = 16f
                        tabLayout.getTitleView(index).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }else{
                        tabLayout.getTitleView(index).textSize = 14f
                        tabLayout.getTitleView(index).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    // Both buttons of the shared comment dialog only close it, including the "withdrawal failed"
    // notice.
    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }
}
