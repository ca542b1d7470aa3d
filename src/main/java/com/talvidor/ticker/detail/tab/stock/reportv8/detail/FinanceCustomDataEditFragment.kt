/*
 * Shows the financial subject items of one tab as a plain list, with a label counting how many of
 * them are selected. It takes its view model from the host activity, so every page reads the same
 * data. Each dataLoaded emission re-reads the items for this page's position and refreshes both
 * the list and the count.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentFinanceCustomDataEditBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.FinanceEditAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectItem
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceCustomDataEditViewModel

class FinanceCustomDataEditFragment : AppBaseFragment<FragmentFinanceCustomDataEditBinding, FinanceCustomDataEditViewModel>() {

    /**
     * Passed to getItemsByTab, which picks the tab's items. The observer reads it on every
     * emission, so a new value takes effect at the next data load.
     */
    var position = 0
    var subjectItems:List<FinanceSubjectItem>? = null

    private var listAdapter: FinanceEditAdapter? = null

    override fun getCustomViewModel(): FinanceCustomDataEditViewModel? {
        return getEditViewModel()
    }

    fun getEditViewModel(): FinanceCustomDataEditViewModel? {
        // Returns null when the fragment is not attached, because activity is null then.
        return activity?.let { it.getViewModel(FinanceCustomDataEditViewModel::class.java) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter = context?.let { FinanceEditAdapter(it) }
        (binding as FragmentFinanceCustomDataEditBinding).recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FinanceCustomDataEditFragment.context)
            adapter = listAdapter
        }
        (viewModel as FinanceCustomDataEditViewModel).dataLoaded.observeSafeOrNull(this, false){
            subjectItems = (viewModel as FinanceCustomDataEditViewModel).getItemsByTab(position)
            listAdapter?.setItems(subjectItems)
            // Counts only the items with isSelect set, and a null list gives 0. For example, three
            // items with one of them selected shows 1.
            val selectedCount = (subjectItems?.filter { it.isSelect }?.size).orElse(0)
            context?.apply { (binding as FragmentFinanceCustomDataEditBinding).tvItemCountValue.text = getString(R.string.Financial_Report_Cstmz_1001, selectedCount.toString()) }
        }
    }
}
