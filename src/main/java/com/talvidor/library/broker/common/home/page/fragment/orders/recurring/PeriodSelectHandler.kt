/*
 * Adapts a position-and-item selection callback to the fragment's onBenchmarkSelected; the
 * position is ignored and only the IndexType is passed.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.IndexType

class PeriodSelectHandler(
    private val fragment: RecurringPlaceOrderFragment
): (Int, IndexType) -> Unit {
    override fun invoke(position: Int, item: IndexType) {
        fragment.onBenchmarkSelected(item)
    }
}
