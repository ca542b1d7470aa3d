/*
 * Serializable tab entry whose ordering is set only by its ratio text read as a float.
 */
package com.talvidor.ticker.common.tabview

import com.talvidor.core.ktx.cast.orElse
import java.io.Serializable

class TabRatioItem(
    var ratio: String? = null,
    var name: String? = null,
    var color: Int = 0,
    var ratioStr: String? = null
) : Serializable, Comparable<TabRatioItem> {
    /**
     * A null or non-numeric ratio counts as 0, so "abc" equals "0" and "-1.5" sorts before both.
     */
    override fun compareTo(o: TabRatioItem): Int {
        val currentRatio = this.ratio?.toFloatOrNull().orElse(0f)
        val otherRatio = o.ratio?.toFloatOrNull().orElse(0f)
        val result = currentRatio.compareTo(otherRatio)
        return result
    }
}
