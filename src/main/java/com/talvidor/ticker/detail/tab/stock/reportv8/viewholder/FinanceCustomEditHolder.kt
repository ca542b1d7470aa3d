/*
 * Binds a selectable indicator row that is used on both the indicator search screen and the custom
 * edit screen, and picks the view model by host activity. A tap on the row or its icon flips
 * isSelect on the bound item itself and redraws the icon. It then reports the item to the view
 * model and asks it to cache the selection. On the search screen, the last search text is
 * highlighted in the name.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.ticker.databinding.ItemFinanceEditBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectItem
import com.talvidor.ticker.detail.tab.stock.reportv8.detail.FinanceIndicatorSearchActivity
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceCustomDataEditViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceIndicatorSearchViewModel

class FinanceCustomEditHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: ItemFinanceEditBinding = ItemFinanceEditBinding.bind(itemView)
    /**
     * The view model is resolved on first use, so the activity lookup happens at the first bind or
     * click. It is null when no FragmentActivity is found, and clicks then change only the item
     * and the icon.
     */
    private val viewModelLazy = lazy {
        itemView.context.findFragmentActivity()?.let { activity ->
            if (activity is FinanceIndicatorSearchActivity) {
                activity.getViewModel(FinanceIndicatorSearchViewModel::class.java)
            } else {
                activity.getViewModel(FinanceCustomDataEditViewModel::class.java)
            }
        }
    }
    private var selectedItem: FinanceSubjectItem? = null

    private val clickListener = View.OnClickListener {
        selectedItem?.let {
            it.isSelect = !it.isSelect
            refreshSelectedIcon()
            viewModel?.updateSubjectSelection(it)
            viewModel?.cacheSelection()
        }
    }

    init {
        binding.root.setOnClickListener(clickListener)
        binding.ivSelectedIcon.setOnClickListener(clickListener)
    }

    /**
     * Declaring this after init is safe because only the click listener and bindData read it, and
     * both run after construction. The search view model must extend
     * FinanceCustomDataEditViewModel for this delegate to compile.
     */
    private val viewModel: FinanceCustomDataEditViewModel? by viewModelLazy

    private fun refreshSelectedIcon() {
        binding.ivSelectedIcon.isSelected = selectedItem?.isSelect ?: false
        binding.ivSelectedIcon.textDelegate.applyTextColors()
    }

    fun bindData(subjectItem: FinanceSubjectItem?) {
        this.selectedItem = subjectItem
        val searchVm = viewModel
        if (searchVm is FinanceIndicatorSearchViewModel) {
            SearchUtils.highlightKeywords(binding.tvName, subjectItem?.name ?: "", listOf(searchVm.lastSearchText))
        } else {
            binding.tvName.text = subjectItem?.name ?: ""
        }
        refreshSelectedIcon()
    }
}
