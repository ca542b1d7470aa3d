package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountInfoSelectAction(
    private val fragment: RecurringPlaceOrderFragment
): (AccountInfo) -> Unit {
    /**
     * Passes the chosen account straight to the fragment's updateAccountSelection.
     */
    override fun invoke(accountInfo: AccountInfo) {
        fragment.updateAccountSelection(accountInfo)
    }
}
