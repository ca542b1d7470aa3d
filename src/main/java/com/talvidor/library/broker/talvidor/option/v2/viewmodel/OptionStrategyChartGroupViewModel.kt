/*
 * Turns an option strategy's legs into chart data and display texts for a strategy chart group.
 * updateStrategyChartGroupView runs the steps in order. It builds two OptionCalculateHelper
 * instances from the strategy bean, fills the text LiveData, and lays out the expiration dates for
 * calendar or diagonal strategies. It then rebuilds the leg and strike-price entries in
 * chartDataHelper and posts an OptionStrategyCombinedData on chartDataPackage. Profit at a given
 * price is served through calculate, which reads secondaryCalculateHelper, so the helpers must
 * exist before entries are rebuilt. Greek entries come from initGreeksData; when they are not
 * ready, an asynchronous calculation posts the repository on greeksData.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionIndicatorRepository
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData
import com.talvidor.commonmodule.option.data.DateOptionListViewModel
import com.talvidor.commonmodule.option.data.IndicatorItem
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.chart.data.BaseOptionLegDataEntry
import com.talvidor.library.broker.talvidor.option.chart.data.OptionLegDataEntry
import com.talvidor.library.broker.talvidor.option.chart.data.OptionLegStokeDataEntry
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrikePriceEntry
import com.talvidor.library.broker.talvidor.option.v2.bean.ExpireDateLayoutData
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.CalculateDelegate
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyCombinedData
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyDrawData
import com.talvidor.library.broker.talvidor.option.v2.chart.data.helper.LineSegmentViewModel
import com.talvidor.library.broker.talvidor.option.v2.helper.ChartHelper
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition.OptionCalculateHelper
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.Logger

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements CalculateDelegate so that chart parts handed this instance, such as the line segment
 * model and each combined data package, can ask it for profit at a price.
 */
class OptionStrategyChartGroupViewModel : AppViewModel<Int>(), CalculateDelegate {

    companion object {
        private const val TAG = "option_c_OptionStrategyChartGroupViewModel"
    }

    /**
     * Strike list for the first expiration date of the legs, chosen in
     * updateOptionStrikePriceListData; it keeps its earlier value when the legs have no expiration
     * dates.
     */
    private var optionStrikePriceListData: OptionStrikePriceListData? = null
    /**
     * Filled by initGreeksData and read only when an expiration tip is set; null when the model is
     * missing, greeks cannot be calculated, the legs are empty, or the repository is not yet
     * ready.
     */
    private var greekEntries: List<Entry>? = null
    private var lineSegmentModel: LineSegmentViewModel? = null

    private var strategyDescription: String? = null
    private var showLegInfo: Boolean = false

    private var underlyingTicker: String? = null

    /**
     * Built from the strategy bean on each update; it is the only helper whose calculate is run,
     * and it supplies the break-even text, the max profit and max loss values, and the break-even
     * points.
     */
    private var calculateHelper: OptionCalculateHelper? = null
    /**
     * Built from the same inputs as calculateHelper but used only through calculateProfitAt inside
     * calculate.
     */
    private var secondaryCalculateHelper: OptionCalculateHelper? = null

    private val _deltaText = ObservableData<String>()
    val deltaText: LiveData<String>
        get() = _deltaText

    private val _thetaText = ObservableData<String>()
    val thetaText: LiveData<String>
        get() = _thetaText

    private val _maxProfitText = ObservableData<String>()
    val maxProfitText: LiveData<String>
        get() = _maxProfitText

    private val _impVolText = ObservableData<String>()
    val impVolText: LiveData<String>
        get() = _impVolText
    private val _gammaText = ObservableData<String>()
    val gammaText: LiveData<String>
        get() = _gammaText
    private val _vegaText = ObservableData<String>()
    val vegaText: LiveData<String>
        get() = _vegaText

    /**
     * Changed only when buildStrategyDataSet returns a data set; otherwise it keeps its previous
     * value, which starts as true.
     */
    var hasChartData = true
        private set

    /**
     * The position's quantity, set by the position pages before the chart is drawn.
     */
    var quantity: String? = null

    private val _expireDateLayoutData = ObservableData<ExpireDateLayoutData>()
    val expireDateLayoutData: LiveData<ExpireDateLayoutData>
        get() = _expireDateLayoutData

    private val _expirationTip = ObservableData<IndicatorItem?>()
    val expirationTip: LiveData<IndicatorItem?>
        get() = _expirationTip

    private val _chartVisible = ObservableData<Boolean>()
    val chartVisible: LiveData<Boolean>
        get() = _chartVisible

