/*
 * Shows the stock's real-time quote row and a chart panel whose visibility, switch look and data
 * loading follow StockQuoteViewModel. Observers are bound once per lifecycle owner when the view
 * attaches. Chart data loads only while that owner is resumed and pauses otherwise, and the
 * lifecycle callbacks resume, pause and finally detach the chart presenter. Callers push the
 * ticker through loadTicker and live quotes through updateQuote. The switch click flips the
 * persisted icon state in the view model.
 */
package com.talvidor.library.broker.talvidor.option.v2.normal.quote

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.view.TickerRealTimeView
import com.talvidor.library.trade.databinding.OptionPlaceOrderStockQuoteViewBinding
import com.talvidor.resource.R

class StockQuoteView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true; init touches it, so the layout is built during
     * construction.
     */
    private val viewBinding by lazy { OptionPlaceOrderStockQuoteViewBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * Obtained from the nearest view model store owner, so views under the same owner get the same
     * instance; the `!!` throws if no owner is found.
     */
    private val viewModel by lazy { ViewModelProvider(this.getViewModelStoreOwner()!!).get(StockQuoteViewModel::class.java) }

    /** The lifecycle owner whose observers are already registered, so a re-attach does not add them again. */
    private var observedLifecycleOwner: LifecycleOwner? = null

    init {
        viewBinding.chartSwitch.setOnClickListener { viewModel.toggleChartIcon() }
        viewBinding.stockTickerRealTimeView.initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, including ones where the guard below skips observer setup.
        DensityUtils.expandTouchArea(viewBinding.chartSwitch)
        // Without a lifecycle owner nothing is observed.
        val lifecycleOwner = this.findLifecycleOwner() ?: return
        // The identity check stops duplicate observers when the same owner re-attaches the view.
        if (observedLifecycleOwner === lifecycleOwner) return
        observedLifecycleOwner = lifecycleOwner
        viewModel.stockChartEnabled.observeSafe(lifecycleOwner) {
            viewBinding.chartSwitch.isVisible = it
        }
        // When open, the switch is rotated 180 degrees and uses cg006 for text, fill and border.
        // When closed, it uses zx002 text, a transparent fill and a zx004 border.
        viewModel.stockChartIconOpen.observeSafe(lifecycleOwner) { isOpen ->
            viewBinding.chartSwitch.rotation = if (isOpen) 180f else 0f
            viewBinding.chartSwitch.setTextColor(ThemeUtils.resolveThemeColor(viewBinding.chartSwitch.context, if (isOpen) R.attr.cg006 else R.attr.zx002))
            // fill and border alpha depend on the active theme
            viewBinding.chartSwitch.background = if (isOpen) {
                DrawableUtils.createStrokeDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(viewBinding.chartSwitch.context, R.attr.cg006, if (ThemeUtils.isDefaultThemeActive()) 0.16f else if (ThemeUtils.isBlackThemeActive()) 0.2f else 0.08f),
                    0.5f,
                    ThemeUtils.resolveThemeColorAlphaRatio(viewBinding.chartSwitch.context, R.attr.cg006, if (ThemeUtils.isDefaultThemeActive()) 0.35f else if (ThemeUtils.isBlackThemeActive()) 0.4f else 0.2f),
                    floatArrayOf(4f)
                )
            } else {
                DrawableUtils.createStrokeDrawable(
                    Color.TRANSPARENT,
                    0.5f,
                    ThemeUtils.resolveThemeColor(viewBinding.chartSwitch.context, R.attr.zx004),
                    floatArrayOf(4f)
                )
            }
        }
        // Shows or hides the chart panel. A true value that arrives before resume only shows the
        // panel and leaves loading to the onResume callback.
        viewModel.combinedChartState.observeSafe(lifecycleOwner) {
            viewBinding.stockChartLayout.isVisible = it
            if (it) {
                if(!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@observeSafe
                viewBinding.stockChartLayout.loadData()
            } else {
                viewBinding.stockChartLayout.pauseData()
            }
        }
        // Toggles the chart indicator, then loads data when resumed or pauses it when the value is
        // false.
        viewModel.strategyIconEnabled.observeSafe(lifecycleOwner) {
            viewBinding.stockChartLayout.setIndicatorIsShow(it)
            if (it) {
                if(!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@observeSafe
                viewBinding.stockChartLayout.loadData()
            } else {
                viewBinding.stockChartLayout.pauseData()
            }
        }
        // onResume loads only when the combined state is true, onPause always pauses, and
        // onDestroy detaches the chart presenter.
        lifecycleOwner.observeLifecycleEvents(onResume = {
            if (viewModel.combinedChartState.value == true) {
                viewBinding.stockChartLayout.loadData()
            }
        }, onPause = {
            viewBinding.stockChartLayout.pauseData()
        }, onDestroy = {
            viewBinding.stockChartLayout.detachPresenter()
        })
    }

    /**
     * A non-null paperId is set both on TickerData and on its key; the key update is skipped if
     * tickerKey is null.
     */
    fun loadTicker(tickerId: String, paperId: String? = null) {
        val ticker = TickerData(TickerKey(tickerId)).apply {
            if (paperId != null) {
                this.paperId = paperId
                this.tickerKey?.paperId = paperId
            }
        }
        viewBinding.stockChartLayout.loadTicker(ticker, false)
    }

    /**
     * Null quotes are ignored; a non-null one feeds both the real-time row and the chart.
     */
    fun updateQuote(quote: TickerQuote?) {
        if (quote != null) {
            viewBinding.stockTickerRealTimeView.setData(quote)
            viewBinding.stockChartLayout.onQuoteUpdate(quote)
        }
    }

    fun setOnTickerRealTimeViewClickListener(listener: TickerRealTimeView.OnTickerClickListener) {
        viewBinding.stockTickerRealTimeView.setExternalOnClickListener(listener)
    }
}
