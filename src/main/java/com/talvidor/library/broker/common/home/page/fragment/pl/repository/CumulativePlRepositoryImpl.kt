/*
 * Provides one shared CumulativePlRepository that forwards each load unchanged to the
 * UsCumulativePLNetwork instance.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.repository

import com.talvidor.library.broker.common.home.page.fragment.pl.network.UsCumulativePLNetwork
import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.AccountProfitBean

class CumulativePlRepositoryImpl private constructor(private val network: UsCumulativePLNetwork) : CumulativePlRepository() {

    companion object {
        @Volatile
        private var instance: CumulativePlRepositoryImpl? = null

        // Double-checked lazy singleton
        fun obtain(): CumulativePlRepositoryImpl {
            // The unlocked read skips locking once the instance exists; the second check inside
            // the lock stops two racing threads from each building one, and @Volatile makes the
            // stored instance visible across threads.
            return instance ?: synchronized(this) {
                instance ?: CumulativePlRepositoryImpl(UsCumulativePLNetwork.instance).also { instance = it }
            }
        }
    }

    override suspend fun loadCumulativePl(secAccountId: Long, accountNumber: String?, startDate: String?, endDate: String?): AccountProfitBean? {
        return network.fetchCumulativePL(secAccountId, accountNumber, startDate, endDate)
    }
}
