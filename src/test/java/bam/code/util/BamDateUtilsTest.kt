/*
 * Checks BamDateUtils against timestamps made by at in the default time zone. It covers the fields
 * and weekday number returned by getDate, and which pairs isSamWeek treats as one week.
 */
package bam.code.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Locale

class BamDateUtilsTest {

    /**
     * Takes a 1-based month because Calendar months are 0-based. clear() zeroes the milliseconds,
     * and the fixed time 10:30:15 is what the first test expects back.
     */
    private fun at(year: Int, month: Int, day: Int): Long =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, 10, 30, 15) }.timeInMillis

    @Test
    fun dateFieldsAreOneBasedAndSundayIsSeven() {
        val sunday = BamDateUtils.getDate(at(2024, 3, 10))
        assertEquals(BamDateUtils.BamDate(2024, 3, 10, 10, 30, 15, 7), sunday)
        assertEquals("星期天", sunday.weekString)
        assertEquals(1, BamDateUtils.getDate(at(2024, 3, 11)).week)
    }

    @Test
    fun sameWeekNeedsSameMonthAndCountsSundayWithTheDaysBefore() {
        // Locale.setDefault changes the whole JVM and is not restored, so later tests in the same
        // JVM also see US weeks.
        Locale.setDefault(Locale.US) // weeks start on Sunday
        assertTrue(BamDateUtils.isSamWeek(at(2024, 3, 10), at(2024, 3, 7)))
        assertTrue(BamDateUtils.isSamWeek(at(2024, 3, 8), at(2024, 3, 10)))
        assertTrue(BamDateUtils.isSamWeek(at(2024, 3, 5), at(2024, 3, 7)))
        assertFalse(BamDateUtils.isSamWeek(at(2024, 3, 5), at(2024, 3, 14)))
        // Friday 29 Feb and Saturday 2 Mar lie in one calendar week, but in two months
        assertFalse(BamDateUtils.isSamWeek(at(2024, 2, 29), at(2024, 3, 2)))
    }
}
