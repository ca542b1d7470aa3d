/*
 * Binds the home page call to the app request model. sendNetworkRequest builds the call through
 * mApiService. On success, the response tab list goes to successCallback, while load states are
 * passed up through requestState.
 */
package com.talvidor.wealth.repository

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.wealth.network.WealthMainApiInterface
import com.talvidor.wealth.pojo.WealthHomePageTab

class WealthIndexRequest(private val successCallback: (list: List<WealthHomePageTab>) -> Unit, requestState: (state: LoadState) -> Unit) :
    AppRequestModel<WealthMainApiInterface, List<WealthHomePageTab>>(parentRequestState = requestState) {

    override fun loadSuccess(prompt: String?) {
        // A null response reaches the callback as an empty list, never as null.
        successCallback(response.orEmpty())
    }

    override fun sendNetworkRequest() {
        mApiService.getHomePage()
    }
}
