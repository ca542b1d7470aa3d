/*
 * Maps a server module code to the tab name sent in click reports. Unknown codes give an empty
 * string.
 */
package com.talvidor.etf.card.corner.model

fun String.mapModuleCode(): String {
    return when (this) {
        "FIXED_INCOME" -> "fixedIncome"
        "CORE_BALANCED" -> "coreBanlanced"
        "LONG_TERM_GROWTH" -> "largeGowth"
        else -> ""
    }
}
