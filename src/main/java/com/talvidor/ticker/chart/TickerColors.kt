/*
 * Resolves five theme color attributes against the given context into a new list on each call.
 */
package com.talvidor.ticker.chart

import android.content.Context
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

object TickerColors {
    @JvmStatic
    fun getColors(context: Context): ArrayList<Int> {
        val colors = ArrayList<Int>()
        // Positions 0 to 4 follow these add calls, so reordering them changes which color each
        // index yields.
        colors.add(ThemeUtils.resolveThemeColor(context, R.attr.fz007))
        colors.add(ThemeUtils.resolveThemeColor(context, R.attr.fz009))
        colors.add(ThemeUtils.resolveThemeColor(context, R.attr.fz010))
        colors.add(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
        colors.add(ThemeUtils.resolveThemeColor(context, R.attr.fz013))
        return colors
    }
}
