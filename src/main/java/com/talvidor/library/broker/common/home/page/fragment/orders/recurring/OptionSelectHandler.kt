/*
 * Adapts a position-and-item selection callback to the fragment's onMovingAverageSelected,
 * ignoring the position and passing the MovingAverageType unchanged.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.MovingAverageType

class OptionSelectHandler(
    private val fragment: RecurringPlaceOrderFragment
): (Int, MovingAverageType) -> Unit {
    override fun invoke(pos: Int, item: MovingAverageType) {
        fragment.onMovingAverageSelected(item)
    }
}
