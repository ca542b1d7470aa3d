/*
 * Draws a month of daily profit-and-loss cells as a grid under a row of weekday labels, in five
 * weekday columns or seven full-week columns. Setting showWeekEnd or selectDate rebuilds the
 * labels and the DayItem list and drops any values, so setData must be called afterwards to fill
 * each cell's value and colors from the entry for its date. onMeasure sizes the columns to fit the
 * width and the rows to the item count. onDraw then walks the same list row by row with one shared
 * Paint and RectF.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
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
import com.talvidor.library.trade.R as TradeR

class MonthPLView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "MonthPLView"
    }

    /**
     * Starts at 65dp, but onMeasure overwrites it with the width each column actually gets.
     */
    private var cellWidth = dpToPx(65).toFloat()
    private val cellHeight = dpToPx(56).toFloat()
    private val titleHeight by lazy { dpToPx(32).toFloat() }

    private val weekLabels = mutableListOf<String>()
    /**
     * The guard lets the first assignment through even when it equals the default, because
     * weekLabels is still empty then; requestLayout follows because the column and row counts
     * change.
     */
    var showWeekEnd: Boolean = false
        set(value) {
            if (field == value && weekLabels.isNotEmpty()) {
                return
            }
            field = value
            Logger2.log(TAG, "set showWeekEnd:${value}")
            buildWeekLabels()
            buildDayItems()
            requestLayout()
        }
    /**
     * Expected as "yyyy-MM"; a change rebuilds the cells and re-measures, because a different
     * month may need a different number of rows.
     */
    var selectDate: String = ""
        set(value) {
            if (field == value) return
            Logger2.log(TAG, "set selectDate:${value}")
            field = value
            buildDayItems()
            requestLayout()
            invalidate()
        }

    private val dayItems = mutableListOf<DayItem>()
    /**
     * Reused for every rectangle that is drawn, so onDraw allocates nothing for them.
     */
    private val dayRect = RectF()

    /**
     * Shared by every draw step, and each step sets its own typeface and color before drawing, so
     * the order of those assignments matters.
     */
    private val paint by lazy {
        Paint().apply {
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            textSize = dpToPx(12).toFloat()
        }
    }

    /**
     * Width is 24dp of side padding, plus 1dp gaps between columns, plus 65dp per column, capped
     * at the available width; the cells share what remains, with integer division. Example at 3px
     * per dp with seven columns and 1080px available: the fixed part is 18+72=90, the wanted width
     * 90+7*195=1455 is capped to 1080, so each cell is (1080-90)/7=141px. Height is one row per
     * line, each with a 1dp gap, plus the header.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val columnCount = getColumnCount()
        val measuredWidth =
            (columnCount - 1) * dpToPx(1) + dpToPx(12) * 2
        cellWidth = dpToPx(65).toFloat()
        val widthNeeded =
            (measuredWidth + cellWidth * columnCount).toInt().coerceAtMost(width)
        cellWidth = ((widthNeeded - measuredWidth) / columnCount).toFloat()
        val height =
            if (dayItems.isNotEmpty()) {
                ((cellHeight.toInt() * getLines()) + getLines() * dpToPx(1)) + titleHeight.toInt()
            } else {
                // Before any cells are built there are no rows to size from.
                getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
            }
        setMeasuredDimension(widthNeeded, height)
    }

    /**
     * Header colors are resolved from the theme during each draw, so a redraw picks up a new
     * theme; colors already stored in DayItem entries are not re-resolved here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        postInvalidate()
    }

    /**
     * Rows needed for the cell list, rounded up: 23 cells in 5 columns give 4 full rows plus 3
     * left over, so 5 rows.
     */
    private fun getLines(): Int {
        val columnCount = getColumnCount()
        val linesNum = dayItems.size / columnCount
        return if (dayItems.size % columnCount > 0) {
            linesNum + 1
        } else {
            linesNum
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.apply {
            // Shifts everything right by the 12dp side padding that the measured width includes.
            translate(dpToPx(12).toFloat(), 0f)
            save()
            drawWeekHeader(this)
            drawDayCells(this)
        }
    }

    /**
     * Fills a header band spanning all columns and gaps, draws a 1dp line along its bottom, then
     * draws one centered label per column.
     */
    private fun drawWeekHeader(canvas: Canvas) {
        paint.typeface = FontUtils.getRegularTypeface(context)
        paint.style = Paint.Style.FILL
        paint.color = ThemeUtils.resolveThemeColor(context, R.attr.zx015)
        val columnCount = getColumnCount()
        dayRect.set(
            0f,
            0f,
            cellWidth * columnCount + (columnCount - 1) * dpToPx(1),
            titleHeight
        )
        canvas.drawRect(dayRect, paint)
        paint.color = ThemeUtils.resolveThemeColor(context, R.attr.zx006)
        canvas.drawRect(
            dayRect.left,
            dayRect.bottom - dpToPx(1),
            dayRect.right,
            dayRect.bottom,
            paint
        )
        paint.color = ThemeUtils.resolveThemeColor(context, R.attr.zx003)
        canvas.save()
        dayRect.set(0f, 0f, cellWidth, titleHeight)
        weekLabels.forEach { label ->
            canvas.drawText(
                label,
                dayRect.centerX(),
                dayRect.centerY() + getTextDY(),
                paint
            )
            // Moves right by one cell plus the 1dp gap for the next label.
            canvas.translate(dayRect.right + dpToPx(1), 0f)
        }
        // Returns to the left edge, then moves below the header so drawDayCells starts its first
        // row there.
        canvas.restore()
        canvas.translate(0f, dayRect.bottom)
        canvas.save()
    }

    /**
     * Offset from a rectangle's center to the baseline that centers the text vertically;
     * fontMetrics.top is negative, so the result is half the ascent above the baseline minus half
     * the descent below it.
     */
    private fun getTextDY(): Float {
        val fontMetrics = paint.fontMetrics
        return -fontMetrics.top / 2 - fontMetrics.bottom / 2
    }

    /**
     * Cells are laid out in list order, left to right and then top to bottom, and the first row
     * starts 1dp below the header.
     */
    private fun drawDayCells(canvas: Canvas) {
        val columnCount = getColumnCount()
        val linesNum = getLines()
        dayRect.left = 0f
        dayRect.right = dayRect.left + cellWidth
        dayRect.top = dpToPx(1).toFloat()
        dayRect.bottom = dayRect.top + cellHeight
        for (i in 0 until linesNum) {
            (0 until columnCount).forEach { x ->
                val itemNores = x + i * columnCount
                // The last row may be only partly filled; missing indices are skipped, but the
                // position still advances.
                dayItems.getOrNull(itemNores)?.let { item ->
                    paint.color = item.bgColor
                    canvas.drawRect(dayRect, paint)
                    paint.typeface = FontUtils.getRegularTypeface(context)
                    paint.color = item.labelColor
                    // The day label sits 10dp above the cell's middle and the value sits 10dp
                    // below it.
                    canvas.drawText(
                        item.label,
                        dayRect.centerX(),
                        dayRect.centerY() - dpToPx(16) / 2 - dpToPx(4) / 2 + getTextDY(),
                        paint
                    )
                    // A value of "" draws nothing, leaving only the label.
                    if (item.value != null) {
                        canvas.drawText(
                            item.value.orEmpty(),
                            dayRect.centerX(),
                            dayRect.centerY() + dpToPx(16) / 2 + dpToPx(4) / 2 + getTextDY(),
                            paint.apply {
                                typeface = FontUtils.getSemiBoldTypeface(context)
                                color = item.valueColor
                            }
                        )
                    }
                }
                canvas.translate(cellWidth + dpToPx(1), 0f)
            }
            // restore brings x back to the row's start before moving down by one cell height plus
            // the gap.
            canvas.restore()
            canvas.translate(0f, cellHeight + dpToPx(1))
            canvas.save()
        }
    }

    /**
     * The seven-column list has two labels beyond the five weekday ones, one at each end, matching
     * cells that buildDayItems lays out from Sunday to Saturday.
     */
    private fun buildWeekLabels() {
        Logger2.log(TAG, "genWeekList")
        val list = if (!showWeekEnd) {
            listOf(
                TradeR.string.JY_ZHZB_RNJY_1029,
                TradeR.string.JY_ZHZB_RNJY_1022,
                TradeR.string.JY_ZHZB_RNJY_1023,
                TradeR.string.JY_ZHZB_RNJY_1024,
                TradeR.string.JY_ZHZB_RNJY_1025
            )
        } else {
            listOf(
                TradeR.string.JY_ZHZB_RNJY_1025_2,
                TradeR.string.JY_ZHZB_RNJY_1029,
                TradeR.string.JY_ZHZB_RNJY_1022,
                TradeR.string.JY_ZHZB_RNJY_1023,
                TradeR.string.JY_ZHZB_RNJY_1024,
                TradeR.string.JY_ZHZB_RNJY_1025,
                TradeR.string.JY_ZHZB_RNJY_1025_1
            )
        }.map { context.getString(it) }
        weekLabels.clear()
        weekLabels.addAll(list)
    }

    /**
     * Builds the cells for the month in selectDate, padded with days from the neighboring months
     * so that the first and last rows are full; weekends are left out unless showWeekEnd is set.
     * If selectDate does not parse, the current date is used.
     */
    private fun buildDayItems() {
        Logger2.log(TAG, "genDayItemList")

        val calendar = Calendar.getInstance()
        calendar.time = DateUtils2.toDate(selectDate.orElse(""), "yyyy-MM").orElse(Date())
        // Cells taken from the previous month before the 1st
        val firstWeek = CalendarUtils.getFirstDayOfWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
        // Padding is the number of days from Sunday up to the 1st: a month starting on Wednesday
        // (4) takes 3 days from the previous month. In weekday mode a Saturday start gets none,
        // since the previous Monday to Friday would form a whole extra row.
        val firstDays = if (firstWeek == Calendar.SUNDAY || !showWeekEnd && firstWeek == Calendar.SATURDAY) {
            0
        } else {
            firstWeek - 1
        }
        // Cells taken from the next month to fill the last row
        val lastWeek = CalendarUtils.getFirstDayOfWeek(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1
        )
        // 8 minus the weekday of the next month's 1st counts the days from that 1st through
        // Saturday, so a Thursday (5) gives 3. None are needed when the month ends on a Saturday,
        // or in weekday mode when it ends on a Sunday or a Friday.
        val lastDays =
            if (lastWeek == Calendar.SUNDAY || (!showWeekEnd && (lastWeek == Calendar.MONDAY || lastWeek == Calendar.SATURDAY))) {
                0
            } else {
                7 - lastWeek + 1
            }
        val days =
            calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + firstDays + lastDays
        // Steps back from the 1st to the first padded day. The extra day back is undone by the add
        // at the start of each loop pass, so the first pass lands on that day.
        calendar.add(Calendar.DATE, -firstDays)
        dayItems.clear()
        calendar.add(Calendar.DATE, -1)
        for (i in 1..days) {
            calendar.add(Calendar.DATE, 1)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            // Weekend days still count toward days, but they produce no cell when weekends are
            // hidden.
            if (showWeekEnd || dayOfWeek != Calendar.SUNDAY && dayOfWeek != Calendar.SATURDAY) {
                val date = calendar.time
                val label =
                    if (calendar.time.isToday()) getFormattedString(TradeR.string.System_Time_Est_1012) else calendar.get(Calendar.DAY_OF_MONTH)
                        .toString()
                val labelColor = ThemeUtils.resolveThemeColor(context, R.attr.zx001)
                // value, valueColor and bgColor keep their defaults until setData fills them.
                dayItems.add(DayItem(date, label, labelColor))
            }
        }
    }

    /**
     * Matches each cell to the first entry whose periodName equals the cell's date as
     * "yyyy-MM-dd"; later duplicates are ignored, and entries for dates without a cell go unused.
     */
    fun setData(dataList: List<PeriodStatisticsInfo>) {
        Logger2.log(TAG, "setData")
        val currentDate = Calendar.getInstance().time
        dayItems.forEach {
            val data = dataList.firstOrNull { dataItem ->
                dataItem.periodName ==
                        DateUtils2.formatTo(it.date, "yyyy-MM-dd")
            }
            var plus = ""
            if (data != null) {
                val v = NumberUtils.parseDouble(data.profitLoss)
                // Only positive amounts get a "+" prefix.
                if (v > 0) {
                    plus = "+"
                }
                it.valueColor = ColorUtils.getChangeColor(context, v)
                // A zero result keeps the cell background transparent; any other result tints the
                // background with the change color at the theme's alpha.
                if (v == 0.0) {
                    it.bgColor = Color.TRANSPARENT
                } else {
                    it.bgColor = ThemeUtils.applyAlphaRatio(
                        getThemeAlpha(),
                        it.valueColor
                    )
                }
                it.value = plus +
                        NumberUtils.formatNumber(data.profitLoss, "--", 2)
            } else {
                it.bgColor = Color.TRANSPARENT
                it.valueColor = ThemeUtils.resolveThemeColor(context, R.attr.zx001)
                // Dates later than now show nothing; earlier dates with no entry show "--".
                if (it.date.after(currentDate)) {
                    it.value = ""
                } else {
                    it.value = "--"
                }
            }
        }
        invalidate()
    }

    /**
     * Background tint strength is 0.16 in the black theme, 0.12 in the default theme and 0.08
     * otherwise.
     */
    private fun getThemeAlpha(): Float {
        return if (ThemeUtils.isBlackThemeActive()) {
            0.16f
        } else if (ThemeUtils.isDefaultThemeActive()) {
            0.12f
        } else {
            0.08f
        }
    }

    /**
     * Seven columns with weekends, five without; measuring, row counting and drawing all rely on
     * this count.
     */
    private fun getColumnCount(): Int {
        return if (showWeekEnd) {
            7
        } else {
            5
        }
    }
}
