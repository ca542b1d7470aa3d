/*
 * Shows a trade footer for a ticker once the ticker trade service reports a retry. setTickerId
 * binds the page with one shared lazy listener, used both as the page callback and as the status
 * listener. onRetry then adds a 6dp gap and an 88dp footer. Closing the footer posts
 * EmptyTickerState and empties the view.
 */
package com.talvidor.ticker.detail.tab.quotes.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerApiCallback
import com.talvidor.commonmodule.views.CloseCallback
import com.talvidor.commonmodule.views.CloseCallbackOwner
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R
import com.talvidor.ticker.event.EmptyTickerState
import org.greenrobot.eventbus.EventBus

class TickerRecurringGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var tickerKey: TickerKey? = null

    init {
        orientation = VERTICAL
    }

    fun setTickerId(tickerKey: TickerKey) {
        this.tickerKey = tickerKey
        val paperId = tickerKey.paperId
        // A non-empty paperId stops here, so no trade service is bound.
        if (paperId?.isNotEmpty() == true) {
            return
        }
        getService(TradeService::class.java)
            ?.takeIf { !tickerKey.isPreIpoStatus() }
            ?.getTickerServiceFor(tickerKey.tickerId)
            ?.let {
                it.bindPage(tickerKey, getTickerBottomBarTradeTabListener())
                it.setStatusListener(getTickerBottomBarTradeTabListener())
            }
    }

    /**
     * lazy keeps one listener instance, so bindPage and setStatusListener receive the same object.
     */
    private val listenerLazy: Lazy<TradeTabListener> = lazy { TradeTabListener() }
    private fun getTickerBottomBarTradeTabListener(): TradeTabListener {
        return listenerLazy.value
    }

    private inner class TradeTabListener : TickerApiCallback {
        override fun onRetry() {
            visibility = VISIBLE
            getService(TradeService::class.java)
                ?.takeIf { childCount == 0 }
                ?.getTickerServiceFor(tickerKey?.tickerId)
                ?.createFooterView(context)
                ?.let { footer ->
                    val gapView = View(context).apply {
                        setBackgroundColor(resolveColor(R.attr.zx008))
                    }
                    val gapLp = LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(6))
                    addView(gapView, gapLp)
                    val lp = LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(88))
                    addView(footer, lp)
                    if (footer is CloseCallbackOwner) {
                        // The close callback is attached only when the footer implements
                        // CloseCallbackOwner; removing all views also removes the gap.
                        footer.setCloseCallback(object : CloseCallback {
                            override fun onClose() {
                                EventBus.getDefault().post(EmptyTickerState())
                                removeAllViews()
                            }
                        })
                    }
                }
        }
    }
}
