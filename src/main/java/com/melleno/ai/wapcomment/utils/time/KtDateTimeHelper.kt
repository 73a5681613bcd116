package com.melleno.ai.wapcomment.utils.time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object KtDateTimeHelper {

    /**
     * Parses a "yyyy-MM-dd" date, e.g. "1950-01-01".
     */
    @Throws(ParseException::class)
    fun parseStringToDate(date: String): Date {
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date)!!
    }

    /**
     * Formats a date with the given pattern, e.g. "yyyy-MM".
     */
    fun formatToString(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }
}
