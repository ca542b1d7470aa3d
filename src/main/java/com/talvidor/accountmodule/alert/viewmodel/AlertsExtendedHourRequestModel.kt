/*
 * Sends one quote-gateway request that calls openBeforeAndAfter with true, then runs the optional
 * success callback when loading succeeds; failures go to the callback handed to the base request
 * model.
 */
package com.talvidor.accountmodule.alert.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

class AlertsExtendedHourRequestModel(success: (() -> Unit) ?= null, failure: (errCode: Int, errMsg: String?) -> Unit)
    : AppRequestModel<MultiQuoteGwInterface, Void>(failure) {

    private val successCallback = success
    override fun loadSuccess(prompt: String?) {
        successCallback?.invoke()
    }

    override fun sendNetworkRequest() {
        apiService.openBeforeAndAfter(true)
    }

}
