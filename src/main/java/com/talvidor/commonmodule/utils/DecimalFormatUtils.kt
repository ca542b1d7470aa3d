/*
 * Builds java.text.DecimalFormat patterns sized to a number string's own fraction length, so
 * formatted output keeps as many decimals as the input had; getDecimalPlaces supplies the count
 * the two factories turn into patterns.
 */
package com.talvidor.commonmodule.utils

import java.text.DecimalFormat

object DecimalFormatUtils {

    /**获取一个数值有效的小数位数*/
    fun getDecimalPlaces(value: String?): Int {
        if (value == null) return 0
        // 取小数位数
        val decimalPlaces = if (!value.isBlank()) {
            val rawSplit = value.split(".")
            // Only a single dot counts: "1.250" gives 3 (trailing zeros included), while "12" or
            // "1.2.3" give 0.
            if (rawSplit.size == 2) {
                rawSplit[1].length
            } else 0
        } else {
            0
        }
        return decimalPlaces
    }

    fun createDecimalFormat(decimalPlaces:Int):DecimalFormat {
        val sb = StringBuilder("#,##0")
        if (decimalPlaces > 0) {
            sb.append(".")
            for (index in 0 until decimalPlaces) {
                sb.append("#")
            }
        }
        return DecimalFormat(sb.toString())
    }

    /**
     * @param zeroDigits 需要补零的位数
     * */
    fun createFixedDecimalFormat(zeroDigits:Int, decimalPlaces:Int):DecimalFormat {
        val sb = StringBuilder("#0")

        if (decimalPlaces > 0) {
            sb.append(".")
            for (index in 0 until decimalPlaces) {
                // The first zeroDigits places are forced with '0'; for example zeroDigits 1 and
                // decimalPlaces 3 build "#0.0##".
                if (index < zeroDigits) {
                    sb.append("0")
                } else {
                    sb.append("#")
                }
            }
        }
        var format = sb.toString()
        return DecimalFormat(format)
    }
}
