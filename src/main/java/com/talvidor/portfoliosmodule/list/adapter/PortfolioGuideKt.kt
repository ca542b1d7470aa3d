/*
 * Starts the portfolio list-row guide from a PortfolioTickerAdapter when PortfolioGuide says it
 * should show and has not been shown yet. It finds the host FragmentActivity and the first ticker
 * item view in the RecyclerView, then registers a step with GuideManager2. That step's callback
 * posts GuideMaskRunnable to draw the mask over the row. When registration succeeds, an event
 * observer on the activity removes the same guide again.
 */
@file:JvmName("PortfolioGuideKt")

package com.talvidor.portfoliosmodule.list.adapter

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.view.View
import androidx.core.view.descendants
import androidx.lifecycle.Lifecycle
import com.talvidor.commonmodule.guide.manager.GuideManager2
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.isTopActivityPortrait
import com.talvidor.portfoliosmodule.list.guide.PortfolioGuide
import com.talvidor.portfoliosmodule.list.guide.PortfolioGuideStep
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioTickerWithMicroTrendItemView
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioTickerWithoutMicroTrendItemView

fun PortfolioTickerAdapter.showPortfolioGuide() {
    if (PortfolioGuide.shouldShow() && !PortfolioGuide.isShown()) {
        val recyclerView = recyclerView
        val fragmentA = recyclerView?.findFragmentActivity()
        // Descendants are walked depth-first, so the first row of either ticker item type, with or
        // without micro trend, is chosen.
        val firstTradeView = recyclerView?.descendants?.firstOrNull {
            it is PortfolioTickerWithMicroTrendItemView || it is PortfolioTickerWithoutMicroTrendItemView
        }
        // All of these must hold: a visible row, a host activity, edit mode on, and isThrottled
        // with the fixed key and 1000 not reporting throttled.
        if (firstTradeView != null && fragmentA != null && (firstTradeView.visibility == View.VISIBLE).orElse(false)
            && editMode && !isThrottled(1000, "startPortfolioGuide")) {
            val step = PortfolioGuideStep.ListRow
            val success = GuideManager2.addGuide(step.group, step.name) { _, _ ->
                if (isTopActivityPortrait() && editMode && fragmentA.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // Posted on the row view with a 100 ms delay, so the runnable runs on the main
                    // thread.
                    firstTradeView.postDelayed(GuideMaskRunnable(firstTradeView, fragmentA), 100L)
                    true
                } else {
                    false
                }
            }
            // Cleanup is registered only when addGuide reported success.
            if (success) {
                fragmentA.observeOnEvent {
                    GuideManager2.removeGuide(step.group, step.name)
                }
            }
        }
    }
}
