/*
 * Resolves the fund search route to one of two search page URLs, chosen by an application-level
 * flag.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse

class FundSearchJump : ResolvedRouteStrategy() {
    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        // A null application instance counts as false, which selects the global search branch.
        return if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            ActionCollection.getPadSearchGlobalActivityUrl()
        } else {
            // Passes the wealth message type together with paramDataStr, or an empty string when
            // paramDataStr is null.
            ActionCollection.getSearchGlobalActivityUrl(
                ModuleConstants.MessageTypes.MessageType.WEALTH.type,
                paramDataStr ?: ""
            )
        }
    }

    override fun getRoutePath(): String {
        return "/fundSearch"
    }
}
