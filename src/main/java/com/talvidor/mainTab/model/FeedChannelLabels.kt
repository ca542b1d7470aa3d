/*
 * Sorts a subscribed-channels response into three label lists by matching each first-level label's
 * code against the FeedChannelType type strings. It also records a first flag. All work happens
 * once in the constructor. A null response or a null inner list leaves the lists empty.
 */
package com.talvidor.mainTab.model

import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubscribedFeedChannelsResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.UserSelectedLabelResponse

class FeedChannelLabels(data: SubscribedFeedChannelsResponse?) {
    val subscribingLabels: MutableList<UserSelectedLabelResponse> = ArrayList()
    val followLabels: MutableList<UserSelectedLabelResponse> = ArrayList()
    val hotLabels: MutableList<UserSelectedLabelResponse> = ArrayList()
    /**
     * Both the Subscribing and the MyFeed entries overwrite this flag, so whichever of them comes
     * later in the response decides it.
     */
    var firstSelected = false
        private set

    init {
        data?.allFirstLabel?.forEach { label ->
            if (TextUtils.equals(FeedChannelType.Subscribing.type, label.code)) {
                firstSelected = label.first
                label.userSelectedLabels?.forEach { subscribingLabels.add(it) }
                // Hot labels come only from the Subscribing entry. Entries whose code matches no
                // channel type are ignored.
                label.hotLabels?.let { hotLabels.addAll(it) }
            } else if (TextUtils.equals(FeedChannelType.Follow.type, label.code)) {
                label.userSelectedLabels?.forEach { followLabels.add(it) }
            } else if (TextUtils.equals(FeedChannelType.MyFeed.type, label.code)) {
                firstSelected = label.first
            }
        }
    }
}
