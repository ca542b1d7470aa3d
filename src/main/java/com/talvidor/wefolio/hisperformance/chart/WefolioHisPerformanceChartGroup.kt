/*
 * Wraps the historical-performance chart with a header, three period labels and a comparison-index
 * popup, and drives loading through a WeFolioHistoricalPerformanceRequest. Tapping a period stores
 * its code as the request's timeCycle and refreshes; choosing an index stores its id in
 * TickerDataRepository.selectedTime and rewrites the header. In handleResponse, status 1 re-polls
 * after one second unless destroyed, status 3 fills header and chart, and errors reach the
 * listener as status 2. destroy dismisses the popup, cancels the request and removes any pending
 * re-poll.
 */
package com.talvidor.wefolio.hisperformance.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.dynamicmodule.databinding.LayoutWefolioHisperformanceChartGroupBinding
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.resource.R
import com.talvidor.wefolio.hisperformance.IndexSelectPopup
import com.talvidor.wefolio.hisperformance.TickerDataRepository
import com.talvidor.wefolio.network.request.WeFolioHistoricalPerformanceRequest

/**
 * WeFolio历史表现图
 *
 */
class WefolioHisPerformanceChartGroup : StateConstraintLayout, IndexSelectPopup.IndexSelectListener {

    /**
     * onStatusChanged gets the parsed response status, or 2 on error; onDataLoaded is called from
     * onSelected with the chosen ticker.
     */
    interface Listener {
        /**
         * 请求状态发生改变
         */
        fun onStatusChanged(status: Int)

        /**
         * 切换了对比目标
         */
        fun onDataLoaded(ticker: TickerData?)
    }

    var listener: Listener? = null

    val binding: LayoutWefolioHisperformanceChartGroupBinding

    /**
     * Maps each period label view to the code parsed into request.timeCycle; insertion order is
     * kept.
     */
    private val monthLabelCodes = mutableMapOf<View, String>()

    /**
     * Only gates status-1 polling in handleResponse.
     */
    private var destroyed = false

    /**
     * Built on first access from the non-null default tickers and the current selection, with this
     * view as its listener so choices reach onSelected.
     */
    private val indexPopWindow: IndexSelectPopup by lazy {
        IndexSelectPopup(
            context,
            TickerDataRepository.defaultTickers.filterNotNull(),
            TickerDataRepository.tickerMap[TickerDataRepository.selectedTime]
        ).apply {
            setListener(this@WefolioHisPerformanceChartGroup)
        }
    }

    val request: WeFolioHistoricalPerformanceRequest by lazy {
        WeFolioHistoricalPerformanceRequest(
            { handleResponse() },
            { notifyError(it) }
        )
    }

