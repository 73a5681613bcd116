/*
 * Drives a form that binds a bank card or, in edit mode (intent extra cardType == 1), replaces an
 * existing one. Clicks on the bank, area, submit and send-code views go through one listener that
 * switches on view id. The area picker and an EventBus bank event fill the location and bank
 * fields. KtBankCardViewModel sends the requests and reports back through the LiveData observers
 * set up in bindViewModel. A code must be reported as sent before submitting, and that report
 * starts a countdown on the send button. In edit mode the form is prefilled from member details,
 * and submitting goes through a confirmation dialog whose right button sends putBankCard instead
 * of addBankCard.
 */
package com.melleno.ai.wapuser.binding.bankcard

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.HttpsClientUtils
import com.melleno.ai.wapcomment.utils.KtTextColorIndex
import com.melleno.ai.wapcomment.utils.MatcheUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.utils.dialogUtils.KtNoTitleDialogOnListener
import com.melleno.ai.wapcomment.utils.picker.PickerViewUtils
import com.melleno.ai.wapcomment.utils.picker.ProvinceEntity
import com.melleno.ai.wapcomment.widget.CardInputEditText
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.binding.entity.KtBankListEntity
import com.melleno.ai.wapuser.binding.event.KtBangDingCardEvent
import com.melleno.ai.wapuser.binding.model.KtBankCardViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：绑定银行卡
 */
class KtBindingBankCardActivity : KtBaseActivity(), KtDialogOnListener, KtNoTitleDialogOnListener {

    /**
     * Bank code from the chosen bank or from the member details; while empty, both addBankCard and
     * putBankCard send "-1" in its place.
     */
    private var cardCode: String = ""

    private lateinit var bankCardViewModel: KtBankCardViewModel
    /**
     * Id of the card being replaced; it stays 0 unless the member-details observer sets it, and
     * only putBankCard sends it.
     */
    private var bankId = 0
    private lateinit var cardName: String
    /**
     * Location fields are lateinit: reading them before assignment throws
     * UninitializedPropertyAccessException. The area picker assigns them, and so does the
     * member-details observer in edit mode.
     */
    lateinit var prov: String
    lateinit var city: String
    lateinit var cityCode: String
    lateinit var provCode: String

    /**
     * Indices last chosen in the province, city and district picker, passed back into the picker
     * each time it opens.
     */
    var options1 = 0
    var options2 = 0
    var options3 = 0

    /**
     * Holds the running countdown so onDestroy can dispose it; each countdown call replaces the
     * previous reference.
     */
    private var mDisposable: Disposable? = null

    //倒计时
    private var defaultMillisInFuture: Long = 60

    /**
     * Set once the server reports a verification code as sent.
     */
    private var codeSent = false

