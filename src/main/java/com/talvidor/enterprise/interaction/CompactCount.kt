/*
 * Formats a count for compact display: negatives become a dash placeholder, 0 to 999 stay plain,
 * and larger values become a one-decimal K, M or B figure.
 */
package com.talvidor.enterprise.interaction

import com.talvidor.commonmodule.utils.NumberUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 响应计数格式化工具
 *
 * 将数字格式化为紧凑显示格式，如 1234 -> "1.2K"
 */
class CompactCount {

    /**
     * 紧凑计数格式化器
     */
    companion object CompactCountFormatter {

        /**
         * 格式化数字为紧凑显示格式
         *
         * @param count 原始数字
         * @param scale 小数点位数，默认为 1
         * @return 格式化后的字符串
         *         - count < 0: "--"
         *         - count 0~999: "999"
         *         - count 1000~999949: "1.2K"
         *         - count 999950~999949999: "1.2M"
         *         - count >= 999950000: "1.2B"
         */
        fun format(count: Long, scale: Int = 1): String {
            return when {
                count < 0 -> "--"
                count in 0..999 -> "$count"
                // Divides, rounds half-up to one decimal and passes the float to
                // NumberUtils.formatNumber with scale. For example, 1234 gives 1.234, then 1.2,
                // then a K suffix. 999_949 gives 999.9K, while 999_950 would round to 1000.0, so
                // it falls to the M branch instead.
                count in 1000..999_949 -> NumberUtils.formatNumber(BigDecimal(count / 1_000.0).setScale(1, RoundingMode.HALF_UP).toFloat(), scale) + "K"
                count in 999_950..999_949_999L -> NumberUtils.formatNumber(BigDecimal(count / 1_000_000.0).setScale(1, RoundingMode.HALF_UP).toFloat(), scale) + "M"
                else -> NumberUtils.formatNumber(BigDecimal(count / 1_000_000_000.0).setScale(1, RoundingMode.HALF_UP).toFloat(), scale) + "B"
            }
        }
    }
}