    /**
     * One shared instance, so removeCallbacks in destroy removes exactly the runnable posted by
     * handleResponse.
     */
    private val refreshTask: Runnable by lazy {
        Runnable {
            refresh()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LayoutWefolioHisperformanceChartGroupBinding.inflate(LayoutInflater.from(context), this)

        monthLabelCodes[binding.tvLabelMonth1] = "3"
        monthLabelCodes[binding.tvLabelMonth3] = "4"
        monthLabelCodes[binding.tvLabelMonth6] = "5"


        binding.indexHisPerformanceLabelLayout.setOnClickNotDoubleListener {
            // Resyncs the popup with selectedTime, which may have changed since the popup was
            // built, before showing it.
            indexPopWindow.setSelectedItem(TickerDataRepository.tickerMap[TickerDataRepository.selectedTime])
            val locationInfoWrapper = AnchorLocator(binding.indexHisPerformanceLabelLayout)
            locationInfoWrapper.refresh()
            val locationInWindowData = locationInfoWrapper.location
            // Placed top-end, 20dp in, with y equal to the anchor's window y plus the clicked
            // view's height plus 4dp; y 300px, height 40px and 4dp as 8px give 348.
            indexPopWindow.showAtLocation(
                binding.indexHisPerformanceLabelLayout,
                Gravity.END or Gravity.TOP,
                20.dpToPx(),
                (locationInWindowData.getOrNull(1) ?: 0) + it.height + 4.dpToPx()
            )
        }

        monthLabelCodes.keys.forEach {
            it.setOnClickNotDoubleListener(View.OnClickListener { view -> selectLabel(view) })
        }
    }

    fun setDestroyed(destroyed: Boolean) {
        this.destroyed = destroyed
    }

    /**
     * Clears the flag only; polling does not restart until refresh is called.
     */
    fun resume() {
        destroyed = false
    }

    fun refresh() {
        request.refresh()
    }

    fun destroy() {
        indexPopWindow.dismiss()
        request.cancel()
        destroyed = true
        removeCallbacks(refreshTask)
    }

    private fun selectLabel(v: View) {
        // Tapping the already selected period does nothing, so no duplicate request is sent.
        if (v.isSelected) return

        monthLabelCodes.keys.forEach { key ->
            key.isSelected = (v == key)
            (key as? StateTextView)?.delegate?.apply {
                if (key.isSelected) {
                    setBackgroundColor(R.attr.cg006.resolveColor())
                } else {
                    setBackgroundColor(Color.TRANSPARENT)
                }
                updateBackground()
            }
        }

        // Highlighting has already changed; a blank code stops here without a request, and an
        // unparsable one keeps the old timeCycle but still refreshes.
        val code = monthLabelCodes[v]
        if (code.isNullOrBlank()) return
        request.timeCycle = code.toIntOrNull() ?: request.timeCycle
        refresh()
    }

    override fun onSelected(ticker: TickerData?) {
        // A null or blank id leaves selectedTime as it was, yet the header and listener still
        // update.
        ticker?.tickerKey?.tickerId?.takeIf { it.isNotBlank() }?.apply {
            TickerDataRepository.selectedTime = this
        }
        updateHeader()
        listener?.onDataLoaded(ticker)
    }

    fun updateHeader() {
        // Shows "--" while the live data holds no map, and an empty name when the selected id is
        // missing from it.
        binding.tvIndexHisPerformanceLabel.text =
            TickerDataRepository.tickerLiveData.value?.let {
                it[TickerDataRepository.selectedTime]?.name ?: ""
            } ?: "--"

        // Both ratios come from the last entry's y; an empty list shows "--" in the zx001 colour.
        val totalChange = request.totalYieldEntries.lastOrNull()?.y
        val indexChange = request.changeRatioEntries.lastOrNull()?.y
        binding.tvWefolioHisPerformanceChangeRatio.apply {
            if (totalChange == null) {
                setTextColor(R.attr.zx001.resolveColor())
                text = "--"
            } else {
                val totalChangeString = totalChange.toString()
                setTextColor(ColorUtils.getChangeColor(this@WefolioHisPerformanceChartGroup.context, totalChangeString))
                text = NumberUtils.formatPercent(totalChange)
            }
        }

        binding.tvIndexHisPerformanceChangeRatio.apply {
            if (indexChange == null) {
                setTextColor(R.attr.zx001.resolveColor())
                text = "--"
            } else {
                val indexChangeString = indexChange.toString()
                setTextColor(ColorUtils.getChangeColor(this@WefolioHisPerformanceChartGroup.context, indexChangeString))
                text = NumberUtils.formatPercent(indexChange)
            }
        }
    }

    private fun handleResponse() {
        // A missing or unparsable status becomes 0, which matches no branch and is only forwarded
        // to the listener.
        val status = request.response?.status?.toIntOrNull() ?: 0
        when (status) {
            1 -> {
                // Once destroyed, this return skips both re-polling and the listener notification.
                if (destroyed) return

                postDelayed(refreshTask, 1_000)
            }

            3 -> {
                updateHeader()
                // forcedUpdate false keeps the zoom and uses the at-most-three label rule.
                binding.wefolioHisPerformanceChart.setChartData(
                    request.totalYieldEntries,
                    request.changeRatioEntries,
                    false
                )
            }
        }
        listener?.onStatusChanged(status)
    }

    private fun notifyError(state: LoadState?) {
        // Other load states are ignored.
        if (state is LoadState.Error) {
            listener?.onStatusChanged(2)
        }
    }

}