    /**
     * Gates chartVisible inside updateOptionStrategyChartData.
     */
    private var chartEnabled = true
    /**
     * Leg entries kept across rebuilds and keyed by tickerId; legs with an empty or blank tickerId
     * are never stored, and no entry is ever removed.
     */
    private val legDataEntryMap: MutableMap<String, BaseOptionLegDataEntry> = HashMap(1)

    private val helper by lazy { ChartHelper() }

    /**
     * Holds the leg and strike-price entries, which rebuildLegEntries clears and refills on each
     * rebuild.
     */
    private val chartDataHelper: OptionStrategyDrawData = OptionStrategyDrawData()

    private val _chartDataPackage = ObservableData<OptionStrategyCombinedData>()
    val chartDataPackage: LiveData<OptionStrategyCombinedData>
        get() = _chartDataPackage

    private val _greeksData = ObservableData<OptionIndicatorRepository>()
    val greeksData: LiveData<OptionIndicatorRepository>
        get() = _greeksData

    val strategyDescriptionText: String?
        get() = strategyDescription

    fun isShowLegInfo(): Boolean = showLegInfo

    /**
     * Setting the expiration tip here is what lets the next updateOptionStrategyChartData build
     * greek data.
     */
    fun enableChart() {
        this.chartEnabled = true
        _chartVisible.value = true
        _expirationTip.value = IndicatorItem(1, R.string.OT_XQY_2_1009)
    }

    /**
     * Only clears the flag, so chartVisible keeps its old value until the next
     * updateOptionStrategyChartData.
     */
    fun disableChart() {
        this.chartEnabled = false
    }

    private fun getHelperInstance() = helper

    fun setUnderlyingTicker(underlyingTicker: String?) {
        this.underlyingTicker = underlyingTicker
    }

    fun setLineSegmentModel(segmentModel: LineSegmentViewModel?) {
        this.lineSegmentModel = segmentModel
        // Registers this view model so the segment model's profit lookups reach calculate here.
        lineSegmentModel?.calculateDelegate = this
    }

    fun setExpirationTip(indicatorItem: IndicatorItem?){
        this._expirationTip.value = indicatorItem
    }

    /**
     * The order matters: updateDeltaTexts reads calculateHelper, and rebuildLegEntries uses the
     * break-even list and calculate, so the helpers are built first. With a null strategy bean,
     * the old helpers and texts stay, and the chart is rebuilt from the entries already held.
     */
    fun updateStrategyChartGroupView(
        model: OptionStrategyAsyncViewModel,
        strategyBean: OptionStrategyBean?,
        inputStrikePrice: String?,
        inputDateString: String?,
        inputExpiration: String?,
        svInputIv: String?,
        enableDpb: Boolean,
    ) {
        Logger.log(
            TAG,
            formatStackTraceLog("updateOptionStrategyChartGroupView")
        )

        calculateStrategyHelpers(
            strategyBean,
            inputStrikePrice,
            inputDateString,
            inputExpiration,
            svInputIv
        )

        Logger.log(TAG, "updateOptionStrategyChartGroupView updateChartPLViewData")

        updateDeltaTexts(
            strategyBean,
            inputStrikePrice,
            inputDateString,
            inputExpiration,
            svInputIv
        )

        updateExpireDateLayout(model, strategyBean)

        refreshLegEntries(strategyBean?.optionLegList)

        updateOptionStrategyChartData(strategyBean?.optionLegList, enableDpb)
    }

    /**
     * showLegInfo and strategyDescription are always overwritten, even with null, while a null or
     * blank delta, theta or implied volatility leaves the previous text in place.
     */
    fun updateStrategyTexts(
        showLegInfo: Boolean,
        strategyDescription: String?,
        inputImpVol: String?,
        inputDelta: String?,
        inputTheta: String?,
    ) {
        this.showLegInfo = showLegInfo
        this.strategyDescription = strategyDescription

        if (!inputDelta.isNullOrBlank()) _deltaText.value = inputDelta
        if (!inputTheta.isNullOrBlank()) _thetaText.value = inputTheta
        if (!inputImpVol.isNullOrBlank()) _impVolText.value = NumberUtils.formatPercent(inputImpVol)
    }

