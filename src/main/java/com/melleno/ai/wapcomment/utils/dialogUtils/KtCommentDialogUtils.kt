/*
 * Builds the app's uniformly styled prompt dialogs by inflating a shared layout into an
 * AlertDialog and filling in the title, message and button labels. Button taps go either to
 * listeners stored in this singleton or to lambdas passed with the call. The listener-based
 * variants need setCommentListener or setNoTitleCommentListener called beforehand, because the
 * click handlers read those lateinit fields when a button is tapped. Those fields are shared by
 * every dialog, so the most recently registered listener receives taps from any dialog still on
 * screen. The listener-based variants never dismiss the dialog themselves; the listener receives
 * the dialog for that.
 */
package com.melleno.ai.wapcomment.utils.dialogUtils

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.R

/**
 * description:统一样式dialog工具类
 */
object KtCommentDialogUtils {
    /**
     * Read when a button is tapped, not when the dialog is shown; a tap before any listener is set
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var ktDialogOnListener: KtDialogOnListener
    var isDialogShow = true
    /**
     * Used only by the no-title dialog, with the same rule about reading it before it is set.
     */
    private lateinit var ktNoTitleDialogOnListener: KtNoTitleDialogOnListener

    /**
     * Replaces any earlier listener for the two-button, no-cancel and protocol dialogs, including
     * dialogs already showing.
     */
    fun setCommentListener(ktDialogOnListener: KtDialogOnListener) {
        this.ktDialogOnListener = ktDialogOnListener
    }

    fun setNoTitleCommentListener(ktNoTitleDialogOnListener: KtNoTitleDialogOnListener) {
        this.ktNoTitleDialogOnListener = ktNoTitleDialogOnListener
    }

    /**
     * 不可点击取消
     */
    fun showCommentDialogNoCancel(
        mContext: Context,
        title: String,
        msg: String,
        rightMsg:String?
    ) {
        val builder = AlertDialog.Builder(mContext, R.style.theme_dialog)
        val view: View = View.inflate(mContext, R.layout.comment_dialog, null)
        val mStvDialogTitle = view.findViewById<SuperTextView>(R.id.mStvDialogTitle)
        val mStvDialogMsg = view.findViewById<SuperTextView>(R.id.mStvDialogMsg)
        val mStvDialogCancel = view.findViewById<SuperTextView>(R.id.mStvDialogCancel)
        val mStvDialogDefine = view.findViewById<SuperTextView>(R.id.mStvDialogDefine)
        mStvDialogTitle.text = title
        mStvDialogMsg.text = msg
        // With the left button gone its listener can never fire here, so the right button is the
        // only way out, and the right listener must dismiss the dialog.
        mStvDialogCancel.visibility = View.GONE
        // A null or empty label falls back to the default: rightMsg null or "" shows 确定, while
        // "OK" shows OK.
        mStvDialogDefine.text = if (rightMsg.isNullOrEmpty()) "确定" else rightMsg
        val alertDialog = builder.create()
        alertDialog.show()
        // setContentView runs after show(), once AlertDialog has installed its own content, so the
        // inflated layout replaces that content instead of being overwritten by it.
        alertDialog.setContentView(view)
        // Back-key presses and touches outside the dialog do not close it.
        alertDialog.setCancelable(false)
        mStvDialogCancel.setOnClickListener { view: View? ->
            ktDialogOnListener.onLeftDialogListener(
                alertDialog
            )
        }
        mStvDialogDefine.setOnClickListener { view: View? ->
            ktDialogOnListener.onRightDialogListener(
                alertDialog
            )
        }

    }

    /**
     * 提示dialog两个按钮
     */
    fun showCommentDialog(
        mContext: Context,
        title: String,
        msg: String,
        leftMsg: String?,
        rightMsg: String?
    ) {
        val builder = AlertDialog.Builder(mContext, R.style.theme_dialog)
        val view: View = View.inflate(mContext, R.layout.comment_dialog, null)
        val mStvDialogTitle = view.findViewById<SuperTextView>(R.id.mStvDialogTitle)
        val mStvDialogMsg = view.findViewById<SuperTextView>(R.id.mStvDialogMsg)
        val mStvDialogCancel = view.findViewById<SuperTextView>(R.id.mStvDialogCancel)
        val mStvDialogDefine = view.findViewById<SuperTextView>(R.id.mStvDialogDefine)
        mStvDialogTitle.text = title
        mStvDialogMsg.text = msg
        mStvDialogCancel.text = if (leftMsg.isNullOrEmpty()) "取消" else leftMsg
        mStvDialogDefine.text = if (rightMsg.isNullOrEmpty()) "确定" else rightMsg
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setContentView(view)
        // Cancelling with the back key or an outside touch closes the dialog without calling
        // either listener method.
        alertDialog.setCancelable(true)
        mStvDialogCancel.setOnClickListener { view: View? ->
            ktDialogOnListener.onLeftDialogListener(
                alertDialog
            )
        }
        mStvDialogDefine.setOnClickListener { view: View? ->
            ktDialogOnListener.onRightDialogListener(
                alertDialog
            )
        }
    }

