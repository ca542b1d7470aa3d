/*
 * Keeps this bridge registered on the event bus while the bound view is attached to a window, and
 * on a ticker-list event of type 5 runs the JavaScript function named by the callback param when
 * the view is a BaseWebView. bindActivity and bindContext store the view and params, set up the
 * registration, then pass the params' wefolio value to TradeService to check account permission or
 * open a trade notice respectively.
 */
package com.talvidor.commonmodule.wefolio

import android.app.Activity
import android.content.Context
import android.view.View
import com.talvidor.commonmodule.event.TickerListEvent
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.webview.BaseWebView
import com.talvidor.core.ktx.app.service.getService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WefolioWebBridge {

    private var view: View? = null
    private var params: HashMap<String, String>? = null

    fun bindActivity(activity: Activity, view: View?, params: HashMap<String, String>) {
        this.view = view
        this.params = params
        registerEventBus()
        activity.run {
            getService(TradeService::class.java)?.checkAccountPermission(this, params["wefolio"])
        }
    }

    fun bindContext(context: Context, view: View?, params: HashMap<String, String>) {
        this.view = view
        this.params = params
        registerEventBus()
        context.run {
            getService(TradeService::class.java)?.openTradeNoticeBySymbol(this, params["wefolio"])
        }
    }

    private fun registerEventBus() {
        // Each bind call adds another listener; the isRegistered check keeps the registration
        // single.
        view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@WefolioWebBridge)
            }

            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@WefolioWebBridge)) EventBus.getDefault().register(this@WefolioWebBridge)
            }
        })
        view?.let {
            // A view that is already attached gets no attach callback, so it is registered here
            // directly.
            if (it.isAttachedToWindow && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onEvent(event: TickerListEvent) {
        if (event.eventType == 5) {
            val wefolioId = event.tickerList?.wefolioId ?: return
            if (params == null || params!!["callback"] == null) return
            // The wefolio param is matched by substring, so any id contained in its value runs the
            // callback.
            if (wefolioId.isNotEmpty() && params!!["wefolio"]?.contains(wefolioId) == true) {
                (view as? BaseWebView)?.executeJs("javascript:${params!!["callback"]}()")
            }
        }
    }
}
