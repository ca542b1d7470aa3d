/*
 * Provides the user's subscribed feed channels, first from SubscribedFeedChannelCache and then
 * from the network. The Boolean given to success is true for cached labels and false for network
 * labels. load decides whether the request runs, and loadSuccess saves each network response to
 * the cache before reporting it.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubscribedFeedChannelsResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FeedUserChannelModel(
    private val success: (Boolean, FeedChannelLabels) -> Unit,
    private val failure: (Int, String) -> Unit
) :
    AppRequestModel<SocialApiInterfaceV8, SubscribedFeedChannelsResponse>(failure) {

    override fun sendNetworkRequest() {
        apiService.subscribedFeedChannels
    }

    override fun load() {
        val cache = SubscribedFeedChannelCache.loadSubscribedChannels()
        val cacheLabels = cache.toFeedChannelLabels()
        // With nothing cached, only the network path runs, so success is called just once, with
        // false.
        if (cache == null) {
            super.load()
            return
        }
        // The network request is skipped only when hasShownHotDialog is exactly false. A null
        // value still loads.
        if (cacheLabels.firstSelected && SubscribedFeedChannelCache.hasShownHotDialog == false) {
            success(true, cacheLabels)
        } else {
            // Cached labels are reported at once and then refreshed, so success may be called
            // twice: first with true, then with false.
            success(true, cacheLabels)
            super.load()
        }
    }

    override fun loadSuccess(prompt: String?) {
        val response = response ?: return
        SubscribedFeedChannelCache.saveSubscribedChannels(response)
        success(false, response.toFeedChannelLabels())
    }
}
