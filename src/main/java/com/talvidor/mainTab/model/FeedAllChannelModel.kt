/*
 * Loads all feed channels using a cache named by AllChannelKeyProvider, and calls success at most
 * once for each call to load.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.AllFeedChannelsResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FeedAllChannelModel(
    private val forceRefresh: Boolean = false,
    private val success: ((AllFeedChannelsResponse) -> Unit)? = null,
    private val failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV8, AllFeedChannelsResponse>(failure) {

    private var hasSuccess = false

    override fun getCacheFileName() =
        AllChannelKeyProvider.buildAllChannelKey().orEmpty()

    override fun load() {
        // Resetting the flag lets every new load deliver one result again.
        hasSuccess = false
        super.load()
    }

    override fun sendNetworkRequest() {
        apiService.allFeedChannels
    }

    override fun loadSuccess(prompt: String?) {
        val res = response ?: return
        val isCache = "cache" == prompt
        // With forceRefresh set, a cached result is dropped, so only the network response can
        // reach success.
        if (forceRefresh && isCache) {
            return
        }
        // If the cached result arrives first, it is delivered and the later network response is
        // ignored.
        if (!hasSuccess) {
            success?.invoke(res)
            hasSuccess = true
        }
    }
}
