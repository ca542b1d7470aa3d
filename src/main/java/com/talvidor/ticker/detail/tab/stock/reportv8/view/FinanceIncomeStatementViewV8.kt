/*
 * Android card that shows the income-statement chart with a scrollable menu of statement items. It
 * looks up FinanceIncomeStatementViewModel lazily from the view-model store owner and observes its
 * refreshSignal once a lifecycle owner is found. Each signal redraws the chart, the menu labels,
 * the selected name and the type text. scrollToLabel forwards the chosen index to the view model,
 * which rebuilds and signals again, and chart highlights fill a floating label with the period's
 * date, value and year-on-year figure.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.highlight.Highlight
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartGroupViewV8
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.financechats.finance.formatter.FinanceValueFormatter
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewFinanceIncomeStatementBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2
import com.talvidor.ticker.detail.tab.stock.reportv8.instructions.FinanceInstructionsDialogFragmentLauncher

class FinanceIncomeStatementViewV8 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FinanceBaseCardLayout(context, attrs){
    /**
     * Shown and hidden together with the card in updateChart.
     */
    var divider: View? = null

    /**
     * Prevents registering a second observer; reset when a new view model is assigned.
     */
    private var isObserving = false

    /**
     * 获取与当前children关联的ViewModel
     */
    var viewModel: FinanceIncomeStatementViewModel? =null
        get() {
            // Resolved on first read, so any access, including from observeViewModel, creates the
            // instance.
            if (field == null) {
                field = getViewModelStoreOwner().getViewModel(FinanceIncomeStatementViewModel::class.java)
            }
            return field
        }
        set(value) {
            field = value
            // Reset so the new instance gets observed; without a lifecycle owner observation waits
            // until onAttachedToWindow.
            isObserving = false
            observeViewModel()
        }

    // 使用binding获取子元素
    val binding: ViewFinanceIncomeStatementBinding

    init {
        binding = ViewFinanceIncomeStatementBinding.inflate(LayoutInflater.from(context), this, true)
        // Hands the label list to the base class, which drives scrollToLabel.
        mLabelRecyclerView = binding.financeIncomeStatementLabelLayout
        applyLabelSpacing()
        binding.financeCardTitleView.title = context.resources.getString(R.string.Android_income_statement)
        binding.financeCardTitleView.showRightIcon = true
        binding.financeCardTitleView.setOnClickListener(this::onTitleClick)
        binding.financeCardTitleView.iconHelpListener = View.OnClickListener {onHelpClick(context, this, it) }
        binding.financeTypeLayout.setOnClickListener(this::onTypeClick)
        // Chart selection events update the floating labels; the touch flag decides which label
        // layout is visible.
        binding.mainIndexChartView.currentSelectListener = object : FinanceChartGroupViewV8.OnChartSelectListener {
            override fun onSelect(h: Highlight?, touch: Boolean) {
                updateFloatingLabels(h, touch)
            }
        }
    }

    /**
     * 获取标题点击事件处理
     */
    private fun onTitleClick(view: View) {
        // Does nothing when the parent view model is missing.
        reportTab800FragmentViewModel?.openDetailList(view, 1, 0)
    }

    /**
     * 获取帮求点击事件处理
     */
    private fun onHelpClick(context: Context, view: View, e: View ) {
        // A fragment activity is needed for its fragment manager; nothing opens without it or
        // without the parent view model.
        context.findFragmentActivity()?.supportFragmentManager?.let {
            val parentViewModel = reportTab800FragmentViewModel ?: return
            // Both branches pass the ticker id, the selected type id and the currently selected
            // menu key.
            if (BaseApplication.instance.isCnLegacy()) {
                JumpRouter.jump(this, context,
                    ActionCollection.financeInstructionsUrl(
                        parentViewModel.tickerId,
                        parentViewModel.selectedType?.id?.toString(),
                        viewModel?.getSelectedKey()))
            } else {
            FinanceInstructionsDialogFragmentLauncher.newInstance(
                parentViewModel.tickerId,
                parentViewModel.selectedType?.id,
                viewModel?.getSelectedKey()
            ).show(it, "Finance_Instructions_Dialog")
            }
        }
    }

    /**
     *   点击Type打开下拉框
     */
    private fun onTypeClick(view: View) {
        val anchorView = binding.financeTabArrow
        showFinanceTypePopup(view, anchorView)
    }

    private fun updateFloatingLabels(e: Highlight?, atEdge: Boolean) {
        e?.let {
            val groupData = binding.mainIndexChartView.binding.financeCombinedChart.data as CombinedData
            val data = groupData.barData
            if (data != null) {
                binding.floatingLabel1.text = viewModel?.getSelectedName() ?: ""
                // Looks only in the first bar data set at the highlighted x; the payload must be a
                // FinanceEntry2 carrying labels 0 to 2 from the view model.
                data.getDataSetByIndex(0).getEntryForXValue(e.x, e.y)?.data?.let {
                    if (it is FinanceEntry2) {
                        binding.floatingFinanceTimeLabel.text = it.labels.get(0)?.text ?: ""
                        binding.floatingLabel1Value.text = it.labels.get(1)?.text ?: ""
                        binding.floatingYoYValue.text = it.labels.get(2)?.text ?: ""
                        // The color changes only when label 2 has one, otherwise the previous text
                        // color stays.
                        it.labels.get(2)?.color?.let { color ->
                            binding.floatingYoYValue.setTextColor(color)
                        }
                    }
                }
            }
        }
        // Visibility is updated even for a null highlight; INVISIBLE keeps the static labels'
        // space while the floating layout covers it.
        binding.financeLabelLayout.visibility = if (atEdge) INVISIBLE else VISIBLE
        binding.floatingLayout.visibility = if (atEdge) VISIBLE else GONE
    }

    /**
     * 监听ViewModel的数据
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Repeated here because the lifecycle owner may not be found before the view is attached.
        observeViewModel()
    }

    /**
     * 监听viewModel的数据
     */
    private fun observeViewModel() {
        if (isObserving) return
        val viewModel = this.viewModel ?: return
        val owner = findLifecycleOwner() ?: return
        // Set only after the view model and owner are both found, so a failed attempt can be
        // retried later.
        isObserving = true

        // Every posted value triggers a full redraw from the view model's current state.
        viewModel.refreshSignal.observeSafeOrNull(owner) {
            initChart()
            setMenuData(viewModel.getMenuItems())
            binding.tvActual.text = viewModel.getSelectedName()
            binding.tvFinanceType.text = reportTab800FragmentViewModel?.selectedType
                ?.let { it.showName.getFormattedString() }
        }
    }

    private fun initChart() {
        val viewModel = this.viewModel ?: return
        binding.mainIndexChartView.valueFormatter = FinanceValueFormatter()
        // The first init turns the flag off; updateChart runs either way.
        if (viewModel.getEnabled()) {
            viewModel.setEnabled(false)
        }
        updateChart()
    }

    fun updateChart() {
        val viewModel = this.viewModel ?: return
        val chartView = binding.mainIndexChartView
        val data = viewModel.getSelectedChart()
        val entries = data?.entries
        // The card hides only when there are no entries and no menu items; with menu items but no
        // chart data it stays visible and setChartData receives that data.
        if ((entries?.isNullOrEmpty() ?: true) && viewModel.getMenuItems().isEmpty()) {
            visibility = GONE
            divider?.visibility = GONE
        } else {
            visibility = View.VISIBLE
            divider?.visibility = View.VISIBLE
            chartView.setChartData(data, null, true)
        }
    }

    override fun scrollToLabel(currentIndex: Int) {
        // Passing null and false clears the floating display, showing the static labels again
        // before the selection changes.
        updateFloatingLabels(null, false)
        super.scrollToLabel(currentIndex)
        // The view model then rebuilds and posts refresh, which redraws this card through the
        // observer.
        viewModel?.setSelectedIndex(currentIndex)
    }
}
