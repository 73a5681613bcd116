/*
 * Shows one shop's profile and lets the user follow or unfollow it. At creation it loads the shop
 * named by the "shopId" intent extra (0 when absent) through KtShopDetailsModel, then fills the
 * name, type badge, counts, synopsis, logo and follow button from the result. The memberIsForce
 * flag decides what a tap on the follow button does: follow at once, or ask for confirmation
 * first. The loaded collect value sets the flag, and the follow and cancel success observers
 * update it. The confirm dialog reports back through KtDialogOnListener, and its right button
 * sends the cancel request.
 */
package com.melleno.ai.wapshop.ui.shop.message

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.model.KtButViewModel
import com.melleno.ai.wapshop.ui.shop.details.model.KtShopDetailsModel
import com.melleno.ai.wapshop.ui.shop.entity.KtShopInfoEntity

//店铺资质
class KtShopMessageActivity : KtBaseActivity(), KtDialogOnListener {
    private lateinit var shopDetailsMode: KtShopDetailsModel
    private lateinit var butViewModel: KtButViewModel
    /**
     * True while the user follows this shop; each tap on the follow button reads it.
     */
    private var memberIsForce = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_message)
        initImmersionBar()
        setListener()
        // bindViewModel must run after initViewModel, because it observes fields of the lateinit
        // models created there.
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so this activity is the dialog listener again whenever it comes
        // back to the foreground.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.shopToolbar).setNavigationOnClickListener { onBackPressed() }
        // Only tvCollectShop is registered, so the when has a single branch.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.tvCollectShop -> {
                    if (memberIsForce) {
                        // Unfollowing needs confirmation, and the actual cancel request is sent
                        // from onRightDialogListener.
                        KtCommentDialogUtils.showCommentDialog(
                            this,
                            "取消关注",
                            "确定要取消关注该店铺吗？",
                            "取消",
                            "确定")
                    } else {
                        // The button and flag change only when addFollowShopShopSuccess emits, not
                        // here.
                        butViewModel.addFollowShop(intent.getIntExtra("shopId", 0), true)
                    }
                }
            }
        }, findViewById<SuperTextView>(R.id.tvCollectShop))
    }

    override fun initViewModel() {
        butViewModel = KtButViewModel(this)
        shopDetailsMode = KtShopDetailsModel(this, null)
        // Requests the shop info for the same shopId, and the result arrives on
        // getShopClientSuccess.
        shopDetailsMode.getShopClient(intent.getIntExtra("shopId", 0), true)
    }

    override fun bindViewModel() {
        butViewModel.addFollowShopShopSuccess.observe(this) {
            // Followed state: grey background and followed label.
            memberIsForce = true
            findViewById<SuperTextView>(R.id.tvCollectShop).text = "已关注"
            findViewById<SuperTextView>(R.id.tvCollectShop).setBackgroundResource(R.drawable.base_but_ash_style)
            findViewById<SuperTextView>(R.id.tvCollectShop).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        }
        butViewModel.cancelFollowShopSuccess.observe(this) {
            // Unfollowed state: red background and follow label.
            memberIsForce = false
            findViewById<SuperTextView>(R.id.tvCollectShop).text = "关注店铺"
            findViewById<SuperTextView>(R.id.tvCollectShop).setBackgroundResource(R.drawable.base_but_red_style)
            findViewById<SuperTextView>(R.id.tvCollectShop).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        }
        shopDetailsMode.getShopClientSuccess.observe(this) {
            // Seeds the flag from the server's collect value, so the first tap picks the right
            // action.
            memberIsForce = it.collect
            findViewById<SuperTextView>(R.id.mStvSHopName).text = it.shopName
            // Type 0 hides the badge and types 1 to 4 each set an image. Any other value leaves
            // the badge as the layout had it.
            when (it.shopCompanyType) {
                0 -> {
                    findViewById<ImageView>(R.id.iv_shop_type).visibility = View.GONE
                }
                1 -> {
                    findViewById<ImageView>(R.id.iv_shop_type).setImageResource(R.drawable.img_qijian)
                }
                2 -> {
                    findViewById<ImageView>(R.id.iv_shop_type).setImageResource(R.drawable.img_zhuanmai)
                }
                3 -> {
                    findViewById<ImageView>(R.id.iv_shop_type).setImageResource(R.drawable.img_zhuanying)
                }
                4 -> {
                    findViewById<ImageView>(R.id.iv_shop_type).setImageResource(R.drawable.img_qiye)
                }
            }
            //收藏人数
            findViewById<SuperTextView>(R.id.forcePerson).text = it.shopCollection.toString()
            //销量
            findViewById<SuperTextView>(R.id.allProduct).text = it.shopSaleVolume.toString()
            //好评率
            findViewById<SuperTextView>(R.id.applauseRate).text = it.shopPraise.toString()
            //店铺简介
            findViewById<SuperTextView>(R.id.tvShopSynopsis).text = it.shopSynopsis
            KtGlideUtils.loadByGlide(this, it.shopLogo, findViewById<RoundedImageView>(R.id.iv_photo))
            // Label and background both follow collect, while the text colour keeps its layout
            // value here.
            if (it.collect) {
                findViewById<SuperTextView>(R.id.tvCollectShop).text = "已关注"
            } else {
                findViewById<SuperTextView>(R.id.tvCollectShop).text = "关注店铺"
            }
            if (it.collect) {
                findViewById<SuperTextView>(R.id.tvCollectShop).setBackgroundResource(R.drawable.base_but_ash_style)
            } else {
                findViewById<SuperTextView>(R.id.tvCollectShop).setBackgroundResource(R.drawable.base_but_red_style)
            }
        }
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        // The left button only closes the dialog, so the follow stays as it is.
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Dismisses first, then sends the cancel for the shopId extra. memberIsForce and the
        // button change only once cancelFollowShopSuccess emits.
        butViewModel.cancelFollowShop(intent.getIntExtra("shopId", 0), true)
    }
}
