/*
 * Lets the user pick exactly one publishing plate (job recruitment = 1, used car = 2, friends = 3)
 * and returns it as a PlateTypeEvent. The starting choice comes from the "plateType" intent extra.
 * Whether each plate may be chosen depends on user grade info, which KtMainTabViewModel requests
 * and this activity observes. updatePlateCheck keeps the three checkboxes mutually exclusive, and
 * returnPlateType reads them back into a number. That number is posted on the default EventBus
 * before the screen closes.
 */
package com.daltevo.android.superapp.ui.activity.release.plate

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.daltevo.android.superapp.R
import com.melleno.ai.pin.event.PlateTypeEvent
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtPrivilegeLevelEntity
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast

import kotlinx.android.synthetic.main.activity_select_plate.*

import org.greenrobot.eventbus.EventBus

/**
 * 选择发布板块
 */
class KtSelectPlateActivity : KtBaseActivity() {

    /**
     * These three unlock flags start false and are only ever set to true by the grade-info
     * observer. Until a response arrives, a non-salesman cannot select any plate.
     */
    private var jobStatus = false   //求职板块
    private var usedCarStatus = false   //二手车板块
    private var friendsStatus = false   //交友板块

    private lateinit var mainTabViewModel: KtMainTabViewModel
    /**
     * A value of 1 bypasses all three unlock checks. Any other value, including the initial 0,
     * requires the matching unlock flag.
     */
    private var isSalesman = 0   //是否业务员
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_plate)
        initImmersionBar()
        setListener()
        initView()
        // initViewModel must run before bindViewModel, because bindViewModel reads the lateinit
        // mainTabViewModel and would throw if it were not yet assigned.
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        RxOnClickUtils.setOnClickListener(
            View.OnClickListener {
                when (it.id) {
                    R.id.mPopClose -> {
                        onBackPressed()
                    }
                    R.id.mImgFin -> {
                        onBackPressed()
                    }
                    R.id.mStvConfirm -> {
                        //返回板块类型
                        if (returnPlateType() <= 0) {
                            BamToast.showText(this, "请选择发布的板块~")
                        } else {
                            EventBus.getDefault().post(
                                PlateTypeEvent(
                                    returnPlateType()
                                )
                            )
                            onBackPressed()
                        }
                    }
                    // Tapping the row or its checkbox goes through the same check, so both behave
                    // alike.
                    R.id.mLinJobRecruitment,
                    R.id.mCheBoxJobRecruitment -> {
                        // Selection is allowed when the user is a salesman or the job plate has
                        // been unlocked. Otherwise only a toast is shown and the checkboxes are
                        // left as they were.
                        if (isSalesman != 1 && !jobStatus) {
                            BamToast.showText(this, "您还没有开通求职招聘板块~")
                        } else {
                            //更新选中状态
                            updatePlateCheck(1)
                        }
                    }
                    R.id.mLinUsedCar,
                    R.id.mCheBoxUsedCar -> {
                        if (isSalesman != 1 && !usedCarStatus) {
                            BamToast.showText(this, "您还没有开通二手车板块~")
                        } else {
                            //更新选中状态
                            updatePlateCheck(2)
                        }
                    }
                    R.id.mLinMakeFriends,
                    R.id.mCheBoxMakeFriends -> {
                        if (isSalesman != 1 && !friendsStatus) {
                            BamToast.showText(this, "您还没有开通交友婚恋板块~")
                        } else {
                            //更新选中状态
                            updatePlateCheck(3)
                        }
                    }
                }
            },
            mPopClose,
            mImgFin,
            mStvConfirm,
            mLinJobRecruitment,
            mLinUsedCar,
            mLinMakeFriends,
            mCheBoxJobRecruitment,
            mCheBoxUsedCar,
            mCheBoxMakeFriends
        )
    }

    override fun initView() {
        // A missing extra defaults to 0, which falls to the else branch and leaves every box
        // unchecked.
        updatePlateCheck(intent.getIntExtra("plateType", 0))
    }

    /**
     * 更新板块状态
     */
    private fun updatePlateCheck(checkType: Int) {
        // Each branch sets all three boxes, so at most one stays checked. For example, 2 checks
        // only the used-car box, and any value outside 1 to 3 clears all three.
        when (checkType) {
            //求职招聘
            1 -> {
                mCheBoxJobRecruitment.isChecked = true
                mCheBoxUsedCar.isChecked = false
                mCheBoxMakeFriends.isChecked = false
            }
            //二手车
            2 -> {
                mCheBoxJobRecruitment.isChecked = false
                mCheBoxUsedCar.isChecked = true
                mCheBoxMakeFriends.isChecked = false
            }
            //交友婚恋
            3 -> {
                mCheBoxJobRecruitment.isChecked = false
                mCheBoxUsedCar.isChecked = false
                mCheBoxMakeFriends.isChecked = true
            }
            else -> {
                mCheBoxJobRecruitment.isChecked = false
                mCheBoxUsedCar.isChecked = false
                mCheBoxMakeFriends.isChecked = false
            }
        }
    }

    /**
     * 返回板块类型
     */
    private fun returnPlateType(): Int {
        var plateType = 0
        // The branches are tested in order and the first checked box wins. Because
        // updatePlateCheck leaves at most one box checked, the result names that box, or 0 if none
        // is checked.
        when (true) {
            //求职招聘
            mCheBoxJobRecruitment.isChecked -> {
                plateType = 1
            }
            //二手车
            mCheBoxUsedCar.isChecked -> {
                plateType = 2
            }
            //交友婚恋
            mCheBoxMakeFriends.isChecked -> {
                plateType = 3
            }
            else -> {}
        }
        return plateType
    }

    /**
     * 初始化 ViewModel
     */
    override fun initViewModel() {
        // The grade request is sent once here, when the activity is created. The argument true is
        // passed through unchanged to userGradeMemberInfo.
        mainTabViewModel = KtMainTabViewModel(this)
        //请求用户信息
        mainTabViewModel.userGradeMemberInfo(true)
    }

    /**
     * 订阅 ViewModel
     */
    override fun bindViewModel() {
        // The observer is bound to this activity's lifecycle and updates the salesman flag and
        // unlock flags each time grade info is delivered.
        mainTabViewModel.userGradeMemberInfoSuccess.observe(this, Observer<KtPrivilegeLevelEntity> {
            isSalesman = it.isSalesman
            // Each unlockArea entry maps to a plate: 0 unlocks job, 1 unlocks used car, and any
            // other value unlocks friends. For example, [0, 2] unlocks job and friends but leaves
            // used car locked. An empty list unlocks nothing.
            for (i in 0 until it.unlockArea.size) {
                when {
                    it.unlockArea[i].toInt() == 0 -> {
                        jobStatus = true
                    }
                    it.unlockArea[i].toInt() == 1 -> {
                        usedCarStatus = true
                    }
                    else -> {
                        friendsStatus = true
                    }
                }
            }
        })
    }
}
