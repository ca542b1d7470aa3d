/*
 * Reports once when a card inside a RecyclerView becomes visible enough, then re-arms after it
 * scrolls mostly out of view. startTracking attaches a scroll listener to the enclosing list.
 * Checks run only while the list is idle, may first lower the threshold for tall cards, and then
 * call the listener or send a page-view report. stopTracking detaches the listener and re-arms
 * reporting.
 */
package com.talvidor.marketmodule.report

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.networkapi.logging.Logger
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A non-null listener replaces the default page-view report.
 */
class CardVisibilityTracker(
    private val cardView: View,
    private var visibleThreshold: Float = 1f,
    private val reportPageName: String = "",
    private val listener: CardVisibleListener? = null
) {
    private var visibilityHelper: AnchorLocator? = null
    private var attached = false
    /**
     * True means armed; after firing it stays false until visibility falls to 1 - visibleThreshold
     * or below.
     */
    private var reported = true
    private var firstCheck = true

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            checkVisibility(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            checkVisibility(recyclerView)
        }
    }

    fun startTracking() {
        val it = findParentRecyclerView()
        // attached blocks a duplicate listener; with no RecyclerView ancestor yet, nothing
        // attaches and the call must be repeated.
        if (it != null && !attached) {
            it.addOnScrollListener(scrollListener)
            attached = true
        }
    }

    private fun checkVisibility(recyclerView: RecyclerView) {

        // Skips mid-scroll frames so a fling is judged where it stops.
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }

        val helper = visibilityHelper.orElse(AnchorLocator(cardView))
        helper.refresh()
        if (firstCheck) {
            firstCheck = !updateVisiblePercent()
        }
        // Example at threshold 0.5: reaching 60% fires once, and it can fire again only after a
        // later check finds 50% or less.
        if (helper.isVisibleAtLeast(visibleThreshold) && reported) {
            reported = false
            if (listener != null)
                listener.onCardVisible()
            else
                TalvidorReportManager.reportPageView(
                    reportPageName,
                    SuperBaseActivity.lastPageName,
                    null
                )
        } else if (helper.isVisibleAtMost(1 - visibleThreshold)) {
            reported = true
        }
    }

    fun stopTracking() {
        findParentRecyclerView()?.let {
            it.removeOnScrollListener(scrollListener)
            attached = false
        }
        reported = true
    }

    // Walks up at most 100 parents looking for the enclosing RecyclerView.
    private fun findParentRecyclerView(): RecyclerView? {
        var parent = cardView.parent
        var maxTime = 100
        while (parent != null && maxTime > 0 && parent !is RecyclerView) {
            parent = parent.parent
            maxTime--
        }
        return parent as? RecyclerView
    }

    // Lowers the threshold when the card is taller than the visible list area.
    private fun updateVisiblePercent(): Boolean {
        // A card not laid out yet has zero height; returning false keeps firstCheck set so a later
        // check retries.
        if (cardView.height <= 0) {
            return false
        }
        findParentRecyclerView()?.let {
            val helper = AnchorLocator(it)
            helper.refresh()
            val visibleHeight = helper.getGlobalVisibleRect().height()
            // Example: an 800px list, 10dp as 30px and a 1540px card give (800 - 30) / 1540 =
            // 0.5000, so a threshold of 1 becomes 0.5.
            val tempPercent = (BigDecimal(visibleHeight - dpToPx(10))
                .divide(BigDecimal(cardView.height), 4, RoundingMode.HALF_UP))
                .toFloat()
            Logger.log(
                "market0_MarketCardVisibleReport",
                "calculateAtLestPercent tempPercent:$tempPercent visibleAtLestPercent:$visibleThreshold"
            )
            if (visibleThreshold > tempPercent) {
                visibleThreshold = tempPercent
            }
            return true
        }
        return false
    }

    companion object
}
