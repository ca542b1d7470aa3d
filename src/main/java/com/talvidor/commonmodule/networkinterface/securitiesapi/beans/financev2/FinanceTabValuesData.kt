/*
 * Holds the finance tab's per-metric item lists, which Gson fills from JSON; the EPS list comes
 * from the dilutedEPSInclExtraItems key. isDataValid lets a caller check one of these lists before
 * showing it.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2

import com.google.gson.annotations.SerializedName

data class FinanceTabValuesData(
    @SerializedName("dilutedEPSInclExtraItems")
    var epsData: List<FinanceTabValueItemData>?,//每股收益
    var roe: List<FinanceTabValueItemData>?,//净资产收益率
    var netIncome: List<FinanceTabValueItemData>?, //净利润
    var debtToAsset: List<FinanceTabValueItemData>?, //资产负债率
    var totalRevenue: List<FinanceTabValueItemData>?, //总收益
    var currentRatio: List<FinanceTabValueItemData>?, //流动性比率
    var assetsTurnover: List<FinanceTabValueItemData>?, //资产周转率
) {
    // 判断数据是否合法：数组非空，且任一项的 value 或 yoy 非空白，或 rank 非 null
    fun isDataValid(tempDataList: List<FinanceTabValueItemData>?): Boolean {
        // A null list and an empty list are both treated as invalid.
        if (tempDataList == null || tempDataList.isEmpty()) {
            return false
        }
        for (itemData in tempDataList) {
            if (itemData.value?.isNotBlank() == true) {
                return true
            }
            if (itemData.yoy?.isNotBlank() == true) {
                return true
            }
            if (itemData.rank != null) {
                return true
            }
        }
        // Reached only when no item passed any of the three checks.
        return false
    }
}
