/*
 * Binds a selectable indicator row on the custom edit screen and uses the same tap flow as the
 * edit holder. A tap flips isSelect on the bound item, redraws the icon, then reports and caches
 * through FinanceCustomDataEditViewModel. The name is shown plain, and an empty string replaces a
 * null item or name.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.ticker.databinding.ItemFinanceEditUserSelectBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectItem
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceCustomDataEditViewModel

class FinanceUserSelectHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: ItemFinanceEditUserSelectBinding = ItemFinanceEditUserSelectBinding.bind(itemView)
    /**
     * The view model is looked up from the host activity on first bind or click. When no
     * FragmentActivity is found it stays null, and taps then update only the item and the icon.
     */
    private val viewModelLazy = lazy {
        itemView.context.findFragmentActivity()?.let { activity ->
            activity.getViewModel(FinanceCustomDataEditViewModel::class.java)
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

    private val viewModel: FinanceCustomDataEditViewModel? by viewModelLazy

    private fun refreshSelectedIcon() {
        binding.ivSelectedIcon.isSelected = selectedItem?.isSelect ?: false
        binding.ivSelectedIcon.textDelegate.applyTextColors()
    }

    fun bindData(subjectItem: FinanceSubjectItem?) {
        this.selectedItem = subjectItem
        binding.tvName.text = subjectItem?.name ?: ""
        refreshSelectedIcon()
    }
}
