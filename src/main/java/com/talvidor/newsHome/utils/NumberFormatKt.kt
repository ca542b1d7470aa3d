/*
 * Shortens a number with a magnitude suffix, either English K/M/B/T in steps of a thousand or
 * Chinese 万/亿/万亿 in steps of ten thousand, in simplified or traditional characters. Each formatter
 * returns defaultValue for invalid input. Otherwise it takes the magnitude and divides until the
 * quotient falls below the next step. It then formats that quotient and prepends "-" for
 * negatives. formatByLocale picks the formatter from the PreferenceService account name.
 */
package com.talvidor.newsHome.utils

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService

/**
 * 千，百万，十亿（B）, 万亿（T）格式化 （展示K,M,B,T）(英语)
 * @param mNum 待格式化的数字
 * @param defaultValue 默认值
 * @param decimalPlaces 保留小数点位数
 */
fun formatWithEnglishUnits(mNum: Any?, defaultValue: String, decimalPlaces: Int): String {
    // Invalid input returns defaultValue before any conversion.
    if (!NumberUtils.isValidNumber(mNum)) return defaultValue

    var value = NumberUtils.toDouble(mNum)
    // The sign is set aside so thresholds compare magnitudes, and -12,000 takes the same path as
    // 12,000 with "-" prepended.
    val isNegative = value < 0
    value = Math.abs(value)

    // Magnitudes below 10,000 stay unscaled, so 9,999 is printed in full while 10,000 becomes 10
    // followed by K.
    if (value < 10_000) {
        return if (decimalPlaces >= 0) {
            ((if (isNegative) "-" else "") + NumberUtils.formatDecimal(value, decimalPlaces))
        } else {
            // A negative decimalPlaces prints the original mNum through toPlainString, so no "-"
            // is added here.
            NumberUtils.toPlainString(mNum)
        }
    }

    (value / 1_000).let {
        // Each level divides by 1,000 again. For example, 1,234,567 gives 1,234.567, which is too
        // big for K, then 1.234567, which gets M.
        if (it < 1_000) return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(it, decimalPlaces) + "K"
        (it / 1_000).let { t ->
            if (t < 1_000) return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(t, decimalPlaces) + "M"
            (t / 1_000).let { b ->
                if (b < 1_000) return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(b, decimalPlaces) + "B"

                // There is no cap above T, so 5e15 comes out as 5,000 with T.
                val tt = b / 1_000
                return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(tt, decimalPlaces) + "T"
            }
        }
    }
}

/**
 * 万，亿（展示*万或*亿）（中文 简体）
 * @param mNum 待格式化的数字
 * @param defaultValue 默认值
 * @param decimalPlaces 保留小数点位数
 */
fun formatWithChineseWan(mNum: Any?, defaultValue: String, decimalPlaces: Int): String {
    if (!NumberUtils.isValidNumber(mNum)) return defaultValue

    var value = NumberUtils.toDouble(mNum)
    val isNegative = value < 0
    value = Math.abs(value)

    // Here the threshold is 100,000: 99,999 stays plain, while 123,456 becomes 12.3456 before
    // formatting, with 万.
    if (value < 100_000) {
        return if (decimalPlaces >= 0) {
            ((if (isNegative) "-" else "") + NumberUtils.formatDecimal(value, decimalPlaces))
        } else {
            NumberUtils.toPlainString(mNum)
        }
    }

    (value / 10_000).let {
        // For example, 250,000,000 gives 25,000, which is too big for 万, so it divides again to
        // 2.5 and gets 亿. The 万亿 suffix starts at 10^12.
        if (it < 10_000) return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(it, decimalPlaces) + "万"
        (it / 10_000).let { t ->
            if (t < 10_000) return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(t, decimalPlaces) + "亿"

            val tt = t / 10_000
            return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(tt, decimalPlaces) + "万亿"
        }
    }
}

/**
 * 万，亿（展示*万或*亿）（中文 繁体）
 * @param mNum 待格式化的数字
 * @param defaultValue 默认值
 * @param decimalPlaces 保留小数点位数
 */
fun formatWithTraditionalWan(mNum: Any?, defaultValue: String, decimalPlaces: Int): String {
    if (!NumberUtils.isValidNumber(mNum)) return defaultValue

    var value = NumberUtils.toDouble(mNum)
    val isNegative = value < 0
    value = Math.abs(value)

    // The thresholds and steps match the simplified version; only the suffix characters differ.
    if (value < 100_000) {
        return if (decimalPlaces >= 0) {
            ((if (isNegative) "-" else "") + NumberUtils.formatDecimal(value, decimalPlaces))
        } else {
            NumberUtils.toPlainString(mNum)
        }
    }

    (value / 10_000).let {
        if (it < 10_000) return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(it, decimalPlaces) + "萬"
        (it / 10_000).let { t ->
            if (t < 10_000) return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(t, decimalPlaces) + "億"

            val tt = t / 10_000
            return (if (isNegative) "-" else "") + NumberUtils.formatDecimal(tt, decimalPlaces) + "萬億"
        }
    }
}


fun formatByLocale(mNum: Any?, defaultValue: String, decimalPlaces: Int): String {
    val targetPreferenceService: PreferenceService? = getService(PreferenceService::class.java)
    val lang: String? = targetPreferenceService?.getAccountName()
    // The match is exact and case-sensitive. Only "zh" and "zh-hant" select Chinese units, while
    // null (including a missing service) or any other value falls to English.
    if(lang == "zh"){
        return formatWithChineseWan(mNum, defaultValue, decimalPlaces)
    }else if(lang == "zh-hant"){
        return formatWithTraditionalWan(mNum, defaultValue, decimalPlaces)
    }else{
        return formatWithEnglishUnits(mNum, defaultValue, decimalPlaces)
    }
}
