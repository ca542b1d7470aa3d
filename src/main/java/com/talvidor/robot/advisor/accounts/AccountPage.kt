package com.talvidor.robot.advisor.accounts

import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.appendParams
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * The advisor account sub-pages. The account's secAccountId and rzone are appended
 * to the page URL as query params.
 */
enum class AccountPage(val url: String, val titleRes: Int) {
    /**
     * Each page pairs a URL with its title resource. actionUrl sends secAccountId 0 when no
     * account is given, and sends rzone under the key "lzone".
     */
    Overview(
        WealthManagementUrl.ACCOUNT_OVERVIEW.toUrl(),
        R.string.Funds_Trd_Prf_US_robo_1020
    ),
    Portfolio(
        WealthManagementUrl.ACCOUNT_PORTFOLIO.toUrl(),
        R.string.Funds_Trd_Prf_US_robo_1021
    ),
    TransactionHistory(
        WealthManagementUrl.ACCOUNT_TRANSACTION_HISTORY.toUrl(),
        R.string.Funds_Trd_Prf_US_robo_1022
    ),
    Actions(
        WealthManagementUrl.ACCOUNT_ACTION.toUrl(),
        R.string.Funds_Trd_Prf_US_robo_1023
    ),
    /**
     * Documents has no page URL; its url is the empty string.
     */
    Documents(
        "",
        R.string.Funds_Trd_Prf_US_robo_1024
    );

    /**
     * Resolved on each call rather than stored.
     */
    fun title(): String = getFormattedString(titleRes)

    // Build the page URL with the account's identity.
    fun actionUrl(account: AccountInfo?): String = url.appendParams(
        "secAccountId" to account?.secAccountId.orElse(0L),
        "lzone" to account?.rzone
    )
}
