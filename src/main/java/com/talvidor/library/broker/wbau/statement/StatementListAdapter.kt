/*
 * Builds row holders for the statement list. View type 1 gets a footer row that binds no data, and
 * every other type gets a statement row that shows appName and statementType.
 */
package com.talvidor.library.broker.wbau.statement

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.library.trade.R

class StatementListAdapter(private val type: String) : SelectableItemAdapter<Statement>() {

    companion object {}


    /**
     * Sends RecyclerView's holder creation through createItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<Statement> {
        return when(viewType) {
            // view type 1 is the load-more footer
            1 -> LoadMoreViewHolder(parent, R.layout.item_wb_sg_statement_more)
            else -> StatementViewHolder(parent, this, R.layout.item_wb_sg_statement_list)
        }
    }

    /**
     * Its second argument receives a layout resource, and bind leaves the footer's inflated
     * content as it is.
     */
    class LoadMoreViewHolder(group: ViewGroup, viewType: Int) : BaseItemViewHolder<Statement>(group, viewType) {
        override fun bind(data: Statement?) {
        }
    }

    class StatementViewHolder(parent: ViewGroup, private val adapter: StatementListAdapter, viewType: Int) : BaseItemViewHolder<Statement>(parent, viewType) {
        override fun bind(data: Statement?) {
            setText(R.id.tv_date, data?.appName)
            setText(R.id.tv_file_type, data?.statementType)
            // The divider shows on every row except the last position: with itemCount 5, position
            // 3 shows it and position 4 hides it.
            setVisible(R.id.line_view, adapter.itemCount - 1 > bindingAdapterPosition)
        }

    }

}
