/*
 * Shows the account-cancellation notice screen, where tapping the cancel button opens a two-button
 * confirm dialog through KtCommentDialogUtils. The dialog's button callbacks come back to this
 * activity, which implements KtDialogOnListener, and each callback only closes the dialog it
 * receives.
 */
package com.melleno.ai.wapuser.account

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapuser.R

class KtCancelNoticeActivity : KtBaseActivity(), KtDialogOnListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_notice)
        initImmersionBar()
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // The listener is set on each resume rather than once in onCreate, so the dialog callbacks
        // point back at this activity whenever it returns to the front.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        RxOnClickUtils.setOnClickListener(
            View.OnClickListener { v ->
                if (v.id == R.id.mStvCancelAccount) {
                    // Passing this activity as the first argument ties the dialog to this screen;
                    // the title, message and button labels are fixed strings.
                    KtCommentDialogUtils.showCommentDialog(this, "注销账号", "确定注销当前账号吗？", "取消", "确定")
                }
            },
            findViewById<SuperTextView>(R.id.mStvCancelAccount)
        )
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }
}
