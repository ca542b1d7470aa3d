/*
 * Shows a finance chart in a dialog-style fragment. When BaseApplication.instance.isCnLegacy is
 * true, it takes the title, chart data, bar mode and label texts from an activity-scoped
 * FinanceChartFragmentViewModel; otherwise the public fields keep whatever values they already
 * hold. onViewCreated fills those fields first, and then registerBackStackListener binds them to
 * the views, chooses two-bar or regular rendering, optionally resizes the chart and installs a
 * select listener. Selecting a bar reads the FinanceEntry2 behind it into a floating label layout,
 * which swaps visibility with the fixed label row. The companion builds label pairs with unit
 * suffixes for callers.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.highlight.Highlight
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.DialogFinanceChartBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartGroupViewV8
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceChartFragmentViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceDetailListViewModel

class FinanceChartFragment : AppBaseFragment<DialogFinanceChartBinding, AppViewModel<*>>() {
    /**
     * Shown as the dialog title; null becomes an empty string.
     */
    var title: String? = null
    var chartData: FinanceChartDataBuilder? = null
    /**
     * True selects setTwoBarNoLineChartData; false selects setChartData.
     */
    var twoBarType = false
    var firstLabelText: String? = null
    var secondLabelText: String? = null

    companion object {
        /**
         * With symbols, both labels use display symbols as their base text and carry the subtitle
         * or footer as a unit suffix. Without symbols, the second label is a fixed string. A null
         * subtitle or footer becomes "", which formatLabel never appends.
         */
        fun buildLabels(
            viewModel: FinanceDetailListViewModel,
            chartViewData: FinanceChartDataBuilder,
            withSymbols: Boolean,
            unitType: Int?
        ): Pair<String, String> {
            val subtitle = chartViewData.subtitle ?: ""
            val first: String?
            val second: String?
            if (withSymbols) {
                val footer = chartViewData.footer ?: ""
                first = formatLabel(subtitle, unitType, viewModel.ticker?.disSymbol ?: "")
                second = formatLabel(footer, unitType, viewModel.getTickerRequest()?.tickerKey?.disSymbol ?: "")
            } else {
                first = formatLabel(subtitle, unitType)
                second = getFormattedString(R.string.GGXQ_GS_Financials_1012)
            }
            return Pair(first ?: "", second ?: "")
        }

        // Unit type 3 appends the given unit, unit type 1 appends a percent sign.
        fun formatLabel(
            str: String?,
            unitType: Int?,
            defaultLabel: String = getFormattedString(R.string.Trade_Analysis_Gain_1002)
        ): String {
            // A blank str with unit type 3 leaves the label unchanged, and so does any unit type
            // other than 1 or 3. For example, with unit type 3 and str "USD", the result is
            // defaultLabel followed by "(USD)".
            var label = defaultLabel
            if (unitType != null && unitType == 3) {
                if (!str.isNullOrBlank()) {
                    label += "($str)"
                }
            } else if (unitType != null && unitType == 1) {
                label += "(%)"
            }
            return label
        }
    }

    override val isLayoutEnabled: Boolean get() {
        return false
    }

    /**
     * The view-model casts later in this class depend on this returning a
     * FinanceChartFragmentViewModel.
     */
    override fun getCustomViewModel(): AppViewModel<*>? {
        return isParentBackStacked()
    }

    fun isParentBackStacked(): FinanceChartFragmentViewModel? {
        val activity = activity
        // Returns null while the fragment has no activity, so requireActivity is reached only when
        // an activity exists.
        return if (activity != null) requireActivity().getViewModel(FinanceChartFragmentViewModel::class.java) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (BaseApplication.instance.isCnLegacy) {
            // These values are copied into the fields before registerBackStackListener runs,
            // because that method reads the fields rather than the view model.
            title = (viewModel as FinanceChartFragmentViewModel).key
            chartData = (viewModel as FinanceChartFragmentViewModel).chartData
            twoBarType = (viewModel as FinanceChartFragmentViewModel).loaded
            firstLabelText = (viewModel as FinanceChartFragmentViewModel).title
            secondLabelText = (viewModel as FinanceChartFragmentViewModel).subtitle
        }
        // Despite its name, this binds all view content and the select listener.
        registerBackStackListener()
    }

    private fun registerBackStackListener() {
        binding.dialogTitle.text = title ?: ""
        binding.dialogChart.showChartLoadingBorder = false
        if (twoBarType) {
            binding.dialogChart.isTwoBarNoLineType = true
            val fz008 = resolveColor(com.talvidor.resource.R.attr.fz008)
            binding.secondIcon.setColor(fz008)
            // The builder gets the resolved color before setTwoBarNoLineChartData receives it. The
            // same color is set on the second icon.
            val chartDataBuilder = chartData
            if (chartDataBuilder != null) {
                chartDataBuilder.putCellWidth(2, fz008)
            }
            binding.dialogChart.setTwoBarNoLineChartData(chartData, chartData?.labelCount)
        } else {
            binding.dialogChart.setChartData(chartData, chartData?.labelCount, true)
        }
        // Null or blank texts leave the fixed and floating labels at their layout defaults.
        firstLabelText?.takeIf { it.isNotBlank() }?.let {
            binding.firstLabel.text = it
            binding.floatingLabel1.text = it
        }
        secondLabelText?.takeIf { it.isNotBlank() }?.let {
            binding.secondLabel.text = it
            binding.floatingYoYLabel.text = it
        }
        // This cast runs outside the isCnLegacy branch, so it needs the activity view model in
        // every case. A non-null chartId becomes the chart's layout height in pixels via toInt.
        val integer = (viewModel as FinanceChartFragmentViewModel).chartId
        if (integer != null) {
            val height = integer.toInt()
            val view = binding.dialogChart as View
            val layoutParams = view.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = height
            view.layoutParams = layoutParams
        }
        // Each selection change is forwarded, so the floating labels track the chart's current
        // highlight.
        binding.dialogChart.currentSelectListener = object : FinanceChartGroupViewV8.OnChartSelectListener {
            override fun onSelect(highlight: Highlight?, selected: Boolean) {
                updateFloatingLabels(highlight, selected)
            }
        }
    }

    private fun updateFloatingLabels(highlight: Highlight?, selected: Boolean) {
        val binding = binding ?: return
        if (highlight != null) {
            // Only the first bar data set is searched. The entry is looked up by the highlight's x
            // value, with y as the tie-breaker.
            val barData = binding.dialogChart.binding.financeCombinedChart.data.barData
            if (barData != null) {
                binding.floatingLabel1.text = binding.firstLabel.text
                val entry =
                    barData.getDataSetByIndex(0).getEntryForXValue(
                        highlight.x,
                        highlight.y
                    )
                val financeEntry = entry?.data as? FinanceEntry2
                if (financeEntry != null) {
                    // Label index 0 fills the time, index 1 fills the value and index 2 fills the
                    // YoY text. A null label gives empty text.
                    binding.floatingFinanceTimeLabel.text =
                        financeEntry.labels.get(0)?.text ?: ""
                    binding.floatingLabel1Value.text =
                        financeEntry.labels.get(1)?.text ?: ""
                    binding.floatingYoYValue.text =
                        financeEntry.labels.get(2)?.text ?: ""
                    val label2 = financeEntry.labels.get(2)
                    val color = label2?.color
                    // When the YoY label has no color, the view keeps its previous text color.
                    if (color != null) {
                        binding.floatingYoYValue.setTextColor(color)
                    }
                }
            }
        }
        // While a bar is selected the floating layout replaces the fixed label row.
        binding.financeLabelLayout.visibility = if (selected) View.INVISIBLE else View.VISIBLE
        // The fixed row goes INVISIBLE so it keeps its space, while the floating layout goes GONE
        // and takes none.
        binding.floatingLayout.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
