/*
 * Declares a view that carries a ticker id. The helper walks every descendant of an implementer
 * that is a ViewGroup and pushes the implementer's id into each TickerAware descendant through
 * TickerBinder, inside a trace block.
 */
package com.talvidor.ticker.common.base

import android.view.ViewGroup
import androidx.core.view.descendants
import com.talvidor.core.ktx.trace.trace
import com.talvidor.core.ktx.cast.className

interface TickerAware {
    var tickerId: String

    object TickerAwareHelper {

        @JvmStatic
        fun refreshTickerLooper(ticker: TickerAware) {
            trace("looper view " + ticker.className(), 100) {
                // looper all Views' children, if needed
                (ticker as? ViewGroup)?.descendants?.mapNotNull { it as? TickerAware }
                    ?.forEach { TickerBinder.bindTickerId(it, ticker.tickerId) }
            }
        }
    }
}
