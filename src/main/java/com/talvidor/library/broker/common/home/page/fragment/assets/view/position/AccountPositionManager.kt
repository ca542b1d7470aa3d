/*
 * Keeps one lazily created, process-wide list of AccountPositionFilter objects, one per broker id
 * and account id pair. Add, remove and lookup all lock the same instance, so the list is never
 * changed and searched at once.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position

import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountPositionManager private constructor() {
    private val accounts = mutableListOf<AccountPositionFilter>()

    @Synchronized
    fun addAccount(accountInfo: AccountInfo?) {
        accountInfo ?: return
        // The lock is re-entrant, so calling the synchronized findAccount while holding it does
        // not block.
        this.findAccount(
            accountInfo.brokerId,
            accountInfo.secAccountId
        )?.apply {
            // A duplicate add keeps the existing filter and its filter state.
            return
        }
        accounts.add(AccountPositionFilter(accountInfo))
    }

    @Synchronized
    fun removeAccount(accountInfo: AccountInfo?) {
        accountInfo ?: return
        accounts.removeAll {
            it.brokerId == accountInfo.brokerId &&
                    it.secAccountId == accountInfo.secAccountId
        }
    }

    @Synchronized
    fun findAccount(brokerId: Int, secAccountId: Long): AccountPositionFilter? {
        return accounts.firstOrNull {
            it.brokerId == brokerId && it.secAccountId == secAccountId
        }
    }

    companion object {

        val instance: AccountPositionManager
            get() = instanceHolder.value

        /**
         * The first read of instance creates the manager; later reads return that same object.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AccountPositionManager()
        }
    }

}
