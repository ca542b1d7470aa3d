/*
 * Turns one BarSeries into the combined price and volume model that a minute chart draws.
 * buildChart walks the points once to build indexed volume bars and MinutePoint records. It then
 * asks helpers for the display count, the axis entries and the trading-session background markers.
 * Axis entries cover the dated points and then minute timestamps generated inside the series'
 * trading offsets, so the x axis can run past the last bar. calcStepType keeps lastDate between
 * calls, so buildChart resets it before axis entries are built, and two builds running at once on
 * one instance would share that field.
 */
package com.talvidor.commonmodule.ticker.minute.data

import com.github.mikephil.charting.data.BarEntry
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries
import com.talvidor.commonmodule.ticker.chart.common.model2.DayTradeOffset
import com.talvidor.commonmodule.ticker.minute.chart.model.ChartStyle
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData2
import com.talvidor.commonmodule.ticker.minute.chart.model.MinutePoint
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteVolumeData
import com.talvidor.commonmodule.ticker.minute.chart.renderer.AxisEntry
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.chart2.ChartEventMarker
import com.talvidor.financechats.common.StringMatchUtils
import com.talvidor.financechats.util.DateUtils2
import com.talvidor.financechats.util.ListUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.max

/**
 * 将 BarSeries 转换为 MinuteChartData2 结构。
 */
class BidAskAdapter {

    /**
     * Previous timestamp seen by calcStepType; null marks the first label of a build, which then
     * gets the top step type 10.
     */
    private var lastDate: Date? = null

    /**
     * Each point's list index becomes its x value, so volume bars and price points line up;
     * fiveDay also forces every axis entry to step type 7.
     */
    fun buildChart(tickerKey: TickerKey, series: BarSeries, smallData: Boolean, fiveDay: Boolean): MinuteChartData2 {
        val volumeBarEntries = ArrayList<BarEntry>()
        val volumeBarColors = ArrayList<Int>()
        val allPoints = ArrayList<MinutePoint>()
        series.points.forEachIndexed { index, point ->
            volumeBarEntries.add(BarEntry(index.toFloat(), point.volume))
            // The bar color is picked from this bar's own open > close test, not from a comparison
            // with the previous bar.
            volumeBarColors.add(ColorUtils.getChangeColor(BaseApplication.instance.currentContext, point.open > point.close))
            // The point's y is the close price; the OHLC, average, volume, precision, time and
            // status fields are copied onto it as well.
            allPoints.add(MinutePoint(index.toFloat(), point.close).also {
                it.high = point.high
                it.close = point.close
                it.average = point.avgPrice
                it.low = point.low
                it.open = point.open
                it.volume = point.volume
                it.precision = series.precision
                it.tradeTime = point.date
                it.tradeStatus = point.tradeStatus
            })
        }

        // This can exceed points.size, which leaves room for slots not yet traded; fullTotalCount
        // is the series' own count with nothing added.
        val totalCount: Int = countDisplayPoints(tickerKey, series)
        val fullTotalCount: Int = series.totalCount

        // Must be cleared before buildAxisEntries, because calcStepType reads lastDate and a value
        // left from an earlier build would skip its first-label case.
        lastDate = null
        // With no points both sides fall back to 0f, so an empty series yields true.
        val isRising: Boolean = (series.points.firstOrNull()?.close ?: 0f) >= (series.points.lastOrNull()?.close
            ?: 0f)

        /** 时区 */
        val timezone: TimeZone = series.timeZone
        val axisLabels: List<AxisEntry> =
            buildAxisEntries(series, totalCount, fiveDay)

        val displayStyle: Int = ChartStyle.LINE.style
        /** 基准值 */
        val baseValue: Float? = series.preCloseValue
        /** 精度 */
        val precision: Int = series.precision
        /** 交易日期 */
        val tradeDate: String = series.tradeDate + "00"

        // Null unless the ticker shows the daily-chart switch.
        val daySegments = buildEventMarkers(tickerKey, allPoints)

        val isTickerIsCrypto: Boolean = tickerKey.isCrypto

        val priceChartData = MinuteChartData(
            allPoints,
            totalCount,
            fullTotalCount,
            isRising,
            timezone,
            axisLabels,
            displayStyle,
            baseValue,
            precision,
            tradeDate,
            smallData,
            daySegments,
            isTickerIsCrypto,
            fiveDay
        )
        val barChartData = MinuteVolumeData(
            volumeBarEntries, volumeBarColors, totalCount, fullTotalCount, smallData, ChartStyle.LINE.style
        )
        return MinuteChartData2(tickerKey.disSymbol, barChartData, priceChartData)
    }

