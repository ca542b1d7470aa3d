/*
 * Handles the bank card management route directly. It reads secAccountId from the URL query, and
 * if that parses to a nonzero number and a context exists, it asks the trade service to show an
 * account hint.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.parseQuery

class BankCardManagementJump : BaseJumpHandler() {

    override fun handleJump(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        code: Int,
        paramDataStr: String?,
        flag: Boolean,
        extra: String?
    ): Boolean {
        val bankCardId = (url ?: "").parseQuery()["secAccountId"]
        // A missing, non-numeric or zero secAccountId all end up as 0, which skips the service
        // call; for example, secAccountId=abc gives 0.
        val id = (bankCardId.orEmpty().toLongOrNull().orElse(0L))
        if (id != 0L && context != null) {
            val service = getService(TradeService::class.java)
            service?.showAccountHint(context, id)
        }
        // Returns true even when no hint was shown.
        return true
    }

    override fun getRoutePath(): String {
        return "/bankCardManagement"
    }

    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        return ""
    }
}
