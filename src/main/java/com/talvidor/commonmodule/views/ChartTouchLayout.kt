/*
 * Overlays chart touch details, showing either a floating-label panel for line charts or an
 * open/high/low/close panel for K-line charts. setLineTouch and setKTouch each post their work to
 * the view's message queue. On null input they hide both panels; otherwise they show exactly one
 * panel and bind its data. Every child view is looked up once during construction, so the lateinit
 * fields are set before any setter runs. K-line text colors come from a rise/fall pair that is
 * cached in touchColors on the first bind.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.financechats.common.PeriodTypeUtils
import com.talvidor.financechats.export.ChartExport
import com.talvidor.financechats.util.NumberFormatUtils
import com.talvidor.financechats.views.FMFloatingLabelView
import com.talvidor.financechats.views.cross_view.TouchTrackingData
import java.util.Date
import java.util.TimeZone
import kotlin.math.min

class ChartTouchLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private lateinit var lineChartTouchDetail: View
    private lateinit var kChartTouchDetail: View

    private lateinit var timeText: TextView

    private lateinit var timeValueView: View

    private lateinit var highText: TextView

    private lateinit var lowText: TextView

    private lateinit var openText: TextView

    private lateinit var closeText: TextView

    private lateinit var volumeText: TextView

    private lateinit var changeRatioText: TextView

    private lateinit var normalTouchingView: FMFloatingLabelView

    /**
     * k线触摸详情颜色
     */
    private var touchColors: IntArray? = null

    init {
        View.inflate(context, R.layout.layout_chart_touch, this)
        // Must follow the inflate call, since every findViewById here searches the freshly
        // inflated children.
        initViews()
    }

    private fun initViews() {
        lineChartTouchDetail = findViewById(R.id.chart_normal_content_view)
        kChartTouchDetail = findViewById(R.id.chart_k_touch_portrait)

        // k line touch
        timeText = findViewById(R.id.chart_touch_time)
        timeValueView = findViewById(R.id.chart_touch_time_value)
        highText = findViewById(R.id.chart_touch_high)
        lowText = findViewById(R.id.chart_touch_low)
        openText = findViewById(R.id.chart_touch_open)
        closeText = findViewById(R.id.chart_touch_close)
        volumeText = findViewById(R.id.chart_touch_volume)
        changeRatioText = findViewById(R.id.chart_touch_change_ratio)

        // line touch
        normalTouchingView = findViewById(R.id.chart_floating_label_view)
        // The size mode is capped at 2 before the label text size is computed.
        normalTouchingView.setTextSize(
            FontUtils.computeSize(12f, 1f, 1f, min(FontUtils.getSizeMode(), 2))
        )
        normalTouchingView.setDrawableWidth(DensityUtils.dpToPx(12f).toFloat())
        normalTouchingView.setColorInfo(arrayOf(900))
        // Starts the floating label with no labels until the first line touch arrives.
        normalTouchingView.setData(null, false)
    }

    fun setLineTouch(trackingData: TouchTrackingData<*>?, zone: TimeZone?) {
        // Runs on the UI thread after pending layout work, so successive calls are applied in the
        // order they were made.
        normalTouchingView.post {
            if (trackingData == null) {
                kChartTouchDetail.isVisible = false
                lineChartTouchDetail.isVisible = false
            } else {
                kChartTouchDetail.isVisible = false
                lineChartTouchDetail.isVisible = true
                setLineData(trackingData)
            }
        }
    }

    // k线图触摸的图表信息数据
    fun setKTouch(chartData: ChartExport?, zone: TimeZone?, chartType: Int, useThemeColor: Boolean) {
        post {
            if (chartData == null) {
                kChartTouchDetail.isVisible = false
                lineChartTouchDetail.isVisible = false
            } else {
                kChartTouchDetail.isVisible = true
                lineChartTouchDetail.isVisible = false
                bindKData(chartData, zone, chartType, useThemeColor)
            }
        }
    }

    /**
     * 绑定k线数据
     */
    private fun bindKData(chartData: ChartExport, zone: TimeZone?, chartType: Int, useThemeColor: Boolean) {
        val context: Context = getContext()
        val riseColor =
            if (useThemeColor) ColorUtils.getColorBySign(context, 1) else ColorUtils.getColorBySign(
                context,
                1
            )
        val fallColor =
            if (useThemeColor) ColorUtils.getColorBySign(context, -1) else ColorUtils.getColorBySign(
                context,
                -1
            )
        // Only the first call fills the cache; later calls reuse those colors even if the
        // context's colors change.
        if (touchColors == null) {
            touchColors = intArrayOf(riseColor, fallColor)
        }
        val touchColors = this.touchColors ?: intArrayOf(riseColor, fallColor)
        val preClose = chartData.preClose.toDouble()
        // A null zone falls back to the device's default time zone for both date formats below.
        val timeZone = if (zone == null) TimeZone.getDefault() else zone
        val precision: Int = chartData.decimalCount
        val openPrice = chartData.open.toDouble()
        val highPrice = chartData.high.toDouble()
        val closePrice = chartData.close.toDouble()
        val lowPrice = chartData.low.toDouble()
        changeRatioText.text = formatChangeRatio(chartData, touchColors)
        openText.text = NumberFormatUtils.formatPrice(openPrice, precision)
        highText.text = NumberFormatUtils.formatPrice(highPrice, precision)
        closeText.text = NumberFormatUtils.formatPrice(closePrice, precision)
        lowText.text = NumberFormatUtils.formatPrice(lowPrice, precision)
        // k line color
        openText.setTextColor(if (openPrice >= preClose) touchColors[0] else touchColors[1])
        highText.setTextColor(if (highPrice >= preClose) touchColors[0] else touchColors[1])
        closeText.setTextColor(if (closePrice >= preClose) touchColors[0] else touchColors[1])
        lowText.setTextColor(if (lowPrice >= preClose) touchColors[0] else touchColors[1])
        val volume: Double = chartData.volume.toDouble()
        volumeText.text = NumberFormatUtils.formatVolume(volume)
        val date: Date = chartData.date
        val formatDate: String
        // US-supported chart types and group-600 periods use the chart library's type-aware
        // formatter; every other type uses the module's default date pattern.
        if (UsChartUtil.isSupportedChartType(chartType) || PeriodTypeUtils.isGroup600(chartType)) {
            formatDate = com.talvidor.financechats.util.DateUtils2.getInstance().formatByChartType(date, chartType, timeZone)
            timeValueView.isVisible = false
        } else {
            val dateText = DateUtils2.formatDate(
                date,
                DateUtils2.getDefaultDatePattern(),
                timeZone
            )
            // chart type 301 also shows the weekday on a second line
            formatDate = if (301 == chartType) {
                "\n     $dateText\n     ${DateUtils2.formatDate(date, "E", timeZone)}\n     ".trimIndent()
            } else {
                dateText
            }
            timeValueView.isVisible = false
        }
        timeText.text = formatDate
    }

    private fun formatChangeRatio(chartData: ChartExport, colors: IntArray): SpannableString {
        val preClose = chartData.preClose
        // Returns an uncolored "0.00%" instead of dividing by a zero previous close.
        if (preClose == 0f) {
            return SpannableString("0.00%")
        }
        // Example: close 10.5 with preClose 10 gives 0.05, which formats as "5.00%" and becomes
        // "+5.00%" in the rise color. A negative ratio already carries its minus sign, and zero
        // shows as "+0.00%".
        val ratio = (chartData.close - preClose)/preClose

        var str = StringUtils.format("%.2f%%",ratio *100)
        if(ratio >= 0 ){
            str = "+${str}"
        }
        val spannableString = SpannableString(str)
        val color = if (ratio >= 0) colors[0] else colors[1]
        // Colors the whole string; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(ForegroundColorSpan(color), 0, str.length, 33)
        return spannableString
    }

    /**
     * 分时数据处理
     */
    private fun setLineData(trackingData: TouchTrackingData<*>) {
        // Without a cross point the label keeps its previous data, even though setLineTouch has
        // already made the line panel visible.
        val crossPoint = trackingData.crossPoint ?: return
        normalTouchingView.setData(
            trackingData.mainTopLabels,
            trackingData.isEnabled,
            crossPoint.x.toFloat(),
            trackingData.isVisible
        )
    }
}
