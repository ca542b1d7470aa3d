/*
 * A balance-sheet card that draws a two-bar-one-line chart with a legend row and a floating value
 * panel. It gets its view model from the nearest view model store owner on first use and starts
 * observing that model's status live data once the view is attached or a model is assigned. Each
 * status change refreshes the period-type text, the legend labels and the chart. Selecting a chart
 * point swaps the legend row for a floating panel filled from that entry's labels. When there is
 * neither chart data nor any menu, the card and its divider are hidden.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.CombinedData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.financechats.finance.formatter.FinanceValueFormatter
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewFinanceBalanceSheetV8Binding
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartGroupViewV8
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2
import com.talvidor.ticker.detail.tab.stock.reportv8.instructions.FinanceInstructionsDialogFragmentLauncher

/**
 * 资产负债
 */
class FinanceBalanceSheetViewV8(context: Context, attrs: AttributeSet?) :
    FinanceBaseCardLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this card
     * at construction.
     */
    val binding: ViewFinanceBalanceSheetV8Binding = ViewFinanceBalanceSheetV8Binding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var model: FinanceBalanceSheetViewModel? = null
    /**
     * Keeps observeChartData from adding a second observer. The setter clears it so that a newly
     * assigned model gets observed.
     */
    private var observed = false
    var divider: View? = null

    /**
     * On the first read, the getter looks up the view model from the store owner and caches it. If
     * no owner is found it stays null, and the lookup is tried again on the next read.
     */
    var viewModel: FinanceBalanceSheetViewModel?
        get() {
            if (model == null) {
                model = getViewModelStoreOwner()
                    ?.getViewModel(FinanceBalanceSheetViewModel::class.java)
            }
            return model
        }
        set(value) {
            model = value
            // If no lifecycle owner can be found yet, observeChartData returns without setting the
            // flag, and onAttachedToWindow tries again.
            observed = false
            observeChartData()
        }

    init {
        binding.financeCardTitleView.title = context.resources.getString(R.string.Android_balance_sheet)
        binding.financeCardTitleView.showRightIcon = true
        binding.financeCardTitleView.setOnClickListener {
            // Nothing happens when the report tab view model is null.
            reportTab800FragmentViewModel?.openDetailList(it, 2, 1)
        }
        binding.financeCardTitleView.iconHelpListener = View.OnClickListener {
            val fragmentActivity = context.findFragmentActivity()
            fragmentActivity?.let {
                val fragmentManager = it.supportFragmentManager
                // Without the report view model, the help action returns from the let block and
                // does nothing.
                val reportViewModel = reportTab800FragmentViewModel ?: return@let
                val tickerId = reportViewModel.tickerId
                val periodType = reportViewModel.selectedType
                // Both branches pass the ticker id, the selected period id and the "totalAsset"
                // key. The legacy branch jumps to a URL, and the other shows an instructions
                // dialog.
                if (BaseApplication.instance.isCnLegacy()) {
                    val report_url = ActionCollection.totalAssetUrl(tickerId, periodType?.id?.toString(), "totalAsset")
                    JumpRouter.jump(this, context, report_url)
                } else {
                    val dialogFragment =
                        FinanceInstructionsDialogFragmentLauncher.newInstance(
                            tickerId, periodType?.id, "totalAsset"
                        )
                    dialogFragment.show(fragmentManager, "Finance_Instructions_Dialog")
                }
            }
        }
        binding.financeTypeLayout.setOnClickListener {
            showFinanceTypePopup(it, binding.financeTabArrow)
        }
        // Set before any data arrives, matching the setTwoBarOneLineChartData call in renderChart.
        binding.mainIndexChartView.isTwoBarOneLineType = true
        binding.mainIndexChartView.currentSelectListener =
            object : FinanceChartGroupViewV8.OnChartSelectListener {
                override fun onSelect(h: Highlight?, selected: Boolean) {
                    updateFloatingValues(h, selected)
                }
            }
    }

    /**
     * Finds the entry at the highlight's x and y in the first bar data set and reads its
     * FinanceEntry2 payload. Label 0 holds the time, labels 1 and 2 the two bar values, and label
     * 3 the YoY value. A null label color leaves the previous text color in place. Visibility is
     * switched even when h is null.
     */
    private fun updateFloatingValues(h: Highlight?, selected: Boolean) {
        if (h != null) {
            val dataSets = (binding.mainIndexChartView.binding.financeCombinedChart.data as CombinedData).getBarData()
            if (dataSets != null) {
                val dataSet = dataSets.getDataSetByIndex(0)
                val entry = dataSet.getEntryForXValue(h.getX(), h.getY())
                // A payload that is not a FinanceEntry2 leaves the floating texts as they were.
                val e = entry?.getData() as? FinanceEntry2
                e?.let {
                    binding.floatingFinanceTimeLabel.text = e.labels[0]?.text ?: ""
                    binding.floatingLabel1Value.text = e.labels[1]?.text ?: ""
                    binding.floatingLabel2Value.text = e.labels[2]?.text ?: ""
                    binding.floatingYoYValue.text = e.labels[3]?.text ?: ""
                    e.labels[1]?.color?.let {
                        binding.floatingLabel1Value.setTextColor(it)
                    }
                    e.labels[2]?.color?.let {
                        binding.floatingLabel2Value.setTextColor(it)
                    }
                    e.labels[3]?.color?.let {
                        binding.floatingYoYValue.setTextColor(it)
                    }
                }
            }
        }
        // With selected true, the legend becomes INVISIBLE and keeps its layout space while the
        // floating panel shows. With false, the legend returns and the panel is GONE.
        binding.financeLabelLayout.visibility = if (selected) View.INVISIBLE else View.VISIBLE
        binding.floatingLayout.visibility = if (selected) View.VISIBLE else View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeChartData()
    }

    private fun observeChartData() {
        // The flag is set only after both the model and a lifecycle owner are found, so a failed
        // attempt is retried later.
        if (observed) return
        val observer = viewModel ?: return
        val lifecycleOwner = findLifecycleOwner(this) ?: return
        observed = true
        // The emitted value is ignored. Every emission re-reads the selected type and the model's
        // current menus and chart data.
        observer.statusLiveData.observeSafeOrNull(lifecycleOwner) {
            binding.tvFinanceType.text = reportTab800FragmentViewModel?.selectedType?.showName?.getFormattedString()
            updateIndicatorLabels()
            setupChartFormatter()
        }
    }

    /**
     * Maps the first three menus to the three legend slots and copies each legend text into its
     * floating label. Slots 1 and 2 append the currency: a menu named "Assets" with currency "USD"
     * gives "Assets(USD)", and a blank currency gives just "Assets". Slot 3 never gets a currency.
     * A missing menu hides both its legend and its floating views.
     */
    private fun updateIndicatorLabels() {
        val model = viewModel ?: return
        val menu1 = model.menus.getOrNull(0)
        if (menu1 != null) {
            binding.labelPoint1.visibility = View.VISIBLE
            binding.tvLabel1.visibility = View.VISIBLE
            val currency = model.currency
            if (currency.isNullOrBlank()) {
                binding.tvLabel1.text = menu1.name
            } else {
                binding.tvLabel1.text = menu1.name + "(" + currency + ")"
            }
            binding.floatingLabel1.visibility = View.VISIBLE
            binding.floatingLabelPoint1.visibility = View.VISIBLE
            binding.floatingLabel1.text = binding.tvLabel1.text
        } else {
            binding.labelPoint1.visibility = View.GONE
            binding.tvLabel1.visibility = View.GONE
            binding.floatingLabel1.visibility = View.GONE
            binding.floatingLabelPoint1.visibility = View.GONE
        }
        model.menus.getOrNull(1)?.let { menu2 ->
            binding.labelPoint2.visibility = View.VISIBLE
            binding.tvLabel2.visibility = View.VISIBLE
            val currency = model.currency
            if (currency.isNullOrBlank()) {
                binding.tvLabel2.text = menu2.name
            } else {
                binding.tvLabel2.text = menu2.name + "(" + currency + ")"
            }
            binding.floatingLabel2.visibility = View.VISIBLE
            binding.floatingLabelPoint2.visibility = View.VISIBLE
            binding.floatingLabel2.text = binding.tvLabel2.text
        } ?: run {
            binding.labelPoint2.visibility = View.GONE
            binding.tvLabel2.visibility = View.GONE
            binding.floatingLabel2.visibility = View.GONE
            binding.floatingLabelPoint2.visibility = View.GONE
        }
        model.menus.getOrNull(2)?.let { menu3 ->
            binding.labelPoint3.visibility = View.VISIBLE
            binding.tvLabel3.visibility = View.VISIBLE
            binding.tvLabel3.text = menu3.name
            binding.floatingYoYLabel.visibility = View.VISIBLE
            binding.floatingYoYLabelPoint.visibility = View.VISIBLE
            binding.floatingYoYLabel.text = binding.tvLabel3.text
        } ?: run {
            binding.labelPoint3.visibility = View.GONE
            binding.tvLabel3.visibility = View.GONE
            binding.floatingYoYLabel.visibility = View.GONE
            binding.floatingYoYLabelPoint.visibility = View.GONE
        }
    }

    /**
     * A new FinanceValueFormatter is assigned on every status emission. The model's expanded state
     * is reset to false before the chart is redrawn.
     */
    private fun setupChartFormatter() {
        val realViewModel = viewModel ?: return
        binding.mainIndexChartView.valueFormatter = FinanceValueFormatter()
        if (realViewModel.expanded) {
            realViewModel.expanded = false
        }
        renderChart()
    }

    /**
     * Public, so it can redraw from the model's current state outside of the observer too.
     */
    fun renderChart() {
        val realViewModel = viewModel ?: return
        val mChartView = binding.mainIndexChartView
        val chartData = realViewModel.chartData
        // The card is hidden only when both parts are empty. For example, two menus with no
        // entries still show the card, and the possibly null chartData is passed to the chart.
        if (chartData?.entries.isNullOrEmpty() && realViewModel.menus.isEmpty()) {
            visibility = View.GONE
            divider?.visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The divider follows the card's visibility, and it is skipped while no divider has been
        // assigned.
        divider?.visibility = View.VISIBLE
        mChartView.setTwoBarOneLineChartData(chartData, null, true)
    }
}
