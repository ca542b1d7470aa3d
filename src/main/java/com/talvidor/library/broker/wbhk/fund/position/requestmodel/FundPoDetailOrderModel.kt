/*
 * Loads a page of fund orders for one account by sending the account id and a lazily built JSON
 * body through FundTradeApiInterface, then hands the FundOrderPage to onSuccess. A non-null
 * pageSize argument replaces the inherited pageSize in init.
 */
package com.talvidor.library.broker.wbhk.fund.position.requestmodel

import com.talvidor.library.tradenetwork.TradeGson
import com.talvidor.library.tradenetwork.bean.FundOrderPage
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class FundPoDetailOrderModel(
    private val accountId: Long?,
    val tickerId: String?,
    private val onSuccess: (info: FundOrderPage?) -> Unit,
    failure: (code: Int, msg: String?) -> Unit,
    pageSize: Int?
) : TradeRequestModel<FundTradeApiInterface, FundOrderPage>(failure) {

    /**
     * Built on first access and reused afterwards, so the pageNo and pageSize it carries are the
     * values current when sendNetworkRequest first reads it.
     */
    val requestBody by lazy {
        val jsonObj = HashMap<String, Any?>()
        // With a null tickerId no key is added, including pageSize and pageNo, so the map stays
        // empty.
        tickerId?.let {
            jsonObj["tickerId"] = tickerId
            jsonObj["pageSize"] = this.pageSize
            jsonObj["pageNo"] = currentPage
        }

        TradeGson.toJson(jsonObj).toRequestBody(MediaTypes.JSON)
    }

    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        apiService.queryOrderList(
            accountId,
            requestBody
        )
    }

    override fun initPageIndex(): Int {
        return 1
    }

    init {
        if (pageSize != null) {
            this.pageSize = pageSize!!
        }
    }
}