    private fun updateDeltaTexts(
        strategyBean: OptionStrategyBean?,
        inputStrikePrice: String?,
        inputDateString: String?,
        inputExpiration: String?,
        svInputIv: String?,
    ) {
        // A null bean leaves every text as it was.
        strategyBean ?: return

        _deltaText.value =
            if (strategyBean.delta.isNullOrBlank()) "--" else strategyBean.delta
        Logger.log(TAG, "deltaText==>${_deltaText.value}")
        _thetaText.value =
            if (strategyBean.theta.isNullOrBlank()) "--" else strategyBean.theta
        _impVolText.value =
            if (strategyBean.impVol.isNullOrBlank()) "--" else NumberUtils.formatPercent(strategyBean.impVol)

        // A value that is infinite as a Float shows the string resource instead of a number, and a
        // missing helper or value shows "--".
        _gammaText.value = calculateHelper?.maxProfitValue?.let {
            if (it.toFloat().isInfinite()) getFormattedString(R.string.GGXQ_Option_List_1049)
            else NumberUtils.formatNumber(it.toFloat())
        } ?: "--"

        _vegaText.value = calculateHelper?.maxLossValue?.let {
            if (it.toFloat().isInfinite()) getFormattedString(R.string.GGXQ_Option_List_1049)
            else NumberUtils.formatNumber(it.toFloat())
        } ?: "--"


        _maxProfitText.value = calculateHelper?.breakEvenText
    }

    private fun updateExpireDateLayout(model: OptionStrategyAsyncViewModel, strategyBean: OptionStrategyBean?) {
        // The existing layout object is reused, so when the strategy is not calendar or diagonal,
        // only the flag changes and the earlier dates and colours stay.
        val expireDateLayout = _expireDateLayoutData.value.orElse(ExpireDateLayoutData())!!
        expireDateLayout.setFlag(OptionStrategyManager.isCalendarOrDiagonal(strategyBean))
        if (expireDateLayout.isFlag()) {
            val sortedLegs = OptionStrategyManager.getSortedLegsByStrategy(strategyBean?.strategy, strategyBean?.optionLegList)
            // Only exactly two sorted legs fill slots A and B, each coloured with its action
            // colour at 60% alpha; any other count leaves the earlier values.
            if (sortedLegs?.size == 2) {
                val legA = sortedLegs[0]
                legA?.let {

                    expireDateLayout.setColorA(
                        ColorUtils.applyAlpha(
                            0.6f,
                            ThemeUtils.getActionColor(BaseApplication.instance, it.action)
                        )
                    )
                    val expireDate = OptionStrategyManager.toExpirationInfo(it)
                    expireDateLayout.setDateA(expireDate?.getListShowStr(model.symbol))
                }
                val legB = sortedLegs[1]
                legB?.let {
                    expireDateLayout.setColorB(
                        ColorUtils.applyAlpha(
                            0.6f,
                            ThemeUtils.getActionColor(BaseApplication.instance, it.action)
                        )
                    )
                    val expireDate = OptionStrategyManager.toExpirationInfo(it)
                    expireDateLayout.setDateB(expireDate?.getListShowStr(model.symbol))
                }
            }
        }
        _expireDateLayoutData.value = expireDateLayout
    }

    private fun calculateStrategyHelpers(
        strategyBean: OptionStrategyBean?,
        inputStrikePrice: String?,
        inputDateString: String?,
        inputExpiration: String?,
        svInputIv: String?,
    ) {
        // Runs before the null check, so even a null bean clears the segment drawing and resets
        // the chart helper.
        lineSegmentModel?.clearDrawData()
        getHelperInstance().reset()

        strategyBean ?: return

        val inputIv = strategyBean.impVol
        // Both helpers are null when the bean has no leg list.
        this.calculateHelper =
            strategyBean.optionLegList?.let {
                OptionCalculateHelper(
                    strategyBean.strategy,
                    it,
                    inputStrikePrice,
                    inputDateString,
                    inputExpiration,
                    svInputIv,
                    inputIv
                )
            }
        this.secondaryCalculateHelper =
            strategyBean.optionLegList?.let {
                OptionCalculateHelper(
                    strategyBean.strategy,
                    it,
                    inputStrikePrice,
                    inputDateString,
                    inputExpiration,
                    svInputIv,
                    inputIv
                )
            }

        Logger.log(TAG, "optionCalculateHelper:" + calculateHelper)
        // Only the primary helper is calculated here; the secondary one is queried later through
        // calculateProfitAt.
        calculateHelper?.calculate()
    }

    private fun refreshLegEntries(legs: List<OptionLeg>?) {
        // Null legs, or a failed stock-first clone of more than one leg, return without touching
        // the chart data; a single leg is passed on as it is.
        @Suppress("NAME_SHADOWING")
        val legs = if (legs == null) return
        else if (legs.size > 1) OptionStrategyManager.cloneLegsStockFirst(legs) ?: return
        else legs
        rebuildLegEntries(legs)
    }

