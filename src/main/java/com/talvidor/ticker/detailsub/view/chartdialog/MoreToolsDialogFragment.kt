/*
 * Shows a bottom-sheet dialog with three horizontal rows: chart styles, chart layers and more
 * tools. onCreate reads the ticker, style index and chart type from the arguments and builds the
 * three item lists. setupChildView sets up the row layouts and hides the style row for options,
 * and initViews attaches the adapters. Each adapter's selection is passed on to a public listener
 * property that the caller sets. Layer selection is not tracked locally but re-read from
 * TradeMarkerHelper after every change.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil
import com.talvidor.commonmodule.ticker.chart.common.dialog.ChartDialogItems
import com.talvidor.commonmodule.ticker.chart.common.dialog.DrawStyleAdapter
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.TradeMarkerHelper
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter

class MoreToolsDialogFragment : BaseChartDialogFragment() {

    /**
     * Read from the arguments in onCreate and may stay null, in which case the layer and tool
     * menus are built with a null key.
     */
    private var tickerKey: TickerKey? = null

    private var chartStyleIndex:Int=-1
    private var chartType:Int=-1
    /**
     * Receives the position in chartStyles that the user tapped, after the adapter's highlight has
     * been updated; the dialog stays open.
     */
    var styleSelectedListener: ((index:Int) -> Unit)? = null
    /**
     * Assigned in onCreate and read in initViews, so initViews must not run before onCreate.
     */
    private lateinit var chartStyles: Array<UsChartBottomPresenter.ChartStyle>

    /**
     * Starts from the enabled marker types at construction and is refreshed from TradeMarkerHelper
     * after each layer change.
     */
    private var selectedLayers = TradeMarkerHelper.getEnabledMarkerTypes()
    /**
     * Called with the boolean that ChartLayersAdapter hands to its selection callback, after the
     * adapter has been refreshed.
     */
    var layerChangedListener: ((isFolder:Boolean) -> Unit)? = null
    private lateinit var chartLayers: List<ChartMenuItem>

    /**
     * Called with the tapped item's position in moreTools, after the dialog has been dismissed.
     */
    var moreToolListener: ((index:Int) -> Unit)? = null
    private lateinit var moreTools: List<ChartMenuItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "chartStyleIndex" or "chartType" key makes Bundle.getInt return 0, not -1; the
        // !! only throws when the arguments bundle is null.
        tickerKey = arguments?.getSerializable("tickerKey") as TickerKey?
        chartStyleIndex = arguments?.getInt("chartStyleIndex")!!
        chartType = arguments?.getInt("chartType")!!
        chartStyles = UsChartBottomPresenter.getChartStyles()
        chartLayers = ChartIntervalUtil.buildSubChartMenu(tickerKey, context)
        moreTools = ChartDialogItems.getStockMenuItems(tickerKey, context)
    }

    override fun setupChildView(childView: View) {
        val tvLineType = childView.findViewById<TalvidorTextView>(R.id.tvLineType)
        val rvChartStyle = childView.findViewById<RecyclerView>(R.id.rvChartStyle)
        val rvChartLayers = childView.findViewById<RecyclerView>(R.id.rvChartLayers)
        val tvChartLayer = childView.findViewById<TalvidorTextView>(R.id.tvChartLayer)
        val rvMoreTools = childView.findViewById<RecyclerView>(R.id.rvMoreTools)
        rvChartStyle.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvChartLayers.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvMoreTools.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // For options the line-type title and style row are removed, and the layer title's top
        // margin is cleared so it sits at the top. The cast assumes the title's parent is a
        // LinearLayout.
        if (tickerKey?.isOption() == true) {
            tvLineType.visibility = View.GONE
            rvChartStyle.visibility = View.GONE
            val lp = tvChartLayer.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = 0
            tvChartLayer.layoutParams = lp
        }
    }

    override fun getLayoutId() = R.layout.dialog_more_tools_layout

    override fun getStyleResId() = com.talvidor.commonmodule.R.style.BottonNoFloatStyle

    override fun getHorizontalPadding() = 0

    override fun initViews() {
        val rvChartStyle = requireView().findViewById<RecyclerView>(R.id.rvChartStyle)
        val rvChartLayers = requireView().findViewById<RecyclerView>(R.id.rvChartLayers)
        val rvMoreTools = requireView().findViewById<RecyclerView>(R.id.rvMoreTools)
        val chartStyleAdapter = ValueChartStyleAdapter(chartStyles, chartStyleIndex)
        rvChartStyle.adapter = chartStyleAdapter
        val layerAdapter = ChartLayersAdapter(chartLayers, tickerKey, chartType)
        rvChartLayers.adapter = layerAdapter
        layerAdapter.setSelectedTypes(selectedLayers)
        val moreToolsAdapter = DrawStyleAdapter(moreTools, -1)
        rvMoreTools.adapter = moreToolsAdapter

        // Marks the new style and redraws the whole list before notifying the caller, so only one
        // style shows as selected.
        chartStyleAdapter.setOnStyleSelectedListener {
            chartStyleAdapter.setSelectedIndex(it)
            chartStyleAdapter.notifyDataSetChanged()
            styleSelectedListener?.invoke(it)
        }
        // After a toggle the adapter is given the types that TradeMarkerHelper now reports as
        // enabled. The shared helper, not this dialog, holds the layer state.
        layerAdapter.setSelectionListener {
            selectedLayers = TradeMarkerHelper.getEnabledMarkerTypes()
            layerAdapter.setSelectedTypes(selectedLayers)
            layerChangedListener?.invoke(it)
        }
        // Dismissing first means the caller's tool action runs with this dialog already closing.
        moreToolsAdapter.setOnSelected {
            dismiss()
            moreToolListener?.invoke(it)
        }
    }
}
