/*
 * Builds a preferences key from the logged-in username and the account name, returning null when
 * there is no login service or username.
 */
package com.talvidor.mainTab.model

import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService

internal object AllChannelKeyProvider {
    fun buildAllChannelKey(): String? {
        val username = getService<LoginService>()?.username ?: return null
        val accountName = getService<PreferenceService>()?.accountName ?: ""
        return "Feed.Channel.All.$username.$accountName"
    }
}
