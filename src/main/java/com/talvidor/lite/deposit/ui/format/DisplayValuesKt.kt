/*
 * Adds a dollar prefix: "5" gives "$5", while null or "--" returns the placeholder.
 */
package com.talvidor.lite.deposit.ui.format

fun String?.prefixIfDifferent(check: String = "--"): String {
    return if (this != null && this != check) "$$this" else check
}
