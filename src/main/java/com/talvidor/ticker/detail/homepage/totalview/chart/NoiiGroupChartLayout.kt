/*
 * Shows the reference, near and far imbalance prices, a variance band label and the NOII chart,
 * all filled from one NoiiDataBean. bindNoiiData formats the prices and works out how many x slots
 * the chart gets. It then builds the start and end axis labels in the bean's time zone and hands
 * everything to the chart container.
 */
package com.talvidor.ticker.detail.homepage.totalview.chart

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NoiiDataBean
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.ServerTimeSync
import com.talvidor.ticker.R
import java.util.Date
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * 实时NOII面板中NOII称量面板的容器
 *
 */
class NoiiGroupChartLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val imbLayout by lazy { findViewById<LinearLayout>(R.id.llImbLayout) }
    private val imbRefPriceLayout by lazy { findViewById<LinearLayout>(R.id.llImbRefPrice) }
    private val imbRefPriceText by lazy { findViewById<TalvidorTextView>(R.id.tvImbRefPrice) }
    private val imbNearPriceLayout by lazy { findViewById<LinearLayout>(R.id.llImbNearPrice) }
    private val imbNearPriceText by lazy { findViewById<TalvidorTextView>(R.id.tvImbNearPrice) }
    private val imbFarPriceLayout by lazy { findViewById<LinearLayout>(R.id.llImbFarPrice) }
    private val imbFarPriceText by lazy { findViewById<TalvidorTextView>(R.id.tvImbFarPrice) }
    private val niooChartLayout by lazy { findViewById<LinearLayout>(R.id.llNiooChart) }
    private val noiiLineChartView by lazy { findViewById<MainNoiiGroupLayout>(R.id.noiiLineChart) }
    private val imbVarIndicatorText by  lazy { findViewById<TalvidorTextView>(R.id.tvImbVarIndicator) }

    init {
        orientation = VERTICAL
        // Must come before applyBackgrounds because each lazy lookup caches whatever findViewById
        // returns on first access, so reading one before inflation would keep null.
        inflate(context, R.layout.layout_noii_chart_group, this)
        applyBackgrounds()
    }

    private fun applyBackgrounds() {
        // NOII面板中各项指标背景
        imbRefPriceLayout.background =
            DrawableUtils.createRoundDrawable(
                DensityUtils.applyAlpha(0.05f, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)),
                floatArrayOf(12f)
            )
        imbNearPriceLayout.background =
            DrawableUtils.createRoundDrawable(
                DensityUtils.applyAlpha(0.05f, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz008)),
                floatArrayOf(12f)
            )
        imbFarPriceLayout.background =
            DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx008),
                floatArrayOf(12f)
            )

        // 满足条件时将价格文字尺寸调整为dd12
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            imbRefPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(com.talvidor.resource.R.dimen.dd12))
            imbNearPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(com.talvidor.resource.R.dimen.dd12))
            imbFarPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(com.talvidor.resource.R.dimen.dd12))
        }
    }

    /**
     * A null bean leaves every view unchanged. With useDatasCount, the slot count comes from the
     * item count alone. Otherwise totalCount is used, and a zero totalCount is rebuilt from the
     * date ranges or the item count.
     */
    fun bindNoiiData(bean: NoiiDataBean?, useDatasCount: Boolean) {
        bean?.let {
            imbRefPriceText.text = NumberUtils.formatValue(bean.imbRefPrice)
            imbNearPriceText.text = NumberUtils.formatValue(bean.imbNearPrice)
            imbFarPriceText.text = NumberUtils.formatValue(bean.imbFarPrice)
            imbVarIndicatorText.text = getIndicatorText(bean.imbVarIndicator ?: -1)

            val dates = ArrayList(bean.dates ?: emptyList())
            var count = bean.totalCount ?: 0
            if (useDatasCount) {
                count = scaleCount(bean.datas?.size ?: 0)
            } else if (count == 0) {
                // count为0时动态计算count，或将datas的size赋值到count
                val now = System.currentTimeMillis() - ServerTimeSync.getInstance().offset
                val end = dates.lastOrNull()?.end ?: 0L

                // While the last range has not ended (by server-corrected time), the count is the
                // total length in seconds of all ranges plus one per break between them. For
                // example, ranges 0–120000 ms and 200000–300000 ms give 120 + 100 + 1 = 221. Once
                // the last range has ended, the count is the number of items.
                if (now < end) {
                    var lastEnd = 0L
                    dates.forEach { date ->
                        count += (((date.end ?: 0L) - (date.start ?: 0L)) / 1000).toInt()
                        // A range that does not start exactly where the previous one ended adds
                        // one slot; the first range never does, because lastEnd is still 0.
                        if (date.start != lastEnd && lastEnd != 0L) count += 1
                        lastEnd = date.end ?: 0L
                    }
                    // A computed total of exactly 600 is replaced by 330; any other total is kept.
                    if (count == 600) count = 330
                } else {
                    count = bean.datas?.size ?: 0
                }
            }

            // Any throw from the lookup falls back to the device default zone.
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise rather than
            // throwing, so that case keeps GMT.
            val timezone = try {
                TimeZone.getTimeZone(bean.utcOffset)
            } catch (e: Throwable) {
                e.printStackTrace()
                TimeZone.getDefault()
            }

            // Day-first dates in the CN or AU region on phones, month-first everywhere else,
            // including on tablets.
            val pattern = if ((RegionManager.getInstance().isCnRegion || BaseApplication.instance.isAuRegion()) && !DeviceUtils.isPad()) "dd/MM HH:mm:ss" else "MM/dd HH:mm:ss"
            // With no date ranges, both labels fall back to time 0 ms formatted in the chosen
            // zone.
            val startLabel = DateUtils2.formatDate(Date(dates.firstOrNull()?.start ?: 0L), pattern, timezone)
            val endLabel = DateUtils2.formatDate(Date(dates.lastOrNull()?.end ?: 0L), pattern, timezone)

            noiiLineChartView.setNoiiData(
                NoiiChartData(
                    count = count,
                    startLabel = startLabel,
                    endLabel = endLabel,
                    items = ArrayList(bean.datas ?: emptyList())
                )
            )
        }
    }

    /**
     * Sizes the axis so the items fill about 80% of it, with at least 60 slots: 30 or 48 items
     * give 60, and 100 items give 125. Any positive item count yields a larger count, so the
     * container shows the marker.
     */
    private fun scaleCount(count: Int): Int {
        return if (count <= 60 * 0.8) 60 else (count / 0.8f).roundToInt()
    }

    /**
     * Codes 1 to 9 are one-point bands, 10 is below 1%, 11 and 12 are ten-point bands, and 13 is
     * 30% and above. Anything else, including the -1 used for a missing value, shows "--".
     */
    private fun getIndicatorText(indicator: Int): String {
        return when (indicator) {
            1 -> "1%-1.99%"
            2 -> "2%-2.99%"
            3 -> "3%-3.99%"
            4 -> "4%-4.99%"
            5 -> "5%-5.99%"
            6 -> "6%-6.99%"
            7 -> "7%-7.99%"
            8 -> "8%-8.99%"
            9 -> "9%-9.99%"
            10 -> "<1%"
            11 -> "10%-19.99%"
            12 -> "20%-29.99%"
            13 -> ">=30%"
            else -> "--"
        }
    }
}
