/*
 * Drives the 我的 tab: a header with avatar, nickname, level badge, invite code and points, badges
 * for order counts, and one click handler for twenty entry views. It stays subscribed to the
 * default EventBus from onCreate to onDestroy. On first resume it wires the clicks, creates the
 * view model and observes its two results. After that, each resume and each login event asks the
 * view model for fresh data, while a logout event resets the header through showLoggedOut.
 */
package com.daltevo.android.superapp.ui.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.makeramen.roundedimageview.RoundedImageView
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.entity.KtAppUserInfoComEntity
import com.melleno.ai.wapcomment.entity.KtAppUserOrderNumEntity
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.event.OutLoginEvent
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.KtFansLevelUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.ui.collect.KtCollectionGoodsActivity
import com.melleno.ai.wapshop.ui.footprint.KtBrowseFootprintsActivity
import com.melleno.ai.wapshop.ui.like.MyFavoriteContentActivity
import com.melleno.ai.wapshop.ui.order.evaluatecore.KtOrderEvaluateCoreActivity
import com.melleno.ai.wapshop.ui.order.refund.KtRefundAfterSaleActivity
import com.melleno.ai.wapshop.ui.shop.KtFollowShopActivity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils
import com.melleno.ai.wapuser.brokerage.KtMyBrokerageActivity
import com.melleno.ai.wapuser.integral.KtMyIntegralActivity
import com.melleno.ai.wapuser.level.KtPrivilegeLevelActivity
import com.melleno.ai.wapuser.setup.KtPersonalDataActivity
import com.melleno.ai.wapuser.setup.KtSetUpActivity
import com.melleno.ai.wapuser.team.KtMyTeamActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的：头像、昵称、等级，订单数量，以及个人中心、订单、收藏各页面的入口。
 * 未登录时各入口都先去登录；登录、退出登录的事件到达时刷新头部。
 */
class KtMineFragment : KtBaseFragment() {

    /**
     * Set only by initViewModel, yet refreshUserInfo reads it whenever the user is logged in, so
     * any refresh must come after onFirstResume has run.
     */
    private lateinit var mainTabViewModel: KtMainTabViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than with the view means events can arrive while the view is
        // absent, which is why the handlers check the view first.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * Order matters: setListener needs the view, and bindViewModel observes the LiveData of the
     * model that initViewModel creates.
     */
    override fun onFirstResume() {
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // 每次回到本页都刷新，个人资料、订单在其他页面改动后可及时显示
        refreshUserInfo()
    }

    /**
     * 用户登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun loginToken(entity: LocalLoginEvent) {
        // A login event can arrive before onFirstResume has created the view model; in that case
        // the event is ignored and no refresh is asked for here.
        if (this::mainTabViewModel.isInitialized) {
            refreshUserInfo()
        }
    }

    /**
     * 退出登录、登录状态过期
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun outLogin(entity: OutLoginEvent) {
        // With no view there is nothing to reset; priority 1 puts this subscriber ahead of
        // default-priority ones for the same event on the same thread mode.
        view?.let { showLoggedOut(it) }
    }

    /**
     * When logged in, it requests member info and order counts, and their results reach the
     * observers set in bindViewModel. When logged out, it resets the header at once. With no view,
     * nothing is requested.
     */
    private fun refreshUserInfo() {
        val root = view ?: return
        if (KtLoginUtils.isLogin()) {
            mainTabViewModel.getAppComMemberUserInfo(false)
            mainTabViewModel.orderUserNum()
        } else {
            showLoggedOut(root)
        }
    }

    override fun setListener() {
        val root = requireView()
        // One listener serves all twenty views. A tap while logged out always goes to the login
        // screen, whatever view was tapped, and a detached fragment with no context ignores the
        // tap.
        RxOnClickUtils.setOnClickListener(View.OnClickListener { v ->
            val context = context ?: return@OnClickListener
            if (!KtLoginUtils.isLogin()) {
                KtJumpComUriUtils.mJumpUriLogin(context)
                return@OnClickListener
            }
            when (v.id) {
                R.id.mImgMineSetUp -> startActivity(Intent(context, KtSetUpActivity::class.java))
                R.id.mLinMineUserInfo -> startActivity(Intent(context, KtPersonalDataActivity::class.java))
                // The points row and the points text open the same screen.
                R.id.mLinMineIntegral, R.id.mStvMyIntegral -> startActivity(Intent(context, KtMyIntegralActivity::class.java))
                // The order list opens on index 0 for all orders, then 1 to 3 for the pending
                // payment, delivery and receipt entries.
                R.id.mLinMineAllOrder -> ShopMallJumpUtils.mJumpMainOrderIndex(context, 0)
                R.id.mLinPendingPayment -> ShopMallJumpUtils.mJumpMainOrderIndex(context, 1)
                R.id.mLinPendingDelivery -> ShopMallJumpUtils.mJumpMainOrderIndex(context, 2)
                R.id.mLinPendingReceipt -> ShopMallJumpUtils.mJumpMainOrderIndex(context, 3)
                R.id.mLinPendingEvaluate -> startActivity(Intent(context, KtOrderEvaluateCoreActivity::class.java))
                R.id.mLinRefundAfterSale -> startActivity(Intent(context, KtRefundAfterSaleActivity::class.java))
                R.id.mStvFollowShop -> startActivity(Intent(context, KtFollowShopActivity::class.java))
                R.id.mStvCollectionGoods -> startActivity(Intent(context, KtCollectionGoodsActivity::class.java))
                R.id.mStvBrowseFootprints -> startActivity(Intent(context, KtBrowseFootprintsActivity::class.java))
                // Both entries open MyFavoriteContentActivity and are told apart by the position
                // extra: 0 for favorites, 1 for own releases.
                R.id.mStvFavoriteContent -> startActivity(Intent(context, MyFavoriteContentActivity::class.java).putExtra("position", 0))
                R.id.mStvMyRelease -> startActivity(Intent(context, MyFavoriteContentActivity::class.java).putExtra("position", 1))
                R.id.mStvMyBrokerage -> startActivity(Intent(context, KtMyBrokerageActivity::class.java))
                R.id.mStvMyTeam -> startActivity(Intent(context, KtMyTeamActivity::class.java))
                R.id.mStvPrivilegeLevel -> startActivity(Intent(context, KtPrivilegeLevelActivity::class.java))
                R.id.mStvMyAddress -> KtJumpComUriUtils.mJumpUriAddress(context, 0)
                R.id.mStvSetUp -> startActivity(Intent(context, KtSetUpActivity::class.java))
            }
        },
            root.findViewById(R.id.mImgMineSetUp), root.findViewById(R.id.mLinMineUserInfo),
            root.findViewById(R.id.mLinMineIntegral), root.findViewById(R.id.mStvMyIntegral),
            root.findViewById(R.id.mLinMineAllOrder), root.findViewById(R.id.mLinPendingPayment),
            root.findViewById(R.id.mLinPendingDelivery), root.findViewById(R.id.mLinPendingReceipt),
            root.findViewById(R.id.mLinPendingEvaluate), root.findViewById(R.id.mLinRefundAfterSale),
            root.findViewById(R.id.mStvFollowShop), root.findViewById(R.id.mStvCollectionGoods),
            root.findViewById(R.id.mStvBrowseFootprints), root.findViewById(R.id.mStvFavoriteContent),
            root.findViewById(R.id.mStvMyRelease), root.findViewById(R.id.mStvMyBrokerage),
            root.findViewById(R.id.mStvMyTeam), root.findViewById(R.id.mStvPrivilegeLevel),
            root.findViewById(R.id.mStvMyAddress), root.findViewById(R.id.mStvSetUp)
        )
    }

