/*
 * Data for a followed wefolio, with yield figures, publisher and historical gain points.
 * buildLineData turns the history into a styled chart LineData, colored by the sign of totalYield,
 * plus a hidden helper set. buildLineDataEntries turns the same history into bare entries carrying
 * ChartPoint data. Both read historyGains afresh on each call and keep no state.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import android.graphics.drawable.GradientDrawable
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.trade.model.ChartPoint
import java.io.Serializable
import java.util.Date

class UserFollowWefolioTickerListData : Serializable {
    var todayYield: String? = null
    var totalYield: String? = null
    var totalYieldRank: String? = null
    var netWorth: String? = null
    var folioName: String? = null
    var publisher: PublisherBean? = null
    var positions: Int? = null
    var wefolioId: String? =null
    var folioIdea: String? =null
    var createTime: Long? = null
    var historyGains: List<UserFollowWefolioHistoryGainItemServerData>? = null

    /**
     * Entry x values are list positions and y values the parsed yield, with the source item stored
     * as entry data; a null yield becomes 0.
     */
    fun buildLineData(): LineData? {
        val values = ArrayList<Entry>()
        if (!historyGains.isNullOrEmpty()) {
            val dataSize = historyGains?.size ?: 0
            if (dataSize > 1) {
                historyGains?.listIterator()?.withIndex()?.forEach {
                    val item = it.value
                    val value = item.yield?.toFloat() ?: 0f
                    val entry = Entry(it.index.toFloat(), value, item)
                    values.add(entry)
                }
            } else {
                // A lone point is placed at x = 1 rather than its index 0; for example one gain of
                // "2.5" yields the single entry (1, 2.5).
                historyGains?.get(0)?.let {
                    val value = it.yield?.toFloat() ?: 0f
                    val entry = Entry(1f, value, it)
                    values.add(entry)
                }
            }
        }

        // 构建线
        val dataSet = LineDataSet(values, "wefolio line dataset")
        // Color follows the overall totalYield, not the plotted points: "3.1" picks rise colors,
        // while "0", "-1", null or unparsable text all pick fall colors.
        val isOverZero = (totalYield?.toFloatOrNull() ?: 0f) > 0
        val lineColor = if (isOverZero) {
            ChartSettings.getInstance().getRiseColor(false)
        } else {
            ChartSettings.getInstance().getFallColor(false)
        }
        dataSet.setColor(lineColor)
        dataSet.setLineWidth(1f)
        dataSet.setFillDrawable(GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    if (isOverZero) ChartSettings.getInstance().getRiseGradientStartColor() else ChartSettings.getInstance().getFallGradientStartColor(),
                    if (isOverZero) ChartSettings.getInstance().getRiseGradientEndColor() else ChartSettings.getInstance().getFallGradientEndColor()
                )
        ))
        dataSet.setDrawValues(false)
        dataSet.setDrawCircles(false)
        dataSet.setDrawFilled(true)
        val lineData = LineData()
        lineData.addDataSet(dataSet)



        // 构建几条点固定为0的数据
        val dumpyValues = ArrayList<Entry>()
        dumpyValues.add(Entry(0f, 0f))
        dumpyValues.add(Entry(1f, 0f))
        dumpyValues.add(Entry(2f, 0f))
        dumpyValues.add(Entry(3f, 0f))
        dumpyValues.add(Entry(4f, 0f))

        val dumpyDataSet = LineDataSet(dumpyValues, "wefolio hidden line dataset")
        dumpyDataSet.setVisible(false) // 对外隐藏这些线
        lineData.addDataSet(dumpyDataSet)

        return lineData
    }

    /**
     * Builds one entry per history item at its index, attaching a ChartPoint with the yield parsed
     * by NumberUtils and the item's date as a Date when present; unlike buildLineData, a single
     * item stays at x = 0.
     */
    fun buildLineDataEntries(): MutableList<Entry> {
        val values = ArrayList<Entry>()
        if (!historyGains.isNullOrEmpty()) {
            historyGains?.listIterator()?.withIndex()?.forEach {
                val item = it.value
                val yValue: Double = NumberUtils.parseDouble(item.yield)
                val cus = ChartPoint(
                    yValue,
                    item.date?.let { Date(it) }
                )

                val value = item.yield?.toFloat() ?: 0f
                val entry = Entry(it.index.toFloat(), value, cus)
                values.add(entry)
            }
        }
        return values
    }
}
