/*
 * Handles the close modal route by asking the trade service, when one is registered, to refresh
 * positions during URL resolution.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.ktx.app.service.getService

class CloseW8ModalJump : ResolvedRouteStrategy() {
    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        getService(TradeService::class.java)?.refreshPositions()
        // Returns an empty string rather than a page URL.
        return ""
    }

    override fun getRoutePath(): String {
        return "/closeW8Modal"
    }
}
