/*
 * Number-to-text helpers: formatDecimals builds a DecimalFormat pattern from where the point and
 * the first nonzero digit fall, and decimalPlaces counts the digits after a point.
 */
package com.talvidor.core.ktx.cast

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 最多保留几位有效小数的转化为字符串
 */
fun Number.formatDecimals(targetDecimals: Int = 4): String {
    val sourceNumStr = this.toString().let { if (it.contains("E-")) BigDecimal(it).toPlainString() else it }
    val pointIndex = sourceNumStr.indexOf(".")

    //前导0的数
    var zeroCount = 0
    // Ends as the index of the first nonzero digit, since '.', '-' and '0' all count as 0.
    for (i in sourceNumStr.indices) {
        val char = sourceNumStr[i]
        if ((char.toString().toIntOrNull() ?: 0) > 0) {
            zeroCount = i
            break
        }
    }
    val leadingZeroDecimals = (zeroCount - 1).takeIf { it >= 0 } ?: 0
    return if (pointIndex >= targetDecimals) {
        DecimalFormat("#").format(this)
    } else if (pointIndex > 0) {
        // Example: 0.00123 has its point at 1 and its first nonzero digit at 4, so the pattern is
        // "0.000000", giving "0.001230".
        DecimalFormat("0.${"".padStart(targetDecimals + leadingZeroDecimals - pointIndex, '0')}").format(
                    this
                )
    } else {
        this.toString()
    }
}

/**
 * 获取数字字符串到底有几位小数/准确的说是从字符串末尾到字符'.'有几位
 */
fun String?.decimalPlaces(defDecimals: Int = 0): Int {
    val value = this ?: ""
    // A null string counts as empty; "1.250" gives 3.
    return if (value.contains('.')) {
        (value.length - value.indexOf('.') - 1)
    } else {
        defDecimals
    }
}
