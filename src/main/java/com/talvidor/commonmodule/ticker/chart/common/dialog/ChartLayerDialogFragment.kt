/*
 * Shows a two-column bottom-sheet list of sub-chart layer entries, with toggle state taken from
 * TradeMarkerHelper's enabled marker types. setupChildView stores the RecyclerView in the lateinit
 * rvChartStyle. initViews, which the base class calls after setupChildView, attaches a
 * LayerListAdapter built from the arguments. After each toggle, the enabled types are read back
 * from TradeMarkerHelper and pushed to the adapter, and then the toggle's boolean is forwarded to
 * layerChangeListener.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.TradeMarkerHelper
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.utils.DensityUtils

class ChartLayerDialogFragment : BaseChartDialogFragment() {

    private var tickerKey: TickerKey? = null
    /**
     * Starts at -1, but onCreate overwrites it. getInt yields 0 for a missing key, and the value
     * is null only when there are no arguments.
     */
    private var chartType: Int? = -1
    private lateinit var chartLayers: List<ChartMenuItem>
    /**
     * Read once when the fragment is constructed and refreshed after every toggle.
     */
    private var selectedLayers = TradeMarkerHelper.getEnabledMarkerTypes()

    var layerChangeListener: ((Boolean) -> Unit)? = null

    private lateinit var rvChartStyle: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.dialog_chart_layers_layout
    }

    override fun getStyleResId(): Int = R.style.BottonNoFloatStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tickerKey = arguments?.getSerializable("tickerKey") as TickerKey?
        chartType = arguments?.getInt("chartType")
        chartLayers = ChartIntervalUtil.buildSubChartMenu(tickerKey, context)
    }

    override fun setupChildView(childView: View) {
        rvChartStyle = childView.findViewById(R.id.rvChartStyle)
        rvChartStyle.layoutManager = GridLayoutManager(context, 2)
        rvChartStyle.addItemDecoration(
            GridSpacingDecoration(
                DensityUtils.dpToPx(context, 12.0f),
                DensityUtils.dpToPx(context, 12.0f),
                0
            )
        )
    }

    override fun initViews() {
        val chartType = chartType
        // With a null chartType no adapter is built and the RecyclerView's adapter is set to null.
        // The list then stays empty and no toggle callback is registered.
        val layerAdapter = chartType?.let {
            LayerListAdapter(chartLayers, tickerKey, chartType)
        }
        layerAdapter?.setSelectedTypes(selectedLayers)
        rvChartStyle.adapter = layerAdapter
        // The helper is read again instead of updating selectedLayers locally, so the adapter
        // mirrors whatever TradeMarkerHelper holds after the toggle. layerChangeListener runs only
        // after the adapter has the new set.
        layerAdapter?.setOnToggle { showIndicatorPanel ->
            selectedLayers = TradeMarkerHelper.getEnabledMarkerTypes()
            layerAdapter?.setSelectedTypes(selectedLayers)
            layerChangeListener?.invoke(showIndicatorPanel)
        }
    }
}
