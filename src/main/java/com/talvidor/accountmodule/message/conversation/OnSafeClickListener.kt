package com.talvidor.accountmodule.message.conversation

import android.os.SystemClock
import android.view.View

class OnSafeClickListener(
    private val intervalMillis: Int = 500,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {
    /**
     * Zero lets the first click through.
     */
    private var lastClickTime = 0L

    // Ignores clicks that follow the previous accepted one within the interval
    override fun onClick(view: View) {
        // Uses elapsedRealtime, which wall-clock changes do not affect. Ignored clicks do not
        // restart the interval.
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) return
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeClick(view)
    }
}
