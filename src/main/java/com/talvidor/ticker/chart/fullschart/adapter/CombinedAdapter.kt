/*
 * Joins two child adapters into one RecyclerView list, with allAdapter's rows first and
 * bidAskAdapter's rows after them. For a position, the count of allAdapter decides which child
 * answers, and bid/ask positions are shifted down by that count. View types decide which child
 * creates a holder, and a type neither child claims gets a holder around an empty Space. One
 * shared observer turns a full-change notification from either child into notifyDataSetChanged on
 * the combined list, and attach/detach calls are passed on to both children.
 */
package com.talvidor.ticker.chart.fullschart.adapter

import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.ktx.cast.orElse

class CombinedAdapter(
    private val allAdapter: TotalViewAdapter,
    private val bidAskAdapter: BidAskAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built on first access, which happens in init, so both children register the same observer
     * instance.
     */
    private val dataObserverLazy = lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // A full change in either child re-notifies everything, because every bid/ask
                // row's combined position depends on allAdapter's current count.
                notifyDataSetChanged()
            }
        }
    }

    val dataObserver: RecyclerView.AdapterDataObserver
            by dataObserverLazy

    init {
        allAdapter.registerAdapterDataObserver(dataObserver)
        bidAskAdapter.registerAdapterDataObserver(dataObserver)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder returns only BaseViewHolder instances.
        bindItemViewHolder(holder as BaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Types 120 to 123 route to allAdapter and the three BidAskAdapter constants route to
     * bidAskAdapter; any other type yields null.
     */
    private fun adapterForViewType(viewType: Int): RecyclerView.Adapter<BaseViewHolder>? {
        return when (viewType) {
            120 -> allAdapter
            121 -> allAdapter
            123 -> allAdapter
            122 -> allAdapter
            BidAskAdapter.HEADER_TYPE,
            BidAskAdapter.PERCENT_TYPE,
            BidAskAdapter.ITEM_TYPE -> bidAskAdapter

            else -> null
        }
    }

    private fun isAllAdapterPosition(position: Int): Boolean {
        // With 5 rows in allAdapter, positions 0 to 4 belong to it and position 5 is bid/ask row
        // 0.
        return position < allAdapter.itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return if (isAllAdapterPosition(position)) {
            allAdapter.getItemViewType(position)
        } else {
            val bidAskPosition = position - allAdapter.itemCount
            bidAskAdapter.getItemViewType(bidAskPosition)
        }
    }

    /**
     * 创建itemView viewHolder
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The Space holder is built on every call, since Kotlin evaluates the orElse argument
        // before the call, whether or not it is used.
        val adapter = adapterForViewType(viewType)
        return adapter?.onCreateViewHolder(parent, viewType)
            .orElse(BaseViewHolder(Space(parent.context)))
    }

    /**
     * 绑定viewHolder的数据
     */
    fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Uses the same split as getItemViewType, so the holder a child created is bound by that
        // same child while allAdapter's count is unchanged.
        if (isAllAdapterPosition(position)) {
            allAdapter.onBindViewHolder(holder, position)
        } else {
            val bidAskPosition = position - allAdapter.itemCount
            bidAskAdapter.onBindViewHolder(holder, bidAskPosition)
        }
    }

    override fun getItemCount(): Int {
        // The total is the two counts added, which keeps the offset arithmetic above in range.
        return allAdapter.itemCount + bidAskAdapter.itemCount
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Each child receives the same RecyclerView hook it would get if it were attached on its
        // own.
        allAdapter.onAttachedToRecyclerView(recyclerView)
        bidAskAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        allAdapter.onDetachedFromRecyclerView(recyclerView)
        bidAskAdapter.onDetachedFromRecyclerView(recyclerView)
    }
}
