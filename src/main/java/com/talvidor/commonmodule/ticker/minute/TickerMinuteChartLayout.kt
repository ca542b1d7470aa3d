/*
 * Shows a one-ticker minute line chart with a title bar that carries the ticker's price and
 * change, fed by MinuteChartCache for chart data and by TickerManager for live quotes. Setting
 * tickerTuple or calling loadPosition builds tickerData and calls loadTicker. loadTicker detaches
 * from any previous ticker, renders the title, then either shows an option exercise message or
 * starts a chart load and registers quote observers. Cache callbacks switch among three sibling
 * views: the real chart, a placeholder chart and a loading/error layout. Quote pushes patch the
 * last cached chart point in place, and a resize re-sets the cached data; unregisterListeners
 * detaches both sources and refreshChart reattaches them.
 */
package com.talvidor.commonmodule.ticker.minute

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.minute.chart.MiniuteCombinedChart
import com.talvidor.commonmodule.ticker.minute.chart.TickerMinuteTouchChartLayout
import com.talvidor.commonmodule.ticker.minute.chart.model.ChartStyle
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData2
import com.talvidor.commonmodule.ticker.minute.data.MinuteChartCache
import com.talvidor.commonmodule.ticker.minute.data.MinuteChartListener
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.datamodule.ticker.TickerDataListener
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.datamodule.ticker.TickerQuoteObserver
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.financechats.util.ChartUtils
import com.talvidor.financechats.views.FMFloatingLabelView

/**
 * Every callback compares its ticker id with tickerData.tickerId and ignores mismatches, so stale
 * results from an earlier ticker cannot overwrite the current one.
 */
