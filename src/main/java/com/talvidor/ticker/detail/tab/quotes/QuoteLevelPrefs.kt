/*
 * Stores the chosen quote level as its integer index under a preference key, optionally scoped by
 * a suffix, and maps stored indices back to levels.
 */
package com.talvidor.ticker.detail.tab.quotes

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put

/**
 * Description :美股Level
 */

object QuoteLevelPrefs {
    private val QUOTE_LEVEL_KEY = "save_show_lv_type_key"

    /**
     * Any index with no matching entry falls back to LEVEL_1, e.g. 5 gives LEVEL_1.
     */
    fun fromIndex(index: Int): QuoteLevel {
        return QuoteLevel.values().firstOrNull { it.index == index }.orElse(QuoteLevel.LEVEL_1)
    }

    private fun buildKey(key: String): String {
        return if (key.isEmpty()) QUOTE_LEVEL_KEY else "${QUOTE_LEVEL_KEY}_${key}"
    }

    @JvmStatic
    @JvmOverloads
    fun load(suffix: String = ""): QuoteLevel {
        // With nothing stored the default 0 maps to LEVEL_1, while a saved NONE (-1) loads back as
        // NONE.
        val cache = getOrDefault(buildKey(suffix), 0)
        return fromIndex(cache)
    }

    @JvmStatic
    @JvmOverloads
    fun save(type: QuoteLevel, suffix: String = "") {
        put(buildKey(suffix), type.index)
    }
}
