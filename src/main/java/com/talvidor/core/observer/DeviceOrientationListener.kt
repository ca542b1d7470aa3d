/*
 * Snaps raw angles to quarter turns: every reading goes to valueChange, while changed fires only
 * when the snapped quarter differs from the last one reported.
 */
package com.talvidor.core.observer

import android.view.OrientationEventListener
import com.talvidor.core.framework.BaseApplication

class DeviceOrientationListener(
    private val valueChange: (Int) -> Unit,
    private val changed: (Int) -> Unit
) : OrientationEventListener(BaseApplication.instance) {

    /**
     * -1 means nothing has been reported yet, so the first reading inside a sector always fires
     * changed.
     */
    private var lastState: Int = -1

    override fun onOrientationChanged(orientation: Int) {
        valueChange.invoke(orientation)
        // Unknown readings still reach valueChange but never alter the state.
        if (orientation == ORIENTATION_UNKNOWN) return
        // quarter turns of the device (0..3), -1 outside the snapping sectors
        val state = when {
            orientation > 350 || orientation < 10 -> 0
            orientation in 81 until 100 -> 1
            orientation in 171 until 190 -> 2
            orientation in 261 until 280 -> 3
            else -> -1
        }
        // Angles between sectors, e.g. 45 or exactly 350, keep the previous state, so small
        // wobbles near a boundary do not flip it.
        if (state == -1) return
        if (lastState != state) {
            lastState = state
            changed.invoke(state)
        }
    }
}
