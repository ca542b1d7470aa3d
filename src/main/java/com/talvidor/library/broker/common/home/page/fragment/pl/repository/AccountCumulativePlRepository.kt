/*
 * Loads cumulative profit and loss through HkCumulativePLNetwork and wraps the returned bean as
 * the account trend of an AccountProfitBean.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.repository

import com.talvidor.library.broker.common.home.page.fragment.pl.network.HkCumulativePLNetwork
import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.AccountProfitBean

class AccountCumulativePlRepository : CumulativePlRepository() {
    val repository by lazy {
        HkCumulativePLNetwork()
    }

    /**
     * Read at call time by loadCumulativePl; until a caller assigns it, null is passed to the
     * fetch.
     */
    var accountNumber: String? = null

    // Uses the stored account number, not the parameter
    override suspend fun loadCumulativePl(secAccountId: Long, accountNumber: String?, startDate: String?, endDate: String?): AccountProfitBean? {
        val cumulativePl = repository.fetchCumulativePL(secAccountId, this.accountNumber, startDate, endDate)
        // A null network result yields null; otherwise a new AccountProfitBean is built with only
        // accountTrend set.
        return cumulativePl?.let { bean ->
            AccountProfitBean().apply { accountTrend = bean }
        }
    }
}
