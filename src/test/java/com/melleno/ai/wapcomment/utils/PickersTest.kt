/*
 * Opens each picker on a bare themed activity and checks both its choices, which the doc comment
 * says come from the assets, and what confirming hands back. wheels collects the visible
 * NumberPicker views; the salary and gender pickers must each show exactly one, and clicking the
 * 确定 text confirms.
 */
package com.melleno.ai.wapcomment.utils

import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.utils.dialogUtils.KtGenderCallbackListener
import com.melleno.ai.wapcomment.utils.dialogUtils.KtShowPickerUtils
import com.melleno.ai.wapcomment.utils.picker.PickerViewUtils
import com.melleno.ai.wapcomment.utils.picker.ProvinceEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Launched
import testsupport.Screens
import testsupport.waitUntil

/** The pickers the release form, profile and address screens use, with their choices from the assets. */
@RunWith(RobolectricTestRunner::class)
class PickersTest {
    private val launched = Launched()

    @After
    fun tearDown() = launched.close()

    /**
     * Keeps only visible wheels, so single() below fails if a picker shows more than one.
     */
    private fun wheels(root: View) = Screens.views(root).filterIsInstance<NumberPicker>().filter { it.visibility == View.VISIBLE }

    @Test
    fun salaryGenderAndRegionPickersOfferTheAssetsChoices() {
        val a = launched.start(AppCompatActivity::class.java, theme = R.style.AppTheme)
        val salary = TextView(a)
        KtShowPickerUtils.initPickerOptionPicker(a, salary, 1)
        val wheel = wheels(a.window.decorView).single()
        assertEquals("面议", wheel.displayedValues[0])
        assertEquals("20000以上", wheel.displayedValues.last())
        // Value 2 is the third entry; confirming writes it into the TextView as its text.
        wheel.value = 2
        Screens.click(a.window.decorView, "确定")
        assertEquals("1000-3000", salary.text.toString())

        val gender = TextView(a)
        var said: String? = null
        KtShowPickerUtils.getGenderOptionPicker(a, gender, object : KtGenderCallbackListener {
            override fun onGenderCallbackNameListener(name: String?) { said = name }
        })
        // single() holds again here, so the salary picker's wheel is no longer visible after its
        // confirm.
        assertEquals(listOf("男", "女"), wheels(a.window.decorView).single().displayedValues.toList())
        Screens.click(a.window.decorView, "确定")
        // Confirming without turning the wheel reports the first choice to the callback.
        assertEquals("男", said)

        var region: List<String>? = null
        // With -1 for all three positions, confirming without scrolling gives the first province,
        // city and district; the callback reads each label from its list at the chosen index.
        PickerViewUtils.createProvinceCityDistrictPickerView(a, -1, -1, -1) { p1: List<ProvinceEntity>, p2, p3, o1, o2, o3, _ ->
            region = listOf(p1[o1].label, p2[o1][o2].label, p3[o1][o2][o3].label)
        }
        // This picker shows as a dialog, so the test waits for it instead of searching the
        // activity's views.
        waitUntil("region picker") { Screens.dialog() != null }
        Screens.click(Screens.dialog()!!.window!!.decorView, "确定")
        assertEquals(listOf("北京市", "北京市", "东城区"), region)
    }
}
