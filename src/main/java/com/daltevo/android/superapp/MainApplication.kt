/*
 * Extends BaseApplication with one helper: it builds a vertical RecyclerView divider and draws it
 * with a drawable resource read through the shared instance.
 */
package com.daltevo.android.superapp

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.melleno.ai.wapcomment.BaseApplication

open class MainApplication : BaseApplication() {

    fun getRecyclerViewDivider(drawableId: Int): RecyclerView.ItemDecoration {
        val itemDecoration = DividerItemDecoration(
            instance,
                DividerItemDecoration.VERTICAL)
        val drawable = instance.resources?.getDrawable(drawableId)
        // When resources is null, the decoration keeps DividerItemDecoration's default divider.
        if(drawable != null){
            itemDecoration.setDrawable(drawable)
        }
        return itemDecoration
    }

}
