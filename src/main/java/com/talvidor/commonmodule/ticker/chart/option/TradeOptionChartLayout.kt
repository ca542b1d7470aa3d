/*
 * Option mini chart layout for trading, with a chart-type dropdown. initViews binds the choice
 * view and indicator label. A click on the choice view builds a popup from the titles in
 * getInitChartTypes and preselects the current type. A selection maps the popup index back into
 * chartTypes and calls onChartTypeSelected. The available types depend on hasMinuteK, which is
 * checked against OptionMinuteKCache. setTickerWithOptions and selectChartTypeAndReset fall back
 * to the first available type when the selected one has no title.
 */
package com.talvidor.commonmodule.ticker.chart.option

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.overlay.DropMenuV7Popup
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout
import com.talvidor.commonmodule.ticker.chart.option.cache.OptionMinuteKCache
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.utils.DensityUtils

open class TradeOptionChartLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OptionChartLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the popup built on the most recent click, since a new one is created each time.
     */
    private var chartTypePopup: DropMenuV7Popup? = null

    /**
     * This and createPresenter both go through createTradePresenter, so overriding that hook
     * changes both.
     */
    override fun showChartLayerDialog(): OptionMiniChartPresenter {
        return createTradePresenter()
    }

    override fun createPresenter(): OptionMiniChartPresenter {
        return createTradePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_portrait_trade_option_mini
    }

    private var choiceView: View? = null
    private var indicatorText: TextView? = null

    override fun initViews() {
        super.initViews()
        choiceView = findViewById(R.id.layout_choice)
        indicatorText = findViewById(R.id.tv_indicator)
        choiceView?.let {
            // Computed once during initialisation: 100dp converted to pixels for the popup width.
            val popWidth = DensityUtils.dpToPx(context,100f)
            it.setOnClickListener {
                val initChartTypes = initChartTypes
                // Titles follow list order. With minute K there are five titles, from OneDayTrade
                // to Daily. Without it, there is only Daily.
                val typeNames: MutableList<String> = ArrayList()
                for (v in getInitChartTypes()) {
                    val name = context.getString(v.resId)
                    typeNames.add(name)
                }
                chartTypePopup = DropMenuV7Popup(context, typeNames, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                chartTypePopup?.setSelectedPosition(indexOfChartType(initChartTypes, selectedChartType))
                chartTypePopup?.setListener { index, name ->
                    // popup positions are one ahead of the chart type list
                    val position = index - 1
                    // Example: index 1 gives position 0 and selects chartTypes[0]. Index 0 gives
                    // -1, so the selection is ignored and the label stays unchanged.
                    if (position in chartTypes.indices) {
                        onChartTypeSelected(chartTypes[position].chartType)
                        indicatorText?.text = name
                    }

                }
                chartTypePopup?.run {
                    if (!isShowing){
                        // Opens below the choice view, shifted 10dp to the left.
                        showAsDropDown(choiceView, -DensityUtils.dpToPx(this@TradeOptionChartLayout.context,10f), 0)
                    } else {
                        chartTypePopup?.dismiss()
                    }

                }
            }
        }

    }

    override fun getInitChartTypes(): MutableList<MiniBaseChartLayout.ChartType> {
        val chartType: MutableList<MiniBaseChartLayout.ChartType> = ArrayList()
        // hasMinuteK only changes from true to false here. When it is true and a ticker key
        // exists, the cache decides, and once it is false it stays false.
        if (hasMinuteK && tickerEntry?.tickerKey != null) {
            hasMinuteK = OptionMinuteKCache.getInstance()
                .hasMinuteK(
                    tickerEntry?.tickerKey?.tickerId
                )
        }
        // The list is never empty, so callers that take element [0] always get a type (Daily when
        // there is no minute K).
        if (hasMinuteK) {
            chartType.add(MiniBaseChartLayout.ChartType.OneDayTrade)
            chartType.add(MiniBaseChartLayout.ChartType.FiveDay)
            chartType.add(MiniBaseChartLayout.ChartType.Minute)
            chartType.add(MiniBaseChartLayout.ChartType.FIVE_Minute)
            chartType.add(MiniBaseChartLayout.ChartType.Daily)
        } else {
            chartType.add(MiniBaseChartLayout.ChartType.Daily)
        }
        return chartType
    }

    override fun setTickerWithOptions(tickerData: TickerData?, loadData: Boolean, showChart: Boolean, sameCategory: Boolean) {
        super.setTickerWithOptions(tickerData, loadData, showChart, sameCategory)
        var chartTypeName: String = getChartTypeTitle(selectedChartType)
        // If the current type has no title, the first available type is used. Example: without
        // minute K, this falls back to Daily.
        if (TextUtils.isEmpty(chartTypeName)) {
            selectedChartType = getInitChartTypes()[0].chartType
            chartTypeName = getChartTypeTitle(selectedChartType)
        }
        indicatorText?.text = chartTypeName
    }

    override fun selectChartTypeAndReset(type: Int) {
        // Clears the minute K flag both locally and in the cache for this ticker, so
        // getInitChartTypes then returns only Daily.
        hasMinuteK = false
        tickerEntry?.run {
            tickerKey?.run {
                OptionMinuteKCache.getInstance().setHasMinuteK(tickerKey?.tickerId, false)
            }
        }
        var chartTypeName: String = getChartTypeTitle(selectedChartType)
        if (TextUtils.isEmpty(chartTypeName)) {
            selectedChartType = getInitChartTypes()[0].chartType
            chartTypeName = getChartTypeTitle(selectedChartType)
        }
        // The type argument is not passed on; the base call receives selectedChartType after the
        // fallback above.
        super.selectChartTypeAndReset(selectedChartType)
        indicatorText?.text = chartTypeName
    }

    protected open fun createTradePresenter(): TradeOptionChartPresenter {
        return TradeOptionChartPresenter()
    }

    /**
     * Does nothing when the presenter is not a TradeOptionChartPresenter.
     */
    fun setIndicatorIsShow(isShow: Boolean) {
        (presenter as? TradeOptionChartPresenter)?.setIndicatorShown(isShow)
    }

    override fun switchChartType(type: Int) {
        // Type 2 returns early and never reaches the base switchChartType.
        if (type == 2) {
            return
        }
        super.switchChartType(type)
    }

    override fun setIndicatorChoiceShow(isShow: Boolean) {
        // INVISIBLE, rather than GONE, keeps the choice view's space in the layout.
        choiceView?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    fun refreshIndicatorText() {
        // There is no title fallback here, so a type without a title leaves the label empty.
        indicatorText?.text = getChartTypeTitle(selectedChartType)
    }

}
