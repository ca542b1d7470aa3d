/*
 * Wraps a single mutable hasHandle flag, false until a caller sets it.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

data class OnceEvent(
    var hasHandle: Boolean = false
)
