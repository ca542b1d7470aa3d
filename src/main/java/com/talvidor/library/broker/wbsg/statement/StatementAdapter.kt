/*
 * Builds list rows for statements using two kinds of holder. View type 1 gets MoreViewHolder,
 * whose bind leaves the inflated layout unchanged. Every other type gets StatementViewHolder,
 * which shows the statement's appName and statementType.
 */
package com.talvidor.library.broker.wbsg.statement

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.library.trade.R

class StatementAdapter(
    private val type: String
) : SelectableItemAdapter<Statement>() {

    companion object {}

    override fun createItemViewHolder(parent: ViewGroup, typeView: Int): BaseItemViewHolder<Statement> {
        return when (typeView) {
            1 -> MoreViewHolder(parent, R.layout.item_wb_sg_statement_more)
            else -> StatementViewHolder(parent, this, R.layout.item_wb_sg_statement_list)
        }
    }

    class StatementViewHolder(
        parent: ViewGroup,
        private val adapter: StatementAdapter,
        @LayoutRes layoutId: Int,
    ) : BaseItemViewHolder<Statement>(parent, layoutId) {
        override fun bind(data: Statement?) {
            setText(R.id.tv_date, data?.appName)
            setText(R.id.tv_file_type, data?.statementType)
            // The divider is hidden on the last item
            setVisible(R.id.line_view, adapter.itemCount - 1 > bindingAdapterPosition)
        }
    }

    class MoreViewHolder(
        parent: ViewGroup,
        @LayoutRes layoutId: Int,
    ) : BaseItemViewHolder<Statement>(parent, layoutId) {
        override fun bind(data: Statement?) {
        }
    }
}
