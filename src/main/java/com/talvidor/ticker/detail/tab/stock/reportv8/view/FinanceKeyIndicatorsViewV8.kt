/*
 * Shows a card of key financial indicators: a grid menu of indicator names above a chart of the
 * selected indicator. The view model is looked up lazily from the view's view model store owner,
 * and its refreshLiveData is observed once per view model. Each emission rebuilds the chart, the
 * menu adapter, the selection and the header labels. Tapping a grid item writes the position back
 * into the view model's selectedIndex. Chart highlight callbacks swap the static label row for
 * floating labels filled from the highlighted bar's FinanceEntry2.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.financechats.finance.formatter.FinanceValueFormatter
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewFinanceCardV8Binding
import com.talvidor.ticker.detail.tab.stock.reportv2.adapter.IndicatorMenuAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartGroupViewV8
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2
import com.talvidor.ticker.detail.tab.stock.reportv8.instructions.FinanceInstructionsDialogFragmentLauncher

class FinanceKeyIndicatorsViewV8 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FinanceBaseCardLayout(context, attrs), View.OnClickListener {

    var viewModel : FinanceKeyIndicatorsViewModel? = null
        get() {
            // Stays null when no store owner can be found yet, so every read retries the lookup
            // until one resolves.
            if (field == null) field = getViewModelStoreOwner()?.getViewModel(FinanceKeyIndicatorsViewModel::class.java)
            return field
        }
        set(value) {
            field = value
            // Clearing the flag lets observeViewModel subscribe to the newly assigned model
            // instead of returning early.
            observing = false
            observeViewModel()
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle owner is usually only found once the view is in a window, so a
        // subscription that failed earlier is retried here.
        observeViewModel()
    }

    private var observing = false

    private fun observeViewModel() {
        // Repeated attach and detach cycles would otherwise add another observer each time.
        if (observing) return
        val viewModel = viewModel ?: return
        val lifecycleOwner = this.findLifecycleOwner() ?: return
        viewModel.refreshLiveData.observe(lifecycleOwner) {
            setupChart()
            setMenuData(viewModel.menus)
            // setMenuData has just created a fresh adapter, so the stored selection must be
            // applied again.
            adapter?.setSelectedIndex(viewModel.selectedIndex)
            binding.tvActual.text = viewModel.displayName
            binding.tvFinanceType.text = reportTab800FragmentViewModel?.selectedType?.showName?.getFormattedString()
        }
        // Set only after observe() ran, so an early return on a missing model or owner leaves a
        // later call free to retry.
        observing = true
    }

    var divider : View? = null
    private var adapter: IndicatorMenuAdapter? = null
    /**
     * Declared before the init block, so binding is already inflated, attached to this layout,
     * when init touches its children.
     */
    val binding = ViewFinanceCardV8Binding.inflate(LayoutInflater.from(context), this, true)

    private val titles = mutableListOf<String>()

    private fun loadTitles() {
        // Cleared first so that calling this again refills the list to exactly two entries.
        titles.clear()
        titles.add(context.getString(R.string.GGXQ_Finance_294_1013))
        titles.add(context.getString(R.string.GGXQ_Finance_294_1014))
    }

    init {
        this.orientation = VERTICAL
        binding.frameContent.visibility = View.VISIBLE
        binding.financeEmptyView.llEmptyLayout.visibility = View.GONE
        binding.financeCardTitleView.showRightImg = false
        binding.financeCardTitleView.showRightIcon = false
        applyLabelSpacing()
        // Does nothing unless both a FragmentActivity and reportTab800FragmentViewModel are
        // available. The legacy CN build navigates to an instructions URL; otherwise a dialog
        // opens with the same ticker, type and selected key.
        binding.financeCardTitleView.iconHelpListener = View.OnClickListener { view ->
            context.findFragmentActivity()?.supportFragmentManager?.let { fragmentManager ->
                reportTab800FragmentViewModel?.let { v ->
                    if (BaseApplication.instance.isCnLegacy()) {
                        JumpRouter.jump(this@FinanceKeyIndicatorsViewV8, context, ActionCollection.financeInstructionsUrl(v.tickerId, v.selectedType?.id?.toString(), viewModel?.selectedKey))
                    } else {
                        FinanceInstructionsDialogFragmentLauncher
                                .newInstance(v.tickerId, v.selectedType?.id, viewModel?.selectedKey)
                                .show(fragmentManager, "Finance_Instructions_Dialog")
                    }
                }
            }
        }
        binding.financeTypeLayout.setOnClickListener { showFinanceTypePopup(it, binding.financeTabArrow) }

        binding.mainIndexChartView.currentSelectListener = object : FinanceChartGroupViewV8.OnChartSelectListener {
            override fun onSelect(h: Highlight?, isEnd: Boolean) {
                updateFloatingLabels(h, isEnd)
            }
        }

        loadTitles()
        setupErrorView()
    }

    override fun applyLabelSpacing() {
        // Here this installs the grid tap handler, so the tapped position is stored in the view
        // model and highlighted in the adapter.
        binding.financeMainIndexGrid.setOnItemClickListener { parent, view, position, id ->
            viewModel?.selectedIndex = position
            adapter?.setSelectedIndex(position)
        }
    }

    override fun setMenuData(menuList: List<MainIndicatorMenu>) {
        // A new adapter is built on every call, so any selection has to be reapplied by the caller
        // afterwards.
        adapter = IndicatorMenuAdapter(context, menuList)
        binding.financeMainIndexGrid.adapter = adapter
        adapter?.notifyDataSetChanged()
        binding.financeMainIndexGrid.choiceMode = AbsListView.CHOICE_MODE_SINGLE
    }

    private fun setupErrorView() {
        binding.mainIndexChartView.getErrorView().setOnClickListener(this)
    }

    private fun setupChart() {
        viewModel ?: return
        binding.mainIndexChartView.valueFormatter = FinanceValueFormatter()
        // The isVisible flag is consumed here, reset to false whenever the chart is set up.
        if (viewModel!!.isVisible) {
            viewModel?.isVisible = false
        }
        refresh()
    }

    fun refresh() {
        viewModel ?: return
        val data = viewModel?.getSelectedChart()
        // The card hides only when both conditions hold. With no chart entries but a non-empty
        // menu it stays visible, and setChartData still receives the null or empty data.
        if ((data == null || data.entries.isNullOrEmpty()) && viewModel!!.menus.isEmpty()) {
            visibility = GONE
            divider?.visibility = GONE
            return
        }
        visibility = VISIBLE
        divider?.visibility = VISIBLE
        binding.mainIndexChartView.setChartData(data, null, true)
    }

    override fun onClick(v: View) {

    }

    // While a bar is highlighted the floating labels replace the static label row
    private fun updateFloatingLabels(h: Highlight?, isEnd: Boolean) {
        // With a null highlight the floating texts keep their previous values and only the
        // visibility switch below runs.
        if (h != null) {
            val barData = (binding.mainIndexChartView.binding.financeCombinedChart.data as CombinedData).getBarData()
            if (barData != null) {
                binding.floatingLabel1.text = viewModel?.displayName ?: ""
                // Looks up the bar at the highlighted x in the first data set. Its payload is read
                // as labels 0 = time, 1 = value and 2 = year-over-year.
                val entryData = (barData.getDataSetByIndex(0).getEntryForXValue(h.getX(), h.getY()) as BarEntry?)?.getData()
                if (entryData is FinanceEntry2) {
                    binding.floatingFinanceTimeLabel.text = entryData.labels[0]?.text ?: ""
                    binding.floatingLabel1Value.text = entryData.labels[1]?.text ?: ""
                    binding.floatingYoYValue.text = entryData.labels[2]?.text ?: ""
                    // When label 2 has no color, the text keeps whatever color it had before.
                    entryData.labels[2]?.color?.let {
                        binding.floatingYoYValue.setTextColor(it)
                    }
                }
            }
        }
        // When isEnd is true, floating labels show and the static row turns INVISIBLE, keeping its
        // space so the layout does not jump. When false, the floating row is GONE.
        binding.financeLabelLayout.visibility = if (isEnd) INVISIBLE else VISIBLE
        binding.floatingLayout.visibility = if (isEnd) VISIBLE else GONE
    }

    override fun scrollToLabel(pos: Int) {
        // Resets to the static label row before the selection moves to the new position.
        updateFloatingLabels(null, false)
        viewModel?.selectedIndex = pos
        super.scrollToLabel(pos)
    }
}
