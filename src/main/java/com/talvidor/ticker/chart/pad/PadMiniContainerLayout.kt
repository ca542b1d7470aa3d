/*
 * Pad container that picks one mini chart view per ticker and hosts it full size as its only
 * child. setTickerEntry stores the listener and ticker, detaches the old chart's presenter, and
 * chooses a layout by fund type and the usChart flag. It then swaps the children and wires the new
 * chart's callbacks. The factory overrides make that choice produce the pad subclasses in this
 * package. Chart handler events open the full chart page in the current orientation.
 */
package com.talvidor.ticker.chart.pad

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout
import com.talvidor.ticker.chart.ChartHelper
import com.talvidor.ticker.chart.minichart.MiniContainerLayout
import com.talvidor.ticker.chart.minichart.fund.view.PortraitFundLayout

class PadMiniContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    MiniContainerLayout(context, attrs) {

    /**
     * Each factory call builds a new view with nothing cached, so every setTickerEntry creates a
     * fresh chart.
     */
    override fun getPortraitFundLayout(): PadPortraitFundLayout {
        return PadPortraitFundLayout(context)
    }

    override fun getPortraitEodLayout(): PadPortraitEodLayout {
        return PadPortraitEodLayout(context)
    }

    override fun getClassicalChartLayout(): PadClassicalChartLayout {
        return PadClassicalChartLayout(context)
    }

    override fun getUsMiniChartLayout(): PadUsMiniChartLayout {
        return PadUsMiniChartLayout(context)
    }

    /**
     * The previous chart is detached before currentChart is replaced, while the reference to it is
     * still held.
     */
    override fun setTickerEntry(tickerData: TickerData?, listener: MiniChartListener?) {
        popupLayout = listener
        tickerEntry = tickerData
        currentChart?.detachPresenter()
        val baseLayout: MiniBaseChartLayout<*>
        // Checks run in order: HK mutual fund, then special fund or EOD, then the usChart flag. A
        // null tickerData or tickerKey fails both fund checks, so a null ticker with usChart false
        // gets the classical layout.
        if (tickerData?.tickerKey?.isHKFundMUTF() == true) {
            baseLayout = getPortraitFundLayout()
        } else if (tickerData?.tickerKey?.isSpecialFundOrEod() == true) {
            baseLayout = getPortraitEodLayout()
        } else if (usChart) {
            baseLayout = getUsMiniChartLayout()
        } else {
            baseLayout = getClassicalChartLayout()
        }
        currentChart = baseLayout
        // Only the fund branch creates a PortraitFundLayout subclass, and it gets the fundMutf
        // setting before it is added.
        if (baseLayout is PortraitFundLayout) {
            baseLayout.setFundMUTFByMoney(fundMutf)
        }
        baseLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Clearing all children first keeps exactly one chart in the container.
        removeAllViews()
        addView(baseLayout)
        baseLayout.apply {
            // The chart gets its ticker after addView, so it is already a child of this container
            // when the data arrives.
            setTickerEntry(tickerData)
            setChartHandlerListener {
                onChartHandlerEvent(this@PadMiniContainerLayout, it)
            }
            // Normal charts get touch forwarding and the popup listener, the pad fund layout gets
            // touch forwarding only, and any other chart type gets neither.
            if (baseLayout is NormalBaseChartLayout<*>) {
                baseLayout.setOnTouchEventListener(this@PadMiniContainerLayout)
                baseLayout.setPopupLayout(listener)
            }
            if (baseLayout is PadPortraitFundLayout) {
                baseLayout.setOnTouchEventListener(this@PadMiniContainerLayout)
            }
        }
    }

    /**
     * The int from the chart handler is passed through unchanged; the landscape flag is true only
     * when the current configuration orientation is ORIENTATION_LANDSCAPE.
     */
    private fun onChartHandlerEvent(owner: PadMiniContainerLayout, i: Int) {
        ChartHelper.openChartPage(
            owner.getContext(),
            owner.tickerEntry,
            owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE,
            i
        )
    }
}
