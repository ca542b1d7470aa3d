/*
 * Holds the arguments of an industry comparison detail screen, read from a bundle by
 * parseArguments. The public fields have private setters, so within this class that call is the
 * only place they change.
 */
package com.talvidor.ticker.detailsub.viewmodel

import android.os.Bundle
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceIndustryCardResponse
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.ticker.chart.FinanceKeys

class FinanceIndustryCompareDetailViewModel : AppViewModel<Int>() {

    var industryId: String? = null
        private set
    private var industryName: String? = null
    var sortField: Int = 0
        private set
    var sortOrder: Int = 0
        private set
    var cardResponse: FinanceIndustryCardResponse? = null
        private set

    private var cardJson: String? = null

    fun parseArguments(bundle: Bundle?) {
        // A null bundle leaves every field at its previous value.
        bundle ?: return
        industryId = bundle.getString(FinanceKeys.tickerIdKey)
        industryName = bundle.getString(FinanceKeys.title)
        // A missing or non-numeric string falls back to 0 for both sort values.
        sortField = bundle.getString(FinanceKeys.totalCount)?.toIntOrNull() ?: 0
        sortOrder = bundle.getString(FinanceKeys.menuId)?.toIntOrNull() ?: 0
        cardJson = bundle.getString(FinanceKeys.listJson)
        // Only a non-empty JSON string is parsed; otherwise cardResponse keeps its previous value.
        cardJson?.takeIf { it.isNotEmpty() }?.let {
            cardResponse = JsonUtils.fromJson(it, FinanceIndustryCardResponse::class.java)
        }
    }
}
