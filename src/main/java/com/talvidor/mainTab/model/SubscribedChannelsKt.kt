/*
 * Accepts a null receiver, which yields FeedChannelLabels with empty lists and firstSelected
 * false.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubscribedFeedChannelsResponse

internal fun SubscribedFeedChannelsResponse?.toFeedChannelLabels() : FeedChannelLabels = FeedChannelLabels(this)
