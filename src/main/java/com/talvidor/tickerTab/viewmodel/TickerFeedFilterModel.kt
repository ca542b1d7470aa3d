/*
 * Requests the ticker feed filter options from the social API and passes a non-null response to
 * the success callback. Failures go to the failure callback, which ignores them by default.
 */
package com.talvidor.tickerTab.viewmodel

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.app.cache.prefixKey

/**
 * 拉取个股帖子筛选项的 Model
 */
internal class TickerFeedFilterModel(private val success: (SquareFeedFilterResponse) -> Unit, failure: (Int, String) -> Unit = {_, _ ->  }) :
    AppRequestModel<SocialApiInterfaceV7, SquareFeedFilterResponse>(
        failure
    ) {

    // The success callback is skipped when no response is set.
    override fun loadSuccess(prompt: String?) {
        response?.let {
            success.invoke(it)
        }
    }

    override fun sendNetworkRequest() {
        getApiService().tickerFeedFilters()
    }

    // Builds the cache file name by passing a fixed name through prefixKey.
    override fun getCacheFileName(): String = prefixKey("TickerFeedFilterModel")
}
