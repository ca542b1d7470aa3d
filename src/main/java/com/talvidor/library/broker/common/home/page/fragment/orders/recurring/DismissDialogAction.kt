/*
 * Only drops the fragment's confirmDialog reference by setting it to null.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

class DismissDialogAction(
    private val fragment: RecurringPlaceOrderFragment
): () -> Unit {
    override fun invoke() {
        fragment.confirmDialog = null
    }
}
