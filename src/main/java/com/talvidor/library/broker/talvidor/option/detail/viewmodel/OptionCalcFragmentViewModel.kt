/*
 * Computes a theoretical option price and Greeks curve for each day from today to expiry, and
 * feeds them to a combined chart and a selected-day Greeks panel. setTicker stores the underlying
 * price and contract, selects today's Eastern date and calls calculatePrices. calculatePrices
 * parses the string inputs and hands them to buildChartData, whose loop fills a price entry list,
 * five parallel Greek lists and dateLabels, all indexed by day. updateChartLines then publishes
 * the price line with one Greek line chosen by greeksIndex. updateGreeksData reads the lists at
 * selectedIndex into greeksLiveData and refreshes theoPrice and priceDiffText, while selectIndex
 * and selectDate keep selectedIndex and selectedDate on the same label.
 */
package com.talvidor.library.broker.talvidor.option.detail.viewmodel

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.payoff.Greeks
import com.talvidor.commonmodule.option.payoff.BlackScholesCalculator
import com.talvidor.commonmodule.option.utils.RiskFreeRateManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.base.util.KeyValueCache
import com.talvidor.library.broker.talvidor.option.calc.chart.data.OptionCalcEntry
import com.talvidor.networkapi.logging.Logger
import com.talvidor.resource.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class OptionCalcFragmentViewModel : AppViewModel<Int>() {
    interface OptionDetailHost {}

    companion object {
        /**
         * Resolves a ViewModelStoreOwner from a fragment, activity, context, view or owner, then
         * returns the OptionCalcFragmentViewModel held by that owner, so callers that reach the
         * same owner share one instance. With forFragment set, a fragment climbs its parent chain
         * to the first OptionDetailHost and uses its activity if none is found. A View maps to its
         * fragment, or to its context when FragmentManager.findFragment throws, and is resolved
         * again by recursion. Any other object yields no owner and throws RuntimeException
         * carrying from.
         */
        fun create(paramObj: Any, forFragment: Boolean, from: String?): OptionCalcFragmentViewModel {
            val viewModelStoreOwner: ViewModelStoreOwner? = when (paramObj) {
                is Fragment -> {
                    if (forFragment) {
                        var result: Fragment? = paramObj

                        while ((result != null) && (result !is OptionDetailHost)) {
                            result = result.parentFragment
                        }

                        Logger.log("option_OptionDetailActivityViewModel", "result parentFragment==>$result")

                        result ?: paramObj.activity
                    } else paramObj
                }
                is FragmentActivity -> paramObj
                is Context -> paramObj.findFragmentActivity()
                is View -> return try {
                    FragmentManager.findFragment<Fragment>(paramObj)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }?.let { create(it, forFragment, from) } ?: create(paramObj.context, forFragment, from)
                is ViewModelStoreOwner -> paramObj
                else -> null
            }

            return (viewModelStoreOwner ?: throw RuntimeException("viewModelStoreOwner is null $from"))
                .getViewModel(OptionCalcFragmentViewModel::class.java, "") {
                    Logger.debug("option_OptionCalcFragmentViewModel", from)
                    OptionCalcFragmentViewModel()
                }
        }
    }

    /**
     * greeks of the selected date
     */
    val greeksLiveData: MutableLiveData<Greeks> = ObservableData()
    val chartDataLiveData: MutableLiveData<CombinedData> = ObservableData()
    /**
     * Five per-day Greek series; entry i of each has x = i and matches dateLabels[i] and entry i
     * of the price line.
     */
    private val deltaEntries = mutableListOf<Entry>()
    private val gammaEntries = mutableListOf<Entry>()
    private val vegaEntries = mutableListOf<Entry>()
    private val thetaEntries = mutableListOf<Entry>()
    private val rhoEntries = mutableListOf<Entry>()
    /**
     * Eastern-zone yyyy-MM-dd label for each chart index, rebuilt by buildChartData; selectIndex
     * and selectDate translate between index and date through it.
     */
    private val dateLabels = mutableListOf<String>()
    /**
     * greeksIndex picks from this list by position, so this order decides which series each index
     * draws; valid indexes are 0 to 4.
     */
    private val greeksEntryLists =
        arrayListOf(deltaEntries, rhoEntries, gammaEntries, vegaEntries, thetaEntries)
    val easternTimeZone: TimeZone = DateUtils2.easternZone
    val refreshLiveData: MutableLiveData<Boolean> = ObservableData()

    /**
     * risk free rate
     */
    var riskRateInput: String = ""

    /**
     * implied volatility
     */
    var impliedVol: String = ""

    /**
     * theo price
     */
    var theoPrice: String = ""
        private set

    /**
     * theo price - option net price diff
     */
    var priceDiffText: String = ""
        private set

    /**
     * underlying price
     */
    var underlyingPrice = ""

    /**
     * expire date
     */
    private var expireDate: String? = null

    /**
     * option ticker
     */
    private var tickerOption: TickerOptionBean? = null

    /**
     * index for selection with in chart
     */
    var selectedIndex = 0
        private set

    /**
     * Position in greeksEntryLists of the Greek line to draw; updateChartLines throws if it lies
     * outside 0 to 4.
     */
    var greeksIndex: Int = 0

    private var detailViewModel: OptionDetailActivityViewModel? = null
    private var priceLineDataSet: LineDataSet? = null


    var nowCalendar: Calendar? = null
        private set
    var endCalendar: Calendar? = null
        private set

    /**
     * selected date
     */
    var selectedDate: String? = null
        private set

    var diffColor = 0
        private set

    /**
     * Moves the selection to index; when the label there differs from selectedDate it syncs the
     * date, republishes the Greeks and signals refresh. An index beyond dateLabels only stores
     * selectedIndex. The call into selectDate cannot loop back, because selectedIndex already
     * equals that label's position.
     */
    fun selectIndex(index: Int) {
        selectedIndex = index
        dateLabels.getOrNull(index).takeIf { it != selectedDate }?.let {
            selectDate(it)
            updateGreeksData()
            refreshLiveData.value = true
        }
    }

    /**
     * Stores date and, when it sits in dateLabels at a position other than selectedIndex, moves
     * the index there. selectIndex then finds its label equal to selectedDate and does nothing, so
     * the Greek update and refresh happen once, here. An unknown date only changes selectedDate.
     */
    fun selectDate(date: String?) {
        selectedDate = date
        val selectedDateIndex = dateLabels.indexOf(date)

        if (selectedDateIndex >= 0 && selectedDateIndex != selectedIndex) {
            selectIndex(selectedDateIndex)
            updateGreeksData()
            refreshLiveData.value = true
        }
    }

    fun bindDetailViewModel(model: OptionDetailActivityViewModel?) {
        detailViewModel = model
    }

    /**
     * Reads the saved Greek choice stored under "option_calc_default_greek", using 0 when nothing
     * is stored.
     */
    fun loadGreeksIndex(context: Context) {
        greeksIndex =
            KeyValueCache.getInstance(context).getInt("option_calc_default_greek").orElse(0)
    }

    /**
     * Stores price and ticker first; with no ticker or no expiry it returns there and leaves the
     * old chart data. Otherwise it selects today's Eastern date, clears any typed rate, takes
     * implied volatility from the ticker and rebuilds the chart.
     */
    fun setTicker(price: String?, ticker: TickerOptionBean?) {
        underlyingPrice = price.orElse("")
        tickerOption = ticker
        expireDate = ticker?.expireDate?.takeIf { tickerOption != null } ?: return
        selectDate(DateUtils2.convertTimeZone(Date(), TimeZone.getDefault(), easternTimeZone)
            .let { DateUtils2.formatDate(it, "yyyy-MM-dd") })
        riskRateInput = ""
        impliedVol = tickerOption?.impVol.orElse("")
        calculatePrices()
    }

    /**
     * Builds nothing when underlyingPrice or impliedVol does not parse as a number or no expiry is
     * set. The rate is riskRateInput when it parses, else the RiskFreeRateManager value for
     * selectedDate.
     */
    fun calculatePrices() {
        val _underlyingPrice = underlyingPrice.toDoubleOrNull() ?: return
        val _impliedVol = impliedVol.toDoubleOrNull() ?: return
        val rate = riskRateInput.toDoubleOrNull().orElse(
            RiskFreeRateManager.getInstance().getRiskFreeRate2(selectedDate)
        )
        buildChartData(
            expireDate ?: return,
            _underlyingPrice,
            _impliedVol,
            rate
        )
    }

    /**
     * Also returns early without a numeric strike or a direction, before any list is cleared, so
     * the previous series stay.
     */
    private fun buildChartData(
        expireDate: String,
        underlyingPrice: Double,
        impliedVol: Double,
        riskRate: Double
    ) {
        val strike =
            tickerOption?.strikePrice?.toDoubleOrNull() ?: return
        val type =
            tickerOption?.direction ?: return
        val endTime = DateUtils2.parseDate(expireDate, "yyyy-MM-dd", DateUtils2.easternZone.id)

        nowCalendar =
            Calendar.getInstance(DateUtils2.easternZone)
        val now = Calendar.getInstance(DateUtils2.easternZone)
        // The expiry day is moved to 23:59 Eastern so the loop still emits a point for the expiry
        // date itself.
        val end = Calendar.getInstance(DateUtils2.easternZone).also {
            it.time = endTime
            it[Calendar.HOUR_OF_DAY] = 23
            it[Calendar.MINUTE] = 59
        }
        endCalendar = end
        if (end == null) return

        // 生成K线数值
        val entriesList = mutableListOf<Entry>()
        // 生成Greeks数值
        greeksEntryLists.forEach { it.clear() }
        dateLabels.clear()
        // 生成K线数值

        var index = 0
        // One point per day: the first at the current time, each later one at midnight because the
        // calendar is reset after adding a day. Example: Monday 15:00 with a Wednesday expiry
        // gives Monday 15:00, Tuesday 00:00 and Wednesday 00:00, three points.
        while (now <= end) {
            val dateString = now.time.let { DateUtils2.formatDate(it, "yyyy-MM-dd", DateUtils2.easternZone) }
            dateLabels.add(dateString)
            // daysBetween's count plus one gives the years to expiry; a count of 29 gives 30 / 365
            // ≈ 0.0822. maxOf keeps the time at zero or above for the Black-Scholes calls.
            val daysDiff =
                DateUtils2.daysBetween(expireDate, "yyyy-MM-dd", DateUtils2.easternZone, now.timeInMillis) + 1
            val timeDelta = maxOf(daysDiff / 365.0, 0.0)
            if (index == 0) {
                Logger.log(
                    "option_OptionCalcFragmentViewModel",
                    "underlyingPrice = $underlyingPrice,strike = $strike,type = $type$daysDiff,timeDelta = $timeDelta" + "$impliedVol,rate = $riskRate,expireDate = ${
                        DateUtils2.formatDate(
                            now.time,
                            "MM/dd/yyyy HH:mm:ss",
                            DateUtils2.easternZone
                        )
                    }"
                )
            }
            val theoPriceCalc = BlackScholesCalculator.price(
                type,
                underlyingPrice,
                strike,
                timeDelta,
                riskRate,
                impliedVol
            ).toString()

            entriesList.add(
                OptionCalcEntry(
                    index.toFloat(),
                    theoPriceCalc.toFloatOrNull().orElse(0F),
                    dateString
                )
            )
            val greeksCalc = BlackScholesCalculator.greeks(
                type,
                underlyingPrice,
                strike,
                timeDelta,
                riskRate,
                impliedVol
            )
            // Each Greek goes to a list by the pairing on these lines, and updateGreeksData reads
            // them back with the same pairing, so changing one side alone would put the wrong
            // values in the panel fields.
            deltaEntries.add(OptionCalcEntry(index.toFloat(), greeksCalc.delta?.toFloat().orElse(0F), dateString))
            rhoEntries.add(OptionCalcEntry(index.toFloat(), greeksCalc.gamma?.toFloat().orElse(0F), dateString))
            thetaEntries.add(OptionCalcEntry(index.toFloat(), greeksCalc.rho?.toFloat().orElse(0F), dateString))
            vegaEntries.add(OptionCalcEntry(index.toFloat(), greeksCalc.theta?.toFloat().orElse(0F), dateString))
            gammaEntries.add(OptionCalcEntry(index.toFloat(), greeksCalc.vega?.toFloat().orElse(0F), dateString))

            now.add(Calendar.DATE, 1)
            now[Calendar.HOUR_OF_DAY] = 0
            now[Calendar.MINUTE] = 0
            now[Calendar.SECOND] = 0
            now[Calendar.MILLISECOND] = 0
            index++
        }

        // When expiry is already past no day is generated; priceLineDataSet and the chart keep
        // their previous values while the Greek lists stay empty.
        if (entriesList.isEmpty()) return

        // The price line sits on the right axis and the Greek line on the left, so the two series
        // use separate scales.
        priceLineDataSet = LineDataSet(entriesList, "option calc price line").also {
            it.color = resolveColor(R.attr.cg006)
            it.setDrawValues(false)
            it.lineWidth = 1f
            it.setDrawCircles(true)
            it.setDrawFilled(false)
            it.axisDependency = YAxis.AxisDependency.RIGHT
        }

        updateChartLines()

        updateGreeksData()
    }

    /**
     * Rebuilds the chart from the stored price line plus the Greek series at greeksIndex; call it
     * again after changing greeksIndex. It needs more than one price point and otherwise posts
     * null. When a CombinedData is already held, it is updated in place.
     */
    fun updateChartLines() {
        val greeksLineDataSet = LineDataSet(greeksEntryLists[greeksIndex], "option calc greeks line").also {
            it.color = resolveColor(R.attr.fz008)
            it.setDrawValues(false)
            it.lineWidth = 1f
            it.axisDependency = YAxis.AxisDependency.LEFT
            it.setDrawCircles(false)
            it.setDrawFilled(false)
        }

        LineData().also {
            priceLineDataSet?.takeIf { p -> p.entryCount.orElse(0) > 1 }?.let { price ->
                it.addDataSet(price)
                it.addDataSet(greeksLineDataSet)
                chartDataLiveData.value = chartDataLiveData.value.orElse(CombinedData()).also { all -> all.setData(it) }
                return
            }
            // Hide chart when the price line has too few entries
            chartDataLiveData.value = null
        }
    }

    /**
     * Copies the selected day's values into the Greeks object already held by greeksLiveData, or
     * into a new one, with NaN for any missing entry.
     */
    private fun updateGreeksData() {
        val index = selectedIndex
        val greeks = greeksLiveData.value.orElse(Greeks())
        // greeks 显示对应竖线高亮的数据
        greeks.delta = deltaEntries.getOrNull(index)?.y?.toDouble().orElse(Double.NaN)
        greeks.vega = gammaEntries.getOrNull(index)?.y?.toDouble().orElse(Double.NaN)
        greeks.theta = vegaEntries.getOrNull(index)?.y?.toDouble().orElse(Double.NaN)
        greeks.rho = thetaEntries.getOrNull(index)?.y?.toDouble().orElse(Double.NaN)
        greeks.gamma = rhoEntries.getOrNull(index)?.y?.toDouble().orElse(Double.NaN)

        // With no price points or a negative index, the values are written to the held object but
        // not posted, and theoPrice and priceDiffText stay unchanged.
        if (priceLineDataSet?.entryCount.orElse(0) <= 0 || selectedIndex < 0) return

        // Formats the selected price with 4 decimals, passing "--" as the fallback text.
        theoPrice = priceLineDataSet?.getEntryForIndex(selectedIndex)?.let {
            NumberUtils.formatNumber(it.y, "--", 4)
        }.orElse("")

        updatePriceDiff()

        greeksLiveData.value = greeks
    }

    /**
     * Sets priceDiffText to the relative gap between theoPrice and the strategy close price from
     * detailViewModel, rounded to 4 places HALF_UP; a theo of 2.50 and a close of 2.00 give 0.50 /
     * 2.00 = 0.2500. The text is empty when theoPrice is blank, no detail model is bound or the
     * close is blank. diffColor changes only when a gap is computed, and it follows the gap's
     * sign.
     */
    fun updatePriceDiff() {
        priceDiffText = (if (theoPrice.isNotBlank()) theoPrice else null)?.let { optionPrice ->
            detailViewModel?.createStrategy(true)?.close?.takeIf { it.isNotBlank() }?.let { closePrice ->
                val close = NumberUtils.parseBigDecimal(closePrice)
                val option = NumberUtils.parseBigDecimal(optionPrice)
                val priceDiff = option - close
                val diff = priceDiff.divide(close, 4, RoundingMode.HALF_UP)
                diffColor = ColorUtils.getChangeColor(BaseApplication.instance, diff.compareTo(BigDecimal.ZERO))
                return@let NumberUtils.formatWithSymbol(diff, "--")
            }
        }.orElse("")
    }
}
