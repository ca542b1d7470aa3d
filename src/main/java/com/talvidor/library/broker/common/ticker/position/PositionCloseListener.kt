package com.talvidor.library.broker.common.ticker.position

/**
 * Told when the user asks to close a position from the ticker's position list.
 */
interface PositionCloseListener {
    fun onClose()
}
