/*
 * Splits a millisecond timestamp into calendar fields in the default time zone and checks whether
 * two timestamps fall in the same week. getDate and the private getDayOfWeek both remap Calendar's
 * Sunday-first day numbers to Monday=1 through Sunday=7. isSamWeek uses that remap to move Sundays
 * back one week before comparing week-of-month numbers.
 */
package bam.code.util

import java.util.Calendar

object BamDateUtils {

    /**
     * 指定时间点的天
     * @param time      Long
     * @return          BamDate
     */
    fun getDate(
        time: Long = System.currentTimeMillis(),
    ): BamDate {
        val calendar = Calendar.getInstance()

        calendar.timeInMillis = time

        val year = calendar[Calendar.YEAR]

        // Calendar months start at 0, so January becomes 1.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DATE]
        val hour = calendar[Calendar.HOUR_OF_DAY]

        val minute = calendar[Calendar.MINUTE]
        val second = calendar[Calendar.SECOND]
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; after subtracting one, Sunday's 0
        // maps to 7, and a Wednesday gives 4 - 1 = 3.
        val week = when (calendar[Calendar.DAY_OF_WEEK] - 1) {
            0 -> 7
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            6 -> 6
            else -> -1
        }

        return BamDate(year, month, day, hour, minute, second, week)

    }

    data class BamDate(
        val year: Int,
        val month: Int,
        val day: Int,
        val hour: Int,
        val minute: Int,
        val second: Int,
        val week: Int,
    ) {
        /**
         * Empty for any week value outside 1 to 7, such as the -1 fallback.
         */
        val weekString =
            when (week) {
                1 -> "星期一"
                2 -> "星期二"
                3 -> "星期三"
                4 -> "星期四"
                5 -> "星期五"
                6 -> "星期六"
                7 -> "星期天"
                else -> ""
            }
    }

    private fun getDayOfWeek(
        time: Long = System.currentTimeMillis()
    ): Int {
        val calendar = Calendar.getInstance()

        calendar.timeInMillis = time

        return when (calendar[Calendar.DAY_OF_WEEK] - 1) {
            0 -> 7
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            6 -> 6
            else -> -1
        }
    }

    /**
     * 计算两个时间点 是否为 同一周内
     * 不是其他 类似 "本周"
     */
    fun isSamWeek(
        from: Long,
        to: Long = System.currentTimeMillis()
    ): Boolean {
        val fromCalendar = Calendar.getInstance()
        fromCalendar.timeInMillis = from

        val toCalendar = Calendar.getInstance()
        toCalendar.timeInMillis = to

        if (fromCalendar[Calendar.YEAR] != toCalendar[Calendar.YEAR]) {
            return false
        }

        if (fromCalendar[Calendar.MONTH] != toCalendar[Calendar.MONTH]) {
            return false
        }

        // WEEK_OF_MONTH counts from 1 within the month, and the calendar's first day of week sets
        // where each week starts.
        var fromWeek = fromCalendar[Calendar.WEEK_OF_MONTH]
        var toWeek = toCalendar[Calendar.WEEK_OF_MONTH]

        // 周末日 计算会提前一周
        // 如 现在是 周六 周日 周一  WEEK_OF_MONTH 则会分布在三周  故减一处理
        if (getDayOfWeek(from) == 7) {
            fromWeek--
        }
        if (getDayOfWeek(to) == 7) {
            toWeek--
        }

        return fromWeek == toWeek
    }

}
