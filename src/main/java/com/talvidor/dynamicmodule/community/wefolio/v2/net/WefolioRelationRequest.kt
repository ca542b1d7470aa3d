/*
 * Sends an update of a wefolio relation. Callers set any of three optional string fields, then
 * sendNetworkRequest packs the non-null ones into a JSON body and passes it to
 * updateWefolioRelation on the API service. Load-state changes go to the lambda given to the
 * constructor.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.net

import com.talvidor.commonmodule.networkinterface.wealthapi.WealthApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class WefolioRelationRequest(
    requestState: (LoadState) -> Unit
) : AppRequestModel<WealthApiInterface, String>(parentRequestState = requestState) {

    private var scenarioInvestCode: String? = null
    private var bizId: String? = null
    private var wefolioId: String? = null

    fun setScenarioInvestCode(scenarioInvestCode: String?) {
        this.scenarioInvestCode = scenarioInvestCode
    }

    fun setBizId(bizId: String?) {
        this.bizId = bizId
    }

    fun setWefolioId(wefolioId: String?) {
        this.wefolioId = wefolioId
    }

    override fun sendNetworkRequest() {
        // A field left null is left out of the map rather than sent as null, so with nothing set
        // the map, and the body, carry no keys.
        val args = mutableMapOf<String, String>()
        scenarioInvestCode?.let { args["scenarioInvestCode"] = it}
        bizId?.let { args["bizId"] = it}
        wefolioId?.let { args["wefolioId"] = it}
        val requestBody = JsonUtils.toJson(args).toRequestBody(
            MediaTypes.JSON
        )

        getApiService().updateWefolioRelation(requestBody)
    }

    override fun loadSuccess(prompt: String?) {

    }

}
