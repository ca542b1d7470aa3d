/*
 * Hands out increasing serial ids that persist across restarts in the "Statistics" preference
 * store.
 */
package com.talvidor.core.statistics.webullreport.dispatch

import com.talvidor.networkapi.logging.PreferenceStore
import java.util.concurrent.atomic.AtomicLong

internal object ReportIdGenerator : PreferenceStore() {
    private const val KEY_SERIALIZABLE_ID = "KEY_SERIALIZABLE_ID"

    override fun getStoreName(): String {
        return "Statistics"
    }

    /**
     * The counter resumes from the last saved id, and nextId saves each result.
     */
    private val counter by lazy { AtomicLong(getLong(KEY_SERIALIZABLE_ID, 0L)) }

    fun nextId(): Long {
        return counter.incrementAndGet().also {
            putLong(KEY_SERIALIZABLE_ID, it)
        }
    }
}
