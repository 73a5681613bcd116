/*
 * Visibility, click and soft-keyboard helpers for views. The *If functions return early without
 * calling the condition when the view already has the target state; visible, gone and invisible
 * pass a constant true.
 */
package bam.code.expand

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * View扩展方法
 */
fun View.visibleIf(block: () -> Boolean) {
    if (this.visibility == View.VISIBLE) return
    if (block.invoke()) this.visibility = View.VISIBLE
}

fun View.invisibleIf(block: () -> Boolean) {
    if (this.visibility == View.INVISIBLE) return
    if (block.invoke()) this.visibility = View.INVISIBLE
}

fun View.goneIf(block: () -> Boolean) {
    if (this.visibility == View.GONE) return
    if (block.invoke()) this.visibility = View.GONE
}

fun View.visible() {
    visibleIf { true }
}

fun View.gone() {
    goneIf { true }
}

fun View.invisible() {
    invisibleIf { true }
}

/**
 * View 点击的简单封装
 */
fun <T : View> T.setSelfClickListener(block: T.() -> Unit) {
    setOnClickListener {
        block()
    }
}


/**
 * View防重点击 简单实现
 */
fun <T : View> T.setOnNoDoubleClickListener(
    timeOut: Long = 1000L,
    block: T.() -> Unit
) {
    // Each setup captures its own lastTime; starting at 0 lets the first click through.
    var lastTime = 0L
    setOnClickListener {
        // With timeOut 1000, a click 800 ms after the last handled one is dropped, while one after
        // 1200 ms runs block.
        if (System.currentTimeMillis() - lastTime <= timeOut) {
            return@setOnClickListener
        } else {
            block()
            lastTime = System.currentTimeMillis()
        }
    }
}

/**
 * 显示软键盘
 */
fun View.showSoftInput() {
    // An EditText is made focusable and focused first, so the keyboard request targets a view that
    // holds focus.
    if (this is EditText) {
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        this.requestFocus()
    }
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}

/**
 * 隐藏软键盘
 */
fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}
