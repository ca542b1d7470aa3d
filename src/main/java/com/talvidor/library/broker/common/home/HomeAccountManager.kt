/*
 * Answers account lookups for the home screens by filtering the trade account manager's
 * data-account list, while getAllAccounts instead merges usable trade accounts with the advisor
 * registry's visible accounts. Every member except getDefaultAccounts is synchronized on this
 * object, so each lookup runs under one lock.
 */
package com.talvidor.library.broker.common.home

import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.robot.advisor.accounts.AdvisorAccountRegistry

object HomeAccountManager {

    /**
     * Other lookups start from this list, so a null account list from the manager turns into an
     * empty result rather than a failure.
     */
    @JvmStatic
    @Synchronized
    fun getAccountList() = TradeAccountDataManager.getInstance().allDataAccounts.orEmpty().toArrayList()

    /**
     * 获取可用账户
     * @param containAuditSuccess 是否包含待审核通过的账户
     */
    @JvmStatic
    @Synchronized
    fun getAvailableAccounts(containAuditSuccess: Boolean = true) =
        getAccountList().filter { it ->
            runCatching { "active" == it.status || (containAuditSuccess && "audit_success" == it.status) }.getOrDefault(false)
        }

    /**
     * Returns the first account with that broker id, or null when none matches.
     */
    @JvmStatic
    @Synchronized
    fun getAccountByBrokerId(brokerId: Int) = getAccountList().find { it.brokerId == brokerId }

    /**
     * Calling with no broker ids yields an empty list.
     */
    @JvmStatic
    @Synchronized
    fun getAccountsByBrokerIds(vararg brokerIds: Int) = getAccountList().filter { brokerIds.contains(it.brokerId) }

    @JvmStatic
    @Synchronized
    fun getAccountBySecId(secAccountId: Long) = getAccountList().find { it.secAccountId == secAccountId }

    /**
     * 合并可用的交易账户与投顾账户
     */
    @JvmStatic
    @Synchronized
    fun getAllAccounts(): ArrayList<AccountInfo> {
        // Trade accounts come first, then advisor accounts, with no duplicate check between them.
        val res = arrayListOf<AccountInfo>()

        // 交易账户集
        res.addAll(TradeAccountDataManager.getInstance().usableAccounts)


        // 投顾账户集
        res.addAll(AdvisorAccountRegistry.getVisibleAccounts())

        return res
    }

    /**
     * Uses the default flag, so accounts with "audit_success" status are included.
     */
    @JvmStatic
    fun getDefaultAccounts(): List<AccountInfo> = getAvailableAccounts()

}
