/*
 * Maps condition labels to integer codes: "9成新" gives 1 down to "1成新" giving 9, so the code rises
 * as the label's number falls.
 */
package com.daltevo.android.superapp.ui.activity.release.utils

object KtReleaseUtils {

    fun getConditionType(conditionTitle: String): Int {
        when (conditionTitle) {
            "9成新" -> return 1
            "8成新" -> return 2
            "7成新" -> return 3
            "6成新" -> return 4
            "5成新" -> return 5
            "4成新" -> return 6
            "3成新" -> return 7
            "2成新" -> return 8
            "1成新" -> return 9
        }
        // Any title not listed above falls through to 0.
        return 0
    }
}
