/*
 * Builds a fixed list of explanatory cards (helpItems) as ReportCardInfo objects, indexes them by
 * factor name, then requests chart values through FinanceHelpChartNetModel and writes the values
 * into the matching cards. Callers must set symbol, chartType, startYear, endYear and periodType
 * before loadHelpItems. chartType is read only once, when the lazy net model is created; the other
 * four are copied into that model just before the load. The response callback goes to
 * applyResponse, which finds cards through itemsByFactor, fills their textFields and posts
 * dataLoadedLiveData.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceHelpChartResponse
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceHelpChartResponseDataItem
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.ReportCardInfo
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.ReportTextFields
import com.talvidor.ticker.detail.tab.stock.reportv8.net.FinanceHelpChartNetModel

class FinanceInstructionsDialogViewModel : AppViewModel<Int>() {

    /**
     * Maps both the key and the secondaryKey of a card to that same card, so a response factor
     * that matches either name finds it. A later card with the same name replaces an earlier
     * entry.
     */
    private val itemsByFactor = mutableMapOf<String, ReportCardInfo>()
    private val defaultValue = 999
    var symbol: String? = null

    var chartType: String? = null
    var startYear: Int? = null
    var endYear: Int? = null
    var periodType: Int? = null

    /**
     * loadHelpItems appends to this list without clearing it, and cards keep the order in which
     * they are added.
     */
    val helpItems = mutableListOf<ReportCardInfo>()

    /**
     * Posted true after a response has been applied, including when the response or its data is
     * null.
     */
    val dataLoadedLiveData: MutableLiveData<Boolean> = ObservableData()

    /**
     * Created on first access inside loadHelpItems, which captures chartType at that moment; later
     * changes to chartType do not reach the net model.
     */
    private val netModel by lazy {
        FinanceHelpChartNetModel(chartType) { response ->
            applyResponse(response)
        }
    }

    /**
     * Resource strings are resolved through getFormattedString each time this runs. The first
     * eight cards pass three strings and the rest pass two.
     */
    fun loadHelpItems() {
        helpItems.add(ReportCardInfo().update(
            true,
            "roe", "roe",
            getFormattedString(R.string.Financial_Report_Fwin_1006),
            getFormattedString(R.string.Financial_Report_Fwin_1022),
            getFormattedString(R.string.Financial_Report_Fwin_1023)
        ))
        helpItems.add(ReportCardInfo().update(
            true,
            "roa", "roa",
            getFormattedString(R.string.Financial_Report_Fwin_1007),
            getFormattedString(R.string.Financial_Report_Fwin_1024),
            getFormattedString(R.string.Financial_Report_Fwin_1025)
        ))
        helpItems.add(ReportCardInfo().update(
            false,
            "dilutedEPSInclExtraItems", "dilutedEPSInclExtraItems",
            getFormattedString(R.string.Financial_Report_Fwin_1008),
            getFormattedString(R.string.Financial_Report_Fwin_1026),
            getFormattedString(R.string.Financial_Report_Fwin_1027)
        ))
        helpItems.add(ReportCardInfo().update(
            false,
            "netAssetPS", "netAssetPS",
            getFormattedString(R.string.Financial_Report_Fwin_1009),
            getFormattedString(R.string.Financial_Report_Fwin_1028),
            getFormattedString(R.string.Financial_Report_Fwin_1029)
        ))
        helpItems.add(ReportCardInfo().update(
            true,
            "netMargin", "netMargin",
            getFormattedString(R.string.Financial_Report_Fwin_1010),
            getFormattedString(R.string.Financial_Report_Fwin_1030),
            getFormattedString(R.string.Financial_Report_Fwin_1031)
        ))
        helpItems.add(ReportCardInfo().update(
            true,
            "debtToAsset", "debtToAsset",
            getFormattedString(R.string.Financial_Report_Fwin_1011),
            getFormattedString(R.string.Financial_Report_Fwin_1032),
            getFormattedString(R.string.Financial_Report_Fwin_1033)
        ))
        helpItems.add(ReportCardInfo().update(
            false,
            "operCashFlowPS", "operCashFlowPS",
            getFormattedString(R.string.Financial_Report_Fwin_1012),
            getFormattedString(R.string.Financial_Report_Fwin_1034),
            getFormattedString(R.string.Financial_Report_Fwin_1035)
        ))
        helpItems.add(ReportCardInfo().update(
            false,
            "capitalSurplusFundPS", "capitalSurplusFundPS",
            getFormattedString(R.string.Financial_Report_Fwin_1013),
            getFormattedString(R.string.Financial_Report_Fwin_1036),
            getFormattedString(R.string.Financial_Report_Fwin_1037)
        ))
        // From here on, the two names passed to each card differ, so a response factor may use
        // either of them.
        helpItems.add(
            ReportCardInfo().update(
                false,
                "netIncomeAfterTax", "netIncome",
                getFormattedString(R.string.Financial_Report_Fwin_1014),
                getFormattedString(R.string.Financial_Report_Fwin_1038)
            )
        )
        helpItems.add(
            ReportCardInfo().update(
                false,
                "revenue", "totalRevenue",
                getFormattedString(R.string.Financial_Report_Fwin_1015),
                getFormattedString(R.string.Financial_Report_Fwin_1039)
            )
        )
        helpItems.add(
            ReportCardInfo().update(
                false,
                "operatingIncome", "operatingIncome",
                getFormattedString(R.string.Financial_Report_Fwin_1016),
                getFormattedString(R.string.Financial_Report_Fwin_1040)
            )
        )
        helpItems.add(
            ReportCardInfo().update(
                false,
                "totalAsset", "totalAssets",
                getFormattedString(R.string.Financial_Report_Fwin_1017),
                getFormattedString(R.string.Financial_Report_Fwin_1041)
            )
        )
        helpItems.add(
            ReportCardInfo().update(
                false,
                "totalLiability", "totalLiabilities",
                getFormattedString(R.string.Financial_Report_Fwin_1018),
                getFormattedString(R.string.Financial_Report_Fwin_1042)
            )
        )
        helpItems.add(
            ReportCardInfo().update(
                false,
                "netOperatingCashBrief", "cashFromOperatingActivities",
                getFormattedString(R.string.Financial_Report_Fwin_1019),
                getFormattedString(R.string.Financial_Report_Fwin_1043)
            )
        )
        helpItems.add(
            ReportCardInfo().update(
                false,
                "netInvestmentCashBrief", "cashFromInvestingActivities",
                getFormattedString(R.string.Financial_Report_Fwin_1020),
                getFormattedString(R.string.Financial_Report_Fwin_1044)
            )
        )
        helpItems.add(
            ReportCardInfo().update(
                false,
                "netFinancingCashBrief", "cashFromFinancingActivities",
                getFormattedString(R.string.Financial_Report_Fwin_1021),
                getFormattedString(R.string.Financial_Report_Fwin_1045)
            )
        )
        // The index is built only after all cards exist, so every name maps to its card before the
        // response can arrive.
        helpItems.forEach {
            it.key?.let { key -> itemsByFactor[key] = it }
            it.secondaryKey?.let { key -> itemsByFactor[key] = it }
        }
        // The fields are assigned under the net model's own names: startYear goes to type, endYear
        // to fiscalYear, periodType to fiscalPeriod and symbol to factors.
        netModel.type = startYear
        netModel.fiscalYear = endYear
        netModel.fiscalPeriod = periodType
        netModel.factors = symbol
        netModel.load()
    }

    /**
     * Items whose factor is null, blank or not indexed are skipped. When two items share a factor,
     * the last one's fields replace the card's textFields.
     */
    private fun applyResponse(response: FinanceHelpChartResponse?) {
        response?.data?.item?.forEach {
            // A null factor becomes an empty string, which the blank check below then skips.
            val factor = it.factor ?: ""
            if (!factor.isBlank()) {
                itemsByFactor[factor]?.apply {
                    // The card's own expanded value is passed through as the flag of the new
                    // fields.
                    textFields = buildChartValue(
                        expanded,
                        it
                        )
                }
            }
        }
        dataLoadedLiveData.postValue(true)
    }

    /**
     * Copies the response item field by field. The high, middle and low values go to primaryText,
     * secondaryText and tertiaryText, symbol and value go to headline and footnote, and comSymbol
     * and comValue go to extraNote and summaryText.
     */
    private fun buildChartValue(
        zeroLine: Boolean,
        item: FinanceHelpChartResponseDataItem
    ): ReportTextFields {
        return ReportTextFields().apply {
            flag = zeroLine
            primaryText = item.highValue
            secondaryText = item.middleValue
            tertiaryText = item.lowValue
            headline = item.symbol
            footnote = item.value
            extraNote = item.comSymbol
            summaryText = item.comValue
        }
    }

}
