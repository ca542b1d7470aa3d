/*
 * Declares a single no-argument callback for signalling that some work has finished.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

interface OnCompleteListener2 {
    fun onComplete()
}
