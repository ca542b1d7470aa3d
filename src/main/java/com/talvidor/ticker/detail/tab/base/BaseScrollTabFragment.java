/*
 * Gives a tab a scrolling body: the subclass's content layout from getContentLayoutId is inflated
 * and added inside the base layout's BanDownNestedScrollView. That view then serves as the
 * scrollable view and as the source of share screenshots. The scroll and chart switches pass
 * straight to it and do nothing until it exists.
 */
package com.talvidor.ticker.detail.tab.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.ScreenshotUtils;
import com.talvidor.ticker.detail.view.tab.BanDownNestedScrollView;

/**
 * 基于ScrollView的Tab Fragment基础类
 */
public abstract class BaseScrollTabFragment<T extends MvpPresenter> extends BaseTabFragment<T> {

    protected BanDownNestedScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_scroll;
    }

    public abstract int getContentLayoutId();

    /**
     * If the base layout has no root_scroll_view of type BanDownNestedScrollView, the content
     * layout is never inflated and scrollView stays null, so getScrollableView returns null.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.createContentView(inflater, container, savedInstanceState);
        View view = v.findViewById(R.id.root_scroll_view);
        if (view != null && view instanceof BanDownNestedScrollView) {
            // Inflated with no parent, so layout_ attributes on the content layout's root are
            // dropped and addView gives it the scroll view's default layout params.
            View contentLayout = inflater.inflate(getContentLayoutId(), null);
            scrollView = (BanDownNestedScrollView) view;
            scrollView.addView(contentLayout);
            if (!hasContentPadding()) {
                scrollView.setPadding(0, 0, 0, 0);
            }
        }
        return v;
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    public void setScrollDisabled(boolean disable) {
        if (scrollView != null) {
            scrollView.setDisable(disable);
        }
    }

    public void setChartDisabled(boolean disable) {
        if (scrollView != null) {
            scrollView.setIsDisableChart(disable);
        }
    }

    protected boolean hasContentPadding() {
        return true;
    }

    @Override
    public Bitmap getShareBitmap() {
        // A shown content view yields the full scroll content, not just the visible part;
        // otherwise a shown loading layout is captured, else the result is null.
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            return ScreenshotUtils.captureScrollView(scrollView);
        } else if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            return ScreenshotUtils.captureView(loadingLayout);
        }
        return null;
    }
}
