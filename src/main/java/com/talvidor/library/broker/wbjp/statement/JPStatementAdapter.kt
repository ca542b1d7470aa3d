/*
 * Builds RecyclerView rows for statements of two kinds. The kind is chosen by the view type that
 * the base adapter supplies. onCreateViewHolder hands every request to createItemViewHolder.
 * Regular rows keep a reference to this adapter so they can read the current item count when
 * binding.
 */
package com.talvidor.library.broker.wbjp.statement

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.library.trade.R

class JPStatementAdapter(private val type: String) : SelectableItemAdapter<JPStatement>() {
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(group, viewType)
    }
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<JPStatement> =
        when (viewType) {
            // View type 1 gets the "more" layout, and every other value gets a regular statement
            // row.
            TYPE_MORE -> {
                JPStatementMoreViewHolder(parent, R.layout.item_wb_sg_statement_more)
            }
            else -> {
                JPStatementViewHolder(parent, this, R.layout.item_wb_sg_statement_list)
            }
        } as BaseItemViewHolder<JPStatement>
    class JPStatementViewHolder(parent: ViewGroup, private val adapter: JPStatementAdapter, layout: Int) : BaseItemViewHolder<JPStatement>(parent, layout) {
        // Shows appName in the date slot and statementType in the file-type slot. With 3 items,
        // positions 0 and 1 show the divider, while position 2 gives 2 > 2, which is false.
        override fun bind(item: JPStatement?) {
            setText(R.id.tv_date, item?.appName)
            setText(R.id.tv_file_type, item?.statementType)
            // The divider is hidden on the last item.
            setVisible(R.id.line_view, adapter.itemCount - 1 > bindingAdapterPosition)
        }
    }
    /**
     * Its bind does nothing, so the row shows only what its layout defines.
     */
    class JPStatementMoreViewHolder(parent: ViewGroup, layout: Int) : BaseItemViewHolder<JPStatement>(parent, layout) {
        override fun bind(data: JPStatement?) {

        }
    }
    companion object{
        const val TYPE_MORE = 1
    }
}
