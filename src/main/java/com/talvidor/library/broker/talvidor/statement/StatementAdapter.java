/*
 * Creates row holders for the statement list. The footer view type gets a holder for the load-more
 * layout that binds nothing, and every other type gets a StatementItemHolder.
 */
package com.talvidor.library.broker.talvidor.statement;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.trade.R;

public class StatementAdapter extends SelectableItemAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates so that both creation paths return the same holders.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<StatementItem> createItemViewHolder(ViewGroup parent, int viewType) {
        // load-more footer view type
        if(viewType == 291) {
            return new BaseItemViewHolder<StatementItem>(parent, R.layout.item_wb_statement_more) {
                @Override
                public void bind(StatementItem item) {

                }
            };
        }
        return new StatementItemHolder(parent, R.layout.item_wb_statement_list);
    }
}
