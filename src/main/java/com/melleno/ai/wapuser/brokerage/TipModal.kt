/*
 * Builds a popup on PopupTipBinding that is three quarters of the system screen width, focusable,
 * dismissable by outside touch, and lays itself out from the given context when created.
 */
package com.melleno.ai.wapuser.brokerage

import android.content.Context
import android.content.res.Resources
import bam.ui.dialog.BamPopupWindow
import com.melleno.ai.wapuser.databinding.PopupTipBinding

class TipModal(context: Context) : BamPopupWindow<PopupTipBinding>(
    contentWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.75).toInt(),
    outsideTouchable = true,
    focusable = true) {

    init {
        initLayout(context)
    }
}
