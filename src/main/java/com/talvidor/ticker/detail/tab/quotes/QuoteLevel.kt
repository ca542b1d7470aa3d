/*
 * Enumerates quote display levels, each carrying a persisted integer index.
 */
package com.talvidor.ticker.detail.tab.quotes

/**
 * Description : 美股行情等级
 */

enum class QuoteLevel(val index: Int) {
    NONE(-1),
    LEVEL_1(0),
    LEVEL_2(1),
    NBBO(2)
}
