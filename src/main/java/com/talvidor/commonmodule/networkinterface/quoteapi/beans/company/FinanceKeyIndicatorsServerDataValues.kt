package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceTabValueItemData
import java.io.Serializable

/**
 * The key indicators' values per report period, one list per indicator.
 */
data class FinanceKeyIndicatorsServerDataValues(
    var roe: List<FinanceTabValueItemData>? = null,
    var roa: List<FinanceTabValueItemData>? = null,
    var dilutedEPSInclExtraItems: List<FinanceTabValueItemData>? = null,
    var netAssetPS: List<FinanceTabValueItemData>? = null,
    var netMargin: List<FinanceTabValueItemData>? = null,
    var debtToAsset: List<FinanceTabValueItemData>? = null,
    var operCashFlowPS: List<FinanceTabValueItemData>? = null,
    var capitalSurplusFundPS: List<FinanceTabValueItemData>? = null
) : Serializable