    /**
     * 提示dialog两个按钮
     */
    fun showCommentDialogWithCallbacks(
        mContext: Context,
        title: String,
        msg: String,
        leftMsg: String?,
        rightMsg: String?,
        onCancel:(() -> Unit)? = null,
        onCommit:(() -> Unit)? = null
    ) {
        // Per-call lambdas take the place of the shared listeners, so this variant needs no prior
        // registration and does not depend on listeners set by other dialogs.
        val builder = AlertDialog.Builder(mContext, R.style.theme_dialog)
        val view: View = View.inflate(mContext, R.layout.comment_dialog, null)
        val mStvDialogTitle = view.findViewById<SuperTextView>(R.id.mStvDialogTitle)
        val mStvDialogMsg = view.findViewById<SuperTextView>(R.id.mStvDialogMsg)
        val mStvDialogCancel = view.findViewById<SuperTextView>(R.id.mStvDialogCancel)
        val mStvDialogDefine = view.findViewById<SuperTextView>(R.id.mStvDialogDefine)
        mStvDialogTitle.text = title
        mStvDialogMsg.text = msg
        mStvDialogCancel.text = if (leftMsg.isNullOrEmpty()) "取消" else leftMsg
        mStvDialogDefine.text = if (rightMsg.isNullOrEmpty()) "确定" else rightMsg
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setContentView(view)
        alertDialog.setCancelable(true)
        mStvDialogCancel.setOnClickListener { view: View? ->
            alertDialog.dismiss()
            onCancel?.invoke()
        }
        mStvDialogDefine.setOnClickListener { view: View? ->
            alertDialog.dismiss()
            onCommit?.invoke()
        }

    }

    /**
     *协议
     */
    fun showProtocolDialog(
        mContext: Context,
        title: String,
        msg: CharSequence,
        leftMsg: String?,
        rightMsg: String?
    ) {
        val builder = AlertDialog.Builder(mContext, R.style.theme_dialog)
        val view: View = View.inflate(mContext, R.layout.comment_dialog, null)
        val mStvDialogTitle = view.findViewById<SuperTextView>(R.id.mStvDialogTitle)
        val mStvDialogMsg = view.findViewById<SuperTextView>(R.id.mStvDialogMsg)
        val mStvDialogCancel = view.findViewById<SuperTextView>(R.id.mStvDialogCancel)
        val mStvDialogDefine = view.findViewById<SuperTextView>(R.id.mStvDialogDefine)
        mStvDialogTitle.text = title
        // Makes ClickableSpan links inside msg respond to taps, which is why msg is a CharSequence
        // and not a String.
        mStvDialogMsg.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the tint otherwise drawn over a tapped link.
        mStvDialogMsg.highlightColor = Color.TRANSPARENT
        mStvDialogMsg.text = msg
        mStvDialogCancel.text = if (leftMsg.isNullOrEmpty()) "取消" else leftMsg
        mStvDialogDefine.text = if (rightMsg.isNullOrEmpty()) "确定" else rightMsg
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setContentView(view)
        alertDialog.setCancelable(true)
        mStvDialogCancel.setOnClickListener { view: View? ->
            ktDialogOnListener.onLeftDialogListener(
                alertDialog
            )
        }
        mStvDialogDefine.setOnClickListener { view: View? ->
            ktDialogOnListener.onRightDialogListener(
                alertDialog
            )
        }
    }

    /**
     * 无标题样式，一个按钮
     */
    fun showCommentNoTitleDialog(
        mContext: Context,
        title: String,
        msg: String,
        rightMsg:String?
    ) {
        val builder = AlertDialog.Builder(mContext, R.style.theme_dialog)
        // The no-title layout has no cancel view, so only the confirm button is wired, though a
        // title view is still looked up and filled.
        val view: View = View.inflate(mContext, R.layout.no_title_comment_dialog, null)
        val mStvDialogTitle = view.findViewById<SuperTextView>(R.id.mStvDialogTitle)
        val mStvDialogMsg = view.findViewById<SuperTextView>(R.id.mStvDialogMsg)
        val mStvDialogDefine = view.findViewById<SuperTextView>(R.id.mStvDialogDefine)
        mStvDialogTitle.text = title
        mStvDialogMsg.text = msg
        mStvDialogDefine.text = if (rightMsg.isNullOrEmpty()) "确定" else rightMsg
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setContentView(view)
        alertDialog.setCancelable(true)
        // Taps go to the separate no-title listener, which must dismiss the dialog itself.
        mStvDialogDefine.setOnClickListener { view: View? ->
            ktNoTitleDialogOnListener.onNoTitleRightDialogListener(
                alertDialog
            )
        }
    }
}
