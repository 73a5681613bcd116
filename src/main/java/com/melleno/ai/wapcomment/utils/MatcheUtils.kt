package com.melleno.ai.wapcomment.utils

object MatcheUtils {

    /**
     * A bank card number: 15 to 19 digits whose Luhn check sum is a multiple of 10.
     */
    fun isBankNumber(number: String): Boolean {
        if (!number.matches(Regex("^\\d{15,19}$"))) {
            return false
        }
        var sum = 0
        var double = false
        for (i in number.length - 1 downTo 0) {
            var digit = number[i] - '0'
            if (double) {
                digit *= 2
                if (digit > 9) {
                    digit -= 9
                }
            }
            sum += digit
            double = !double
        }
        return sum % 10 == 0
    }
}
