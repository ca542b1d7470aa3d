package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem;
import com.talvidor.pad.dynamicmodule.R;
import com.talvidor.pad.dynamicmodule.ui.adapter.PadNewsFlashItemViewHolder;

/**
 * Side pane of the news flash list (route new_flash_detail_fragment): the flash passed as JSON in
 * "post_content", shown as its list row with its share buttons. The list sends an empty payload
 * when it has no flash; the page then shows its empty state.
 */
public class PadNewsFlashDetailFragment extends PadBaseFragment {
    private NewsFlashItem newsItem;

    @Override
    protected void initParameters() {
        String json = getStringArgument("post_content");
        try {
            newsItem = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, NewsFlashItem.class);
        } catch (Exception e) {
            // "" (the empty payload) is not an object
            newsItem = null;
        }
    }

    @Override
    protected boolean isMvpEnabled() {
        return false;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_news_flash_detail;
    }

    @Override
    protected void initView() {
        if (newsItem == null) {
            showEmpty();
            return;
        }
        new PadNewsFlashItemViewHolder(findView(R.id.news_item), getChildFragmentManager()).bindData(newsItem);
        showContent();
    }
}
