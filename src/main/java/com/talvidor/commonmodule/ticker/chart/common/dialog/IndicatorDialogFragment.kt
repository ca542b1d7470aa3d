/*
 * Shows two grids of chart indicator options, each backed by its own IndicatorAdapter, and reports
 * page views and clicks to TalvidorReportManager. onCreate reads isCrypto and chartType from the
 * arguments and loads both option lists and both current selections; initViews hands them to the
 * adapters. A click is reported first and then passed to clickListener. Only when the listener
 * returns true is that grid's selection reloaded from ChartConfigManager and redrawn. The settings
 * row opens an indicator settings route and closes the dialog.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils

class IndicatorDialogFragment : BaseChartDialogFragment() {
    /**
     * Set by the host through setClickListener. A true result means the host applied the click,
     * which starts the selection reload in initViews. When no listener is set, clicks are still
     * reported but nothing reloads.
     */
    private var clickListener: ((Int) -> Boolean)? = null
    /**
     * Both values are filled from the arguments in onCreate, where a key missing from a present
     * bundle reads as false or 0. Callers can read them but cannot set them.
     */
    var isCrypto: Boolean? = false
        private set
    var chartType: Int? = -1
        private set
    /**
     * The option lists are set once in onCreate, and the selection lists are replaced after each
     * accepted click. All four must be assigned before initViews or buildSelectedSummary reads
     * them.
     */
    private lateinit var mainIndicatorList: List<IndicatorConfig>
    private lateinit var subIndicatorList: List<IndicatorConfig>
    private lateinit var selectMainIndicators: List<Int>
    private lateinit var selectSubIndicators: List<Int>

    private val mainAdapter = IndicatorAdapter()
    private val subAdapter = IndicatorAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCrypto = arguments?.getBoolean("isCrypto")
        chartType = arguments?.getInt("chartType")
        // isCrypto picks both the option sets and the selections. The main-grid selection also
        // depends on chartType, but the sub-grid one does not.
        mainIndicatorList = ChartDialogItems.getSubIndicatorOptions(isCrypto!!)
        subIndicatorList = ChartDialogItems.getModeIndicatorOptions(isCrypto!!)
        selectMainIndicators = ChartConfigManager.getInstance().getSelectedMainIndicatorList(isCrypto!!, chartType!!)
        selectSubIndicators = ChartConfigManager.getInstance().getSelectedSubIndicatorList(isCrypto!!)
    }

    override fun onResume() {
        super.onResume()
        // Called with no action or params, so each resume is reported under the popup's page key
        // alone.
        trackEvent()
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_indicator_style_layout
    }

    fun setClickListener(listener: ((Int) -> Boolean)?) {
        this.clickListener = listener
    }

    override fun setupChildView(childView: View) {
        val settingsBtn = childView.findViewById<LinearLayout>(R.id.llSettings)
        val rvMainChart = childView.findViewById<RecyclerView>(R.id.rvMainChart)
        val rvSubChart = childView.findViewById<RecyclerView>(R.id.rvSubChart)
        // Both grids use four columns and the same 8dp spacing values.
        rvMainChart.layoutManager = GridLayoutManager(context, 4)
        rvSubChart.layoutManager = GridLayoutManager(context, 4)
        rvMainChart?.addItemDecoration(
            GridSpacingDecoration(
                DensityUtils.dpToPx(
                    context, 8f
                ), DensityUtils.dpToPx(
                    context, 8f
                ), 0
            )
        )
        rvSubChart?.addItemDecoration(
            GridSpacingDecoration(
                DensityUtils.dpToPx(
                    context, 8f
                ), DensityUtils.dpToPx(
                    context, 8f
                ), 0
            )
        )
        settingsBtn.setOnClickListener { onSettingsClicked() }
        mainAdapter.context = requireContext()
        rvMainChart.adapter = mainAdapter
        rvSubChart.adapter = subAdapter
    }

    private fun onSettingsClicked() {
        // The route is built from isCrypto, and the dialog is dismissed right after the jump
        // starts.
        JumpRouter.jump(this.context, isCrypto?.let { ActionCollection.indicatorSettingsUrl(it) })
        dismiss()
    }

    override fun getStyleResId(): Int {
        return R.style.BottonNoFloatStyle
    }

    override fun initViews() {
        mainAdapter.setData(mainIndicatorList, selectMainIndicators)
        subAdapter.setData(subIndicatorList, selectSubIndicators)
        mainAdapter.setOnItemClick { indicatorType ->
            val keyPrice = buildSelectedSummary(true, indicatorType)
            trackEvent("click", ReportParams.from("content_type", "indicators_list").addKeyMap("content_value", keyPrice))
            val intercept = clickListener?.invoke(indicatorType)
            // Only an explicit true triggers a reload; false, or null when no listener is set,
            // leaves the grid unchanged. The result is then returned to the adapter.
            if (intercept == true) {
                selectMainIndicators = chartType?.let {
                    ChartConfigManager.getInstance().getSelectedMainIndicatorList(
                        isCrypto!!,
                        it
                    )
                } as List<Int>
                mainAdapter.setData(mainIndicatorList, selectMainIndicators)
            }
            intercept
        }
        subAdapter.setOnItemClick { indicatorType ->
            val keyPrice = buildSelectedSummary(false, indicatorType)
            trackEvent("click", ReportParams.from("content_type", "indicators_list").addKeyMap("content_value", keyPrice))
            val intercept = clickListener?.invoke(indicatorType)
            if (intercept == true) {
                // Unlike the main grid, this selection needs only isCrypto to reload.
                selectSubIndicators = isCrypto?.let { ChartConfigManager.getInstance().getSelectedSubIndicatorList(it) } as List<Int>
                subAdapter.setData(subIndicatorList, selectSubIndicators)
            }
            intercept
        }
    }



    /**
     * Collects the mainName of each selected option, main grid first and then sub grid, each in
     * option-list order, and joins them with commas. The clicked type counts as selected in its
     * own grid only. Example: with main selection [1] and sub selection [5], clicking type 3 in
     * the main grid gives the names for 1 and 3 in list order, then 5. Each option appears at most
     * once, so clicking an already selected type does not repeat it.
     */
    private fun buildSelectedSummary(isMainChart: Boolean, selectedIndicatorType: Int): String {
        val selectedMainTexts = mainIndicatorList
            .filter { it.indicatorType in selectMainIndicators || (isMainChart && selectedIndicatorType == it.indicatorType) }
            .map { it.mainName }

        val selectedSubTexts = subIndicatorList
            .filter { it.indicatorType in selectSubIndicators || (!isMainChart && selectedIndicatorType == it.indicatorType) }
            .map { it.mainName }

        return (selectedMainTexts + selectedSubTexts).joinToString(",")
    }

    private fun trackEvent(action: String? = null, params: ReportParams? = null) {
        // Every report uses the same page key; clicks add the click action and the content params.
        TalvidorReportManager.reportPageWithExtra("chartFrequentlyIndicators_pop", action, params)
    }
}
