/*
 * Holds the theme-based styling tables that the rank holder indexes by adapter position: gradient
 * backgrounds for the top three rows and badge color attributes for the top five.
 */
package com.talvidor.postItem.view.post.child.rank.item

import android.graphics.drawable.GradientDrawable
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.resource.R

object RankItemStyles {
    /**
     * Created once on first access and then shared by every holder. The colors are resolved from
     * the theme at that moment and are not resolved again. Index i styles position i, with
     * left-to-right fades of fz007, fz008 and fz009 that go from the 0.1f variant down to 0.0f.
     */
    val backgrounds by lazy {
        val orientation = GradientDrawable.Orientation.LEFT_RIGHT
        arrayListOf(
            DrawableUtils.createGradientDrawable(
                orientation,
                floatArrayOf(4f),
                intArrayOf(R.attr.fz007.resolveColor(0.1f), R.attr.fz007.resolveColor(0.0f))
            ),
            DrawableUtils.createGradientDrawable(
                orientation,
                floatArrayOf(4f),
                intArrayOf(
                    R.attr.fz008.resolveColor(0.1f),
                    R.attr.fz008.resolveColor(0.05f),
                    R.attr.fz008.resolveColor(0.0f),
                    R.attr.fz008.resolveColor(0.0f)
                )
            ),
            DrawableUtils.createGradientDrawable(
                orientation,
                floatArrayOf(4f),
                intArrayOf(
                    R.attr.fz009.resolveColor(0.1f),
                    R.attr.fz009.resolveColor(0.0f),
                    R.attr.fz009.resolveColor(0.0f),
                    R.attr.fz009.resolveColor(0.0f)
                )
            )
        )
    }

    /**
     * Stores attribute ids, not colors, and the holder resolves them on each bind. The array size
     * sets how many positions show the rank icon.
     */
    val attrColors by lazy {
        intArrayOf(
            R.attr.fz007,
            R.attr.fz008,
            R.attr.fz009,
            R.attr.zx004,
            R.attr.zx004
        )
    }
}
