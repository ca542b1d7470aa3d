/*
 * Binds one IPO news item to a row: the title, the description and an optional ticker name label.
 * Tapping either the row or the label opens the same news through NewsJumpUtils, with the item's
 * site type, id, URL, title and source.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.utils.NewsJumpUtils;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

// 新上市列表的各个Item的UI展示holder类
public class HKIPONewsViewHolder extends BaseItemViewHolder<HKIPONewsItem> {

    private final Context context;
    private final View itemLayout;
    private final TalvidorTextView contentView;
    private final TalvidorTextView descView;
    private final TalvidorTextView sourceView;

    public HKIPONewsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_hk_ipo_center_news_layout);
        context = parent.getContext();
        itemLayout = findView2(R.id.ll_item);
        contentView = (TalvidorTextView) findView2(R.id.tv_content);
        descView = (TalvidorTextView) findView2(R.id.tv_desc);
        sourceView = (TalvidorTextView) findView2(R.id.tv_source_name);
    }

    @Override
    public void bind(HKIPONewsItem data) {
        // A null item leaves the row as it was last bound.
        if (data == null) {
            return;
        }

        contentView.setText(data.title);
        descView.setText(data.desc);
        // The label is hidden when there is no ticker or its name is empty. Holders are reused, so
        // this else branch also clears a label left over from an earlier item.
        if (data.sourceTicker != null && !CollectionUtils.isEmpty(data.sourceTicker.getName())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(data.sourceTicker.getName());
            // The listener is replaced on every bind, so a click always opens the item bound last.
            sourceView.setOnClickListener((view) -> {
                onSourceClick(data, view);
            });
        } else {
            sourceView.setVisibility(View.GONE);
        }

        itemLayout.setFocusable(true);
        itemLayout.setClickable(true);
        // The item is also stored as the row's tag.
        itemLayout.setTag(data);
        itemLayout.setOnClickListener((view) -> {
            onItemClick(data, view);
        });
    }

    private void onSourceClick(HKIPONewsItem item, View view) {
        openNews(item);
    }

    private void onItemClick(HKIPONewsItem item, View view) {
        openNews(item);
    }

    private void openNews(HKIPONewsItem item) {
        // No navigation happens if the holder has no context.
        if (context != null) {
            NewsJumpUtils.openNews(context, item.siteType, item.id, item.newsUrl, item.title, "",
                    item.source, null, null, null, null, null, true);
        }
    }
}
