/*
 * Edits the user's signature. The screen opens with the text from the tvUserSignature extra and
 * keeps a live counter of the trimmed length out of 30. On save it sends the trimmed text through
 * KtUpdateUserInfoModel, and the success LiveData observed in bindViewModel shows a toast and
 * closes the screen.
 */
package com.melleno.ai.wapuser.setup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.setup.model.KtUpdateUserInfoModel

class KtSignatureActivity : KtBaseActivity() {
    private lateinit var updateUserInfoModel: KtUpdateUserInfoModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature)
        initImmersionBar()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        // A missing extra yields null, which an EditText shows as empty, so the counter then reads
        // 0/30.
        findViewById<AppCompatEditText>(R.id.edtSignature).setText(intent.getStringExtra("tvUserSignature"))
        // Puts the cursor at the trimmed length, which is the end of the text when it has no
        // surrounding spaces.
        findViewById<AppCompatEditText>(R.id.edtSignature).setSelection(findViewById<AppCompatEditText>(R.id.edtSignature).text.toString().trim().length)
        findViewById<SuperTextView>(R.id.tvSignatureCount).text = "${findViewById<AppCompatEditText>(R.id.edtSignature).text.toString().trim().length}/30"
        findViewById<AppCompatEditText>(R.id.edtSignature).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Recomputed after every edit from the trimmed text, so "  ab " reads 2/30. The 30 is
            // only displayed; this code does not enforce it.
            override fun afterTextChanged(editable: Editable) {
                findViewById<SuperTextView>(R.id.tvSignatureCount).text = "${editable.toString().trim().length}/30"
            }
        })
        RxOnClickUtils.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.tvPreservation -> {
                        // Only the signature is sent, already trimmed. The other fields are passed
                        // as null.
                        updateUserInfoModel.updateUserInfo(
                            null, null, null,
                            findViewById<AppCompatEditText>(R.id.edtSignature).text.toString().trim(),
                            true
                        )
                    }
                }
            }

        },findViewById<SuperTextView>(R.id.tvPreservation))


    }

    override fun initViewModel() {
        updateUserInfoModel = KtUpdateUserInfoModel(this)
    }

    /**
     * Only success is observed here, so any other outcome leaves the screen open with the typed
     * text in place.
     */
    override fun bindViewModel() {
        updateUserInfoModel.updateUserInfoSuccess.observe(this, Observer {
            BamToast.showText(this,"修改成功~")
            onBackPressed()
        })
    }
}
