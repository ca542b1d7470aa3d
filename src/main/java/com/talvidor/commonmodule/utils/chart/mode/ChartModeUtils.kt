package com.talvidor.commonmodule.utils.chart.mode

import android.content.Context
import android.content.res.Configuration

/**
 * How the market index chart card lays out its index rows.
 */
object ChartModeUtils {

    /**
     * Vertical rows unless the screen is in landscape, where the rows sit side by side.
     */
    @JvmStatic
    fun isVerticalMode(context: Context): Boolean {
        return context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }
}
