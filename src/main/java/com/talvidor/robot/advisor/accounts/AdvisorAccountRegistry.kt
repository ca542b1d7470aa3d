/*
 * Keeps one process-wide list of accounts that setAccounts replaces in full, read through filtered
 * views and a lookup by secAccountId.
 */
package com.talvidor.robot.advisor.accounts

import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * Holds the user's advisor accounts.
 */
object AdvisorAccountRegistry {
    private val accounts = mutableListOf<AccountInfo>()

    @JvmStatic
    fun setAccounts(list: List<AccountInfo>?) {
        accounts.clear()
        // Keeps only accounts that TradeHelper.isBroker88 accepts and drops duplicates by equals;
        // a null list leaves the registry empty.
        accounts.addAll(list.orEmpty().filter { TradeHelper.isBroker88(it) }.distinct())
    }

    fun getActiveAccounts(): List<AccountInfo> = accounts.filter { it.isActive() }

    // Active accounts plus those still under review.
    @JvmStatic
    fun getVisibleAccounts(): List<AccountInfo> =
        accounts.filter { it.isActive() || it.status == "auditing" }

    @JvmStatic
    fun findBySecAccountId(secAccountId: Long): AccountInfo? =
        accounts.firstOrNull { it.secAccountId == secAccountId }
}
