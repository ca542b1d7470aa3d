/*
 * Holds one process-wide repository that forwards both fetches unchanged to the BankTransferApi it
 * was first built with, passing nulls through.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank.repository

import com.talvidor.core.framework.baseui.activity.kotlin.BaseRepository
import com.talvidor.library.broker.common.home.page.fragment.bank.api.BankTransferApi
import com.talvidor.library.tradenetwork.bean.RecurringDeposit
import com.talvidor.library.tradenetwork.bean.TransferRecord2

class BankTransferRepository private constructor(private val network: BankTransferApi) : BaseRepository() {

    companion object {
        /**
         * Volatile so that a thread reading a non-null instance outside the lock sees a fully
         * built repository.
         */
        @Volatile
        private var instance: BankTransferRepository? = null

        /**
         * The argument is used only on the first call; later calls return the existing instance
         * even when a different BankTransferApi is passed.
         */
        fun getInstance(netWork: BankTransferApi): BankTransferRepository {
            return instance ?: synchronized(this) {
                // Checked again inside the lock so two threads that both saw null create only one
                // repository.
                instance ?: BankTransferRepository(netWork).also { instance = it }
            }
        }
    }

    suspend fun fetchTransferMessages(secAccountId: Long): List<TransferRecord2>? {
        return network.fetchTransferMessages(secAccountId)
    }

    suspend fun fetchScheduledTransfers(secAccountId: Long): List<RecurringDeposit>? {
        return network.fetchScheduledTransfers(secAccountId)
    }
}
