/*
 * Stateless string helpers; each function stands alone, needs no call order and keeps no shared
 * state.
 */
package com.melleno.ai.wapcomment.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.widget.EditText

import com.melleno.ai.wapcomment.utils.bamtoast.BamToast

import java.math.BigDecimal
import java.text.NumberFormat

object KtStringUtils {

    fun listToString(list: List<*>, separator: Char): String {
        var sb = StringBuilder()
        for (i in list.indices) {
            sb.append(list[i])
            sb.append(separator)
        }
        // Each item was followed by the separator, so the last character is dropped: [1, 2] with
        // ',' builds 1,2, and returns 1,2, while an empty list yields an empty string.
        sb =
            if (list.isEmpty()) StringBuilder("") else StringBuilder(sb.toString().substring(0, sb.toString().length - 1))
        return sb.toString()
    }

    fun stringToList(strs: String, separator: String): List<String> {
            // ASCII semicolons become full-width ones before splitting, and the separator is
            // treated as a regular expression, so a;b split on the full-width semicolon gives [a,
            // b].
            return strs.replace(";".toRegex(), "；").split(separator.toRegex())
    }

    /**
     * 如果是整数去掉小数
     */
    fun removeZeroNumber(dec: Double): String {
        // Uses the default-locale formatter, so 3.0 gives 3, but it also groups thousands and
        // rounds to three decimals; for example, 1234.5678 gives 1,234.568 in an English locale.
        val nf = NumberFormat.getInstance()
        return nf.format(dec)
    }

    /**
     * 去除double数据的末尾多余的0
     */
    fun removeZero(dec: Double): String {
        // valueOf keeps the double's shortest decimal form, and stripTrailingZeros turns 100.0
        // into 1E+2. toPlainString and reparsing then restore 100, while 2.50 gives 2.5.
        val decimal = BigDecimal(BigDecimal.valueOf(dec).stripTrailingZeros().toPlainString())
        return decimal.toString()
    }


    fun copyStringUtils(context: Context, mClipData: String) {
        // 将文本内容放到系统剪贴板里。
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClip = ClipData.newPlainText("Label", mClipData)
        cm.setPrimaryClip(mClip)
        BamToast.showText(context, "复制成功~")

    }


    //卡号每四位添加空格
    fun addSpaceByCredit(content: String): String{
        if(TextUtils.isEmpty(content)){
            return ""
        }
        val creditNoWithoutSpace = content.replace(" ".toRegex(), "")
        if(TextUtils.isEmpty(creditNoWithoutSpace)){
            return ""
        }
        val newString = StringBuilder()
        for ( i in  1..creditNoWithoutSpace.length){
            // Adds a space after every fourth digit but not after the last one, so 123456789 gives
            // 1234 5678 9 and 12345678 gives 1234 5678.
            if(i % 4 == 0 && i != creditNoWithoutSpace.length){
                newString.append(creditNoWithoutSpace[i - 1].toString() + " ")
            }else{
                newString.append(creditNoWithoutSpace[i - 1])
            }
        }
        return newString.toString()
    }

    /**
     * 获取文本
     *
     * @return 去除空格的文本
     */
    fun getTextTrim(text: EditText): String {
        // Removes every space, not only leading and trailing ones.
        return text.text.toString().replace(" ", "")
    }

    /**
     * 获取文本
     *
     * @return 不去除空格的文本
     */
    fun getText(text: EditText): String {
        return text.text.toString()
    }
}