    /**
     * 重构合约数据对象
     */
    private fun rebuildLegEntries(legs: List<OptionLeg>?) {
        if (legs == null) return

        chartDataHelper.clearLegEntries()
        chartDataHelper.clearStrikePriceEntries()

        for (leg in legs) {
            var legDataEntry: BaseOptionLegDataEntry? = null
            val tickerId = leg.tickerId
            if (!TextUtils.isEmpty(tickerId)) {
                legDataEntry = legDataEntryMap[tickerId]
            }

            // The cached entry is updated in place; a new one is created only on a cache miss and
            // stored only when the tickerId is not blank.
            if (legDataEntry == null) {
                legDataEntry =
                    if (leg.isOption) OptionLegDataEntry(
                        leg,
                        underlyingTicker
                    ) else OptionLegStokeDataEntry(leg, underlyingTicker)
                if (!tickerId.isNullOrBlank()) {
                    legDataEntryMap[tickerId] = legDataEntry
                }
            } else {
                legDataEntry.update(leg, underlyingTicker)
            }

            // A fresh strike-price entry is built on every pass, separate from the cached leg
            // entry, so the profit set on it never reaches the cache.
            val dataEntry: OptionStrikePriceEntry =
                if (leg.isOption) OptionLegDataEntry(leg, underlyingTicker)
                else OptionLegStokeDataEntry(leg, underlyingTicker)

            chartDataHelper.addLegEntry(legDataEntry)
            // Profit comes from secondaryCalculateHelper through calculate, and is 0 when that
            // helper is null.
            dataEntry.setProfit(calculate(dataEntry.getRealPrice()))
            chartDataHelper.addStrikePriceEntry(dataEntry)
        }

        // 添加断点虚线
        calculateHelper?.breakEvenList?.forEach { point ->
            chartDataHelper.addStrikePriceEntry(OptionStrikePriceEntry(point.price, NumberUtils.parseFloat(point.price), 0f, true))
        }

        // Runs once after every leg entry, strike entry and break-even entry has been added.
        chartDataHelper.build()
    }

    fun updateOptionStrikePriceListData(
        legs: List<OptionLeg>?,
        dateListData: Map<OptionExpirationDateSimpleInfo, OptionStrikePriceListData?>,
    ) {
        // 策略日期列表
        val expirationDates = OptionStrategyManager.getExpirationDates(legs)
        // Only the first expiration date selects the strike list; the chart is then redrawn with
        // enableDpb left at false.
        if (!expirationDates.isNullOrEmpty()) {
            val optionExpirationDateKey = expirationDates[0]
            this.optionStrikePriceListData = dateListData[optionExpirationDateKey]
        }
        Logger.d(TAG,"main step 1 updateOptionStrikePriceListData ===>$expirationDates")
        updateOptionStrategyChartData(legs)
    }

    fun updateOptionStrategyChartData(
        legs: List<OptionLeg>?,
        enableDpb: Boolean = false,
    ) {
        Logger.log(TAG,formatStackTraceLog("main step 99 updateOptionStrategyChartData"))
        // The chart is visible only when it is enabled, no leg is a stock leg, and the calculation
        // parameters are valid.
        this._chartVisible.value = this.chartEnabled && !OptionStrategyManager.hasStockLeg(legs)
                && OptionIndicatorRepository.isCalculateParamsValid(legs)
        lineSegmentModel?.legs = legs
        val dataPackage = OptionStrategyCombinedData(this.chartDataHelper, this)
        dataPackage.setEnableDpb(enableDpb)
        dataPackage.setStrikePriceListData(this.optionStrikePriceListData)
        val dataSet = dataPackage.buildLineData(optionStrikePriceListData,true)
        val strategyDateList = OptionStrategyManager.getExpirationDates(legs)
        // The second argument is true when the legs span more than one expiration date.
        val lineDataSet = dataPackage.buildStrategyDataSet(
            legEntries,
            strategyDateList.size > 1,
            this.lineSegmentModel
        )
        // A null strategy data set leaves only the line data from buildLineData; a non-null one
        // with no helper data is replaced by the strike-price data set.
        if (lineDataSet != null) {
            hasChartData = chartDataHelper.hasData()
            if (hasChartData) dataSet.addDataSet(lineDataSet)
            else dataSet.addDataSet(dataPackage.buildStrikePriceDataSet(optionStrikePriceListData))
        }
        dataPackage.setLineData(dataSet)

        // Greek data is built only while a tip is set, from whatever greekEntries the last
        // initGreeksData produced.
        val indicatorItem = _expirationTip.value
        if (indicatorItem != null) {
            dataPackage.setGreekData(dataPackage.buildGreekData(indicatorItem.value, greekEntries))
            Logger.d("option_greeks", "build currentGreekObj==>" + dataPackage.getCurrentGreekObj())
        }
        dataPackage.setSelectedData(dataPackage.buildSelectedData())
        _chartDataPackage.value = dataPackage
    }

