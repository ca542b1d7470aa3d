/*
 * Joins a SmartRefreshLayout and a RecyclerView, inflated from one layout, into a single view and
 * forwards refresh and load-more gestures to one OnLoadListener. initView registers this view as
 * both library listeners, and onRefresh and onLoadmore then call onRefreshTriggered or
 * onLoadMoreTriggered if a listener is set. Callers set an adapter and listener, then end each
 * load with finishAllLoading, setRefreshing(false), stopLoadMore or resetNoMoreData so the layout
 * leaves its loading state.
 */
package com.talvidor.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.R;

public class CustomRefreshView extends FrameLayout implements OnLoadmoreListener,
        OnRefreshListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    /**
     * May be null; both gesture callbacks check it first, so gestures with no listener do nothing.
     */
    public OnLoadListener loadListener;

    public interface OnLoadListener {
        void onRefreshTriggered();

        void onLoadMoreTriggered();
    }

    public CustomRefreshView(Context context) {
        this(context, null);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.custom_refresh_layout, this);
        refreshLayout = findViewById(R.id.SwipeRefreshLayout);
        recyclerView = findViewById(R.id.RecyclerView);

        // Starts with WrapContentLinearLayoutManager; setLayoutManager can replace it later.
        layoutManager = new WrapContentLinearLayoutManager(getContext());

        // The next line turns off change animations so updated items redraw in place without a
        // cross-fade; its cast expects the RecyclerView's animator to still be a
        // DefaultItemAnimator.
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // List touches are blocked while a refresh is running.
        refreshLayout.setDisableContentWhenRefresh(true);
        // The casts pick the matching setter overload; this view implements both listener
        // interfaces.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        refreshLayout.setEnableLoadmore(enable);
        // Also clears any earlier no-more-data mark so re-enabled load-more can fire again.
        refreshLayout.resetNoMoreData();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored and the current adapter stays in place.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Ends refresh and load-more with a 0 ms delay and clears no-more-data, as after a full
     * reload.
     */
    public void finishAllLoading() {
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadmore(0);
        refreshLayout.resetNoMoreData();
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // autoRefresh animates the header open and enters the refreshing state, which leads to
            // onRefresh and so to onRefreshTriggered.
            refreshLayout.autoRefresh();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (loadListener != null) loadListener.onRefreshTriggered();
    }

    public void stopLoadMore() {
        // Ends the current load and marks the list as complete, so load-more stays off until the
        // mark is reset.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    public void resetNoMoreData() {
        // Ends the load as unsuccessful (false), then clears the no-more-data mark.
        refreshLayout.finishLoadmore(false);
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (loadListener != null) loadListener.onLoadMoreTriggered();
    }
}
