/*
 * Static header row for the split table, built from layout_split_title_view; bind does nothing
 * because the headings never change. When hideMiddle is true, as AnnounceMixedViewHolderFactory
 * passes in compact mode, the middle heading is hidden and the left heading is replaced. This
 * pairs with compact split rows, which show only two columns.
 */
package com.talvidor.ticker.detail.tab.stock.announce.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.ticker.R;

public class SplitTitleHolder extends BaseItemViewHolder<ListItem> {

    public SplitTitleHolder(ViewGroup parent, boolean hideMiddle) {
        super(parent, R.layout.layout_split_title_view);
        TextView title_left = (TextView) findView(R.id.tv_title_left);
        TextView title_middle = (TextView) findView(R.id.tv_title_middle);
        setTextResource(R.id.title_type, R.string.GGXQ_GSSJ_2103_1015);
        if(hideMiddle) {
            title_middle.setVisibility(View.GONE);
            title_left.setText(getItemContext().getString(R.string.GGXQ_GSSJ_2103_1006));
        }
    }

    @Override
    public void bind(ListItem item) {
    }
}
