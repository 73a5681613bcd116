/*
 * Returns the first child of the activity's content frame, normally the layout set through
 * setContentView.
 */
package com.melleno.ai.wapcomment.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object KtRootViewUtils {

    fun getRootView(context: Activity): View {
        return (context.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
    }
}
