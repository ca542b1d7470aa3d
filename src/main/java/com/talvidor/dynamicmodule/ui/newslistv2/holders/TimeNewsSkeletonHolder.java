/*
 * Placeholder row with no data to bind. The constructor inflates skeleton_pad_item_time_news_list
 * when isCnLegacy is true and skeleton_item_time_news_list otherwise. bind is empty.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.holders;

import android.view.ViewGroup;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.dynamicmodule.R;

public class TimeNewsSkeletonHolder extends BaseItemViewHolder<ListItem> {
    public TimeNewsSkeletonHolder(ViewGroup parent) {
        super(parent, (BaseApplication.instance.isCnLegacy()) ? R.layout.skeleton_pad_item_time_news_list : R.layout.skeleton_item_time_news_list);
    }

    @Override
    public void bind(ListItem listItem) {

    }
}
