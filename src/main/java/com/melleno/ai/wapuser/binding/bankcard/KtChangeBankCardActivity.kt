/*
 * Shows the member's bound bank card and lets them replace it. Card details are fetched through
 * KtBankCardViewModel when the screen opens with cardType 1, or when a KtBangDingCardEvent arrives
 * on the main thread. An observer then copies the returned fields into the form. Tapping
 * tvBinDingBank opens a confirmation dialog whose buttons call back into this activity. Confirming
 * opens KtBindingBankCardActivity with cardType 1.
 */
package com.melleno.ai.wapuser.binding.bankcard

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.binding.entity.KtCardDetailsEntity
import com.melleno.ai.wapuser.binding.event.KtBangDingCardEvent
import com.melleno.ai.wapuser.binding.model.KtBankCardViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 更换银行卡
 */
class KtChangeBankCardActivity : KtBaseActivity(), KtDialogOnListener {
    /**
     * Assigned in initViewModel. Both the event handler and the observer in bindViewModel read it,
     * so it must be set before either runs.
     */
    private lateinit var bankCardViewModel: KtBankCardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bank_card)
        initImmersionBar()
        setListener()
        // Must run before bindViewModel, which reads the lateinit view model and would throw if it
        // were still unassigned.
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Registered on each resume so that the dialog's button taps reach onLeftDialogListener
        // and onRightDialogListener here.
        KtCommentDialogUtils.setCommentListener(this)
    }

    /**
     * 绑定银行卡后刷新银行卡详情
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun bangDingCard(event: KtBangDingCardEvent) {
        // Refetches the details so the form shows the newly bound card.
        bankCardViewModel.cardMemberDetails(true)
    }

    override fun setListener() {
        //返回点击事件
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        //更换银行卡点击事件
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                //换绑更换银行卡
                R.id.tvBinDingBank -> {
                    KtCommentDialogUtils.showCommentDialog(
                            this,
                            "提示",
                            "更换银行卡会解绑现有的银行卡，\n确认继续吗？",
                            "取消",
                            "确定")
                }

            }
        }, findViewById<SuperTextView>(R.id.tvBinDingBank))
    }

    override fun initViewModel() {
        bankCardViewModel = KtBankCardViewModel(this)

        // Only cardType 1 triggers a fetch. A missing extra defaults to 0, so the form stays empty
        // until a KtBangDingCardEvent arrives.
        when (intent.getIntExtra("cardType", 0)) {
            1 -> {
                //绑定之后重新请求银行卡详情
                bankCardViewModel.cardMemberDetails(true)
            }
        }
    }

    override fun bindViewModel() {
        //银行卡信息请求成功
        bankCardViewModel.cardMemberDetailsSuccess.observe(this, Observer<KtCardDetailsEntity> {
            it.apply {
                //银行卡绑定成功信息
                findViewById<AppCompatEditText>(R.id.et_bank_number).setText(cardNumber)   //银行卡号
                findViewById<SuperTextView>(R.id.tv_bank_list).setText("$cardName")   //银行名称
                // Province and city are joined with no separator, so "Guangdong" and "Shenzhen"
                // show as "GuangdongShenzhen".
                findViewById<SuperTextView>(R.id.tv_BankDepositArea).setText("$provName$cityName")    //开户所在地
                findViewById<AppCompatEditText>(R.id.et_account_name).setText("$memberName")  //开户人
                findViewById<AppCompatEditText>(R.id.et_IDNumber).setText("$idCard")  //身份证号
                findViewById<AppCompatEditText>(R.id.et_cell_phone).setText("$phone") //手机号
            }
        })
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        // Cancel only closes the dialog and leaves the current card as it is.
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Passes cardType 1, the same value that makes initViewModel fetch card details.
        startActivity(Intent(this, KtBindingBankCardActivity::class.java).putExtra("cardType", 1))
    }
}
