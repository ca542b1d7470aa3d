/*
 * Shows a list of finance help items and scrolls to the item that matches a requested id. Values
 * set before the view exists are copied into FinanceInstructionsDialogViewModel in initViewModel,
 * which then calls loadHelpItems. onViewCreated shows a loading state, binds the adapter to
 * viewModel.helpItems and picks the target row. When dataLoadedLiveData emits, the list is
 * refreshed and revealed at that row.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.instructions

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.ticker.databinding.FragmentFinanceInstructionsBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.FinanceInstructionAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceInstructionsDialogViewModel

/**
 * 财报指标详情
 */

class FinanceInstructionsFragment :
    AppBaseFragment<FragmentFinanceInstructionsBinding, FinanceInstructionsDialogViewModel>() {

    companion object

    /**
     * Four of these values are copied into the view model in initViewModel. targetId is used only
     * to find the row to scroll to.
     */
    private var dataKey: String? = null
    private var showType: Int? = null
    private var targetId: String? = null
    private var count: Int? = null
    private var tabIndex: Int? = null
    /**
     * Kept in a field so that the same adapter is attached again when the view is recreated,
     * instead of being rebuilt.
     */
    private var adapter: FinanceInstructionAdapter? = null

    fun setType(showType: Int?) {
        this.showType = showType
    }

    fun setTickerId(dataKey: String?) {
        this.dataKey = dataKey
    }

    fun setFactors(targetId: String?) {
        this.targetId = targetId
    }

    fun setFiscalYear(count: Int?) {
        this.count = count
    }

    fun setFiscalPeriod(tabIndex: Int?) {
        this.tabIndex = tabIndex
    }

    override val isLayoutEnabled: Boolean get() {
        return false
    }

    override fun initViewModel() {
        super.initViewModel()
        // The names differ on each side; for example, showType goes to startYear and count goes to
        // endYear. loadHelpItems runs after all four fields are assigned, so it sees their values.
        viewModel.apply {
            startYear = showType
            chartType = dataKey
            endYear = count
            periodType = tabIndex
            loadHelpItems()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TalvidorReportManager.reportPageView("FinancialReport_explain_detail", SuperBaseActivity.lastPageName, null)
        context?.let {
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(it)
                if (this@FinanceInstructionsFragment.adapter == null) {
                    this@FinanceInstructionsFragment.adapter = FinanceInstructionAdapter()
                }
                adapter = this@FinanceInstructionsFragment.adapter
            }
            // The list stays hidden behind the loading text until the delayed block below runs.
            binding.recyclerView.visibility = View.INVISIBLE
            binding.dialogLoadingLayout.apply {
                showLoadingText()
            }
            adapter?.setList(viewModel.helpItems)
            // Matches on key first and falls back to secondaryKey. The index is computed once,
            // from helpItems as they are now, and is not recomputed when dataLoadedLiveData fires.
            val index = viewModel.helpItems.filter {
                it.key == targetId
            }.getOrNull(0)
                ?.let { viewModel.helpItems.indexOf(it) } ?: viewModel.helpItems.indexOf(
                viewModel.helpItems.filter {
                    it.secondaryKey == targetId
                }.getOrNull(0)
            )
            viewModel.dataLoadedLiveData.observeSafeOrNull(viewLifecycleOwner) { _ ->
                adapter?.notifyDataSetChanged()
                // Waits 500ms after notifyDataSetChanged, then scrolls the target row to the top
                // with offset 0, shows the list and hides the loading layout.
                binding.recyclerView.postDelayed({
                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.dialogLoadingLayout.hideAll()
                }, 500)
            }

        }

    }
}
