package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.view.View

class HeaderClickAction(
    private val fragment: RecurringPlaceOrderFragment
): (View) -> Unit {
    /**
     * Header taps only refresh the order info loader, and the view is ignored.
     */
    override fun invoke(it: View) {
        fragment.placeOrderInfoLoader.refresh()
    }
}
