package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.view.View

class FooterClickAction(
    private val fragment: RecurringPlaceOrderFragment
): (View) -> Unit  {
    /**
     * Same as the header action: footer taps refresh the order info loader.
     */
    override fun invoke(it: View) {
        fragment.placeOrderInfoLoader.refresh()
    }
}
