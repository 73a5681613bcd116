/*
 * Edits the user's nickname by prefilling an input from the launching intent's "tvUserName" extra,
 * checking the trimmed text when the save button is clicked, and sending it through
 * KtUpdateUserInfoModel. onCreate must set the layout before setListener touches views, and must
 * create the model before bindViewModel observes it. On success the screen shows a toast and
 * navigates back.
 */
package com.melleno.ai.wapuser.setup

import android.os.Bundle

import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.setup.model.KtUpdateUserInfoModel
import kotlinx.android.synthetic.main.activity_nickname.*

class KtNicknameActivity : KtBaseActivity() {

    // Assigned in initViewModel; the click handler and observer read it only after onCreate has
    // run.
    private lateinit var updateUserInfoModel: KtUpdateUserInfoModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nickname)
        initImmersionBar()
        setListener()
        // Must precede bindViewModel, which reads this lateinit field.
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        edtNickName.setText(intent.getStringExtra("tvUserName"))
        // Places the cursor at the trimmed length of the prefilled text.
        edtNickName.setSelection(edtNickName.text.toString().trim().length)
        RxOnClickUtils.setOnClickListener({
            when (it.id) {
                R.id.tvPreservation -> {
                    edtNickName.text.toString().trim().let {
                        if (it.isEmpty()) {
                            BamToast.showText(this, "请输入昵称~")
                            return@setOnClickListener
                        }
                        // Rejects a trimmed length under 4: "abc" (3) shows a toast and returns,
                        // while "abcd" passes.
                        if (edtNickName.text.toString().trim().length < 4) {
                            BamToast.showText(this, "昵称长度不能少于4位~")
                            return@setOnClickListener
                        }
                        // Sends the trimmed nickname as the second argument.
                        updateUserInfoModel.updateUserInfo(null, edtNickName.text.toString().trim(), null, null, true)
                    }
                }
            }
        }, tvPreservation)
    }

    override fun initViewModel() {
        updateUserInfoModel = KtUpdateUserInfoModel(this)
    }

    override fun bindViewModel() {
        // Each success value shows a toast and closes the screen.
        updateUserInfoModel.updateUserInfoSuccess.observe(this, {
            BamToast.showText(this, "修改成功~")
            onBackPressed()
        })
    }
}
