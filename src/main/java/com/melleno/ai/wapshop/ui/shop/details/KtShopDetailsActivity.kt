/*
 * Shows one shop's header (name, type badge, logo, follower, sales and praise figures) and a
 * four-tab product pager, all keyed by the "shopId" intent extra, which becomes 0 when absent.
 * onCreate wires the listeners, then builds the two view models and requests shop info and product
 * counts. The answers arrive through LiveData observers in bindViewModel, which fill the header
 * and build the tabs. Following happens at once through KtButViewModel, while unfollowing first
 * asks for confirmation in a dialog whose buttons call back into this activity. memberIsForce
 * carries the current follow state between the observers and the click handler.
 */
package com.melleno.ai.wapshop.ui.shop.details

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.model.KtButViewModel
import com.melleno.ai.wapshop.ui.shop.details.fragment.KtShopProductFragment
import com.melleno.ai.wapshop.ui.shop.details.model.KtShopDetailsModel
import com.melleno.ai.wapshop.ui.shop.message.KtShopMessageActivity
import com.melleno.ai.wapshop.ui.shop.search.KtShopSearchActivity
import kotlinx.android.synthetic.main.activity_shop_details.*

/**
 * @Description: Shop Details Page
 */
class KtShopDetailsActivity : KtBaseActivity(), KtDialogOnListener {

