/*
 * Asks the trade API service for a risk assessment and passes the result to the callback given
 * when the model is built. Failures get only the base class handling.
 */
package com.talvidor.accountmodule.userinfo.detail.model

import com.talvidor.commonmodule.networkinterface.actapi.beans.RiskAssessmentBean
import com.talvidor.commonmodule.networkinterface.tradeapi.USFundTradeApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

class RiskAssessmentModel(
    private val successCallback: (RiskAssessmentBean) -> Unit
) : AppRequestModel<USFundTradeApiInterface, RiskAssessmentBean>() {

    override fun loadSuccess(prompt: String?) {
        // A success with no body never reaches the callback.
        if (response != null) {
            successCallback.invoke(response!!)
        }
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
    }

    override fun sendNetworkRequest() {
        apiService.riskAssessment()
    }
}
