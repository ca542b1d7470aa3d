/*
 * Exposes a live channel lookup to observers: loadChannel runs a LiveChannelModel request and, on
 * success, stores the response in channelResponse, while failures go straight to the caller's
 * callback.
 */
package com.talvidor.dynamicmodule.live.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveChannelResponse
import com.talvidor.dynamicmodule.live.network.model.LiveChannelModel

class LivePlayerModel : ViewModel() {
    val channelResponse = MutableLiveData<LiveChannelResponse>()

    fun loadChannel(uuid: String, type: Int,
                    failure: ((errCode: Int, msg: String) -> Unit) = { _, _ -> }) {
        LiveChannelModel(uuid, type, {
            // Assigning LiveData.value must happen on the main thread, so this depends on the
            // success callback arriving there.
            channelResponse.value = it
        }, failure).refresh()
    }
}
