/*
 * Requests per-period profit-and-loss statistics of one fund through USFundApiInterface by posting
 * the filters as a JSON body, with the account id as a separate argument, and hands the resulting
 * list to onSuccess.
 */
package com.talvidor.library.broker.wbhk.fund.position.requestmodel

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.TradeConstants
import com.talvidor.library.tradenetwork.TradeGson
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USFundApiInterface
import okhttp3.RequestBody.Companion.toRequestBody

class UsFundPoDetailIncomeModel(
    private val accountId: Long?,
    private val startDate: String?,
    private val endDate: String?,
    private val tickerId: String?,
    private val periodType: String?,
    private val onSuccess: (info: List<PeriodStatisticsInfo>?) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : TradeRequestModel<USFundApiInterface, List<PeriodStatisticsInfo>>(failure) {
    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        val jsonObj = HashMap<String, Any?>()
        // tickerId and periodType are always present as keys and are written as empty strings when
        // null.
        jsonObj["tickerId"] = tickerId.orEmpty()
        // Dates are optional: a null or blank value leaves its key out, so a startDate of " " with
        // a null endDate yields a body holding only tickerId and periodType.
        if (!startDate.isNullOrBlank()) {
            jsonObj["startDate"] = startDate.orEmpty()
        }
        if (!endDate.isNullOrBlank()) {
            jsonObj["endDate"] = endDate.orEmpty()
        }
        jsonObj["periodType"] = periodType.orEmpty()
        val requestBody =
            TradeGson.toJson(jsonObj).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)
        apiService.queryProfitLossPeriodList(accountId.orElse(0L), requestBody)
    }

    override fun initPageIndex(): Int {
        return 1
    }
}
