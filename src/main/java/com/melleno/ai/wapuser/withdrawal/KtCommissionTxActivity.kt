/*
 * Lets the user withdraw the commission balance passed in through the "money" intent extra.
 * onCreate wires the views first, then creates both view models and starts their requests, then
 * attaches observers. Those observers fill the bank card label, show a fee notice and close the
 * screen once the withdrawal succeeds. Each dialog opened here is answered through the shared
 * dialog listener. So any confirm button, on the withdrawal prompt or on the fee notice, goes to
 * onRightDialogListener and sends the withdrawal.
 */
package com.melleno.ai.wapuser.withdrawal

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.binding.model.KtBankCardViewModel
import com.melleno.ai.wapuser.brokerage.model.KtMyBrokerageViewModel

/**
 * 佣金提现
 */
class KtCommissionTxActivity : KtBaseActivity(), KtDialogOnListener {
    private lateinit var bankCardViewModel: KtBankCardViewModel
    private lateinit var myBrokerageViewModel: KtMyBrokerageViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_tx)
        initImmersionBar()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Registered again on every resume so that the dialog utility's button callbacks are bound
        // to this activity's onLeftDialogListener and onRightDialogListener.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        //初始化余额
        findViewById<TextView>(R.id.tv_money).text = intent.getStringExtra("money")
        //返回
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        //点击事件 只有提现按钮有响应
        RxOnClickUtils.setOnClickListener(View.OnClickListener { view ->
            when (view.id) {
                //提现
                R.id.mTvWithdrawal -> {
                    KtCommentDialogUtils.showCommentDialog(
                        this@KtCommissionTxActivity,
                        "提示 !",
                        "确定提现" + intent.getStringExtra("money") + "元?",
                        "联系客服", "确定"
                    )
                }
            }
        }, findViewById<SuperTextView>(R.id.mTvWithdrawal), findViewById<LinearLayout>(R.id.mLinBankCard))
    }

    /**
     * Both requests start here, so their results can only reach the observers attached later in
     * bindViewModel, still within onCreate.
     */
    override fun initViewModel() {
        bankCardViewModel = KtBankCardViewModel(this)
        myBrokerageViewModel = KtMyBrokerageViewModel(this)
        bankCardViewModel.cardMemberDetails(true)
        myBrokerageViewModel.memberTotalBrokerage(true)
    }

    override fun bindViewModel() {
        //获取用户信息 取佣金余额
        myBrokerageViewModel.memberTotalBrokerageSuccess.observe(this@KtCommissionTxActivity, {
        })
        //提现成功
        myBrokerageViewModel.saveUserWithdrawalSuccess.observe(this@KtCommissionTxActivity, {
            finish()
        })
        //查询银行卡
        bankCardViewModel.cardMemberDetailsSuccess.observe(this@KtCommissionTxActivity, {
            // Only the first four characters of a longer card number are shown, e.g. "6222021234"
            // becomes "(6222)"; a number of four or fewer characters is shown whole.
            if ((it.cardNumber?.length ?: 0) > 4) {
                val substring = it.cardNumber?.substring(0, 4)
                findViewById<SuperTextView>(R.id.tvBankName).text = it.cardName + "(" + substring + ")"
            } else {
                findViewById<SuperTextView>(R.id.tvBankName).text = it.cardName + "(" + it.cardNumber + ")"
            }
        })
        //请求查询
        myBrokerageViewModel.memberRemindBrokerageSuccess.observe(this@KtCommissionTxActivity, {
            // This notice uses the same button labels and listener as the withdrawal prompt, so
            // pressing its confirm button also submits the withdrawal.
            KtCommentDialogUtils.showCommentDialog(
                this@KtCommissionTxActivity,
                "提示 !",
                "提现将收取5%的技术服务费，实际到账金额为" + it.gainerAbleSurplus + "元",
                "联系客服", "确定"
            )
        })
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        //提现 获取显示的金额
        val money: String = findViewById<TextView>(R.id.tv_money).text.toString()
        myBrokerageViewModel.saveUserWithdrawal(money.trim(), true)
    }

}
