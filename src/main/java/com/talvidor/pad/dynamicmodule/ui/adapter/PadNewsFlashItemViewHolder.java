/*
 * Adds share buttons to a news flash list row. The share icon and the share text both open a share
 * dialog through a FragmentManager given at construction. bindData keeps the item from the most
 * recent bind, so a click shares whatever the row shows now.
 */
package com.talvidor.pad.dynamicmodule.ui.adapter;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.TimeNewsShareFragment;
import com.talvidor.dynamicmodule.ui.newslistv2.holders.NewsFlashItemViewHolder;
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem;
import com.talvidor.pad.dynamicmodule.R;

public class PadNewsFlashItemViewHolder extends NewsFlashItemViewHolder implements View.OnClickListener {
    private FragmentManager fragmentManager2;
    private IconFontTextView shareIcon;
    private TalvidorTextView shareText;
    private NewsFlashItem viewModel;
    public PadNewsFlashItemViewHolder(View v, FragmentManager fragmentManager2) {
        super(v);
        this.fragmentManager2 = fragmentManager2;
        // findView and the base binding come from NewsFlashItemViewHolder. The casts assume the
        // row layout contains these ids with these view types.
        shareIcon = (IconFontTextView) findView(R.id.icon_share);
        shareText = (TalvidorTextView) findView(R.id.tv_share);
        // Both views use this holder as their listener, so a tap on either one runs the same
        // onClick.
        shareIcon.setOnClickListener(this);
        shareText.setOnClickListener(this);
    }

    @Override
    public void bindData(NewsFlashItem newsFlashItem) {
        super.bindData(newsFlashItem);
        this.viewModel = newsFlashItem;
    }


    @Override
    public void onClick(View v) {
        // Shares the item stored by the last bindData call on this holder.
        shareNews(viewModel);
    }

    @Override
    public void shareNews(NewsFlashItem viewModel) {
        TimeNewsShareFragment fragment = TimeNewsShareFragment.newInstanceWithData(viewModel);
        // Shows the dialog through the manager passed to the constructor, not through any manager
        // the base class may hold.
        fragment.show(fragmentManager2);
    }
}
