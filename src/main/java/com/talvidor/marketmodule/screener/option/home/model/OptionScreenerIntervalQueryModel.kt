/*
 * Fetches the value distribution for one option screener rule. It sends the rule id and a region
 * id as request parameters and passes the returned list to success, or an empty list if the
 * response is null.
 */
package com.talvidor.marketmodule.screener.option.home.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.core.framework.baseui.model.AppRequestModel

class OptionScreenerIntervalQueryModel(
    private val rule: Rule,
    private val success: (list: List<RangeValueItem>) -> Unit,
    failure: (code: Int?, msg: String?) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, List<RangeValueItem>>(failure) {

    private val rangeValues = mutableListOf<RangeValueItem>()

    override fun loadSuccess(prompt: String?) {
        success(response ?: emptyList())
    }

    /**
     * The map is typed with nullable values so rule.id can be stored as it is; the cast only
     * changes the static type and leaves any null value in place at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun sendNetworkRequest() {
        val params = hashMapOf<String, String?>()
        params["intervalDistributeRule"] = rule.id
        // The region is fixed here, whatever rule is passed.
        params["regionId"] = "6"
        mApiService.getOptionInterval(params as Map<String, String>)
    }
}
