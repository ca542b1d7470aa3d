package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.FundSource

class StrategySelectAction(
    private val fragment: RecurringPlaceOrderFragment
): (FundSource) -> Unit {
    /**
     * Forwards the chosen FundSource to the fragment's setPaymentMethodUi without changing it.
     */
    override fun invoke(it: FundSource) {
        fragment.setPaymentMethodUi(it)
    }
}
