package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.WeekDay

class DateSelectAction(
    private val fragment: RecurringPlaceOrderFragment
): (WeekDay) -> Unit {
    /**
     * Forwards the picked WeekDay to the fragment's onDateSelected without changing it.
     */
    override fun invoke(date: WeekDay) {
        fragment.onDateSelected(date)
    }
}
