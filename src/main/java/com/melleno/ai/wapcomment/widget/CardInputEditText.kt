package com.melleno.ai.wapcomment.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Bank card number input: digits only, shown in groups of four separated by a space
 * ("6222 0212 3456 7890"). Read the number with text.replace(" ", "").
 */
class CardInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var isFormatting = false

    init {
        // The phone class lets the separating spaces through; the watcher drops anything but digits.
        inputType = InputType.TYPE_CLASS_PHONE
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (isFormatting) return
                val digits = s.toString().filter { it.isDigit() }
                val formatted = digits.chunked(4).joinToString(" ")
                if (formatted == s.toString()) return
                // The cursor keeps its place among the digits.
                val digitsBeforeCursor = s.subSequence(0, selectionEnd.coerceIn(0, s.length)).count { it.isDigit() }
                isFormatting = true
                s.replace(0, s.length, formatted)
                isFormatting = false
                var cursor = 0
                var seen = 0
                while (cursor < formatted.length && seen < digitsBeforeCursor) {
                    if (formatted[cursor].isDigit()) seen++
                    cursor++
                }
                setSelection(cursor)
            }
        })
    }
}
