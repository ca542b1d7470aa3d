/*
 * Wraps a NewsActionView in the sentiment header row layout, and bind passes each header to its
 * setData.
 */
package com.talvidor.ticker.news.list.viewholder;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.news.model.item.NewsSentimentHeader;

public class NewsActionViewHolder extends BaseItemViewHolder<NewsSentimentHeader> {
    private final NewsActionView actionView;

    public NewsActionViewHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_news_list_action);
        actionView = itemView.findViewById(R.id.aciton_view);
    }

    @Override
    public void bind(NewsSentimentHeader news) {
        actionView.setData(news);
    }
}
