/*
 * Shows the user's membership level cards and lets them unlock three areas with points. onCreate
 * wires the click handlers, builds a horizontal snapping list, creates two view models and
 * requests grade and member info. That result fills the list and sets each area's unlocked flag
 * and icon. Clicking a locked area stores its code in areaType and opens a confirm dialog through
 * KtCommentDialogUtils. The dialog's right button then asks myIntegralViewModel to unlock that
 * code, and a success result swaps in the unlocked icon.
 */
package com.melleno.ai.wapuser.level

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.coorchice.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.integral.KtIntegralRuleActivity
import com.melleno.ai.wapuser.integral.model.KtMyIntegralViewModel
import com.melleno.ai.wapuser.level.adapter.KtPrivilegeLevelAdapter
import kotlinx.android.synthetic.main.activity_privilege_level.*

class KtPrivilegeLevelActivity : KtBaseActivity(), KtDialogOnListener {

    // Set from the unlockArea list; when true, a click on the matching area shows a toast instead
    // of the unlock dialog.
    private var jobStatus = false
    private var usedCarStatus = false
    private var friendsStatus = false

    // Area code sent when the dialog is confirmed: 0 for tvJobRecruitment, 1 for tvUsedCar, 2 for
    // tvMakeFriends, matching the codes in unlockArea and in the unlock result. It is set on each
    // area click before the dialog shows, so the last clicked area is the one unlocked.
    private var areaType = 0

    private lateinit var mainTabViewModel: KtMainTabViewModel
    private lateinit var myIntegralViewModel: KtMyIntegralViewModel
    private lateinit var ktPrivilegeLevelAdapter: KtPrivilegeLevelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privilege_level)
        setListener()
        // initView must run before bindViewModel, since the grade observer writes into the
        // lateinit adapter.
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Re-registered on each resume so the dialog's button callbacks come back to this activity
        // while it is in front.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        ImmersionBar.with(this).navigationBarColor(R.color.colorWhite).init()
        // One handler serves the five views listed after the lambda, and the clicked view's id
        // picks the branch.
        RxOnClickUtils.setOnClickListener({
            when(it.id){
                R.id.tvUsedCar -> {
                    areaType = 1
                    if (usedCarStatus){
                        BamToast.showText(this@KtPrivilegeLevelActivity, "您已经开通了二手车板块~")
                    } else {
                        KtCommentDialogUtils.showCommentDialog(this@KtPrivilegeLevelActivity, "解锁区域", "确定要花费5000积分解锁二手车吗？", "取消", "确定")
                    }
                }
                R.id.tvMakeFriends -> {
                    areaType = 2
                    if (friendsStatus){
                        BamToast.showText(this@KtPrivilegeLevelActivity, "您已经开通了交友板块~")
                    } else {
                        KtCommentDialogUtils.showCommentDialog(this@KtPrivilegeLevelActivity, "解锁区域", "确定要花费10000积分解锁交友吗？", "取消", "确定")
                    }
                }
                R.id.tvJobRecruitment -> {
                    areaType = 0
                    if (jobStatus){
                        BamToast.showText(this@KtPrivilegeLevelActivity, "您已经开通了求职招聘板块~")
                    } else {
                        KtCommentDialogUtils.showCommentDialog(this@KtPrivilegeLevelActivity, "解锁区域", "确定要花费1000积分解锁求职招聘吗？", "取消", "确定")
                    }
                }
                R.id.mHowToGetPoints -> startActivity(Intent(this, KtIntegralRuleActivity::class.java))
                R.id.mMyPrerogative -> startActivity(Intent(this, KtMyPrerogativeActivity::class.java))
            }
        }, tvJobRecruitment, tvUsedCar, tvMakeFriends, mHowToGetPoints, mMyPrerogative)
    }

    override fun initView() {
        initRecyclerView()
    }

    private fun initRecyclerView(){
        ktPrivilegeLevelAdapter = KtPrivilegeLevelAdapter(this)
        // The snap helper settles the horizontal list on the nearest level card after a scroll or
        // fling.
        LinearSnapHelper().attachToRecyclerView(recyclerViewLevel)
        recyclerViewLevel.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerViewLevel.adapter = ktPrivilegeLevelAdapter
    }

    override fun initViewModel() {
        mainTabViewModel = KtMainTabViewModel(this)
        myIntegralViewModel = KtMyIntegralViewModel(this)

        mainTabViewModel.userGradeMemberInfo(true)
    }

    override fun bindViewModel() {
        mainTabViewModel.userGradeMemberInfoSuccess.observe(this, Observer {
                for (i in 0..4) {
                    ktPrivilegeLevelAdapter.add(it)
                }
                // The entry to KtMyPrerogativeActivity is shown only when starLevel is above zero.
                mMyPrerogative.visibility = if (it.starLevel > 0) View.VISIBLE else View.GONE

                // Each code marks one area unlocked. 0 and 1 pick their own areas, and any other
                // value is treated as the friends area. For example, [0, 2] unlocks
                // tvJobRecruitment and tvMakeFriends, while tvUsedCar keeps its locked text and
                // icon.
                for (i in it.unlockArea.indices) {
                    when {
                        it.unlockArea[i].toInt() == 0 -> {
                            jobStatus = true
                            tvJobRecruitment.text = "求职招聘"
                            setTxtViewDrawable(R.drawable.vip_levels_img_unloked_jobs, tvJobRecruitment)
                        }
                        it.unlockArea[i].toInt() == 1 -> {
                            usedCarStatus = true
                            tvUsedCar.text = "二手车"
                            setTxtViewDrawable(R.drawable.vip_levels_img_unloked_used_cars, tvUsedCar)
                        }
                        else -> {
                            friendsStatus = true
                            tvMakeFriends.text = "交友"
                            setTxtViewDrawable(R.drawable.vip_levels_img_unloked_make_friends, tvMakeFriends)
                        }
                    }
                }
        })

        // The result code picks which area's icon switches to the unlocked image; codes other than
        // 0, 1 and 2 change nothing.
        myIntegralViewModel.unlockingUserRegionSuccess.observe(this, Observer {
            when(it){
                0 -> setTxtViewDrawable(R.drawable.vip_levels_img_unloked_jobs, tvJobRecruitment)
                1 -> setTxtViewDrawable(R.drawable.vip_levels_img_unloked_used_cars, tvUsedCar)
                2 -> setTxtViewDrawable(R.drawable.vip_levels_img_unloked_make_friends, tvMakeFriends)
            }
        })
    }

    fun setTxtViewDrawable(drawable: Int, superTextView: SuperTextView){
        val leaveImg = resources.getDrawable(drawable)
        // Bounds are needed because setCompoundDrawables draws with the drawable's current bounds,
        // unlike the intrinsic-bounds variant; here they are the drawable's minimum size.
        leaveImg.setBounds(0, 0, leaveImg.minimumWidth, leaveImg.minimumHeight)
        // Places the icon in the top slot above the text and clears the other three slots.
        superTextView.setCompoundDrawables(null, leaveImg, null, null)
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Sends the area code from the latest click; the dialog is dismissed before the request
        // starts.
        myIntegralViewModel.unlockingUserRegion(areaType, true)
    }
}
