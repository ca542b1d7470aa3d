/*
 * Maps the ETF overview route to a fixed page URL, ignoring every argument it receives.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection

class EtfOverviewStrategy : ResolvedRouteStrategy() {
    override fun getPath() = "/etfOverview"

    override fun buildUrl(url: String, title: String, index: Int, paramDataStr: String): String? {
        return ActionCollection.getETFIndexUrl()
    }
}
