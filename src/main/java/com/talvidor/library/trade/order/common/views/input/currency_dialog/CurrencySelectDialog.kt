/*
 * Bottom dialog that lists CurrencyItem choices, with one marked as selected. Callers fill it
 * through setItemsAndSelected before showing it. The base class asks createContentView for
 * binding4's root. onViewCreated then builds a RecyclerView adapter whose holders read
 * selectedItem from this dialog and report taps through the inherited listener.
 */
package com.talvidor.library.trade.order.common.views.input.currency_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.library.base.item.CurrencyItem
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutCurrencySelectDialogV7Binding
import com.talvidor.library.trade.order.common.views.input.BaseOrderSelectDialogV7

class CurrencySelectDialog : BaseOrderSelectDialogV7<CurrencyItem>() {


    /**
     * Lazy, so it first inflates when createContentView runs during onCreateView, once context is
     * attached.
     */
    private val binding4 by lazy { LayoutCurrencySelectDialogV7Binding.inflate(LayoutInflater.from(context)) }

    /**
     * Each row compares its item to this by equality to decide its highlight. Only
     * setItemsAndSelected assigns it.
     */
    var selectedItem : CurrencyItem? = null
        private set

    /**
     * Returns this so calls can be chained. Call it before the view is built, since
     * setupRecyclerView reads items only once.
     */
    fun setItemsAndSelected(list: List<CurrencyItem>, selectedItem: CurrencyItem?): CurrencySelectDialog {
        this.items = list
        this.selectedItem = selectedItem
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val adapter = createAdapter()
        binding4.recyclerView?.layoutManager = LinearLayoutManager(context)
        // Items are handed over once, so later changes to items do not reach an already built
        // list.
        adapter.setItems(items)
        binding4.recyclerView?.adapter = adapter
    }

    private fun createAdapter(): SelectableItemAdapter<CurrencyItem> {
        return object : SelectableItemAdapter<CurrencyItem>() {
            override fun createItemViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): BaseItemViewHolder<CurrencyItem> {
                // Rows reuse the account type row layout, so the view ids looked up in
                // CurrencyViewHolder come from that layout.
                return CurrencyViewHolder(
                    parent,
                    this@CurrencySelectDialog,
                    R.layout.select_sub_account_type_item
                )
            }
        }
    }

    override fun createContentView(): View {
        return binding4.root
    }
}
