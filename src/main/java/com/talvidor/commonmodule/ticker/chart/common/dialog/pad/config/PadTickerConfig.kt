package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.config

import android.content.Context
import android.content.res.Configuration
import com.talvidor.core.utils.DensityUtils
import com.talvidor.networkapi.logging.PreferenceStore

/**
 * Pad ticker preferences: stored widths of the right panel
 */
class PadTickerConfig : PreferenceStore() {

    /**
     * This name selects the preference file holding the width keys below.
     */
    override fun getStoreName(): String = "pad_ticker_config"

    companion object {
        private val instance by lazy { PadTickerConfig() }

        /**
         * If no width is stored, the defaults are 380dp in landscape and 320dp in portrait,
         * converted to pixels.
         */
        fun getLandRightWidth(context: Context): Int =
            instance.getInt("pad_land_right_width", DensityUtils.dpToPx(context, 380f))

        fun getPortRightWidth(context: Context): Int =
            instance.getInt("pad_port_right_width", DensityUtils.dpToPx(context, 320f))

        /** Width of a panel shown full screen: the whole screen. */
        fun fullWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        /** Width of the right panel in the current orientation. */
        fun defaultWidth(context: Context): Int =
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getLandRightWidth(context)
            } else {
                getPortRightWidth(context)
            }
    }

}
