package com.talvidor.lite.deposit.ui.format

/**
 * For example, "12.50" gives "$12.50", while null or "--" gives "--".
 */
fun prefixIfDifferent(s: String?, check: String = "--"): String {
    return if (s != null && s != check) "$$s" else check
}
