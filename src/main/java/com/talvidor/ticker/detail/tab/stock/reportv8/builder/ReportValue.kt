/*
 * Extension helpers that choose the decimal places for report fields and turn raw numeric strings
 * into display text. Percent-style values go through NumberUtils.formatPercent, and any other
 * value goes through NumberUtils.formatNumber. A percent value that cannot be parsed, is infinite
 * or NaN, or that formatPercent returns as null is shown as "--".
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.builder

import com.talvidor.commonmodule.utils.NumberUtils

/**
 * 根据字符串决定小数
 */
fun String.decimalsFor(): Int {
    // Both sides are lowercased, so "ROE" and "roe" both match and give 1. The share-count keys
    // give 2, and any other key gives 3.
    return when {
        this.lowercase() == "totalPreferredSharesOutstanding".lowercase() -> 2
        this.lowercase() == "totalCommonSharesOutstanding".lowercase() -> 2
        this.lowercase() == "roe".lowercase() -> 1 //股东权益回报率
        this.lowercase() == "debtToAsset".lowercase() -> 1 //资产负债率
        this.lowercase() == "netMargin".lowercase() -> 1 // 销售净利率
        this.lowercase() == "roa".lowercase() -> 1// 资产回报率
        this.lowercase() == "dilutedEps".lowercase() -> 3//摊薄每股收益
        this.lowercase() == "netAssetPS".lowercase() -> 3//每股净资产
        this.lowercase() == "netProfitRatio".lowercase() -> 1//净利率（资产利用）
        this.lowercase() == "debtAssetsRatio".lowercase() -> 1//负债比率（资产利用）
        this.lowercase() == "cashFlowPS".lowercase() -> 3
        this.lowercase() == "capitalSurplusFundPS".lowercase() -> 3

        else -> 3
    }
}



fun String.formatValue(graphType: Int?): String {
    // Only graphType 1 is shown as a percent; null or any other type takes the number path.
    return if (graphType == 1) {
        val value = this.toFloatOrNull()
        if (value != null && !value.isInfinite() && !value.isNaN()) {
            NumberUtils.formatPercent(this, 2) ?: "--"
        } else {
            "--"
        }
    } else {
        NumberUtils.formatNumber(this, 2, 100000.0)
    }
}

/**
 * 格式化带有单位的值
 */
fun String.formatUnitValue(labelUnit:String?): String {
    // Codes "4" and "7" give 2, "6", "8" and "9" give 1, and anything else, including null, gives
    // 3.
    val decimalPlaces = when (labelUnit?.lowercase()) {
        "4", "7" -> {
            2
        }
        "6", "8", "9" -> {
            1
        }
        else -> {
            3
        }
    }
    // Only whether the count equals 1 is used here. Code "8" shows a percent, while codes "4" and
    // "5" both reach formatNumber with 1 decimal.
    return if (decimalPlaces == 1) {
        val value = this.toFloatOrNull()
        if (value != null && !value.isInfinite() && !value.isNaN()) {
            NumberUtils.formatPercent(this, 2) ?: "--"
        } else {
            "--"
        }
    } else {
        NumberUtils.formatNumber(this, 1, 100000.0)
    }

}
