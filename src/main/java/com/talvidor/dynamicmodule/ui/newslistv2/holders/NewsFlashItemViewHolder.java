/*
 * Binds one news-flash item into a list row: the header date, the time, the summary and the share
 * controls. The constructor resolves the hosting activity's FragmentManager. It then either hides
 * the share icon and label (when the app reports the JP, AU or ZA region) or registers the holder
 * as their click listener. bindData stores the item, so a later share click opens
 * TimeNewsShareFragment for it. A long press on the summary copies it to the clipboard and shows a
 * toast.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.holders;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.TimeNewsShareFragment;
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem;

public class NewsFlashItemViewHolder extends BaseViewHolder implements View.OnClickListener {
    private NewsFlashItem newsItem;
    private FragmentManager fragmentManager;
    private final TextView headerView;
    private final TextView timeView;
    private final TextView summaryView;

    public NewsFlashItemViewHolder(View itemView) {
        super(itemView);
        // A failure here is only logged, and fragmentManager stays null.
        try {
            fragmentManager = ContextUtils.getFragmentActivity(itemView.getContext()).getSupportFragmentManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        headerView = findView(R.id.item_header_view);
        timeView = findView(R.id.item_time_date);
        summaryView = findView(R.id.expandable_text);

        IconFontTextView iconShareView = findView(R.id.icon_share);
        TalvidorTextView textShareView = findView(R.id.tv_share);
        if (BaseApplication.instance.isJpRegion() || BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) {
            if (iconShareView != null) iconShareView.setVisibility(View.GONE);
            if (textShareView != null) textShareView.setVisibility(View.GONE);
        } else {
            if (iconShareView != null) iconShareView.setOnClickListener(this);
            if (textShareView != null) textShareView.setOnClickListener(this);
        }
    }

    public void bindData(NewsFlashItem newsItem) {
        this.newsItem = newsItem;
        // Only rows flagged timeShowFlag show the date header, and they also set showTopLine to
        // false on the item itself, which changes the model and not just the view. Unflagged rows
        // hide the header explicitly, since a recycled holder may still be showing one.
        if (newsItem.timeShowFlag) {
            headerView.setText(newsItem.pubHeaderDate);
            headerView.setVisibility(View.VISIBLE);
            newsItem.showTopLine = false;
        } else {
            findView(R.id.item_header_view).setVisibility(View.GONE);
        }
        timeView.setText(newsItem.newsTime);
        summaryView.setText(newsItem.summary);
        // A new listener is set on each bind, so the copy always uses the item bound last.
        summaryView.setOnLongClickListener(v -> copySummary(newsItem, v));
    }

    private static boolean copySummary(NewsFlashItem newsItem, View v) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(newsItem.summary);
            ToastHelper.showToast(ResourceKt
                    .getFormattedString(R.string.Android_copy_to_notepad));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false, so the long press is not reported as consumed.
        return false;
    }


    @Override
    public void onClick(View v) {
        // Both share views route here and use the item from the last bindData.
        shareNews(newsItem);
    }

    public void shareNews(NewsFlashItem newsItem) {
        TimeNewsShareFragment.newInstanceWithData(newsItem).show(fragmentManager);
    }
}