    override fun initViewModel() {
        mainTabViewModel = KtMainTabViewModel(context)
    }

    override fun bindViewModel() {
        // 会员信息
        mainTabViewModel.getAppComMemberUserInfoSuccess.observe(this, Observer<KtAppUserInfoComEntity> {
            // The observer is tied to the fragment's lifecycle, not the view's, so it can fire
            // with no view; it then drops the result.
            val root = view ?: return@Observer
            KtGlideUtils.loadByUserGlide(context, it.avatar, root.findViewById<RoundedImageView>(R.id.ivMinePhoto))
            // Only a null nickName falls back to userName; an empty one is shown as a blank name.
            root.findViewById<TextView>(R.id.tvMineNickName).text = it.nickName ?: it.userName
            // A setLevelImg result of 0 gives no badge image, so the view is hidden instead of
            // showing an empty resource.
            root.findViewById<ImageView>(R.id.imgMineLevel).visibility = if (KtFansLevelUtils.setLevelImg(it.level) == 0) View.GONE else View.VISIBLE
            root.findViewById<ImageView>(R.id.imgMineLevel).setImageResource(KtFansLevelUtils.setLevelImg(it.level))
            // A null or empty invite code clears the line instead of showing the 邀请码： prefix
            // alone.
            root.findViewById<TextView>(R.id.tvMineInviteCode).text = if (it.myInviteCode.isNullOrEmpty()) "" else "邀请码：${it.myInviteCode}"
            root.findViewById<TextView>(R.id.tvMineIntegral).text = it.userIntegral.toString()
        })
        // 订单数量
        mainTabViewModel.orderUserNumSuccess.observe(this, Observer<KtAppUserOrderNumEntity> {
            val root = view ?: return@Observer
            setOrderNum(root.findViewById(R.id.tvDeliverNum), it.deliverNum)
            setOrderNum(root.findViewById(R.id.tvDeliveredNum), it.deliveredNum)
            setOrderNum(root.findViewById(R.id.tvAppraiseNum), it.appraiseNum)
            setOrderNum(root.findViewById(R.id.tvRefundNum), it.refundNum)
        })
    }

    /**
     * The count is capped at 99+ and the badge is hidden at zero or below: 0 hides it, 7 shows 7
     * and 150 shows 99+.
     */
    private fun setOrderNum(textView: TextView, num: Int) {
        textView.text = if (num > 99) "99+" else num.toString()
        textView.visibility = if (num > 0) View.VISIBLE else View.GONE
    }

    /**
     * Puts the header back to its logged-out look: the default avatar, 登录/注册 as the name, no
     * level, a blank invite code and zero points. Every order badge is hidden, with its old text
     * left in place.
     */
    private fun showLoggedOut(root: View) {
        root.findViewById<RoundedImageView>(R.id.ivMinePhoto).setImageResource(R.drawable.mine_img_default_head_portrait)
        root.findViewById<TextView>(R.id.tvMineNickName).text = "登录/注册"
        root.findViewById<ImageView>(R.id.imgMineLevel).visibility = View.GONE
        root.findViewById<TextView>(R.id.tvMineInviteCode).text = ""
        root.findViewById<TextView>(R.id.tvMineIntegral).text = "0"
        root.findViewById<TextView>(R.id.tvDeliverNum).visibility = View.GONE
        root.findViewById<TextView>(R.id.tvDeliveredNum).visibility = View.GONE
        root.findViewById<TextView>(R.id.tvAppraiseNum).visibility = View.GONE
        root.findViewById<TextView>(R.id.tvRefundNum).visibility = View.GONE
    }
}
