/*
 * Builds and caches chart data for each key indicator from the parsed server response.
 * getKeyIndicatorData maps an indicator id, ignoring case, to one value list in data and passes it
 * to buildFinanceMainIndicatorBean. It then sets isPercent on the result and stores it in
 * financeMainIndicatorBeanMap, so repeat calls return the stored object, or the stored null,
 * without rebuilding. Date labels come from FinanceTextTool.getFinanceDateStr.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorListDataBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceMainIndicatorBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceTabValueItemData

import java.io.Serializable
import java.util.ArrayList

class FinanceKeyIndicatorsServerData : Serializable {
    val data: FinanceKeyIndicatorsServerDataValues? = null
    /**
     * Keyed by the lowercased indicator id. A key may map to null, which records that the id was
     * unknown or had no usable values, so the lookup is not repeated.
     */
    private val financeMainIndicatorBeanMap = HashMap<String, FinanceMainIndicatorBean?>()

    /**
     * Returns null without touching the cache when data or the id is null. Otherwise the first
     * call for an id builds and stores the bean, and later calls in any letter case get that same
     * instance.
     */
    fun getKeyIndicatorData(keyIndicatorId: String? = null): FinanceMainIndicatorBean? {
       if (data == null || keyIndicatorId == null) return null
       if (!financeMainIndicatorBeanMap.containsKey(keyIndicatorId.lowercase())) {
           // Each label is lowercased, so the match ignores case; "DilutedEPS" and "dilutedeps"
           // both select data.dilutedEPSInclExtraItems. Ratio indicators (roe, roa,
           // netProfitRatio, debtAssetsRatio) get isPercent 1, and per-share ones get 0.
           when (keyIndicatorId.lowercase()){
               ("roe").lowercase() -> {
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()] = buildFinanceMainIndicatorBean(data.roe)
                   // The safe call skips the flag when the builder returned null, leaving a null
                   // entry in the cache.
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()]?.data?.let {
                       it.isPercent = 1
                   }
               }
               ("roa").lowercase() -> {
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()] = buildFinanceMainIndicatorBean(data.roa)
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()]?.data?.let {
                       it.isPercent = 1
                   }
               }
               ("dilutedEps").lowercase() -> {
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()] = buildFinanceMainIndicatorBean(data.dilutedEPSInclExtraItems)
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()]?.data?.let {
                       it.isPercent = 0
                   }
               }
               ("netAssetPS").lowercase() -> {
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()] = buildFinanceMainIndicatorBean(data.netAssetPS)
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()]?.data?.let {
                       it.isPercent = 0
                   }
               }
               ("netProfitRatio").lowercase() -> {
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()] = buildFinanceMainIndicatorBean(data.netMargin)
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()]?.data?.let {
                       it.isPercent = 1
                   }
               }
               ("debtAssetsRatio").lowercase() -> {
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()] = buildFinanceMainIndicatorBean(data.debtToAsset)
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()]?.data?.let {
                       it.isPercent = 1
                   }
               }
               ("cashFlowPS").lowercase() -> {
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()] = buildFinanceMainIndicatorBean(data.operCashFlowPS)
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()]?.data?.let {
                       it.isPercent = 0
                   }
               }
               ("capitalSurplusFundPS").lowercase() -> {
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()] = buildFinanceMainIndicatorBean(data.capitalSurplusFundPS)
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()]?.data?.let {
                       it.isPercent = 0
                   }
               }
               else -> {
                   // Unrecognised ids are cached as null too, so the when is not evaluated again
                   // for them.
                   financeMainIndicatorBeanMap[keyIndicatorId.lowercase()] = null
               }
           }
       }
        return financeMainIndicatorBeanMap[keyIndicatorId.lowercase()]
    }

    /**
     * Returns null for a null or empty list, and also when every item's value is null, so a bean
     * whose values are all null is never returned.
     */
    private fun buildFinanceMainIndicatorBean(valueList: List<FinanceTabValueItemData>?): FinanceMainIndicatorBean? {
        if (valueList.isNullOrEmpty()) return null
        var isValueEmpty = true
        val financeMainIndicatorBean = FinanceMainIndicatorBean()
        financeMainIndicatorBean.data = MainIndicatorData()
        financeMainIndicatorBean.data.list = ArrayList()
        val result = financeMainIndicatorBean.data.list
        valueList.forEach {
            val bean = MainIndicatorListDataBean()
            bean.value = it.value
            if (bean.value != null) {
                isValueEmpty = false
            }
            bean.yoy = it.yoy
            // The label is built from fiscal year and period; year 2023 with period 0 gives "FY
            // 2023".
            bean.reportEndDate = FinanceTextTool.getFinanceDateStr("${it.fiscalYear}", it.fiscalPeriod)
            // Keeps a reference to the source item alongside the copied fields.
            bean.itemData = it
            result.add(bean)
        }
        // Output order is the reverse of input order, so items for 2023, 2022 and 2021 come out as
        // 2021, 2022 and 2023.
        result.reverse()
        return if (!isValueEmpty) {
            financeMainIndicatorBean
        } else {
            null
        }
    }
}
