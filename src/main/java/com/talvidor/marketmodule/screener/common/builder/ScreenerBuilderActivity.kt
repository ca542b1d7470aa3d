/*
 * Hosts the screener builder and builds its single fragment from the screener type, where a blank
 * or non-numeric type counts as 1. Types 1 and 2 get the native builder; every other number gets
 * the web-based fund builder. The public fields carry the launch values into whichever fragment is
 * built.
 */
package com.talvidor.marketmodule.screener.common.builder

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.ktx.cast.orElse

class ScreenerBuilderActivity : AppBaseEmptyActivity() {
    var screenerName: String = ""

    var screenerId: String = ""

    var isModify: Boolean = false

    var pageTag: String = ""

    var sourceType: String = "source_normal"

    var screenerType: String = ""

    var openType: String? = null

    // Stock (1) and option (2) screeners use the native builder, other types the web builder.
    override fun onDeleteSuccess(): Fragment {
        return if (screenerType.toIntOrNull().orElse(1).let { it == 1 || it == 2 }) {
            ScreenerBuildFragmentLauncher.newInstance(
                screenerName,
                screenerId,
                pageTag,
                sourceType,
                isModify,
                screenerType.toIntOrNull().orElse(1)
            )
        } else {
            // Reached only when screenerType parses to a number other than 1 or 2, for example
            // "3", so toInt() here cannot throw.
            UsFundScreenerBuildFragmentLauncher.newInstance(
                screenerType.toInt(),
                screenerId,
                isModify,
                openType
            )
        }
    }

    override fun getPageName(): String {
        // The same fallback applies here, so an empty type reports the stock screener page name.
        return when (screenerType.toIntOrNull().orElse(1)) {
            1 -> "Markets_stock_screeners_strategy"
            2 -> "Markets_option_screeners_strategy"
            else -> super.getPageName()
        }
    }
}
