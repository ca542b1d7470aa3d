package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;

/**
 * A list that asks for its next page when the user scrolls near its end (with auto load more
 * on) or when the footer asks for it. The footer follows the adapter's load more state:
 * 1 loading, 4 no more data, 0 idle.
 */
public class LMRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void loadMore();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 4;

    private LoadMoreListener loadMoreListener;
    private LoadMoreRecyclerAdapter<?, ?> loadMoreAdapter;
    private boolean autoLoadMore;
    private boolean noMoreData;
    /**
     * Load more starts when at most this many items are left below the last visible one.
     */
    private int minLoadMoreNumber = 1;

    public LMRecyclerView(Context context) {
        this(context, null);
    }

    public LMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (autoLoadMore && dy > 0 && isNearEnd()) {
                    loadMore();
                }
            }
        });
    }

    public void setRecyclerAdapter(LoadMoreRecyclerAdapter<?, ?> adapter) {
        this.loadMoreAdapter = adapter;
        if (adapter != null) {
            adapter.setRecyclerView(this);
        }
        setAdapter(adapter);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMinLoadMoreNumber(int minLoadMoreNumber) {
        this.minLoadMoreNumber = Math.max(minLoadMoreNumber, 0);
    }

    public int getMinLoadMoreNumber() {
        return minLoadMoreNumber;
    }

    private boolean isNearEnd() {
        LayoutManager manager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        if (!(manager instanceof LinearLayoutManager) || adapter == null) {
            return false;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        return last != NO_POSITION && adapter.getItemCount() - 1 - last <= minLoadMoreNumber;
    }

    private boolean isLoading() {
        return loadMoreAdapter != null && loadMoreAdapter.getLoadMoreState() == STATE_LOADING;
    }

    /**
     * Asks the listener for the next page, unless a page is already loading or there is no more.
     */
    public void loadMore() {
        if (loadMoreListener == null || noMoreData || isLoading()) {
            return;
        }
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreState(STATE_LOADING);
        }
        loadMoreListener.loadMore();
    }

    public void finishLoadMore() {
        noMoreData = false;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreState(STATE_IDLE);
        }
    }

    public void showNoMoreData() {
        noMoreData = true;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreState(STATE_NO_MORE);
        }
    }

    public void setNoMoreData() {
        showNoMoreData();
    }
}
