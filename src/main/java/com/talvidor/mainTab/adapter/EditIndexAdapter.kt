/*
 * Shows editable index rows and lets the user delete or reorder them. Each bind closes the row's
 * swipe layout, wires the edit icon to open it and the confirm button to report a delete, and
 * starts a drag on a touch-down on the handle. The single ItemTouchHelper is attached when the
 * adapter meets its RecyclerView, and moveItem then reorders data and reports the move. Positions
 * passed to onDelete and onMove are data indices, with header rows subtracted.
 */
package com.talvidor.mainTab.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.support.DragSwipeCallback
import com.talvidor.commonmodule.support.SwipeDragListener
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemMarketIndexEditLayoutBinding

/**
 * The index cards being edited: each row swipes open to a delete button and is dragged by its
 * handle. Deletes and moves are handed to onDelete and onMove.
 */
class EditIndexAdapter : BaseQuickAdapter<TickerQuote, BaseViewHolder>(R.layout.item_market_index_edit_layout, ArrayList()),
    SwipeDragListener {

    /**
     * Until these callbacks are set, deletes and moves are not reported to anyone.
     */
    private var onDelete: ((Int, TickerQuote) -> Unit)? = null
    private var onMove: ((Int, Int) -> Unit)? = null

    private val itemTouchHelper = ItemTouchHelper(DragSwipeCallback(this, true))

    init {
        setDiffCallback(ItemDiffCallback())
    }

    fun setOnDelete(listener: (Int, TickerQuote) -> Unit) {
        onDelete = listener
    }

    fun setOnMove(listener: (Int, Int) -> Unit) {
        onMove = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: TickerQuote) {
        ItemMarketIndexEditLayoutBinding.bind(holder.itemView).apply {
            // Rows are recycled, so without this a row left open would appear open on another
            // item.
            swipeItemLayout.close()
            tickerNameText.text = item.name
            ivEdit.setOnClickListener { swipeItemLayout.open() }
            tvConfirmDelete.setOnClickListener {
                // The position is read at click time because drags move rows after binding.
                // NO_POSITION or a header row gives a negative value, and the click is ignored.
                val position = holder.bindingAdapterPosition - headerLayoutCount
                if (position >= 0) {
                    swipeItemLayout.close()
                    onDelete?.invoke(position, item)
                }
            }
            dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder)
                }
                // Returning false leaves the touch unconsumed while the helper drives the drag.
                false
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Rows move only among the data rows; the footer stays last.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        val from = fromPosition - headerLayoutCount
        val to = toPosition - headerLayoutCount
        // For example, with one header, adapter positions 1 and 3 become data 0 and 2. A target on
        // the footer falls outside data.indices, and the move is refused.
        if (from !in data.indices || to !in data.indices) return false
        // Removing the row and inserting it at the target shifts the rows in between by one, which
        // matches notifyItemMoved.
        data.add(to, data.removeAt(from))
        notifyItemMoved(fromPosition, toPosition)
        onMove?.invoke(from, to)
        return true
    }

    override fun removeItem(position: Int): Boolean {
        // Rows are removed through the delete button only.
        return false
    }

    override fun onSelectionChanged(vh: RecyclerView.ViewHolder?, state: Int) {
        // DragSwipeCallback raises the dragged row itself (elevate = true).
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<TickerQuote>() {
        override fun areItemsTheSame(oldItem: TickerQuote, newItem: TickerQuote): Boolean {
            return oldItem.tickerId == newItem.tickerId
        }

        override fun areContentsTheSame(oldItem: TickerQuote, newItem: TickerQuote): Boolean {
            // Only tickerId and name are compared, and name is the only field the row shows, so
            // other quote changes cause no rebind.
            return oldItem.tickerId == newItem.tickerId && oldItem.name == newItem.name
        }
    }
}
