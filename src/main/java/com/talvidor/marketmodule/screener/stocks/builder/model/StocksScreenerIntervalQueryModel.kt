/*
 * Requests the value-range distribution for one screener rule. The request names the rule by id.
 * When the rule links to another rule the user has already set, the request also carries that
 * rule's list value. loadSuccess hands the resulting list to the success callback.
 */
package com.talvidor.marketmodule.screener.stocks.builder.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 区间范围查询接口
 */
open class StocksScreenerIntervalQueryModel(
    private val rule: Rule,
    private val mSelectedRule: Map<String, ScreenerCondition>?,
    private val success: (List<RangeValueItem>) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, List<RangeValueItem>>(failure) {
    //查询区间范围
    private val rangeValueItems = arrayListOf<RangeValueItem>()

    override fun loadSuccess(prompt: String?) {
        // A null response becomes an empty list, so the callback never receives null.
        success(response ?: emptyList())
    }


    override fun sendNetworkRequest() {
        val params = IntervalDistributeRequest()
        params.intervalDistributeRule = rule.id
        // The link is followed only when linkFrom is non-empty.
        if (!CollectionUtils.isEmpty(rule.linkFrom)) {
            val linkFromRule = mSelectedRule?.get(rule.linkFrom)
            // If the linked rule has no selection, params.rules stays unset and only the rule id
            // is sent.
            if (linkFromRule != null) {
                val rules = HashMap<String, String>()
                // Only the linked rule's value is sent, not the whole selection; for a rule with
                // linkFrom "A" and A selected, rules becomes {"A": A.listValue}.
                rules[rule.linkFrom] = linkFromRule.listValue
                params.rules = rules
            }
        }

        val json = JsonUtils.toDisableHttpEscapingJson(params)
        val body = json.toRequestBody(
            MediaTypes.JSON
        )
        mApiService.queryIntervalDistr(body)
    }
}
