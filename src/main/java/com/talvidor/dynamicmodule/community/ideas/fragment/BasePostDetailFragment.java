/*
 * Base for post detail list tabs that works out the comment count in the title from a server total
 * and the number of items displayed; -1 in either field means unknown.
 */
package com.talvidor.dynamicmodule.community.ideas.fragment;

import android.view.View;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.dynamicmodule.R;

/**
 * 详情页评论列表基类，标题结合总数和展示数量显示评论数
 */
public abstract class BasePostDetailFragment<T extends MvpPresenter> extends BaseViewPagerVisibleFragment<T> {

    public long totalCount = -1;
    public long displayCount = -1;

    public abstract void reload();

    /**
     * Reruns setDisplayCount so the stored display count is derived again against the new total.
     */
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
        setDisplayCount(this.displayCount);
    }

    /**
     * Below 20 items the real size is kept; at 20 or more a known total wins, e.g. total 35 with
     * 25 items stores Long.MAX_VALUE, so getCount gives min(35, MAX) = 35.
     */
    public void setDisplayCount(long displayCount) {
        if (displayCount < 20) {
            this.displayCount = displayCount;
        } else if (this.totalCount > -1) {
            this.displayCount = Long.MAX_VALUE;
        } else {
            this.displayCount = totalCount;
        }
    }

    public long getCount() {
        if (this.totalCount > -1 && this.displayCount > -1) {
            return Math.min(totalCount, displayCount);
        }

        // Reached when one count is unknown: total -1 with 12 items gives 12.
        if (this.displayCount < Long.MAX_VALUE) {
            return Math.max(totalCount, displayCount);
        }

        return -1;
    }

    public String getCommentTitle() {
        // 后端没数据
        if (getCount() < 0) {
            return getDefaultTitle();
        }

        return ResourceKt.getFormattedString(R.string.GGXQ_Comments_21010_1128, String.valueOf(getCount()));
    }

    public void onContentUpdated() {

    }

    protected abstract String getDefaultTitle();

    public abstract View getListView();
}
