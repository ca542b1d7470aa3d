/*
 * Formats numeric text for display by choosing one of three formatting helpers from flags, and
 * checks whether a text holds a real value rather than a placeholder.
 */
@file:JvmName("TickerFormatKt")

package com.talvidor.ticker.common.data

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.decimalPlaces
import com.talvidor.core.utils.NumberStringUtils

/**
 * With isForUS set and no explicit fractionDigits, the default keeps two fewer decimals than the
 * text has, floored at zero; for example, four decimals give 2 and one decimal gives 0.
 */
@JvmOverloads
fun formatNumberText(
    text: String?,
    isRemoveText: Boolean = false,
    isForUS: Boolean = false,
    fractionDigits: Int = if (isForUS) {
        (text.decimalPlaces() - 2).coerceAtLeast(0)
    } else {
        text.decimalPlaces()
    }
): String {
    val textStr = NumberStringUtils.toNumberStr(text)
    // isRemoveText takes priority over isForUS when both are set; only those two branches turn a
    // null result into an empty string.
    return when {
        isRemoveText -> NumberUtils.formatNumberRemoveText(textStr, fractionDigits) ?: ""
        isForUS -> NumberUtils.formatNumberForUS(textStr, fractionDigits) ?: ""
        else -> NumberUtils.formatNumberLimitDecimal(textStr, fractionDigits)
    }
}

/**
 * Null, empty and the placeholder (by default "--") all count as not meaningful.
 */
@JvmOverloads
fun isMeaningfulText(text: String?, empty: String = "--") = !text.isNullOrEmpty() && text != empty
