/*
 * Placeholder row that always inflates the fixed top-news skeleton layout. bind is left empty
 * because the row shows no item data.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.holders;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.dynamicmodule.R;

public class TopNewsSkeletonHolder extends BaseItemViewHolder<ListItem> {
    public TopNewsSkeletonHolder(ViewGroup parent) {
        super(parent, R.layout.skeleton_top_news_list_item);
    }

    @Override
    public void bind(ListItem listItem) {

    }
}
