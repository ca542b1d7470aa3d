package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency

class FrequencySelectAction(
    private val fragment: RecurringPlaceOrderFragment
): (Frequency) -> Unit {
    /**
     * Forwards the chosen Frequency to the fragment's onFrequencySelected without changing it.
     */
    override fun invoke(it: Frequency) {
        fragment.onFrequencySelected(it)
    }
}
