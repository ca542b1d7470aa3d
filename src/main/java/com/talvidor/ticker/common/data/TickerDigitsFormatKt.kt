package com.talvidor.ticker.common.data

import java.math.RoundingMode

/**
 * A number text rounded half up to [digits] places; a percentage is a fraction shown times 100
 * with "%", and a colored value (one whose text takes the change color) carries a "+" when
 * positive. Text that is not a number gives "--".
 */
fun String.formatWithDigits(
    isColored: Boolean = false,
    isPercentage: Boolean = false,
    digits: Int = 2
): String {
    val value = trim().toBigDecimalOrNull() ?: return "--"
    val scaled = (if (isPercentage) value.movePointRight(2) else value)
        .setScale(digits, RoundingMode.HALF_UP)
    val sign = if (isColored && scaled.signum() > 0) "+" else ""
    return sign + scaled.toPlainString() + if (isPercentage) "%" else ""
}
