/*
 * Draws a month of daily profit/loss as a custom View: a header row of weekday names above a grid
 * of day cells built from DayItem entries. Assigning showWeekEnd or selectDate rebuilds the day
 * list, padding the month with neighbouring days so the first and last rows are full. setData then
 * fills each day's value and colours from the entry whose periodName is that day as "yyyy-MM-dd".
 * Rebuilding replaces every DayItem, so setData has to follow any such assignment. onMeasure sizes
 * cells from the given size, and onDraw walks the grid by translating the canvas.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.date.CalendarUtils
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.date.isToday
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.resource.R
import java.util.Calendar
import java.util.Date

class MonthPLShareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "MonthPLView"
    }

    var showWeekEnd = false
        set(value) {
            // The empty-list check lets the first assignment run even when it equals the default
            // false, because the week names have not been built yet.
            if (field == value && weekNameList.isNotEmpty()) {
                return
            }
            field = value
            Logger2.info(TAG, "set showWeekEnd:$value")
            buildWeekNameList()
            buildDayItemList()
            // The column count feeds onMeasure, so a layout pass is needed to resize cells.
            requestLayout()
        }

    var selectDate: String? = ""
        set(value) {
            if (field == value) {
                return
            }
            Logger2.info(TAG, "set selectDate:$value")
            field = value
            buildDayItemList()
            requestLayout()
            invalidate()
        }

    private var cellWidth = dpToPx(65).toFloat()
    private var cellHeight = dpToPx(56).toFloat()
    private var headerHeight = 32f
    private val weekNameList = mutableListOf<String>()
    private val dayList = mutableListOf<DayItem>()
    private val cellRect = RectF()
    private val mPaint by lazy {
        Paint().apply {
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            textSize = dpToPx(7).toFloat()
        }
    }

    private fun getColumnCount() = if (showWeekEnd) 7 else 5

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        // Columns are separated by 1dp gaps: 1080px wide, 7 columns and 1dp = 3px give (1080 - 18)
        // / 7 ≈ 151.7px per cell, and a header half that, about 75.9px.
        cellWidth = (w - (getColumnCount() - 1) * dpToPx(1)) / getColumnCount().toFloat()
        headerHeight = cellWidth / 2.0f
        // The height is split into rows of cells, at least five
        val rows = maxOf(getLines(), 5)
        // Each row also reserves a 1dp gap: with h = 900 and five rows, (900 - 75.9 - 15) / 5 ≈
        // 162px. A month that needs six rows gets shorter cells in the same height.
        cellHeight = (h - headerHeight - dpToPx(1) * rows) / rows
        setMeasuredDimension(w, h)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Header colours are looked up on every draw, so a redraw picks them up for the new
        // configuration; colours already stored in day items are kept.
        postInvalidate()
    }

    private fun getLines(): Int {
        // Ceiling division: 23 weekday cells in 5 columns gives 4 full rows plus a partial one, so
        // 5 lines.
        val rows = dayList.size / getColumnCount()
        return if (dayList.size % getColumnCount() > 0) {
            rows + 1
        } else {
            rows
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWeekHeader(canvas)
        drawDayGrid(canvas)
    }

    private fun drawWeekHeader(canvas: Canvas) {
        mPaint.apply {
            typeface = FontUtils.getRegularTypeface(context)
            style = Paint.Style.FILL
            // 颜色
            color = ContextCompat.getColor(context, R.color.zx015_light)
            // 开始画
            cellRect.set(0f, 0f, cellWidth * getColumnCount() + (getColumnCount() - 1) * dpToPx(1), headerHeight)

            canvas.drawRect(cellRect, this)
            color = ContextCompat.getColor(context, R.color.zx003_light)
            canvas.save()
            cellRect.set(0f, 0f, cellWidth, headerHeight)
            weekNameList.forEach { text ->
                canvas.drawText(text, cellRect.centerX(), cellRect.centerY() + getTextDY(), this)
                // Every name is drawn in the same rect at the origin while the canvas steps right
                // by a cell plus the 1dp gap; the restore below undoes those steps.
                canvas.translate(cellRect.right + dpToPx(1), 0f)
            }
            canvas.restore()
            canvas.translate(0f, cellRect.bottom)
        }
        // This saved state, already moved down by the header height, is the one each row of
        // drawDayGrid restores to.
        canvas.save()
    }

    private fun getTextDY(): Float {
        val fontMetrics = mPaint.fontMetrics
        // Baseline offset that centres text vertically: with top -20 and bottom 5, 10 - 2.5 = 7.5
        // is added to the centre y.
        val textDY = -fontMetrics.top / 2 - fontMetrics.bottom / 2
        return textDY
    }

    private fun drawDayGrid(canvas: Canvas) {
        val rows = getLines()
        val cols = getColumnCount()
        // The rect stays at the first cell, 1dp below the header; canvas translations carry it to
        // every other cell.
        cellRect.left = 0f
        cellRect.right = cellRect.left + cellWidth
        cellRect.top = dpToPx(1).toFloat()
        cellRect.bottom = cellRect.top + cellHeight
        repeat(rows) { row ->
            repeat(cols) { col ->
                val item = dayList.getOrNull(row * cols + col)
                // Slots past the end of dayList are left empty, but the canvas still advances.
                if (item != null) {
                    // A bgColor of 0 is fully transparent, so such days draw no visible
                    // background.
                    mPaint.color = item.bgColor
                    canvas.drawRect(cellRect, mPaint)
                    mPaint.typeface = FontUtils.getRegularTypeface(context)
                    // 绘制日期
                    mPaint.color = item.labelColor
                    // The label sits about 4dp above the cell centre and the value about 4dp below
                    // it.
                    var y = cellRect.centerY() - dpToPx(4) / 2 - dpToPx(4) / 2 + getTextDY()
                    canvas.drawText(item.label, cellRect.centerX(), y, mPaint)
                    // 绘制具体数值
                    if (item.value != null) {
                        y = cellRect.centerY() + dpToPx(4) / 2 + dpToPx(4) / 2 + getTextDY()
                        mPaint.typeface = FontUtils.getSemiBoldTypeface(context)
                        mPaint.color = item.valueColor
                        canvas.drawText(item.value ?: "", cellRect.centerX(), y, mPaint)
                    }
                }
                canvas.translate(cellWidth + dpToPx(1), 0f)
            }
            // Restoring returns x to the row start; the canvas then moves down one row and saves
            // again for the next.
            canvas.restore()
            canvas.translate(0f, cellHeight + dpToPx(1))
            canvas.save()
        }
    }

    private fun buildWeekNameList() {
        Logger2.info(TAG, "genWeekList")
        val weekList = mutableListOf<Int>()
        // The five entries label the Monday-to-Friday columns and the seven entries the
        // Sunday-to-Saturday columns that buildDayItemList lays out, so the two orders must stay
        // in step.
        if (!showWeekEnd) {
            weekList.addAll(
                listOf(
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1029,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1022,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1023,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1024,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1025,
                )
            )
        } else {
            weekList.addAll(
                listOf(
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1025_2,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1029,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1022,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1023,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1024,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1025,
                    com.talvidor.library.trade.R.string.JY_ZHZB_RNJY_1025_1,
                )
            )
        }
        val weekNameList = weekList.map { context.getString(it) }
        this.weekNameList.clear()
        this.weekNameList.addAll(weekNameList)
    }
    private fun buildDayItemList() {
        Logger2.info(TAG, "genDayItemList")
        val d = DateUtils2.parseDate(selectDate.orElse(""), "yyyy-MM").orElse(Date())
        val calendar = Calendar.getInstance()
        calendar.time = d
        var startDayWeekOffset = 0
        // firstWeek is compared with Calendar day-of-week constants (SUNDAY is 1). A Wednesday
        // start (4) steps back 3 days; with five columns the Sunday among them is skipped later,
        // leaving Monday and Tuesday. A Sunday start, or a Saturday start with five columns, needs
        // no padding.
        val firstWeek = CalendarUtils.getFirstDayOfWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
        if (firstWeek != Calendar.SUNDAY && (showWeekEnd || firstWeek != Calendar.SATURDAY)) {
            startDayWeekOffset = firstWeek - 1;
        }
        var endDayWeekOffset = 0
        // Month + 1 names the next month, so lastWeek is the weekday after the last day; 8 -
        // lastWeek days fill the row through Saturday, e.g. Thursday (5) adds 3. A Sunday, or with
        // five columns a Monday or Saturday, means the last row is already complete.
        val lastWeek = CalendarUtils.getFirstDayOfWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        if (lastWeek != Calendar.SUNDAY && (showWeekEnd || (lastWeek != Calendar.MONDAY && lastWeek != Calendar.SATURDAY))) {
            endDayWeekOffset = 7 - lastWeek + 1;
        }
        // 计算必设内容的天数
        val totalDayOfMonth = startDayWeekOffset + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + endDayWeekOffset
        // The total includes weekend days; with five columns the loop skips them instead.
        calendar.add(Calendar.DATE, -startDayWeekOffset)
        dayList.clear()
        // One more day back because the loop advances before reading each day.
        calendar.add(Calendar.DATE, -1)

        repeat(totalDayOfMonth) {
            calendar.add(Calendar.DATE, 1)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            if (showWeekEnd || (dayOfWeek != Calendar.SUNDAY && dayOfWeek != Calendar.SATURDAY)) {
                dayList.add(
                    DayItem(
                        calendar.time,
                        if (calendar.time.isToday()) {
                            getFormattedString(com.talvidor.library.trade.R.string.System_Time_Est_1012)
                        } else {
                            calendar.get(Calendar.DATE).toString()
                        },
                        ContextCompat.getColor(context, R.color.zx001_light)
                    )
                )
            }
        }
    }

    fun setData(dataList: List<PeriodStatisticsInfo>) {
        Logger2.info(TAG, "setData")
        val toDay = Calendar.getInstance().time
        dayList.forEach {
            // Each day scans the whole list; the first matching entry wins and later duplicates
            // are ignored.
            val periodStatisticsInfo = dataList.firstOrNull { info ->
                info.periodName == DateUtils2.formatDate(it.date, "yyyy-MM-dd")
            }
            var prefix = ""
            if (periodStatisticsInfo != null) {
                val profitLossValue = NumberUtils.parseDouble(periodStatisticsInfo.profitLoss)
                if (profitLossValue > 0){
                    prefix = "+"
                }
                it.valueColor = ColorUtils.getChangeColor(context, profitLossValue)
                // An exact zero keeps a transparent background; other values tint it with the
                // change colour at the theme's alpha.
                it.bgColor = if (profitLossValue == 0.0) 0 else ThemeUtils.applyAlphaRatio(getThemeAlpha(),it.valueColor)
                it.value = prefix + NumberUtils.formatNumber(
                    periodStatisticsInfo.profitLoss,
                    "--",
                    2
                )
            } else {
                it.bgColor = 0
                it.valueColor = ContextCompat.getColor(context, R.color.zx001_light)
                // toDay is the current moment, while dates built from a parsed month fall at
                // midnight, so today and earlier days show "--" and only later days stay blank.
                if (it.date.after(toDay)) {
                    it.value = ""
                } else {
                    it.value = "--"
                }
            }
        }
        invalidate()
    }

    private fun getThemeAlpha(): Float {
       return  if (ThemeUtils.isBlackThemeActive()) 0.16f
        else if (ThemeUtils.isDefaultThemeActive()) 0.12f
        else 0.08f
    }

}
