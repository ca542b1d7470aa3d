/*
 * Formats numeric strings keeping their own count of decimals, rounding HALF_UP, with or without
 * thousands grouping, and falls back to a default text on bad input.
 */
package com.talvidor.commonmodule.utils

import com.talvidor.core.ktx.shell.ErrorReporter
import java.math.BigDecimal
import java.math.RoundingMode

fun String?.isBigDecimal():Boolean {
    return try {
        BigDecimal(this)
        true
    } catch (ignore:Throwable) {
        false
    }
}

/**补足小数点,规范数据显示规则规范用户对数值理解*/
fun String.formatWithGrouping():String {
    return formatNumber(true)
}

/**是否进行千分位分割*/
fun String.formatNumber(isGroup:Boolean):String {
    return this.formatNumberOrDefault(isGroup,"--")
}

fun String.formatNumberOrDefault(isGroup:Boolean, defaultResult:String):String {
    val decimalPlaces = DecimalFormatUtils.getDecimalPlaces(this)

    // Ungrouped output pads every place with '0': "5.20" stays "5.20", whereas the grouped pattern
    // "#,##0.##" gives "5.2".
    val decimalFormat = if (isGroup)
        DecimalFormatUtils.createDecimalFormat(decimalPlaces)
    else
        DecimalFormatUtils.createFixedDecimalFormat(decimalPlaces, decimalPlaces)

    decimalFormat.roundingMode = RoundingMode.HALF_UP

    return try {
        val targetBigDecimal = BigDecimal(this)
        decimalFormat.format(targetBigDecimal).takeIf { return@takeIf true } ?: null
    } catch (e: Throwable) {
        // A non-numeric string is reported and yields defaultResult, which is "--" when called
        // through formatNumber.
        ErrorReporter.report(e)
        null
    } ?: defaultResult
}
