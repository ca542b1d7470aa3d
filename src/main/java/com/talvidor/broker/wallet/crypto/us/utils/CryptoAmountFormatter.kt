/*
 * Formats crypto-transfer values as display strings. formatAmount fixes two decimals and then uses
 * the number utility's USD formatting. formatAmountWithUnit joins a decimal-formatted value and an
 * optional unit through a spacing string resource.
 */
package com.talvidor.broker.wallet.crypto.us.utils

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.R
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import java.math.BigDecimal
import java.math.RoundingMode

object CryptoAmountFormatter {
fun formatAmount(value: BigDecimal?, keepMoreDigitsThanDefault: Boolean = true): String {
    // A null value stays null and goes to formatNumber as null. With the flag true, 1.235 becomes
    // 1.24 by HALF_UP. With it false, 1.239 becomes 1.23 by FLOOR.
    val scaled = value?.setScale(
        2,
        if (keepMoreDigitsThanDefault) RoundingMode.HALF_UP else RoundingMode.FLOOR
    )
    return NumberUtils.formatNumber(scaled, CurrencyUtils.USD_ID)
}

fun formatAmountWithUnit(value: BigDecimal?, unit: String? = null): String {
    // A null unit becomes an empty string, so only the formatted number fills the resource's first
    // slot.
    return getFormattedString(
        R.string.space_in,
        NumberUtils.formatDecimal(value),
        unit ?: ""
    )
}
}
