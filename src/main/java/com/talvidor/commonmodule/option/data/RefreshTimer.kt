/*
 * Records whether data is loaded and when that flag was last set, and reports it as expired once
 * more than 15 minutes have passed.
 */
package com.talvidor.commonmodule.option.data

class RefreshTimer {
    companion object {
        /**
         * 15 × 60 × 1000 = 900,000 ms.
         */
        const val EXPIRE_MS = 15 * 60 * 1000L
    }

    private var lastUpdated: Long = 0L
    private var loaded: Boolean = false

    val expired: Boolean
        get() = (System.currentTimeMillis() - lastUpdated) > EXPIRE_MS

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
        // Setting either true or false restarts the 15-minute window.
        lastUpdated = System.currentTimeMillis()
    }

    fun isLoaded() = loaded

    fun reset() {
        setLoaded(false)
        this.lastUpdated = 0
    }

}
