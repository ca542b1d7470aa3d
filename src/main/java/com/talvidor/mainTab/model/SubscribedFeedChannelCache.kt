/*
 * Persists the user's subscribed feed channels as JSON in preferences under a key built from the
 * username and the account name. It also stores a per-username flag for the hot-channel dialog.
 * Without a logged-in username, loading returns null, and saving or setting the flag does nothing.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubscribedFeedChannelsResponse
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put

object SubscribedFeedChannelCache {
    private fun buildUserChannelKey(): String? {
        val username = getService<LoginService>()?.username ?: return null
        val accountName = getService<PreferenceService>()?.accountName ?: ""
        return "Feed.Channel.User.$username.$accountName"
    }

    internal fun loadSubscribedChannels() : SubscribedFeedChannelsResponse? {
        val cacheKey = buildUserChannelKey() ?: return null
        // A missing entry and unparsable JSON both give the caller null.
        val cacheString = cacheKey.get("")
        if (cacheString == null) {
            return null
        }
        return runCatching {
            gsonFor(true).fromJson(cacheString, SubscribedFeedChannelsResponse::class.java)
        }.getOrNull()
    }

    internal fun saveSubscribedChannels(channels : SubscribedFeedChannelsResponse?) {
        // A null argument leaves the stored value in place rather than clearing it.
        channels?.let {
            val cacheKey = buildUserChannelKey() ?: return
            cacheKey.put(it.toJson2())
        }
    }

    /**
     * The flag key leaves out the account name, so one username shares the flag across account
     * names. Null means there is no username.
     */
    internal var hasShownHotDialog : Boolean?
    /**
     * 获取是否显示过热门频道选择的Dialog
     */
        get() {
            val username = getService<LoginService>()?.username ?: return null
            // Reads false when the flag was never stored.
            return "Feed.Channel.User.$username.hasShownHotDialog".get(false)
        }

    /**
     * 设置是否显示过热门频道选择的Dialog
     */
        set(value) {
            val username = getService<LoginService>()?.username ?: return
            "Feed.Channel.User.$username.hasShownHotDialog".put(value)
        }
}
