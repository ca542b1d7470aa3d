/*
 * Extends the wefolio list data with performance figures, publisher and a trend series.
 * buildLineData draws the trend's totalYield as a line colored by the sign of the overall
 * totalYield, adding a hidden zero set only when there are points. buildLineDataEntries maps the
 * same trend into entries carrying ChartLabelPoint data.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import android.graphics.drawable.GradientDrawable
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.trade.model.ChartLabelPoint
import java.io.Serializable
import java.util.Date

open class UserWefolioTickerListData(
    var netWorth: String? = null,
    var totalYieldRank: String? = null,
    var totalYield: String? = null,
    var todayYield: String? = null,
    var days: String? = null,
    var trend: List<UserWefolioTrendData>? = null,
    var publisher: PublisherBean? = null
) : WefolioTickerListData(), Serializable {

    /**
     * Each trend item gives an entry at its list index, with its totalYield as y (null becomes 0)
     * and the item itself as entry data.
     */
    fun buildLineData(): LineData? {
        val values = ArrayList<Entry>()
        if (!trend.isNullOrEmpty()) {
            val dataSize = trend?.size ?: 0
            if (dataSize > 1) {
                trend?.listIterator()?.withIndex()?.forEach {
                    val item = it.value
                    val value = item.totalYield?.toFloat() ?: 0f
                    val entry = Entry(it.index.toFloat(), value, item)
                    values.add(entry)
                }
            } else {
                // A single trend point is placed at x = 2, the middle of the hidden set's 0 to 4
                // span; for example one item with totalYield "1.2" gives entry (2, 1.2).
                trend?.get(0)?.let {
                    val value = it.totalYield?.toFloat() ?: 0f
                    val entry = Entry(2f, value, it)
                    values.add(entry)
                }
            }
        }

        // 构建线
        val dataSet = LineDataSet(values, "wefolio line dataset")
        // Uses the aggregate totalYield field, not the trend values: only a parsable value above 0
        // selects rise colors, so null or "0" select fall colors.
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


        // With no points the hidden set is skipped, leaving only the empty visible set; otherwise
        // the zero points keep the x range at least 0 to 4 and y including 0.
        if (values.isNotEmpty()) { // 没数据，不显示折线
            // 构建几条点固定为0的数据
            val dumpyValues = ArrayList<Entry>()
            for (i in 0 until 5) {
                dumpyValues.add(Entry(i.toFloat(), 0f))
            }
            val dumpyDataSet =
                LineDataSet(dumpyValues, "wefolio hidden line dataset")
            dumpyDataSet.setVisible(false) // 对外隐藏这些线
            lineData.addDataSet(dumpyDataSet)
        }

        return lineData
    }

    /**
     * Keeps each item at its index, even a single one, and attaches a ChartLabelPoint with the
     * NumberUtils-parsed totalYield, the timestamp as a Date when present, and an empty label.
     */
    fun buildLineDataEntries(): MutableList<Entry> {
        val values = ArrayList<Entry>()
        if (!trend.isNullOrEmpty()) {
            trend?.listIterator()?.withIndex()?.forEach {
                val item = it.value
                val yValue: Double = NumberUtils.parseDouble(item.totalYield)
                val cus = ChartLabelPoint(
                    yValue,
                    item.timestamp?.let { Date(it) },
                    ""
                )

                val value = item.totalYield?.toFloat() ?: 0f
                val entry = Entry(it.index.toFloat(), value, cus)
                values.add(entry)
            }
        }
        return values
    }
}
