/*
 * Builds bubble chart data from an analysts model's forecast points for FinanceEPSView.
 * loadForecast fills five x-axis label slots and splits each point's actual and forecast values
 * into two entry lists, tracking the largest value as it goes. Each non-empty list becomes a
 * styled FinanceBubbleDataSet, and then updateSignal is posted. The view reads xLabels, chartData
 * and maxValue when the signal arrives. chartData is null when neither list has entries.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.data.BubbleData
import com.github.mikephil.charting.data.BubbleEntry
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsModel
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceBubbleDataSet

class FinanceEPSViewModel : AppViewModel<Int>() {
    /**
     * After loadForecast it holds five entries indexed by each entry's x value. Slots with no
     * point stay empty strings.
     */
    val xLabels: MutableList<String> = ArrayList()
    var chartData: BubbleData? = null
        private set
    /**
     * A running maximum over all actual and forecast values. loadForecast never resets it, so a
     * higher value from an earlier load is kept. Because it starts at 0, values that are all
     * negative leave it at 0.
     */
    var maxValue = 0f
        private set
    val updateSignal: MutableLiveData<Boolean> = ObservableData()

    /**
     * Returns without posting the signal, and leaves the earlier state untouched, when the model,
     * its forecast info or its points list is missing or empty.
     */
    fun loadForecast(tickerAnalystsModel: TickerAnalystsModel?) {
        val forecastEps = tickerAnalystsModel?.getAnalysisInfo()?.forecastEps ?: return
        val predictionData = forecastEps.points
        if (predictionData.isNullOrEmpty()) return
        val yVals0 = ArrayList<BubbleEntry>()
        val yVals = ArrayList<BubbleEntry>()
        xLabels.clear()
        for (i in 0..4) {
            xLabels.add("")
        }
        val size = predictionData.size
        for (i in 0 until size) {
            val data = predictionData[i] ?: continue
            // Points are right-aligned into the five x-axis slots
            val x = 5 - size + i
            // With 3 points, i = 0..2 gives x = 2, 3, 4. With 7 points, i = 0 and 1 give negative
            // x and are skipped, so only the last five points are kept.
            if (x < 0) continue
            data.valueActual?.let {
                maxValue = if (maxValue >= it) maxValue else it
                yVals0.add(BubbleEntry(x.toFloat(), it, 12.dpToFloat()))
            }
            data.valueForecast?.let {
                maxValue = if (maxValue >= it) maxValue else it
                yVals.add(BubbleEntry(x.toFloat(), it, 12.dpToFloat()))
            }
            // The label is written even when both values of the point are null.
            xLabels[x] = data.xAxis
        }

        // The forecast set is added first and the actual-values set second, so their indices in
        // BubbleData follow that order.
        val dataSets = ArrayList<IBubbleDataSet>()
        if (!CollectionUtils.isEmpty(yVals)) {
            val set = FinanceBubbleDataSet(yVals, R.string.GGXQ_Finance_291_1002.getFormattedString())
            set.color = com.talvidor.resource.R.attr.fz014.resolveColor()
            set.setDrawValues(true)
            set.valueTextColor = com.talvidor.resource.R.attr.c302.resolveColor()
            set.isDrawValueImmediately = false
            set.highlightColor = com.talvidor.resource.R.attr.fz014.resolveColor()
            set.highlightStrokeColor = com.talvidor.resource.R.attr.zx009.resolveColor()
            set.highlightStrokeWidth = 7.5f.dpToFloat()
            set.textOffset = 6.dpToFloat()
            set.setDrawForecastTriangle(false)
            dataSets.add(set)
        }

        if (!CollectionUtils.isEmpty(yVals0)) {
            val set = FinanceBubbleDataSet(yVals0, R.string.GGXQ_Finance_291_1003.getFormattedString())
            set.color = com.talvidor.resource.R.attr.cg006.resolveColor()
            set.setDrawValues(true)
            set.highlightStrokeColor = com.talvidor.resource.R.attr.zx009.resolveColor()
            set.highlightColor = com.talvidor.resource.R.attr.cg006.resolveColor()
            set.highlightStrokeWidth = 7.5f.dpToFloat()
            set.textOffset = 6.dpToFloat()
            set.valueTextColor = com.talvidor.resource.R.attr.c301.resolveColor()
            set.isDrawValueImmediately = false
            // The triangle flag is turned on only for the actual-values set.
            set.setDrawForecastTriangle(true)
            dataSets.add(set)
        }

        // With no entries, chartData is cleared, and the signal below is still posted.
        chartData = null
        if (!CollectionUtils.isEmpty(dataSets)) {
            chartData = BubbleData(dataSets)
            chartData?.setDrawValues(false)
            chartData?.setValueTextSize(8f)
            chartData?.setValueTextColor(com.talvidor.resource.R.attr.c302.resolveColor())
        }
        // postValue hands the value to the main thread, so this can be called from a background
        // thread. Observers may see only the latest of several quick posts.
        updateSignal.postValue(true)
    }
}
