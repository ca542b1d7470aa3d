/*
 * Adapts global-search results for stock picking, binding basket items to holders whose add button
 * mirrors the shared WefolioV8ViewModel's selection. Taps on the row or its button resolve the
 * holder's current position to an item and forward it to the StockSelectListener. Each basket
 * holder also observes basketChangedLiveData and refreshes its own selected state, so the view
 * model must keep findItemById current. Login state is read once in init and passed into every
 * bind.
 */
package com.talvidor.dynamicmodule.community.wefolio.adapter

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talvidor.commonmodule.globalsearch.view.BaseSearchAdapter
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.viewholder.WeFolioSearchStockViewHolder
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.ItemWeFolioSearchStockResultBinding

class SearchStockAdapter(context: Context) : BaseSearchAdapter<ListItem>(context) {

    interface StockSelectListener {
        fun onStockSelected(position: Int, item: WeFolioBasketItemViewData)
    }

    private var listener: StockSelectListener? = null
    val adapterContext: Context = context

    /**
     * Resolved on first use; null when the context has no fragment activity, in which case basket
     * observation and lookups are skipped.
     */
    private val viewModel by lazy {
        adapterContext.findFragmentActivity()
            ?.getViewModel(WefolioV8ViewModel::class.java)
    }

    private val isLoggedIn: Boolean

    init {
        val loginAccount =
            ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.name
        // Evaluated once at construction, so a later login change is not seen by this adapter; a
        // missing service or null name gives false.
        isLoggedIn = "1" == loginAccount
    }

    fun setOnItemClickListener(listener: StockSelectListener?) {
        this.listener = listener
    }

    override fun createContentViewHolder(group: ViewGroup, viewType: Int): TypedViewHolder {
        // view type of basket items
        if (241 == viewType) {
            // Only view type 241 gets the bound, clickable holder below.
            val binding = ItemWeFolioSearchStockResultBinding
                .inflate(LayoutInflater.from(adapterContext), group, false)

            val holder = WeFolioSearchStockViewHolder(binding.root)

            binding.root.setOnClickNotDoubleListener {
                handleStockClick(holder)
            }

            binding.btnAddStock.setOnClickNotDoubleListener {
                handleStockClick(holder)
            }

            // One observer per created holder, tied to the lifecycle owner found from its root
            // view; it is skipped if no owner is found.
            holder.binding.root.let { root ->
                root.findLifecycleOwner()?.let { owner ->
                    viewModel?.basketChangedLiveData?.observe(owner) {
                        // Position is read at emission time, so a recycled holder refreshes
                        // whatever item it now shows; a detached holder (position -1) yields null
                        // and stops here.
                        val tmp =
                            items.getOrNull(holder.bindingAdapterPosition) as? WeFolioBasketItemViewData
                                ?: return@observe
                        val current = viewModel?.findItemById(tmp.id)
                        // An item the view model no longer knows is shown as unselected.
                        tmp.isSelected = current?.isSelected == true
                        holder.binding.btnAddStock.isSelected = tmp.isSelected
                    }
                }
            }
            return holder
        }
        // Other view types inflate the same layout into a plain holder, which onBindItemView
        // leaves unbound.
        return SimpleViewHolder.create(
            adapterContext,
            R.layout.item_we_folio_search_stock_result,
            group
        )
    }

    private fun handleStockClick(holder: WeFolioSearchStockViewHolder) {
        // Looked up at click time rather than captured at creation, so the listener gets the row's
        // current item and position.
        val tmp = items.getOrNull(holder.bindingAdapterPosition)
        if (tmp is WeFolioBasketItemViewData) {
            listener?.onStockSelected(holder.bindingAdapterPosition, tmp)
        }
    }

    override fun onBindItemView(holder: TypedViewHolder, position: Int) {
        val rawItem = items[position]
        when {
            // Any other item and holder pairing binds nothing.
            rawItem is WeFolioBasketItemViewData && holder is WeFolioSearchStockViewHolder -> {
                holder.bindData(isLoggedIn, rawItem)
            }
        }
    }

    override fun getContentViewType(position: Int): Int {
        // last row of a full page shows the load-more view
        if (hasLoadMore && items?.isNotEmpty() == true) {
            // Example: with hasLoadMore, 25 items and itemCount 26, position 25 returns 1; with 15
            // items no row becomes the load-more view.
            return if (items.size >= 20 && (position + 1) == itemCount) {
                1
            } else {
                items[position].viewType
            }
        }
        // 返回实际内容的 viewType
        return items[position].viewType
    }
}
