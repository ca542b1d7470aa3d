/*
 * Holds one timeline skin's resources and maps its skinTheme number to a pair of colors resolved
 * from theme attributes. Equality and hashing use only key, so skins that differ only in their
 * resources count as the same in sets and maps.
 */
package com.talvidor.commonmodule.timeline.skin

import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

class UserTimelineSkin(
    val key: String,
    var skinTheme: Int = 0,
    var dialogImgRes: Int = 0,
    var smallIconRes: Int = 0,
    var smallIconDarkRes: Int = 0
) {

    // Pair of theme colors for the current skin theme
    val _skinAttrs: IntArray
        get() {
            // Recomputed on every read. Themes 2, 3 and 4 have their own pairs, and any other
            // value, including the default 0, uses the jd005 and jd006 pair.
            return when (skinTheme) {
                2 -> {
                    intArrayOf(R.attr.jd001.resolveColor(), R.attr.jd002.resolveColor())
                }
                3 -> {
                    intArrayOf(R.attr.jd011.resolveColor(), R.attr.jd012.resolveColor())
                }
                4 -> {
                    intArrayOf(R.attr.jd009.resolveColor(), R.attr.jd010.resolveColor())
                }
                else -> {
                    intArrayOf(R.attr.jd005.resolveColor(), R.attr.jd006.resolveColor())
                }
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as UserTimelineSkin
        if (key != other.key) return false
        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