    /**
     * 计算需要渲染的数据点数量。
     */
    private fun countDisplayPoints(tickerKey: TickerKey, series: BarSeries): Int {
        // With the switch on, the count is series.totalCount plus, for periodType 10, 11 or 12,
        // the first day set's dataEndTimeToEndCount (0 if no segment). For example, 390 plus 60
        // gives 450. PeriodType 13, other types and an empty day list use totalCount unchanged.
        val allTradeData = series.allDayDataSets
        if (tickerKey.isShowDailyChartSwitch) {
            val totalCount = series.totalCount
            return allTradeData.firstOrNull()?.let {
                if (series.periodType == 13) {
                    totalCount
                } else {
                    val trailing = if (series.periodType == 10) {
                        it.findSegment("")?.dataEndTimeToEndCount ?: 0
                    } else if (series.periodType == 11) {
                        it.findSegment("")?.dataEndTimeToEndCount ?: 0
                    } else if (series.periodType == 12) {
                        it.findSegment("")?.dataEndTimeToEndCount ?: 0
                    } else {
                        0
                    }
                    totalCount + trailing
                }
            } ?: totalCount
        }
        // Without the switch, the last day data set is counted via countFrom(null), falling back
        // to the number of loaded points.
        return allTradeData.lastOrNull()?.countFrom(null) ?: series.points.size
    }

    /**
     * Adds one entry per dated point at its own index, then appends generated minute dates at
     * consecutive indices. The requested number is volumeTotalCount minus the last dated index, so
     * a total of 390 with index 120 asks for 270.
     */
    private fun buildAxisEntries(
        series: BarSeries, volumeTotalCount: Int, isFiveDay: Boolean
    ): List<AxisEntry> {
        val axisLabels = ArrayList<AxisEntry>()
        // The first point's date is both the start for generated dates and the time calcStepType
        // always ranks as 10.
        val regularStartTime = series.points.firstOrNull()?.date
        var currentLabelIndex = 0
        series.points.forEachIndexed { index, point ->
            point.date?.let {
                axisLabels.add(
                    AxisEntry(
                        index,
                        it,
                        if (isFiveDay) 7 else calcStepType(it, series.timeZone, regularStartTime)
                    )
                )
                // Points without a date get no entry and do not advance this index.
                currentLabelIndex = index
            }
        }
        // Null when the series has no first date, in which case nothing is appended.
        buildMinuteDates(regularStartTime, series.timeZone, series.dayTradeOffsets, volumeTotalCount - currentLabelIndex)?.forEach {
            axisLabels.add(
                AxisEntry(
                    ++currentLabelIndex, it, if (isFiveDay) 7 else calcStepType(
                        it,
                        series.timeZone,
                        regularStartTime
                    )
                )
            )
        }

        return axisLabels
    }

    /**
     * Checks run in a fixed order: the series start or the first label after a reset gives 10,
     * then a whole hour gives 6, and minute-of-day divisible by 30, 15, 10 or 5 gives 5, 3, 2 or
     * 1, else 0. So 10:30 (minute 630) gets 5, although 630 is also divisible by 15, 10 and 5.
     */
    private fun calcStepType(time: Date, timezone: TimeZone, regularStartTime: Date?): Int {
        return if (regularStartTime != null && time.time == regularStartTime.time) {
            10
        } else if (lastDate == null) {
            lastDate = time
            10
        } else {
            val minuteOfDay: Int = DateUtils2.getInstance().getMinuteOfDay(time, timezone)
            val ts: Long = time.time
            lastDate = time
            if (DateUtils2.getInstance().isWholeHourInZone(ts, timezone)) {
                6
            } else if (isDivisible(minuteOfDay, 30)) {
                5
            } else if (isDivisible(minuteOfDay, 15)) {
                3
            } else if (isDivisible(minuteOfDay, 10)) {
                2
            } else if (isDivisible(minuteOfDay, 5)) {
                1
            } else {
                0
            }
        }
    }

    private fun isDivisible(value: Int, divisor: Int): Boolean {
        return value % divisor == 0
    }

