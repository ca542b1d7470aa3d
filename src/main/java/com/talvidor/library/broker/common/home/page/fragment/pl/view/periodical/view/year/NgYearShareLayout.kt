/*
 * Draws the same twelve-month profit-and-loss grid, three rows of four, sized to fill the whole
 * view, for a shared image. Month text, neutral tint and the placeholder color come from fixed
 * light color resources instead of the theme, while the tint alpha still follows the active theme.
 * onLayout derives both the content width and the row height from the measured size, so the grid
 * scales to the laid-out size; until then rows use a 56dp default. Data arrives through
 * setMonthData as two parallel twelve-entry lists, one choosing sign and tint and one supplying
 * the text.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.year

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import java.util.ArrayList

/**
 * 分享用的年度盈亏网格视图，使用浅色主题颜色
 */
public class NgYearShareLayout(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var marginLeft = DensityUtils.dpToPx(context, 0f)
    private val marginTop = DensityUtils.dpToPx(context, 0f)
    /**
     * Text here is 7dp, smaller than the 12dp used by the on-screen grid.
     */
    private val monthTextSize = DensityUtils.dpToPx(context, 7f)
    private val valueTextSize = DensityUtils.dpToPx(context, 7f)
    private val monthTextColor: Int
    private val gap = DensityUtils.dpToPx(context, 1f)
    private val rowCount = 3 //3 行
    private val columnCount = 4 //4 列
    /**
     * This 56dp default applies only until onLayout recomputes the row height from the measured
     * height.
     */
    private var cellHeight = DensityUtils.dpToPx(context, 56f).toFloat()
    private var contentWidth = 0
    private var contentHeight = 0

    private var monthLabels = arrayOf(
        "Jan.", "Feb.", "Mar.", "Apr.", "May", "June", "July",
        "Aug.", "Sep.", "Oct.", "Nov.", "Dec."
    )
    /**
     * Twelve "--" placeholders keep indexes 0 to 11 readable before any data is set.
     */
    private var displayStrings = ArrayList<String>().apply { //实收展示
        for (i in 0 until 12)
            this.add("--")
    }
    private var equalStrings = ArrayList<String>(
        arrayOf(
            "--", "--", "--", "--", "--", "--",
            "--", "--", "--", "--", "--", "--"
        ).asList()
    ) //收益判断

    private var increaseTextColor: Int? = null  //涨 或正 颜色
    private var decreaseTextColor: Int? = null  //跌 或负 颜色
    private var increaseBgColor: Int? = null  //涨 或正 背景颜色 带透明度
    private var decreaseBgColor: Int? = null  //跌 或负 背景颜色 带透明度
    private var neutralBgColor: Int? = null //无 背景颜色

    private val paint: Paint

    /**
     * Stores both lists by reference without copying; each needs at least 12 entries for the
     * indexing in onDraw.
     */
    fun setMonthData(monthStrings: ArrayList<String>, monthEqualStrings: ArrayList<String>) {
        displayStrings = monthStrings
        equalStrings = monthEqualStrings
        postInvalidate()
    }

    init {
        monthLabels = getMonthStrings()
        monthTextColor = ContextCompat.getColor(context, R.color.zx001_light) //月份 文字颜色
        increaseTextColor = ColorUtils.getChangeColor(context, true, false)  //涨 或正 颜色
        decreaseTextColor = ColorUtils.getChangeColor(context, false, false) //跌 或负 颜色
        // The tints reuse the rise and fall text colors with an alpha from getThemeAlpha, which
        // reads the active theme rather than the light palette.
        increaseBgColor = ThemeUtils.applyAlphaRatio(getThemeAlpha(), increaseTextColor!!) //涨 或正 背景颜色
        decreaseBgColor = ThemeUtils.applyAlphaRatio(getThemeAlpha(), decreaseTextColor!!) //跌 或负 背景颜色
        neutralBgColor = ContextCompat.getColor(context, R.color.zx009_light)  //无 背景颜色
        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    /**
     * Returns 0.16 under the black theme, 0.12 under the default theme, and 0.08 for any other
     * theme.
     */
    private fun getThemeAlpha(): Float {
        val alpha: Float
        alpha = when {
            ThemeUtils.isBlackThemeActive() -> 0.16f
            ThemeUtils.isDefaultThemeActive() -> 0.12f
            else -> 0.08f
        }
        return alpha
    }

    fun getMonthStrings(): Array<String> {
        val preferenceService: PreferenceService? =
            ServiceRegistry.getInstance().getService(PreferenceService::class.java)
        // With no PreferenceService registered the value is "en"; any value other than "zh" or
        // "zh-hant" yields the English labels.
        val language: String? = preferenceService?.accountName ?: "en"
        return when (language) {
            "zh", "zh-hant" -> {
                arrayOf(
                    "1月", "2月", "3月", "4月", "5月", "6月",
                    "7月", "8月", "9月", "10月", "11月", "12月"
                )
            }
            else -> {
                arrayOf(
                    "Jan.", "Feb.", "Mar.", "Apr.", "May", "June", "July",
                    "Aug.", "Sept.", "Oct.", "Nov.", "Dec."
                )
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The redraw fetches the light resource colors used in onDraw again; the labels, alpha and
        // tints set in init are kept.
        postInvalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        contentWidth = measuredWidth - marginLeft * 2
        contentHeight = measuredHeight - marginLeft * 2
        // The row height is the height minus two gaps, split over three rows: a measured height of
        // 171 with gap 1 gives (171 - 2) / 3 ≈ 56.33. contentHeight subtracts marginLeft twice,
        // and that margin is 0dp.
        cellHeight = (contentHeight - gap * 2f) / rowCount
    }

    /**
     *    1|  2|  3|  4|
     *    5|  6|  7|  8|
     *    9| 10| 11| 12
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //分割线
        paint.color = ContextCompat.getColor(context, R.color.zx006_light)

        // Integer division over four columns: contentWidth 403 with gap 1 gives (403 - 3) / 4 =
        // 100, and any leftover pixels remain unused at the right.
        val cellWidth = (contentWidth - gap * (columnCount - 1)) / columnCount
        val halfCellWidth = (cellWidth / 2).toFloat()
        var cellLeft = marginLeft.toFloat() + halfCellWidth
        // Uses the paint's text size at the start of the draw, which is the 7dp value size left
        // from any earlier pass, or the Paint default on the first pass.
        val textHeight = Math.abs(paint.ascent() + paint.descent())
        val baseTop = textHeight / 2
        var cellTop = marginTop.toFloat() + dpToPx(1)
        for (i in 1..rowCount) {
            for (j in 1..columnCount) {
                val offset: Float
                // The column j = 1 center is half a cell in from the margin; each later center
                // adds cellWidth plus gap. For example, width 100 and gap 1 put centers at 50,
                // 151, 252 and 353.
                if (j == 1) {
                    cellLeft = marginLeft.toFloat()
                    offset = cellWidth / 2f
                } else {
                    offset = gap.toFloat()
                }
                // 格子中心的横坐标
                val centerX = cellLeft + offset
                // The rect spans one cell width around centerX and starts 1dp below cellTop, which
                // leaves a 1dp strip between stacked rows.
                val rect = Rect(
                    (centerX - halfCellWidth).toInt(),
                    cellTop.toInt() + dpToPx(1),
                    (centerX + halfCellWidth).toInt(),
                    (cellTop + cellHeight).toInt()
                )
                val color: Int?
                val displayValue: String
                // Row-major: i = 3 and j = 4 give 3 + 8 = 11, the last month.
                val index = (j - 1) + (i - 1) * columnCount
                // "--" and zero share the neutral tint; otherwise a positive value picks the rise
                // tint and any other value the fall tint.
                color =
                    if ("--" == equalStrings[index]) neutralBgColor else if (NumberUtils.isZero(equalStrings[index])) neutralBgColor else if (NumberUtils.isPositive(
                            equalStrings[index]
                        )
                    ) increaseBgColor else decreaseBgColor
                // equalStrings decides the sign and displayStrings supplies the text; a "+" is
                // added only for positive entries.
                displayValue =
                    if ("--" == equalStrings[index]) "--" else if (NumberUtils.isZero(equalStrings[index])) displayStrings[index] else if (NumberUtils.isPositive(
                            equalStrings[index]
                        )
                    ) "+" + displayStrings[index] else "" + displayStrings[index]


                if (color != null) {
                    paint.color = color
                }
                canvas.drawRect(rect, paint)
                paint.setShader(null)

                //月份
                paint.setColor(monthTextColor)
                paint.textSize = monthTextSize.toFloat()
                paint.setTypeface(FontUtils.getRegularTypeface(context))
                val monthWidth = paint.measureText(monthLabels[index])
                // The month label is centered horizontally, with its baseline a quarter of the way
                // down the row plus half the text height and 4dp.
                canvas.drawText(
                    monthLabels[index],
                    centerX - monthWidth / 2f,
                    cellTop + cellHeight / 4 + baseTop + dpToPx(4),
                    paint
                )

                //正数或负数统计
                paint.textSize = valueTextSize.toFloat()
                val valueWidth = paint.measureText(displayValue)
                // Zero is drawn in the month color; a "--" value is recolored below with the light
                // placeholder color.
                val displayTextColor =
                    if (NumberUtils.isZero(equalStrings[index])) monthTextColor else if (NumberUtils.isPositive(
                            equalStrings[index]
                        )
                    ) increaseTextColor else decreaseTextColor
                paint.setColor(displayTextColor!!)
                paint.setTypeface(FontUtils.getSemiBoldTypeface(context))
                if ("--"==displayValue){
                    paint.color = ContextCompat.getColor(context, R.color.zx003_light)
                }
                // The value baseline sits three quarters of the way down the row, 4dp above the
                // offset by half the text height.
                canvas.drawText(
                    displayValue,
                    centerX - valueWidth / 2f,
                    cellTop + cellHeight / 4 * 3 + baseTop - dpToPx(4),
                    paint
                )
                cellLeft = centerX + cellWidth
            }
            cellLeft = (marginLeft + contentWidth / columnCount / 2).toFloat()
            // Three steps of cellHeight cover contentHeight less the two gaps, so the grid fills
            // the measured height.
            cellTop += cellHeight.toFloat()
        }
    }
}
