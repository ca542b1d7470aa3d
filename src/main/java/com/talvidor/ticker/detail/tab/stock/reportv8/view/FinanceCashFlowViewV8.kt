/*
 * A cash-flow card view that inflates its binding, fetches the shared FinanceCashFlowViewModel
 * from the nearest ViewModelStoreOwner and observes its loadedState once a lifecycle owner can be
 * found, either on attach or when a view model is assigned. Each loadedState emission redraws the
 * chart, the menu labels and the title texts. A label tap goes through scrollToLabel to
 * setSelectedIndex, which posts loadedState and triggers the redraw. A chart highlight swaps the
 * label row for a floating layout that shows the highlighted entry's labels.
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
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.financechats.finance.formatter.FinanceValueFormatter
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewFinanceCashFlowV8Binding
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartGroupViewV8
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2
import com.talvidor.ticker.detail.tab.stock.reportv8.instructions.FinanceInstructionsDialogFragmentLauncher

class FinanceCashFlowViewV8 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FinanceBaseCardLayout(context, attrs) {
    
    val binding: ViewFinanceCashFlowV8Binding =
        ViewFinanceCashFlowV8Binding.inflate(LayoutInflater.from(context), this, true)
    private var _viewModel: FinanceCashFlowViewModel? = null
    
    var cashFlowDivider: View? = null
    /**
     * Guards against registering a second observer; it is reset whenever a new view model is
     * assigned.
     */
    private var observing = false
    
    var viewModel: FinanceCashFlowViewModel?
        get() {
            // The lookup is retried on every access until a store owner is found, so the getter
            // can return null early in the view's life.
            if (_viewModel == null) {
                _viewModel = getViewModelStoreOwner()
                    ?.getViewModel(FinanceCashFlowViewModel::class.java)
            }
            return _viewModel
        }
        set(value) {
            _viewModel = value
            // Clearing the flag lets observeViewModel register on the newly assigned view model.
            observing = false
            observeViewModel()
        }
    
    init {
        mLabelRecyclerView = binding.financeCashFlowLabelLayout
        applyLabelSpacing()
        binding.financeCardTitleView.title = context.resources.getString(R.string.Trade_Analysis_Gain_1012)
        binding.financeCardTitleView.showRightIcon = true
        binding.financeCardTitleView.setOnClickListener { onTitleClicked(it) }
        binding.financeCardTitleView.iconHelpListener = View.OnClickListener {
            onHelpClicked(context)
        }
        binding.financeTypeLayout.setOnClickListener { onTypeLayoutClicked(it) }
        // Chart selection is the only source of floating-label updates besides scrollToLabel,
        // which clears them.
        binding.mainIndexChartView.currentSelectListener = object :
            FinanceChartGroupViewV8.OnChartSelectListener {
            override fun onSelect(e: Highlight?, highlight: Boolean) {
                updateFloatingLabels(e, highlight)
            }
        }
    }
    
    private fun onTitleClicked(it: View) {
        reportTab800FragmentViewModel?.openDetailList(it, 3, 2)
    }
    
    private fun onHelpClicked(context: Context) {
        val activity = context.findFragmentActivity()
        // Nothing happens without an activity, the fragment view model or a selected type; the
        // legacy check picks a routed URL over the dialog, and both routes pass the ticker, the
        // type id and the selected key.
        if (activity != null) {
            val fragmentManager = activity.supportFragmentManager
            val reportTab800FragmentViewModel = reportTab800FragmentViewModel ?: return
            val selectedType = reportTab800FragmentViewModel.selectedType ?: return
            if (BaseApplication.instance.isCnLegacy()) {
                val instructionsUrl = ActionCollection.financeInstructionsUrl(
                    reportTab800FragmentViewModel.tickerId,
                    selectedType.id.toString(),
                    viewModel?.selectedKey
                )
                JumpRouter.jump(this, context, instructionsUrl)
            } else {
                val financeInstructionsDialogFragment =
                    FinanceInstructionsDialogFragmentLauncher.newInstance(
                        reportTab800FragmentViewModel.tickerId,
                        selectedType.id,
                        viewModel
                            ?.selectedKey
                    )
                financeInstructionsDialogFragment.show(
                    fragmentManager, "Finance_Instructions_Dialog"
                )
            }
        }
    }
    
    private fun onTypeLayoutClicked(it: View) {
        showFinanceTypePopup(it, binding.financeTabArrow)
    }
    
    private fun updateFloatingLabels(e: Highlight?, highlight: Boolean) {
        // With a null highlight only the visibility switch below runs; otherwise the entry at the
        // highlight's x in the first bar data set supplies label slots 0, 1 and 2 built by the
        // view model.
        e?.let {
            (binding.mainIndexChartView.binding.financeCombinedChart.data as CombinedData).getBarData()
                ?.let { data ->
                    binding.floatingLabel1.text = viewModel?.displayName ?: ""
                    data.getDataSetByIndex(0)
                        .getEntryForXValue(it.getX(), e.getY())
                        ?.let { pf ->
                            (pf.getData() as? FinanceEntry2)?.let { v ->
                                binding.floatingFinanceTimeLabel.text = v.labels[0]?.text ?: ""
                                binding.floatingLabel1Value.text = v.labels[1]?.text ?: ""
                                binding.floatingYoYValue.text = v.labels[2]?.text ?: ""
                                v.labels[2]?.color?.let {
                                    binding.floatingYoYValue.setTextColor(it)
                                }
                            }
                        }
                }
        }
        
        // INVISIBLE keeps the label row's space while the floating layout is shown, so the layout
        // height stays the same; without a highlight the floating layout is GONE.
        binding.financeLabelLayout.visibility = if (highlight) View.INVISIBLE else View.VISIBLE
        binding.floatingLayout.visibility = if (!highlight) View.GONE else View.VISIBLE
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching may be the first moment a lifecycle owner can be found, so registration is
        // retried here.
        observeViewModel()
    }
    
    private fun setupChart() {
        val vm = viewModel ?: return
        binding.mainIndexChartView.valueFormatter = FinanceValueFormatter()
        if (vm.visible) {
            vm.visible = false
        }
        refreshChart()
    }
    
    fun refreshChart() {
        val vm = viewModel ?: return
        val chart = vm.selectedChart
        // The card and its divider are hidden only when there are both no entries and no menus;
        // with menus but no entries the card stays visible and the chart still receives the data.
        if (chart?.entries.isNullOrEmpty() && vm.menus.isEmpty()) {
            this.visibility = View.GONE
            cashFlowDivider?.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
            cashFlowDivider?.visibility = View.VISIBLE
        }
        binding.mainIndexChartView.setChartData(chart, null, true)
    }
    
    private fun observeViewModel() {
        if (observing) return
        // Returns before setting observing, so a later call can still register once a view model
        // or owner exists.
        val vm = viewModel?:return
        
        val owner = findLifecycleOwner(this)
        
        if (owner == null) return
        observing = true
        
        vm.loadedState.observeSafeOrNull(owner) {
            // The chart is set up first, then the menu labels and the texts that read displayName
            // and the selected type.
            setupChart()
            setMenuData(vm.menus)
            binding.tvActual.text = vm.displayName
            binding.tvFinanceType.text = reportTab800FragmentViewModel
                ?.selectedType?.let { it.showName.getFormattedString() }
        }
    }
    
    override fun scrollToLabel(selectIndex: Int) {
        // Stale floating values are cleared before the view model changes the index and posts
        // loadedState for the redraw.
        updateFloatingLabels(null, false)
        viewModel?.setSelectedIndex(selectIndex)
        super.scrollToLabel(selectIndex)
    }
    
}