    /**
     * 构建交易时段的背景区间，仅在 showDailyChartSwitch=true 时计算。
     *
     * 连续相同 tradeStatus 的点合并为一个区间。
     */
    private fun buildEventMarkers(tickerKey: TickerKey, allData: List<MinutePoint>): List<ChartEventMarker>? {
        // Walks the points in order; a span opens on a point whose tradeStatus matches the list
        // and closes on the first non-matching point or on a status change. The five span lists
        // are parallel and indexed by span number.
        return if (tickerKey.isShowDailyChartSwitch) {
            val daySegments = ArrayList<ChartEventMarker>()
            if (ListUtils.isNotEmpty(allData)) {
                val spanStarts = ArrayList<Float>()
                val spanUseVolumes = ArrayList<Boolean>()
                val spanRatios = ArrayList<Float>()
                val spanColorTypes = ArrayList<String?>()
                val spanEnds = ArrayList<Float>()
                val useVolumes = arrayOf("", "")

                var runStart = false
                var runSession: String? = null
                var runEndX = 0f
                for (point in allData) {
                    if (StringMatchUtils.containsIgnoreCase(useVolumes, point.tradeStatus)) {
                        // A status change inside a run ends the old span at the previous matching
                        // y and opens a new one here; runStart stays true.
                        if (runSession != null && runSession != point.tradeStatus) {
                            runSession = point.tradeStatus
                            spanEnds.add(runEndX)
                            spanRatios.add(0f)
                            spanUseVolumes.add(true)
                            spanStarts.add(point.y)
                            spanColorTypes.add(point.tradeStatus)
                            runEndX = point.y
                            continue
                        }
                        if (!runStart) {
                            spanStarts.add(point.y)
                            spanColorTypes.add(point.tradeStatus)
                        }
                        runEndX = point.y
                        runSession = point.tradeStatus
                        runStart = true
                    } else {
                        if (runStart) {
                            // Whether the span ends at this point's y or at the last matching y,
                            // and its ratio, depend on the run's status.
                            spanEnds.add(if ("" == runSession) point.y else runEndX)
                            spanRatios.add(if ("" == runSession) 1f else 0f)
                            spanUseVolumes.add(true)
                        }
                        runSession = null
                        runStart = false
                    }
                }
                // A run still open at the end has no end yet; closing it at the last matching y
                // gives every start an end, so the loop below stays in bounds.
                if (spanStarts.size != spanEnds.size) {
                    spanEnds.add(runEndX)
                    spanRatios.add(0f)
                    spanUseVolumes.add("" != runSession)
                }
                // Every marker gets the theme's range_bg color; each span's status is passed
                // separately.
                for (index in spanStarts.indices) {
                    daySegments.add(
                        ChartEventMarker(
                            spanStarts[index],
                            spanEnds[index],
                            ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.range_bg),
                            spanColorTypes[index],
                            spanUseVolumes[index],
                            spanRatios[index]
                        )
                    )
                }
            }
            daySegments
        } else {
            null
        }
    }

    /**
     * 从起始时间起按分钟生成落在交易时段内的时间点。
     * @param date 起始时间
     * @param timeZone 时区
     * @param offset 交易时段列表
     * @param existedCount 需要补齐的数据点数量
     * @return 生成的时间点列表，起始时间为 null 时返回 null
     */
    private fun buildMinuteDates(
        date: Date?, timeZone: TimeZone, offset: List<DayTradeOffset>, existedCount: Int
    ): List<Date>? {
        if (date == null) return null
        val dateMs = date.time

        val dateList = ArrayList<Date>()
        val dayCal: Calendar = Calendar.getInstance(timeZone)
        var i = 1
        // Scans at most 2000 one-minute steps after the start date, testing each time of day in
        // timeZone against the trading offsets.
        while (i <= 2000) {
            val thisTime = i * 60000L + dateMs
            dayCal.timeInMillis = thisTime
            // Milliseconds since local midnight; 09:31:00 gives (9*60+31)*60000 = 34,260,000.
            val tsOfDay = (dayCal.get(Calendar.HOUR_OF_DAY) * 60 + dayCal.get(Calendar.MINUTE)) * 60000 + dayCal.get(Calendar.SECOND) * 1000L
            i++
            offset.any { it.isInRange(tsOfDay) }
            if (!isInAnyRange(offset, tsOfDay)) {
                // 不在交易时段内时跳过 30 分钟
                i += 29
                continue
            }
            dateList.add(Date(thisTime))
            // Stops once the list holds more than max(500, existedCount) dates; existedCount 270
            // stops at 501.
            if (dateList.size > max(500, existedCount)) {
                break
            }
        }
        return dateList
    }

    /**
     * Empty offsets put no time in range, so buildMinuteDates then skips every step and returns an
     * empty list.
     */
    private fun isInAnyRange(offset: List<DayTradeOffset>, tsOfDay: Long): Boolean {
        if (!CollectionUtils.isEmpty(offset)) {
            for (it in offset) {
                if (it.isInRange(tsOfDay)) {
                    return true
                }
            }
        }
        return false
    }
}