    /**
     * The layout must be set before setListener and bindViewModel, which both look up views with
     * findViewById; initViewModel must run before bindViewModel, which observes the view model's
     * LiveData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_binding_bank_card)
        initImmersionBar()
        setListener()
        initViewModel()
        bindViewModel()
    }

    //region 生命周期
    override fun onDestroy() {
        super.onDestroy()
        // Resets the send-code button, then disposes the countdown so no later tick writes to the
        // views.
        onFinish()
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
    }

    /**
     * Main-thread EventBus handler for a KtBankListEntity: stores its name and value as the bank
     * fields and shows the name; the !! operators throw if either is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun selectBank(event: KtBankListEntity) {
        cardName = event.name!!
        cardCode = event.value!!
        findViewById<SuperTextView>(R.id.tv_bank_list).text = event.name
    }

    //endregion

    //region 扩展
    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

        // Styles the agreement sentence so the bracketed title is the clickable part; its click
        // listener does nothing.
        KtTextColorIndex.setTextColorClick(
            this,
            "我已阅读并同意签署《星禾支付协议》",
            "《星禾支付协议》",
            "",
            R.color.color333,
            findViewById(R.id.tvBankMsg),
            View.OnClickListener { }
        )
        // One listener serves the four views passed after it and dispatches on view id.
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.tv_BankDepositArea ->
                        PickerViewUtils.createProvinceCityDistrictPickerView(this@KtBindingBankCardActivity, options1, options2, options3, object : PickerViewUtils.OnProvinceCityDistrictPickerSelectInters {
                            override fun onOptionsSelect(optionsItems1: MutableList<ProvinceEntity>, optionsItems2: MutableList<MutableList<ProvinceEntity.CityEntity>>, optionsItems3: MutableList<MutableList<MutableList<ProvinceEntity.CityEntity.DistrictEntity>>>, options1: Int, options2: Int, options3: Int, v: View?) {
                                this@KtBindingBankCardActivity.options1 = options1
                                this@KtBindingBankCardActivity.options2 = options2
                                this@KtBindingBankCardActivity.options3 = options3
                                // Labels and codes come from the province at options1 and from
                                // that province's city list at options2; the district lists and
                                // options3 are only remembered, never read.
                                prov = optionsItems1[options1].label
                                provCode = optionsItems1[options1].value
                                city = optionsItems2[options1][options2].label
                                cityCode = optionsItems2[options1][options2].value
                                findViewById<SuperTextView>(R.id.tv_BankDepositArea).text = "$prov$city"
                            }
                        })
                    R.id.tv_bank_list -> startActivity(
                        Intent(this@KtBindingBankCardActivity, KtBankListActivity::class.java)
                    )
                    R.id.tvBinDingBank -> {
                        // Each check below shows one toast and returns from onClick, because apply
                        // is inline, so the first failing field stops the submit and later fields
                        // go unchecked.
                        findViewById<CardInputEditText>(R.id.et_bank_number).text.toString().trim().apply {
                            if (this.isEmpty()) {
                                BamToast.showText(this@KtBindingBankCardActivity, "请填写银行卡号~")
                                return
                            }
                        }
                        findViewById<CardInputEditText>(R.id.et_bank_number).text.toString().trim().apply {
                            // Spaces are stripped before the format check, so "6222 0200 1234" is
                            // checked as "622202001234", and the same stripped form is what gets
                            // sent.
                            if (!MatcheUtils.isBankNumber(this.replace(" ", ""))) {
                                BamToast.showText(this@KtBindingBankCardActivity, "请输入正确的银行卡号~")
                                return
                            }
                        }
                        findViewById<SuperTextView>(R.id.tv_bank_list).text.toString().trim().apply {
                            // The bank and area rows count as unset while they still show their
                            // placeholder text.
                            if (this == "请选择银行") {
                                BamToast.showText(this@KtBindingBankCardActivity, "请选择银行~")
                                return
                            }
                        }
                        findViewById<SuperTextView>(R.id.tv_BankDepositArea).text.toString().trim().apply {
                            if (this == "请选择开户行地区") {
                                BamToast.showText(this@KtBindingBankCardActivity, "请选择开户行地区~")
                                return
                            }
                        }
                        findViewById<AppCompatEditText>(R.id.et_account_name).text.toString().trim().apply {
                            if (this.isEmpty()) {
                                BamToast.showText(this@KtBindingBankCardActivity, "请填写账户名~")
                                return
                            }
                        }
                        findViewById<AppCompatEditText>(R.id.et_IDNumber).text.toString().trim().apply {
                            if (this.isEmpty()) {
                                BamToast.showText(this@KtBindingBankCardActivity, "请填写身份证号~")
                                return
                            }
                        }
                        findViewById<AppCompatEditText>(R.id.et_cell_phone).text.toString().trim().apply {
                            if (this.isEmpty()) {
                                BamToast.showText(this@KtBindingBankCardActivity, "请填写手机号~")
                                return
                            }
                        }
                        // This passes once a code has been reported as sent, whether or not the
                        // countdown is still running.
                        if (!codeSent) {
                            BamToast.showText(this@KtBindingBankCardActivity, "请先发送验证码~")
                            return
                        }
                        findViewById<AppCompatEditText>(R.id.et_VerCode).text.toString().trim().apply {
                            if (this.isEmpty()) {
                                BamToast.showText(this@KtBindingBankCardActivity, "请填写验证码~")
                                return
                            }
                        }

                        // In edit mode the update is sent only from the confirmation dialog's
                        // right button, through onRightDialogListener; otherwise the card is added
                        // at once.
                        if (intent.getIntExtra("cardType", 0) == 1) {
                            KtCommentDialogUtils.showCommentDialog(
                                this@KtBindingBankCardActivity,
                                "提示",
                                "为降低账号安全风险，\n每12个月仅支持更换1次，仍要更换吗？",
                                "取消",
                                "确定"
                            )
                        } else {
                            bankCardViewModel.addBankCard(
                                findViewById<AppCompatEditText>(R.id.et_VerCode).text.toString().trim(),
                                cityCode,
                                provCode,
                                if (cardCode.isEmpty()) "-1" else cardCode,
                                cardName,
                                findViewById<CardInputEditText>(R.id.et_bank_number).text.toString().trim()
                                    .replace(" ", ""),
                                city,
                                findViewById<AppCompatEditText>(R.id.et_IDNumber).text.toString().trim(),
                                findViewById<AppCompatEditText>(R.id.et_cell_phone).text.toString().trim(),
                                prov,
                                findViewById<AppCompatEditText>(R.id.et_account_name).text.toString().trim(),
                                true
                            )
                        }
                    }
                    R.id.mStvSendCode -> {

                        // Only a non-empty phone is required before asking for a code; its format
                        // is not checked here.
                        if (findViewById<AppCompatEditText>(R.id.et_cell_phone).text.toString().trim().isEmpty()) {
                            BamToast.showText(this@KtBindingBankCardActivity, "请填写手机号~")
                            return
                        }

                        // A success result arrives through cardSendMessageSuccess, which marks the
                        // code as sent and starts the countdown.
                        bankCardViewModel.cardSendMessage(
                            findViewById<AppCompatEditText>(R.id.et_cell_phone).text.toString().trim(),
                            2,
                            true
                        )
                    }
                }
            }
        }, findViewById(R.id.tv_bank_list), findViewById(R.id.tv_BankDepositArea), findViewById(R.id.tvBinDingBank), findViewById(R.id.mStvSendCode))
    }

    /**
     *
     * 描述：倒计时
     *
     */
    fun countdown(count: Long) {
        // intervalRange emits 0 to count-1, one per second, the first at once. With count 60 the
        // label reads 60s, 59s and so on down to 1s, then completion restores it. onTick runs at
        // subscription and disables the button before the first value arrives.
        mDisposable = Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onTick() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                findViewById<SuperTextView>(R.id.mStvSendCode).text = "${count - it}s重新获取"
            }
            .doOnComplete {
                onFinish()
            }.subscribe()
    }

    /**
     * Disables the send button for the countdown and sets its first label from
     * defaultMillisInFuture, used as a number of seconds.
     */
    private fun onTick() {
        findViewById<SuperTextView>(R.id.mStvSendCode).text = "${defaultMillisInFuture}s重新获取"
        findViewById<SuperTextView>(R.id.mStvSendCode).isEnabled = false
        findViewById<SuperTextView>(R.id.mStvSendCode).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
    }

    /**
     * Also called from onDestroy. It resets the label to its initial "获取验证码" text.
     */
    private fun onFinish() {
        findViewById<SuperTextView>(R.id.mStvSendCode).text = "获取验证码"
        findViewById<SuperTextView>(R.id.mStvSendCode).isEnabled = true
        findViewById<SuperTextView>(R.id.mStvSendCode).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
    }

    override fun onResume() {
        super.onResume()
        // Registers this activity on every resume as the receiver for both dialog listener
        // interfaces; their callbacks are implemented at the end of the class.
        KtCommentDialogUtils.setCommentListener(this)
        KtCommentDialogUtils.setNoTitleCommentListener(this)
    }

    // 请求开户行地区数据
    private fun httpResponse(clauseUrl: String) {
        val client = HttpsClientUtils.getHttpsClient()
        val request: Request = Request.Builder()
            .url(clauseUrl)
            .build()
        val response: Call = client!!.newCall(request)
        response.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
            }
        })
    }

    //endregion

    //region MVVM
    override fun initViewModel() {
        // The view model is built with this activity. In edit mode the member-details request
        // starts at once, and its observer prefills the form.
        bankCardViewModel = KtBankCardViewModel(this)

        if (intent.getIntExtra("cardType", 0) == 1) {
            bankCardViewModel.cardMemberDetails(true)
        }

    }

    override fun bindViewModel() {

        bankCardViewModel.cardSendMessageSuccess.observe(this, androidx.lifecycle.Observer {
            // Setting this flag is what lets the submit path pass its send-code check.
            codeSent = true
            countdown(defaultMillisInFuture)
        })
        bankCardViewModel.cardSendMessageErrors.observe(this, Observer { })

        // Adding and updating end the same way: a KtBangDingCardEvent(1) is posted and the screen
        // closes.
        bankCardViewModel.addBankCardSuccess.observe(this, Observer {
            EventBus.getDefault().post(KtBangDingCardEvent(1))
            onBackPressed()
        })
        bankCardViewModel.addBankCardErrors.observe(this, androidx.lifecycle.Observer {
            // The error value becomes the message of an untitled dialog with a single confirm
            // button.
            KtCommentDialogUtils.showCommentNoTitleDialog(this@KtBindingBankCardActivity, "提示", it, "好的")
        })

        bankCardViewModel.cardMemberDetailsSuccess.observe(this, androidx.lifecycle.Observer {
            // The prefill covers every field except the verification code, so an edit still needs
            // a code to be sent before submitting.
            bankId = it.id
            prov = it.provName
            city = it.cityName
            cityCode = it.cityCode
            provCode = it.provCode

            cardName = it.cardName
            cardCode = it.cardCode
            findViewById<CardInputEditText>(R.id.et_bank_number).setText(it.cardNumber)
            findViewById<SuperTextView>(R.id.tv_bank_list).text = it.cardName
            findViewById<SuperTextView>(R.id.tv_BankDepositArea).text = "${it.provName}${it.cityName}"

            findViewById<AppCompatEditText>(R.id.et_account_name).setText(it.memberName)
            findViewById<AppCompatEditText>(R.id.et_IDNumber).setText(it.idCard)
            findViewById<AppCompatEditText>(R.id.et_cell_phone).setText(it.phone)

        })

        bankCardViewModel.putBankCardSuccess.observe(this, Observer {
            EventBus.getDefault().post(KtBangDingCardEvent(1))
            onBackPressed()
        })
        bankCardViewModel.putBankCardErrors.observe(this, androidx.lifecycle.Observer {
            KtCommentDialogUtils.showCommentNoTitleDialog(this@KtBindingBankCardActivity, "提示", it, "好的")
        })

    }
    //endregion

    //region 接口回调
    override fun onLeftDialogListener(dialog: Dialog) {
        // Cancel on the replace confirmation closes the dialog and sends nothing.
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Reads the form at confirm time and sends the update with bankId from the member details.
        // The fields are handled as in addBankCard: spaces are stripped from the card number and
        // an empty cardCode goes out as "-1".
        bankCardViewModel.putBankCard(
            findViewById<AppCompatEditText>(R.id.et_VerCode).text.toString().trim(),
            cityCode,
            provCode,
            bankId,
            if (cardCode.isEmpty()) "-1" else cardCode,
            cardName,
            findViewById<CardInputEditText>(R.id.et_bank_number).text.toString().trim().replace(" ", ""),
            city,
            findViewById<AppCompatEditText>(R.id.et_IDNumber).text.toString().trim(),
            findViewById<AppCompatEditText>(R.id.et_cell_phone).text.toString().trim(),
            prov,
            findViewById<AppCompatEditText>(R.id.et_account_name).text.toString().trim(),
            true
        )
    }

    override fun onNoTitleRightDialogListener(dialog: Dialog) {
        // The untitled dialog's right button only dismisses it; the form keeps its values for
        // another try.
        dialog.dismiss()
    }
    //endregion
}
