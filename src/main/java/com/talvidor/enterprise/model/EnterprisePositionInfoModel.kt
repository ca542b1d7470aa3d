/*
 * Calls getEnterprisePositionInfo for a ticker list string and passes the Boolean response to
 * successCallback in PagedData. It is the only model here typed on EnterpriseMarketApiInterface.
 */
package com.talvidor.enterprise.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseMarketApiInterface

class EnterprisePositionInfoModel(
    private val tickerLists: String = "",
    private val successCallback: (PagedData<Boolean>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<EnterpriseMarketApiInterface, Boolean>(failure, requestStateCallback) {
    override fun loadSuccess(prompt: String?) {
        successCallback(PagedData(
            isFirstPage(),
            false,
            response
        ))
    }

    override fun sendNetworkRequest() {
        // tickerLists is sent exactly as given, so the default empty string goes through
        // unchanged.
        apiService.getEnterprisePositionInfo(tickerLists)
    }
}
