/*
 * Selection callback carrying a title, a smaller title and an integer id.
 */
package com.melleno.ai.wapcomment.widget.specs

interface KtOnSelectedListener {
    fun onSelected(title: String?, smallTitle: String?, id: Int)
}