    private val mShopIdsList = ArrayList<Int>()
    private lateinit var shopDetailsMode: KtShopDetailsModel
    private lateinit var butViewModel: KtButViewModel
    // Follow state: set from the server's collect flag when details load, then flipped by the
    // follow and unfollow success observers; the click handler reads it to choose between
    // following and asking to unfollow.
    private var memberIsForce = false
    private lateinit var titlesList: MutableList<String>
    private lateinit var mallTabAdapter: BaseViewPageAdapter
    private lateinit var shopRootView: View // 根布局
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_details)
        // Must run before initViewModel, because KtShopDetailsModel takes this view; the lateinit
        // models in turn must exist before bindViewModel observes them.
        shopRootView = mLinShopRootView.getChildAt(0)
        initImmersionBar()// 状态栏
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun initViewModel() {
        butViewModel = KtButViewModel(this)
        shopDetailsMode = KtShopDetailsModel(this, shopRootView)
        // Both requests use the same shopId, so a missing extra sends 0 to each.
        shopDetailsMode.getShopClient(intent.getIntExtra("shopId", 0), true)
        shopDetailsMode.appShopInfoProductCount(intent.getIntExtra("shopId", 0), true)
    }

    override fun bindViewModel() {
        butViewModel.let {
            // 已关注店铺成功
            it.addFollowShopShopSuccess.observe(this, {
                memberIsForce = true
                tvCollectShop.text = "已关注"
                tvCollectShop.setBackgroundResource(R.drawable.base_but_ash_style)
                tvCollectShop.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))

            })
            // 取消关注店铺成功
            it.cancelFollowShopSuccess.observe(this, {
                memberIsForce = false
                tvCollectShop.text = "关注店铺"
                tvCollectShop.setBackgroundResource(R.drawable.base_but_red_style)
                tvCollectShop.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            })
        }
        shopDetailsMode.let {
            // 查看店铺详情成功
            it.getShopClientSuccess.observe(this, { item ->
                memberIsForce = item.collect
                mStvSHopName.text = item.shopName
                // Values outside 0–4 leave the badge as laid out; type 0 hides it, and the other
                // cases set the image without touching visibility.
                when (item.shopCompanyType) {
                    0 -> iv_shop_type.visibility = View.GONE
                    1 -> iv_shop_type.setImageResource(R.drawable.img_qijian) // 旗舰
                    2 -> iv_shop_type.setImageResource(R.drawable.img_zhuanmai) // 专卖
                    3 -> iv_shop_type.setImageResource(R.drawable.img_zhuanying) // 专营
                    4 -> iv_shop_type.setImageResource(R.drawable.img_qiye) // 企业
                }
                forcePerson.text = item.shopCollection.toString()
                allProduct.text = item.shopSaleVolume.toString()
                applauseRate.text = item.shopPraise.toString()
                KtGlideUtils.loadByGlide(this, item.shopLogo, iv_photo)
                // Text and background follow collect here, so the button matches the server state
                // before any follow click.
                tvCollectShop.text = if (item.collect) "已关注" else "关注店铺"
                tvCollectShop.setBackgroundResource(
                    if (item.collect) R.drawable.base_but_ash_style else R.drawable.base_but_red_style
                )
            })
            // 查看店铺商品数量成功
            it.shopProductCountSuccess.observe(this, { item ->
                initTabView(item.totalSize, item.newSize, item.hotSize, item.suggestSize)
            })
            // 查看店铺商品数量失败
            it.shopProductCountErrors.observe(this, {
                // On failure the tabs are still built with every label showing a count of 0, so
                // the pager is populated even then.
                initTabView(0, 0, 0, 0)
            })

        }
    }


    /**
     *  注册弹窗按钮回调
     */
    override fun onResume() {
        super.onResume()
        // Registered on every resume so the confirm dialog's left and right buttons reach
        // onLeftDialogListener and onRightDialogListener below.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        //  关闭
        shopToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // One click listener serves the four views passed after it and dispatches on the clicked
        // view's id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                // Already following: ask for confirmation and unfollow from onRightDialogListener;
                // not following: follow straight away, with the result arriving in
                // addFollowShopShopSuccess.
                R.id.tvCollectShop -> if (memberIsForce) {
                    KtCommentDialogUtils.showCommentDialog(
                        this@KtShopDetailsActivity,
                        "取消关注",
                        "确定要取消关注该店铺吗？",
                        "取消",
                        "确定"
                    )
                } else {
                    butViewModel.addFollowShop(
                        intent.getIntExtra("shopId", 0),
                        true
                    )
                }
                // Message and search screens get the same shopId extra so they stay scoped to this
                // shop.
                R.id.mLinShopMessage -> startActivity(
                    Intent(this@KtShopDetailsActivity, KtShopMessageActivity::class.java)
                        .putExtra("shopId", intent.getIntExtra("shopId", 0))
                )
                R.id.mStvShopSearchGoods -> {
                    startActivity(
                        Intent(this@KtShopDetailsActivity, KtShopSearchActivity::class.java)
                            .putExtra("shopId", intent.getIntExtra("shopId", 0))
                    )
                }
                R.id.mImgRightMoreOperations -> {
                    KtPopupWindowRight.showAsActivity(this, mImgRightMoreOperations)
                }
            }
        }, tvCollectShop, mLinShopMessage, mStvShopSearchGoods, mImgRightMoreOperations)
    }

    override fun initView() {}

    /**
     * 初始化tabView
     */
    private fun initTabView(hotSize: Int, newSize: Int, suggestSize: Int, totalSize: Int) {
        // Rebuilt from scratch on each call, so a later count result replaces the titles, adapter
        // and fragments rather than adding to them.
        titlesList = mutableListOf()
        titlesList.clear()
        // Each title is a fixed label followed by its count in parentheses, e.g. a count of 12
        // ends the label with "(12)".
        titlesList.add("商品(${hotSize})")
        titlesList.add("上新(${newSize})")
        titlesList.add("热销(${suggestSize})")
        titlesList.add("推荐(${totalSize})")
        mallTabAdapter = BaseViewPageAdapter(
            supportFragmentManager, mutableListOf(), titlesList
        )
        mallTabAdapter.fragmentsList.clear()
        // One fragment per title, given the shopId and the tab index 0–3.
        for (i in titlesList.indices) {
            mallTabAdapter.fragmentsList.add(
                KtShopProductFragment.getInstance(
                    intent.getIntExtra("shopId", 0), i
                )
            )
        }
        viewPager.adapter = mallTabAdapter
        // Equal to the page count, 4, so every product page stays alive while the user switches
        // tabs.
        viewPager.offscreenPageLimit = mallTabAdapter.count
        tabLayout.setViewPager(viewPager, titlesList.toTypedArray())
        // The tab named by the "position" extra (default 0) starts bold; all titles use 14sp, so
        // only the weight marks the selection.
        for (i in titlesList.indices) {
            if (i == intent.getIntExtra("position", 0)) {
                tabLayout.getTitleView(i).textSize = 14f
                tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabLayout.getTitleView(i).textSize = 14f
                tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        // Tapping a tab and swiping the pager both run the same bolding loop, so the highlighted
        // title follows the current page either way.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                for (i in titlesList.indices) {
                    if (position == i) {
                        tabLayout.getTitleView(i).textSize = 14f
                        tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        tabLayout.getTitleView(i).textSize = 14f
                        tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {}
            override fun onPageScrolled(
                arg0: Int, arg1: Float, arg2: Int
            ) {
            }

            override fun onPageSelected(arg0: Int) {
                for (i in titlesList.indices) {
                    if (arg0 == i) {
                        tabLayout.getTitleView(i).textSize = 14f
                        tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        tabLayout.getTitleView(i).textSize = 14f
                        tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }
        })
        // Jumps to the starting tab without a scroll animation, matching the title bolded above.
        viewPager.setCurrentItem(intent.getIntExtra("position", 0), false)
    }

    // The left button only closes the dialog, leaving the follow state as it was.
    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        // Confirmed unfollow: close the dialog, then request cancelFollowShop; the button changes
        // when cancelFollowShopSuccess fires.
        dialog.dismiss()
        mShopIdsList.clear()
        mShopIdsList.add(16)
        // 取消关注
        butViewModel.cancelFollowShop(
            intent.getIntExtra("shopId", 0), true
        )
    }
}
