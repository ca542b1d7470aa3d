/*
 * Counts non-overlapping matches of part in text by resuming the search past each match: "aaaa"
 * with "aa" gives 2, and null or empty input gives 0.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

object PostEditTextUtils {

    /**
     * How often part occurs in text, without overlaps.
     */
    @JvmStatic
    fun countOccurrences(text: String?, part: String): Int {
        if (text.isNullOrEmpty() || part.isEmpty()) return 0
        var count = 0
        var index = text.indexOf(part)
        while (index >= 0) {
            count++
            index = text.indexOf(part, index + part.length)
        }
        return count
    }
}