open class TickerMinuteChartLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), MinuteChartListener, TickerQuoteObserver, TickerDataListener {
    /**
     * Each assignment rebuilds tickerData and reloads with reload = true; a null quote or id makes
     * loadTicker return early, so the previous registrations stay in place.
     */
    var tickerTuple: TickerQuote? = null
        set(value) {
            field = value
            tickerData = TickerKey(value)
            loadTicker(value?.tickerId, true)
        }
    /**
     * When non-null, updatePriceText renders from it, and option positions with derivative status
     * 2, 3 or 4 skip the chart entirely.
     */
    var position: PortfolioTicker? = null
    /**
     * Last id passed to loadTicker, kept only to detect a switch to a different ticker and clean
     * up the old one.
     */
    private var tickerId: String? = null
    private var tickerData: TickerKey? = null
    /**
     * Its name equal to "1" makes the title show the ticker name instead of disSymbol for
     * non-option tickers.
     */
    private val accountService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)

    /**
     * These lazy lookups must first be touched after View.inflate in init, otherwise findViewById
     * would return null for the inflated children.
     */
    private val titleLayout: FrameLayout by lazy { findViewById(R.id.llTitle) }

    private val titleContentLayout: LinearLayout by lazy { findViewById(R.id.llTitleContent) }
    private val tickerNameView: TalvidorAutofitTextView by lazy { findViewById(R.id.tvTickerName) }
    private val tickerPriceView: TalvidorTextView by lazy { findViewById(R.id.tvTickerPrice) }

    private val floatLabelView: FMFloatingLabelView by lazy { findViewById(R.id.floatLabelView) }

    private val emptyChartView: MiniuteCombinedChart by lazy { findViewById(R.id.emptyChartView) }
    private val chartLayoutView: TickerMinuteTouchChartLayout by lazy { findViewById(R.id.chartLayout) }
    private val loadingLayoutView: LoadingLayout by lazy { findViewById(R.id.loadingLayout) }

    /**
     * Inflates the layout into this view before any lazy child is read, then styles the title
     * background and the floating label.
     */
    init {
        View.inflate(context, R.layout.portfolio_group_chart, this)
        tickerNameView.setBold(true)
        titleLayout.setBackgroundColor(DensityUtils.applyAlpha(0.88f, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc121)))
        floatLabelView.setTextSize(12f)
        floatLabelView.setDrawableWidth(DensityUtils.dpToPx(12f).toFloat())
        floatLabelView.setColorInfo(arrayOf(900))
        // Starts the floating label with no rows until a touch supplies labels.
        floatLabelView.setData(null as Array<Array<String>>?, false)

        // While the chart reports a cross point (an active touch), the title content is hidden and
        // the floating label shows the tracked values at the crosshair x; without one the title
        // returns.
        chartLayoutView.listener = { type, trackingData, timeZone ->
            val crossPoint = trackingData?.crossPoint
            if (trackingData != null && crossPoint != null) {
                titleContentLayout.visibility = View.GONE
                findViewById<View>(R.id.chart_k_touch_portrait).visibility = View.GONE
                floatLabelView.visibility = View.VISIBLE
                floatLabelView.setData(trackingData.mainTopLabels, trackingData.isEnabled, crossPoint.x.toFloat(), false)
            } else {
                titleContentLayout.visibility = View.VISIBLE
                floatLabelView.visibility = View.GONE
                findViewById<View>(R.id.chart_k_touch_portrait).visibility = View.GONE
            }
        }
    }

    /**
     * Stores the position before loadTicker so its option check and price text see the new value;
     * reload decides whether chart data is fetched.
     */
    fun loadPosition(tradePosition: PortfolioTicker, reload: Boolean) {
        position = tradePosition
        Log.i(TAG, "setPosition  symbol:  " + tradePosition.getSymbol())
        tickerData = TickerKey(tradePosition)
        loadTicker(tradePosition.getTickerId(), reload)
    }

    /**
     * Returns on a null id. Switching tickers resets the charts and removes the old cache
     * listener, pending load and quote listeners before the new id is stored.
     */
    private fun loadTicker(tickerId: String?, reload: Boolean) {
        tickerId ?: return
        val oldTickerId = this.tickerId
        if (oldTickerId != null && oldTickerId != tickerId) {
            chartLayoutView.resetCharts()
            MinuteChartCache.removeListener(oldTickerId, this)
            MinuteChartCache.cancelLoad(oldTickerId)
            TickerManager.getInstance().removeListener(this)
        }
        this.tickerId = tickerId
        // The title is rendered before the option check so it still shows when the chart is
        // replaced by the exercise message.
        updatePriceText()

        // Options in derivative status "2", "3" or "4" show the exercise message instead of a chart
        position?.let { position ->
            if (position.isOption && listOf(2, 3, 4).contains(position.getDerivativeStatus())) {
                // Returning here also skips observer registration, so such options get neither
                // chart loads nor live quote updates.
                chartLayoutView.visibility = View.GONE
                emptyChartView.visibility = View.GONE
                loadingLayoutView.visibility = View.VISIBLE
                loadingLayoutView.showEmptyMessage(context.getString(R.string.JY_XD_Options_Exercise_1045))
                return
            }
        }

        if (reload) {
            // Both callers assign tickerData before calling loadTicker. The placeholder appears
            // only when nothing is cached, so a cached chart stays visible during a reload.
            if (!MinuteChartCache.hasChartData(tickerData!!)) {
                showEmptyState()
            }
            loadMinuteData(tickerData!!)
        }

        // Registered even when reload is false, so the title keeps updating without a new chart
        // fetch.
        TickerManager.getInstance().addPushObserver(tickerId, this)
        TickerManager.getInstance().addDataListener(tickerId, this)
    }

    /**
     * Without a ticker id nothing is registered or loaded.
     */
    private fun loadMinuteData(tickerKey: TickerKey) {
        val id = tickerKey.tickerId ?: return
        MinuteChartCache.addListener(id, this)
        MinuteChartCache.loadPortfolioChart(
            tickerKey,
            ChartStyle.LINE.style
        )
    }

    /**
     * Reattaches the cache listener and quote observers for the current tickerData, for example
     * after unregisterListeners, and repeats the option status 2, 3 or 4 guard so those stay
     * without a chart.
     */
    fun refreshChart() {
        position?.let { position ->
            if (position.isOption && listOf(2, 3, 4).contains(position.getDerivativeStatus())) {
                return
            }
        }

        val tickerKey = tickerData ?: return
        val id = tickerKey.tickerId ?: return
        if (!MinuteChartCache.hasChartData(tickerKey)) {
            showEmptyState()
        }
        MinuteChartCache.addListener(id, this)
        MinuteChartCache.loadPortfolioChart(
            tickerKey,
            ChartStyle.LINE.style,
            false
        )
        TickerManager.getInstance().addPushObserver(id, this)
        TickerManager.getInstance().addDataListener(id, this)
    }

    /**
     * Uses tickerData's id rather than the tickerId field; the chart views are left as they are.
     */
    fun unregisterListeners() {
        val id = tickerData?.tickerId
        if (id != null) {
            MinuteChartCache.removeListener(id, this)
            MinuteChartCache.cancelLoad(id)
        }
        TickerManager.getInstance().removeListener(this)
    }

    /**
     * Renders position first and then tickerTuple, so when both are set the tickerTuple text is
     * what remains.
     */
    private fun updatePriceText() {
        var isSwitchOn = false
        if ("1" == accountService?.name) {
            isSwitchOn = true
        }
        if (position != null) {
            var price: String? = position!!.getCurrentPrice()
            var change = position!!.getPriceChangePercent()
            var stock_status_txt = ""
            tickerData?.let {
                // With the daily-chart switch on, status "F" or "A" replaces price and change with
                // getpPrice and getpChRatio and prefixes a status label.
                if (it.isShowDailyChartSwitch) {
                    if ("F" == position!!.getStockStatus()) {
                        stock_status_txt = context.resources.getString(R.string.GGXQ_SY_Status_213_1008) + ": "
                        price = position!!.getpPrice()
                        change = position!!.getpChRatio()
                    } else if ("A" == position!!.getStockStatus()) {
                        stock_status_txt = context.resources.getString(R.string.GGXQ_SY_Status_213_1009) + ": "
                        price = position!!.getpPrice()
                        change = position!!.getpChRatio()
                    }
                }
            }
            // Options always show name and symbol, separated by two spaces, whatever the account
            // switch says.
            if (position!!.isOption()) {
                tickerNameView.text = position!!.getTickerName() + "  " + position!!.disSymbol
            } else {
                tickerNameView.text = if (isSwitchOn) position!!.getTickerName() else position!!.disSymbol
            }
            val priceStr = NumberUtils.formatPrice(price)
            val rangeStr = NumberUtils.formatPercent(change)
            // Text is the status prefix, the formatted price, two spaces, then the formatted
            // percent.
            tickerPriceView.text = "$stock_status_txt$priceStr  $rangeStr"
            setTextColor(change)
        }
        if (tickerTuple != null) {
            var price = tickerTuple!!.close
            var change = tickerTuple!!.changeRatio
            var stock_status_txt = ""
            tickerData?.let {
                if (it.isShowDailyChartSwitch) {
                    if ("F" == tickerTuple!!.status) {
                        stock_status_txt = context.resources.getString(R.string.GGXQ_SY_Status_213_1008) + ": "
                        price = tickerTuple!!.getpPrice()
                        change = tickerTuple!!.getpChRatio()
                    } else if ("A" == tickerTuple!!.status) {
                        stock_status_txt = context.resources.getString(R.string.GGXQ_SY_Status_213_1009) + ": "
                        price = tickerTuple!!.getpPrice()
                        change = tickerTuple!!.getpChRatio()
                    }
                }
            }
            tickerNameView.text = if (isSwitchOn) tickerTuple!!.name else tickerTuple!!.disSymbol
            val priceStr = NumberUtils.formatPrice(price)
            val rangeStr = NumberUtils.formatPercent(change)
            tickerPriceView.text = "$stock_status_txt$priceStr  $rangeStr"
            setTextColor(change)
        }
    }

    /**
     * A change that parses to exactly 0.0 uses the neutral theme color; any other value gets the
     * up/down color, with crypto tickers passed through as a flag.
     */
    private fun setTextColor(change: String?) {
        if (NumberUtils.parseDouble(change) == 0.0) {
            tickerPriceView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc311))
        } else {
            tickerPriceView.setTextColor(
                ColorUtils.getChangeColor(
                    context,
                    NumberUtils.parseDouble(change),
                    tickerData?.isCrypto ?: false
                )
            )
        }
    }

    /**
     * Late results for a previous ticker are dropped by the id check.
     */
    override fun onChartDataLoaded(tickerId: String, data: MinuteChartData2) {
        if (tickerId != tickerData?.tickerId) {
            return
        }
        chartLayoutView.visibility = View.VISIBLE
        loadingLayoutView.visibility = View.GONE
        emptyChartView.visibility = View.GONE
        setChartData(data)
    }

    /**
     * No ticker id arrives here, so there is no stale-result filter. The retry shows the loading
     * state again and reloads, relying on the cache listener already registered for this id.
     */
    override fun onLoadError() {
        Log.e(TAG, "onLoadError: symbol:  " + tickerData?.symbol)
        chartLayoutView.visibility = View.GONE
        loadingLayoutView.visibility = View.VISIBLE
        emptyChartView.visibility = View.GONE
        loadingLayoutView.showErrorMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry))
        loadingLayoutView.setRetryClickListener {
            showEmptyState()
            tickerData?.let { MinuteChartCache.loadPortfolioChart(it, ChartStyle.LINE.style) }
        }
    }

    /**
     * Shows a blank placeholder chart and a loading indicator; the indicator's background is made
     * transparent so the placeholder shows through.
     */
    private fun showEmptyState() {
        chartLayoutView.visibility = View.GONE
        emptyChartView.visibility = View.VISIBLE
        ChartUtils.applyDisplay(emptyChartView, 1f, null, false)
        loadingLayoutView.findViewById<View?>(com.talvidor.core.R.id.loading_view)?.setBackgroundColor(Color.TRANSPARENT)
        loadingLayoutView.showLoading()
    }

    /**
     * Posted to the chart's message queue so the update runs on the UI thread; the block locks on
     * this layout while handing over the data.
     */
    private fun setChartData(data: MinuteChartData2) {
        chartLayoutView.post {
            synchronized(this) {
                chartLayoutView.setChartData(data)
            }
        }
    }

    /**
     * Push data may belong to any ticker, so non-matching ids return before the title or chart is
     * touched.
     */
    override fun onTickerPushDataCallback(data: TickerData?) {
        val quote = data?.quote ?: return
        if (quote.tickerId != tickerData?.tickerId) {
            return
        }
        updateTickerQuote(quote)

        // A push patches the cached model in place instead of reloading. Only the last point of
        // the line series is updated.
        val model = MinuteChartCache.getModel(quote.tickerId) ?: return
        val chartData = model.chartData ?: return
        val last = chartData.minuteData.points.lastOrNull() ?: return

        // Example: last point price 10.0, high 10.2 and a push of 10.5 set price and close to 10.5
        // and raise high to 10.5, leaving low unchanged.
        val preValue = last.price
        var price: Float = NumberUtils.parseFloat(quote.price)
        tickerData?.let {
            if (it.isShowDailyChartSwitch) {
                if ("F" == quote.status) {
                    price = NumberUtils.parseFloat(quote.getpPrice())
                } else if ("A" == quote.status) {
                    price = NumberUtils.parseFloat(quote.getpPrice())
                }
            }
        }

        // An unchanged price skips the redraw.
        if (preValue != price) {
            last.price = price
            last.close = price
            if (price > last.high) {
                last.high = price
            }
            if (price < last.low) {
                last.low = price
            }
            with(chartData) {
                // Pushes clear the auto-scroll flag on both parts before re-setting the data, while
                // the resize path sets it to true.
                minuteData.autoScroll = false
                volumeData.autoScroll = false
            }

            setChartData(chartData)
        }
    }

    /**
     * Both data callbacks only refresh the title text; the chart is left untouched.
     */
    override fun onTickerDataFirstCallback(data: TickerData?) {
        updateTickerQuote(data?.quote)
    }

    override fun onTickerDataChanged(data: TickerData?) {
        updateTickerQuote(data?.quote)
    }

    /**
     * Posted to the UI thread, and the id is checked inside the post because tickerData can change
     * between scheduling and running. Only the price line is updated, not the name.
     */
    private fun updateTickerQuote(quote: TickerQuote?) {
        quote ?: return
        post {
            if (quote.tickerId != tickerData?.tickerId) {
                return@post
            }
            var price = quote.price
            var change = quote.changeRatio
            var stockstatus = ""
            tickerData?.let {
                if (it.isShowDailyChartSwitch) {
                    if ("F" == quote.status) {
                        stockstatus = context.resources.getString(R.string.GGXQ_SY_Status_213_1008) + ": "
                        price = quote.getpPrice()
                        change = quote.getpChRatio()
                    } else if ("A" == quote.status) {
                        stockstatus = context.resources.getString(R.string.GGXQ_SY_Status_213_1009) + ": "
                        price = quote.getpPrice()
                        change = quote.getpChRatio()
                    }
                }
            }

            val priceStr = NumberUtils.formatPrice(price)
            val rangeStr = NumberUtils.formatPercent(change)
            tickerPriceView.text = "$stockstatus$priceStr  $rangeStr"
            setTextColor(change)
        }
    }

    /**
     * Clicks are forwarded to the title bar and the chart instead of this layout itself.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        titleLayout.setOnClickListener(l)
        chartLayoutView.setOnClickListener(l)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Redraw the cached chart after a resize
        if (oldw > 0 && oldh > 0) {
            // The first layout, where the old size is 0, is skipped because the initial load draws
            // the chart; later resizes redraw after a 200 ms delay.
            this.postDelayed({ refreshAfterResize() }, 200)
        }
    }

    private fun refreshAfterResize() {
        // Works only from the cache; if no model exists nothing is redrawn.
        val model = MinuteChartCache.getModel(tickerData?.tickerId)
        val data = model?.chartData ?: return
        // Both parts are flagged to scroll back before the same cached data is handed back to the chart.
        data.minuteData.autoScroll = true
        data.volumeData.autoScroll = true
        setChartData(data)
    }

    companion object {
        /**
         * Log tag shared by loadPosition and onLoadError.
         */
        private const val TAG = "LJPortfolioGroupChart"
    }
}
