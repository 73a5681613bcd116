/*
 * Receives the single button tap of the no-title dialog, along with that dialog.
 */
package com.melleno.ai.wapcomment.utils.dialogUtils

import android.app.Dialog

/**
 * description:无标题dialog接口回调
 */
interface KtNoTitleDialogOnListener {
    fun onNoTitleRightDialogListener(dialog: Dialog)
}
