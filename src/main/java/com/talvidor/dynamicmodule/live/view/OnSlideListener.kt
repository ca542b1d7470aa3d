package com.talvidor.dynamicmodule.live.view

/**
 * Told when a slide over the live cover clears the overlay (true) or brings it back (false).
 */
fun interface OnSlideListener {
    fun onSlide(isCleared: Boolean)
}
