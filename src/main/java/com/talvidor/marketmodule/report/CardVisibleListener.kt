/*
 * Callback a CardVisibilityTracker invokes instead of its default page-view report.
 */
package com.talvidor.marketmodule.report

fun interface CardVisibleListener {
    fun onCardVisible()
}
