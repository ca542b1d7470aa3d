/*
 * Lets a no-argument callback trigger the fragment's refreshData.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

class RefreshAction(
    private val fragment: RecurringPlaceOrderFragment
): () -> Unit {
    override fun invoke() {
        fragment.refreshData()
    }
}
