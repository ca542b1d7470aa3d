/*
 * Binds one statement row: its formatted date, its file type, and a divider line shown under every
 * row except the last.
 */
package com.talvidor.library.broker.talvidor.statement;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.trade.R;

public class StatementItemHolder extends BaseItemViewHolder<StatementItem> {

    public StatementItemHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void bind(StatementItem item) {
        setText(R.id.tv_date, item.formatDate);
        setText(R.id.tv_file_type, item.disFileType);
        // For 5 items, position 3 gives 4 > 3 and shows the line; position 4 gives 4 > 4 and hides
        // it.
        setVisible(R.id.line_view, getBindingAdapter().getItemCount() - 1 > getBindingAdapterPosition());
    }
}
