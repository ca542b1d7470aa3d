/*
 * Asks the server to export cash activity history for one securities account, filtered by the
 * given capital-detail groups. It signals success through a no-argument callback, since no
 * response body is expected.
 */
package com.talvidor.library.broker.wbhk.order.download

import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class HKDownFoundsModel(
    private val secAccountId: Long,
    private val capitalDetailList : List<BaseGetCapitalDetailsModel.FilterGroup>,
    private val successCallback: () -> Unit,
    failure: (code: Int, msg: String) -> Unit
) : TradeRequestModel<WbHkTradeApiInterface, Void>(failure) {
    override fun loadSuccess(prompt: String?) {
        successCallback()
    }

    override fun sendNetworkRequest() {
        // Wraps the filter list under a single conditions key, e.g.
        // {"conditions":[group1,group2]}, before serializing it into a JSON request body.
        val map = hashMapOf<String,Any>()
        map["conditions"] = capitalDetailList
        val body =
            map.toJson2().toRequestBody(MediaTypes.JSON)
        apiService.cashActivityHisExport(secAccountId,body)
    }
}
