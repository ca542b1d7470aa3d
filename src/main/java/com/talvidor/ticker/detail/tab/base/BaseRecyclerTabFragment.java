package com.talvidor.ticker.detail.tab.base;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.ScreenshotUtils;

/**
 * 基于RecyclerView的Tab Fragment基础类，支持上滑加载更多
 */
public abstract class BaseRecyclerTabFragment<T extends MvpPresenter> extends BaseTabFragment<T> implements OnLoadmoreListener {

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected WbSwipeRefreshLayout refreshLayout;


    /**
     * Off by default; subclasses return true to allow pull-to-refresh. It is read once in
     * initView, so a later change in the result has no effect.
     */
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Null-checked because this may run before initView has looked up the layout.
     */
    protected void stopRefreshing() {
        if (null != refreshLayout) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_view_lm;
    }


    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.lm_recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        if (hasItemDecoration()) {
            setupItemDecoration();
        }
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swiperefreshlayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(isRefreshEnabled());
        // Registers this fragment as the load-more listener, so every load-more event ends in
        // loadMore.
        refreshLayout.setOnLoadmoreListener(this);
        // A pull (where a tab enables it) reloads the tab through onRefresh.
        refreshLayout.setOnRefreshListener(this::onRefresh);

        if (!hasContentPadding()) {
            recyclerView.setPadding(0, 0, 0, 0);
        }
        if (getBackgroundColor() != 0) {
            recyclerView.setBackgroundColor(getBackgroundColor());
        }
    }

    /**
     * The list's spacing between items; subclasses add their own decorations after it.
     */
    protected void setupItemDecoration() {
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
                getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd40));
        spaceItemDecoration.setColor(ThemeUtils.resolveThemeColor(getContext(),
                com.talvidor.resource.R.attr.nc102));
        recyclerView.addItemDecoration(spaceItemDecoration);
    }

    public void onTickerChanged() {
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadMore();
    }


    protected abstract void loadMore();

    /**
     * The list was pulled to refresh; tabs that allow it reload their first page here.
     */
    protected void onRefresh() {
    }

    /**
     * Ends the pull-to-refresh and load-more indicators once the new data is shown.
     */
    protected void finishRefresh() {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * With a null presenter, BaseTabFragment.initWithTicker creates nothing and runs no preload.
     * Subclasses that need a presenter override this.
     */
    @Override
    protected T getPresenter() {
        return null;
    }

    protected boolean hasItemDecoration() {
        return true;
    }

    /**
     * Zero means the layout keeps its own background, so a fully transparent color cannot be set
     * this way.
     */
    protected int getBackgroundColor() {
        return 0;
    }

    protected boolean hasContentPadding() {
        return true;
    }

    @Override
    public Bitmap getShareBitmap() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            // Capture height is capped at twice the screen height, e.g. 4000 px on a 2000-px-tall
            // display. Returns null when neither the content nor the empty view is visible.
            int originHeight = getResources().getDisplayMetrics().heightPixels * 2;
            return ScreenshotUtils.captureRecyclerView(recyclerView, originHeight);
        } else if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            return ScreenshotUtils.captureView(loadingLayout);
        }
        return null;
    }
}
