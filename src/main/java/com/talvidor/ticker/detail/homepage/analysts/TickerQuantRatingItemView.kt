/*
 * Renders a quant rating card: a radar chart of rating dimensions, an overall score with a
 * five-segment bar, a history line chart and a factor list, all read from one QuantRatingRadar.
 * setData stores the model and lite flag, then either binds the radar, score, line chart and
 * factor list, or switches to the empty state. updateType only changes currentType and rebinds the
 * score, line chart and factors, leaving the radar untouched. analystData and currentType are
 * shared state that the chart formatters, the marker and the radar tap listener read at draw or
 * tap time. Child views are found lazily, so init must inflate the layout before any of them is
 * touched.
 */
package com.talvidor.ticker.detail.homepage.analysts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.ticker.chart.tcevent.view.ProgressView
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView
import com.talvidor.core.ktx.date.parse2
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.inflateAttached
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.QuantRatingDetailActivity
import com.talvidor.ticker.detail.homepage.chart.view.ChartHighlightListener
import com.talvidor.ticker.detail.homepage.chart.view.CustomRadarChart
import com.talvidor.ticker.detail.homepage.chart.view.QuantRatingLineChart
import com.talvidor.ticker.detail.tab.stock.toolkits.item.QuantRatingRadar
import java.math.BigDecimal

class TickerQuantRatingItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * The regular typeface is loaded once and shared by the radar x and y axes and the line chart
     * x axis.
     */
    private val normalFont: Typeface by lazy {
        FontUtils.getRegularTypeface(context)
    }
    private val radarChart: CustomRadarChart by lazy {
        findViewById(R.id.quant_radar_chart)
    }
    private val groupTitle: Group by lazy {
        findViewById(R.id.group_title)
    }
    private val tvQuantOverall: TalvidorAutofitTextView by lazy {
        findViewById(R.id.tv_quant_overall)
    }
    private val pvOverall: ProgressView by lazy {
        findViewById(R.id.pv_overall)
    }
    /**
     * Bold is applied only once, on the first access that resolves the view.
     */
    private val tvOverall: TextView by lazy {
        findViewById<TalvidorAutoResizeTextView>(R.id.tv_overall).apply {
            setBold(true)
        }
    }
    private val tvOverallDesc: TalvidorTextView by lazy {
        findViewById(R.id.tv_overall_desc)
    }
    private val lcHistory: QuantRatingLineChart by lazy {
        findViewById(R.id.lc_history)
    }
    /**
     * Stays null until showEmptyState inflates the ViewStub, so the safe calls in setData and
     * bindLineChart do nothing before that.
     */
    private var emptyView: View? = null

    private val tvFactorLabel: TextView by lazy {
        findViewById<TalvidorAutoResizeTextView>(R.id.tv_quant_factor).apply {
            setBold(true)
        }
    }

    private val rvFactor: RecyclerView by lazy {
        findViewById(R.id.rv_factor)
    }

    /**
     * Model for every binding step; the axis formatter and the marker read it lazily, so it must
     * be set before the charts draw.
     */
    private var analystData: QuantRatingRadar? = null
    /**
     * Maps the tapped radar index to the model's entry value. For example, x = 2 picks
     * getRadarEntryValues()[2]; an out-of-range index gives a null type, and the detail screen is
     * still launched.
     */
    private val radarLabelListener = object : ChartHighlightListener {
        override fun onHighlighted(highlight: Highlight) {
            val type = analystData?.getRadarEntryValues()?.getOrNull(highlight.getX().toInt())
            QuantRatingDetailActivity.launch(
                context,
                analystData?.quantRatingInfo,
                0,
                type
            )
        }
    }

    /**
     * Theme colours are resolved on first use, so they follow the theme active at that moment.
     */
    private val zx002Color by lazy { ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002) }
    private val zx005Color by lazy { ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005) }
    private val zx006Color by lazy { ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006) }
    private val cg006Color by lazy { ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006) }
    /**
     * cg006 at 40% alpha and at 0% alpha are the top and bottom of the line chart's gradient fill.
     */
    private val cg006A40Color by lazy { ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.4f) }
    private val cg006A0Color by lazy { ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0f) }
    /**
     * Shared scale: the radar y axis spans 0..10, the line chart's right axis spans 0..13, and
     * setYChartRange also receives 10.
     */
    private val yAxisMax = 10f
    /**
     * Init reads this while it still holds its default true, so the radar style is always applied
     * at construction; setting it to false later only hides the radar views in setData.
     */
    var radarChartEnable = true

    /**
     * Stores the flag for bindOverallScore's gradient choice and forwards it to the line chart.
     */
    fun setLiteMode(lite: Boolean) {
        liteMode = lite
        lcHistory.setLiteMode(lite)
    }

    /**
     * Full rendering needs both a non-null model and a non-null quantRatingInfo; otherwise only
     * the empty state is shown.
     */
    fun setData(data: QuantRatingRadar?){
        analystData = data
        // A null model or a null flag both turn lite mode off.
        setLiteMode(data?.isLiteMode == true)
        var render = false
        if ((data != null) && (data.quantRatingInfo != null)) {
            render = true
            findViewById<Group>(R.id.group_other).visibility = VISIBLE
            emptyView?.visibility = View.GONE
            if (radarChartEnable) {
                groupTitle.visibility = VISIBLE
                radarChart.visibility = VISIBLE
                tvQuantOverall.visibility = VISIBLE
                findViewById<View>(R.id.vSpace).visibility = VISIBLE
                findViewById<View>(R.id.arrow_right).visibility = VISIBLE
                bindRadarData()
            } else {
                groupTitle.visibility = GONE
                radarChart.visibility = GONE
                tvQuantOverall.visibility = GONE
                findViewById<View>(R.id.vSpace).visibility = GONE
                findViewById<View>(R.id.arrow_right).visibility = GONE
            }
            // bindOverallScore also binds the line chart, which can itself switch to the empty
            // state when there are no line entries, even though render is true here.
            bindOverallScore()
            bindFactorList()
        }
        if (!render) {
            showEmptyState()
        }
    }

    /**
     * Dimension selector passed to every per-type model call; 0 is also the only value that shows
     * tvOverallDesc.
     */
    var currentType: Int = 0

    /**
     * Inflation has to come first because every lazy view property looks up a child of this
     * layout.
     */
    init {
        inflateAttached(R.layout.layout_ticker_quant_rating)
        applyLineChartStyle()
        setupFactorList()
        if (radarChartEnable) {
            applyRadarStyle()
        }
        // The space and the arrow report false and the help icon reports true; nothing happens
        // while the listener is null.
        findViewById<View>(R.id.vSpace).setOnClickListener {
            onHeaderViewClickListener?.invoke(false)
        }
        findViewById<View>(R.id.arrow_right).setOnClickListener {
            onHeaderViewClickListener?.invoke(false)
        }
        findViewById<View>(R.id.tv_help_icon).setOnClickListener {
            onHeaderViewClickListener?.invoke(true)
        }
        // Region-dependent disclaimer text; the second explanation line is shown only for the JP
        // region.
        if (RegionManager.getInstance().isUsCrossPackageUser()) {
            findViewById<TextView>(R.id.tvRatingExplain).setText(R.string.Analysis_Trading_Disclaimer_1001)
        }
        findViewById<View>(R.id.tvRatingExplain2).isVisible = BaseApplication.instance.isJpRegion()
    }

    var onHeaderViewClickListener: ((Boolean) -> Unit)? = null


    /**
     * Switches the dimension without rebuilding the radar, which always shows all dimensions.
     */
    fun updateType(type: Int) {
        currentType = type
        bindOverallScore()
        bindFactorList()
    }

    /**
     * Edits the existing layout params in place; if the chart has no params yet, nothing changes.
     */
    fun setLineChartHeight(chartHeight: Int) {
        val layoutParams = lcHistory.layoutParams
        layoutParams?.apply {
            height = chartHeight
        }
    }

    /**
     * Works only after bindFactorList has installed the adapter; before that the adapter is null
     * and the cast throws.
     */
    fun addFactorView(view: View) {
        val adapter = (rvFactor.adapter as QuantRatingDimensionAdapter)
        adapter.addFooterView(view)
    }
    /**
     * The guard repeats init's check so that a direct call also respects the flag.
     */
    private fun applyRadarStyle() {
        if (!radarChartEnable) {
            return
        }
        radarChart.setNoDataText(resources.getString(R.string.GGXQ_SY_Chart_241_1022))
        radarChart.webLineWidth = 1f
        radarChart.webColor = zx005Color
        radarChart.webLineWidthInner = 1f
        radarChart.webColorInner = zx006Color
        radarChart.legend.isEnabled = false
        radarChart.description.isEnabled = false
        radarChart.setInnerWebDash(true)
        // Inner web lines are dashed, 4dp drawn and 2dp gap, starting at phase 0.
        radarChart.setWebDashPathEffect(
            floatArrayOf(
                dpToFloat(4f),
                dpToFloat(2f)
            ), 0f
        )
        radarChart.setWebCircle(true)
        radarChart.setXValueTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
        radarChart.setXValueTextSize(15f)

        radarChart.xAxis.apply {
            typeface = normalFont
            setTextSize(11f)
            setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
            setDrawLabels(true)
        }

        // Range 0..10 with six forced labels gives steps of 2 (0, 2, 4, 6, 8, 10); hiding the
        // bottom and top entries leaves only 2, 4, 6 and 8 visible.
        radarChart.yAxis.apply {
            setAxisMinimum(0f)
            setAxisMaximum(yAxisMax)
            setTextSize(9f)
            setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004))
            typeface = normalFont
            setDrawLabels(true)
            setLabelCount(6, true)
            setDrawBottomYLabelEntry(false)
            setDrawTopYLabelEntry(false)
        }
        // Tapping an axis label goes through radarLabelListener to open the detail screen.
        radarChart.chartLabelListener = radarLabelListener
    }

    /**
     * Styles the history chart once; data is attached later in bindLineChart.
     */
    private fun applyLineChartStyle() {
        lcHistory.setNoDataText(context.resources.getString(R.string.GGXQ_SY_Chart_241_1022))
        lcHistory.setMarkerColors(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003),
            cg006Color
        )
        lcHistory.setLastMarkerViewColor(cg006Color)
        //上/下边界线
        lcHistory.setBorderColor(zx006Color)
        lcHistory.setBorderWidth(1f)
        lcHistory.setHighlightCircleStokeColor(
            ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.zx009
            )
        )

        lcHistory.axisRight.apply {
            setAxisMinimum(0f)
            // Three units of headroom above the 10-point scale leave room at the top of the plot.
            setAxisMaximum(yAxisMax + 3)
            setGridColor(zx006Color)
            setAxisLineWidth(0.5f)
            setTextColor(zx002Color)
            setTextSize(11f)
            setValueFormatter { value, _ ->
                NumberUtils.formatDecimal(BigDecimal(value.toDouble()), 0, 2)
            }
        }

        lcHistory.xAxis.apply {
            setAxisLineColor(zx006Color)
            setGridLineWidth(1f)
            setGridColor(zx006Color)
            setTextSize(10f)
            setAxisLineWidth(0.5f)
            setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
            typeface = normalFont
            // The label is resolved from analystData on each draw, so it follows the current model
            // and type.
            setValueFormatter { value, _ ->
                analystData?.getXAxisLabel(value.toInt())
            }
            // Forces six evenly spaced labels instead of letting the library choose the count.
            setLabelCount(6, true)
        }
        // The marker shows the score and the date of the highlighted point, and is clamped
        // horizontally so it stays inside the chart.
        val marker = object : MarkerView(context, R.layout.view_quant_rating_marker) {
            override fun refreshContent(e: Entry?, highlight: Highlight?) {
                e?.run {
                    // A y of -1 or lower is passed as null to the formatter and is not shown as a
                    // number.
                    findViewById<TextView>(R.id.tv_value1).text = NumberUtils.formatFloat(
                        getY().run { if (this > -1) this else null },
                        2
                    )
                    findViewById<TextView>(R.id.tv_value2).run {
                        // The entry's x is used as an index into the history timestamps, which are
                        // parsed as yyyy-MM-dd and then reformatted.
                        analystData?.quantRatingInfo?.history?.timestamps?.get(getX().toInt())
                            ?.let {
                                text = DateUtils2.formatDate(
                                    it.parse2(
                                        "yyyy-MM-dd"
                                    )
                                )
                            }
                    }

                }
                super.refreshContent(e, highlight)
            }

            // Centres the marker on posX and clamps it to the chart. Example with a 100px marker
            // in a 300px chart: posX 30 gives 0, posX 270 gives 200 because 320 > 300, and posX
            // 150 gives 100.
            override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
                canvas?.run {
                    // Saving and restoring around translate keeps the shift from leaking into the
                    // rest of the chart's canvas.
                    val state = save()
                    val realWidth: Float = width.toFloat()
                    // Without a chart view, posX serves as the width limit.
                    val maxWidth: Float = chartView?.width?.toFloat() ?: posX
                    val offset2: Float = realWidth / 2
                    var realPosX: Float
                    // keep the marker inside the chart horizontally
                    realPosX = if (posX < offset2) {
                        0f
                    } else {
                        if (posX + offset2 > maxWidth) {
                            maxWidth - realWidth
                        } else {
                            posX - offset2
                        }
                    }
                    translate(realPosX, 0f)
                    draw(this)
                    restoreToCount(state)
                }
            }
        }
        // chartView must be set so that draw can read the chart width for clamping.
        marker.chartView = lcHistory
        lcHistory.marker = marker
        // 高亮绘制时距离顶部的偏移 用于marker显示
        lcHistory.setVerticalHighlightTopOffset(marker.height.toFloat())
    }

    /**
     * Chooses between the jd011/jd012 and cg003/cg006 gradients in bindOverallScore.
     */
    private var liteMode = false

    /**
     * Sets up the list once: nested scrolling is off so it scrolls with its parent, and the
     * colour-0 divider only adds dd16 of spacing between rows.
     */
    private fun setupFactorList() {
        rvFactor.apply {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            addItemDecoration(
                DividerItemDecoration.DividerBuilder(this.context)
                    .setColor(0)
                    .setHeight(com.talvidor.resource.R.dimen.dd16)
                    .build()
            )
            layoutManager = WrapContentLinearLayoutManager(this.context)
        }
    }
    /**
     * Rebuilds the whole radar dataset on every call and replaces the chart data.
     */
    private fun bindRadarData() {
        tvQuantOverall.setBold2(true)
        tvQuantOverall.text = analystData?.getRadarCenterString()
        val set = RadarDataSet(analystData?.getRadarEntries(), resources.getString(R.string.Analysis_Quant_Rating_1001)).apply {
            setColor(ThemeUtils.resolveThemeColorAlphaRatio(
                context,
                com.talvidor.resource.R.attr.cg006, 0.5f))
            setFillColor(Color.parseColor("#1890FF"))
            // Fill alpha follows the theme: black gives 255 * 0.16 = 40, default gives 30, and any
            // other theme gives 20 after truncation.
            setFillAlpha((255 * (if (ThemeUtils.isBlackThemeActive()) 0.16f else if (ThemeUtils.isDefaultThemeActive()) 0.12f else 0.08f)).toInt())
            setHighlightCircleOuterRadius(3.5f)
            setHighlightCircleInnerRadius(2.5f)
            setValueTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
            setLineWidth(1.5f)
            setDrawFilled(true)
            setDrawHighlightIndicators(false)
        }
        // The modulo wraps indices, so with 5 labels x = 5 shows labels[0].
        analystData?.getRadarLabels()?.let { labels ->
            radarChart.xAxis.setValueFormatter { value, _ ->
                labels[value.toInt() % labels.size]
            }
        }
        radarChart.animateY(800)
        radarChart.data =
            RadarData(set).apply {
                setDrawValues(false)
            }
    }

    /**
     * Segment mapping example: 6.5 gives 4 of 5 segments, 4.0 gives 2, 0.5 gives 0, and a missing
     * value defaults to 0.0, which also gives 0.
     */
    private fun bindOverallScore() {
        analystData?.run {
            tvOverall.text = dimensionLabel(currentType) + ": " + getScore(currentType)
        }
        val value = analystData?.getRatingValue(currentType) ?: 0.0
        val progress = when {
            (value) >= 7 -> 5
            (value) >= 6 -> 4
            (value) >= 5 -> 3
            (value) >= 4 -> 2
            (value) >= 1 -> 1
            else -> 0
        }
        pvOverall.setSegmentProgress(
            5, progress
        )
        pvOverall.setDividerWidth(1f)
        if (liteMode) {
            pvOverall.setGradientColors(com.talvidor.resource.R.attr.jd011, com.talvidor.resource.R.attr.jd012)
        } else {
            pvOverall.setGradientColors(com.talvidor.resource.R.attr.cg003, com.talvidor.resource.R.attr.cg006)
        }
        pvOverall.setProgressColor(
            zx005Color
        )
        tvOverallDesc.isVisible = if (currentType != 0) false else true
        // Chained here so every score refresh, from setData or updateType, also refreshes the
        // history chart.
        bindLineChart()
    }

    /**
     * Returns quietly when there is no model, without showing the empty state; a null or empty
     * entry list does show it.
     */
    private fun bindLineChart() {
        val radar = analystData ?: return
        var render = false
        radar.getLineChartEntries(currentType)?.run {
            val data = if (isNotEmpty()) this else null
            data?.let {
                render = true
                emptyView?.visibility = View.GONE
                findViewById<Group>(R.id.group_other).visibility = VISIBLE
                // When a dataset already exists, only its values are swapped, so the styling built
                // in the else branch is kept.
                if (lcHistory.data != null &&
                    (lcHistory.data as LineData).getDataSetCount() > 0
                ) {
                    (lcHistory.data.getDataSetByIndex(0) as LineDataSet).apply {
                        setValues(data)
                    }
                    lcHistory.data.notifyDataChanged()
                    lcHistory.notifyDataSetChanged()
                    // Clears the highlight so the marker does not point at an index from the
                    // previous series.
                    lcHistory.highlightValue(null as Highlight?)
                } else {
                    // Creating a dataset
                    val dataSet = LineDataSet(data, null).apply {
                        setAxisDependency(YAxis.AxisDependency.RIGHT)
                        setLineWidth(2f)
                        valueTypeface = FontUtils.getSemiBoldTypeface(context)
                        setValueTextSize(10f)
                        setHighLightColor(Color.WHITE)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        setValueTextColor(cg006Color)
                        setHighlightLineWidth(1f)
                        enableDashedHighlightLine(dpToFloat(3f), dpToFloat(3f), 0f)
                        // fill down to just below the visible minimum
                        setFillFormatter { _, _ ->
                            lcHistory.yChartMin - 0.01f
                        }
                        setDrawValues(false)
                        setDrawFilled(true)
                        setDrawCircles(false)
                        setDrawVerticalHighlightIndicator(true)
                        setDrawHorizontalHighlightIndicator(false)
                        // Below API 18 no gradient drawable is set, and the fill keeps the
                        // library's default.
                        if (Utils.getSDKInt() >= 18) {
                            fillDrawable = GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                                    cg006A40Color, cg006A0Color
                                )
                            )
                        }
                    }

                    val dataSets = ArrayList<ILineDataSet>()
                    dataSets.add(dataSet)

                    // Called before the data is attached so the chart uses the 0..10 range when it
                    // lays out the series.
                    lcHistory.setYChartRange(yAxisMax)
                    lcHistory.data = LineData(dataSets)
                }
                lcHistory.animateX(800)
                lcHistory.invalidate()
            }
        }
        if (!render) {
            showEmptyState()
        }
    }

    /**
     * Hides the content groups and inflates the empty view once. On a later call the stub has
     * already replaced itself, so the lookup fails, and the catch instead makes the existing
     * emptyView visible again.
     */
    private fun showEmptyState() {
        lcHistory.highlightValue(null as Highlight?)
        findViewById<Group>(R.id.group_other).visibility = GONE
        // The title row stays visible when the radar is enabled, even with no data.
        groupTitle.visibility = if (radarChartEnable) VISIBLE else GONE
        radarChart.visibility = GONE
        tvQuantOverall.visibility = GONE
        try {
            // Sets the minimum height before inflating, so the card keeps its size when it has no
            // content.
            minHeight = dpToPx(218f)
            emptyView =
                findViewById<ViewStub>(R.id.vs_empty).inflate().apply {
                    findViewById<ImageView>(R.id.load_state_icon)?.apply {
                        layoutParams?.apply {
                            width = dpToPx(72f)
                            height = dpToPx(72f)
                        }
                    }
                }
            // Uses the dd12 dimension in raw pixels, which avoids a second scaling by the text
            // size unit.
            findViewById<TextView>(R.id.empty_text).run {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(com.talvidor.resource.R.dimen.dd12))
            }
        } catch (ex: Exception) {
            emptyView?.visibility = VISIBLE
        }
        findViewById<View>(R.id.vSpace).visibility = View.GONE
        findViewById<View>(R.id.arrow_right).visibility = View.GONE
    }

    /**
     * The first call creates the adapter, and later calls reuse it and replace only its list.
     */
    private fun bindFactorList() {
        analystData?.run {
            tvFactorLabel.text = factorLabel(currentType)
        }
        rvFactor.adapter?.apply {
            (this as QuantRatingDimensionAdapter).run {
                // A null factor list from the model is passed through to the adapter unchanged.
                setList(analystData?.getFactor(currentType))
            }
        } ?: let {
            val adapter = QuantRatingDimensionAdapter().apply {
                setList(analystData?.getFactor(currentType))
            }
            rvFactor.adapter = adapter
        }
    }
}
