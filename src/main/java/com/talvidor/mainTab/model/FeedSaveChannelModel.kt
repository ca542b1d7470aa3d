/*
 * Sends the selected channel labels to the server and reports the saved subscription to success as
 * FeedChannelLabels.
 */
package com.talvidor.mainTab.model

import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubscribedFeedChannelsResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class FeedSaveChannelModel(
    private val labelList: List<String>,
    private val success: (FeedChannelLabels) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<SocialApiInterfaceV8, SubscribedFeedChannelsResponse>(failure) {

    override fun sendNetworkRequest() {
        // The body is a JSON object with one key, for example {"labelList":["a","b"]} for two
        // labels.
        val json = JsonUtils.toDisableHttpEscapingJson(
            mapOf(Pair("labelList", labelList))
        )
        apiService.saveSubscribedFeedChannels(
            json.toRequestBody(MediaTypes.JSON)
        )
    }

    override fun loadSuccess(prompt: String?) {
        val res = response ?: return
        // Only a response that did not come from the cache is written to
        // SubscribedFeedChannelCache. success is called in both cases.
        if (!TextUtils.equals(prompt, "cache")) {
            SubscribedFeedChannelCache.saveSubscribedChannels(res)
        }
        success.invoke(res.toFeedChannelLabels())
    }
}
