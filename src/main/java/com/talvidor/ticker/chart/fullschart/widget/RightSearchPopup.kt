/*
 * Builds a full-screen popup that holds a ticker search panel sliding in from the right, anchored
 * to the given view. The init block inflates the panel and pads its top by the status-bar height
 * minus 10dp. It gives the panel a themed rounded background, makes the window focusable with
 * keyboard resize, and then starts a search for tickerKey within portfolioId that reports picks to
 * the listener. The popup appears only when a caller invokes initWindowType, which sets its size
 * and shows it.
 */
package com.talvidor.ticker.chart.fullschart.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.overlay.FullScreenPopup
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.ticker.common.data.TickerItem
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout
import com.talvidor.ticker.detailsub.view.MultiTickerLeftSearchView

/**
 * 搜索弹窗
 */
class RightSearchPopup(
    spinner: View,
    context: Context,
    listener: MultiTickerChooseContentLayout.ItemClickListener,
    tickerKey: TickerKey,
    portfolioId: String
) : FullScreenPopup(context) {
    /**
     * Kept so that initWindowType can use it as the anchor for showAtLocation.
     */
    private val anchorView: View = spinner
    private var searchView: MultiTickerLeftSearchView? = null
    private val listener: MultiTickerChooseContentLayout.ItemClickListener = listener
    private val tickerKey: TickerKey = tickerKey
    private val portfolioId: String = portfolioId

    init {
        // The cast is to a nullable type, but a layout root of any other type still throws here.
        searchView = View.inflate(
            context, com.talvidor.ticker.R.layout.layout_drag_search_right, null
        ) as MultiTickerLeftSearchView?
        searchView?.setPadding(0, StatusBarUtils.getStatusBarHeightPx(context) - 10.dpToPx(), 0, 0)
        // Themed colour zx014 with corner radii passed as 16, 0, 0, 16.
        searchView?.background =
            DrawableUtils.createRoundDrawable(context, com.talvidor.resource.R.attr.zx014, floatArrayOf(16f, 0f, 0f, 16f))
        searchView?.setFocusable(true)
        // Focus lets the search field take keyboard input; outside touches reach the popup instead
        // of the views behind it.
        isOutsideTouchable = true
        isFocusable = true
        // A fully transparent window background, so only the panel's own rounded drawable shows.
        setBackgroundDrawable(ColorDrawable(0))
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        animationStyle = com.talvidor.commonmodule.R.style.AnimationRightFade
        setContentView(searchView)
        // Runs after setContentView, so the search panel is already installed when the search
        // starts.
        removeOverlay()
    }

    private fun removeOverlay() {
        // Wraps tickerKey in a TickerItem and hands it to showSearch together with portfolioId and
        // the listener.
        val item = TickerItem(tickerKey, 1)
        searchView?.showSearch(portfolioId, listener, item, null, 1)
    }

    /**
     * 初始化window
     */
    fun initWindowType() {
        // Any exception raised while sizing or showing the popup is printed and swallowed, so the
        // popup just does not appear.
        try {
            width = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd200)
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setLayoutInScreen(this, true)
            showAtLocation(anchorView, Gravity.RIGHT, 0, 0)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}
