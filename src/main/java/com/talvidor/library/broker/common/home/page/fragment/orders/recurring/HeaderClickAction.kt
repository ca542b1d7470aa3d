package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.view.View

class HeaderClickAction(
    private val fragment: RecurringPlaceOrderFragment
): (View) -> Unit {
    /**
     * Header taps only call update on the order helper, and the view is ignored.
     */
    override fun invoke(it: View) {
        fragment.orderHelper().update()
    }
}