    /**
     * Copies the helper's leg entries into a new list on each access.
     */
    private val legEntries: List<Entry>
        get() {
            val legs: MutableList<Entry> = ArrayList(5)
            chartDataHelper.getLegEntries().forEach {
                legs.add(it)
            }
            return legs
        }

    /**
     * Returns 0 when no secondary helper exists, for example before the first update with a leg
     * list; otherwise a price of 150 gives calculateProfitAt(150f).
     */
    override fun calculate(price: Float): Float =
        secondaryCalculateHelper?.calculateProfitAt(price) ?: 0f

    fun initGreeksData(model: DateOptionListViewModel?, legs: List<OptionLeg>?) {
        Logger.log(TAG, "initGreeksData $legs")
        val tIndicator = _expirationTip.value
        // With no tip set, the greek type passed on is 0.
        greekEntries =
            calculateGreekEntries(tIndicator?.value ?: 0, model, legs)
    }

    private fun calculateGreekEntries(
        type: Int,
        model: DateOptionListViewModel?,
        legs: List<OptionLeg>?
    ): List<Entry>? {
        model ?: return null

        if(!isGreekDataReady(model, legs)) return null

        if (!legs.isNullOrEmpty()) {
            val tRepository = model.getIndicatorRepository(legs)
            // A ready repository returns its entries at once; otherwise an asynchronous
            // calculation starts and this call returns null.
            if (tRepository != null && tRepository.isReady) {
                return tRepository.getGreekEntryList(type, legs)
            }
            model.calculateGreeks(legs,
                object : OptionIndicatorRepository.IGreekCalculateCallBack {
                    override fun onGreekCalculateFinish(tOptionLegList: List<OptionLeg>) {
                        Logger.d(
                            "option_greeks",
                            "greeks build finish check equals $tOptionLegList"
                        )
                        // Posts only when the finished legs share ticker ids with the legs
                        // requested, so a result for an earlier leg set is dropped; postValue
                        // hands the value to the main thread.
                        val isUpdateGreeks: Boolean = OptionStrategyManager.hasSameTickerIds(legs, tOptionLegList)
                        if (isUpdateGreeks) {
                            Logger.d("option_greeks", "_greeksData postValue")
                            _greeksData.postValue(tRepository)
                        }
                    }

                    override fun onGreekCalculateFailed(tOptionLegList: List<OptionLeg>) {
                        Logger.d(
                            "option_greeks",
                            "greeks build onGreekCalculateFailed $tOptionLegList"
                        )
                    }
                })
        }
        // greekEntries stays null until initGreeksData is called again after the calculation
        // finishes.
        return null
    }

    private fun isGreekDataReady(model: DateOptionListViewModel?, legs: List<OptionLeg>?) : Boolean {
        model ?: return false
        return model.canCalculateGreeks(legs)
    }

    /**
     * On Android, the first stack frames are the stack-walk calls and this method, so index 3 is
     * the method that called it and index 4 is that method's caller. The caller's file name is
     * right-aligned in 30 columns, while the other fields are left-aligned to fixed widths.
     */
    fun formatStackTraceLog(vararg content: String):String{
        val text = StringBuilder()
        val stackTrace = Thread.currentThread().stackTrace
        if (stackTrace.size > 3) {
            val sbContent = StringBuilder()
            for (s in content) {
                sbContent.append(s)
            }
            val textFile = String.format(
                "%1\$-30s %2\$-20s:%3\$-5s %4\$-95s\t",
                stackTrace[3].fileName,
                stackTrace[3].methodName,
                stackTrace[3].lineNumber,
                sbContent
            )
            text.append(textFile)
        }
        if (stackTrace.size > 4) {
            val textCaller =
                String.format(
                    "%1\$30s %2\$-20s:%3\$-5s\t",
                    stackTrace[4].fileName,
                    stackTrace[4].methodName,
                    stackTrace[4].lineNumber
                )
            text.append(textCaller)
        }
        return text.toString()
    }
}
