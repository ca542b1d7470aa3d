package com.talvidor.views.table;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager that pins the header row of the section in view at the top of the list.
 * The adapter says which rows are headers through TableHeaderHost.shouldInterceptScroll; an
 * adapter that is no TableHeaderHost gets a plain list. The pinned row is a second view of the
 * header, bound by the adapter and laid out over the rows; the next header pushes it up and out.
 * An adapter that is also a TableHeaderHost.HeaderViewListener is told when the pinned view comes
 * and goes.
 */
public class StickyHeadersLinearLayoutManager<T> extends LinearLayoutManager {

    private RecyclerView.Adapter<?> adapter;
    private RecyclerView.Recycler recycler;

    private View stickyHeader;
    private int stickyHeaderPosition = RecyclerView.NO_POSITION;
    /**
     * Set when the adapter's items change, so the next layout binds the pinned header afresh.
     */
    private boolean stickyHeaderStale;

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * The pinned header view, or null while none is shown.
     */
    public View getStickyHeader() {
        return stickyHeader;
    }

    public int getStickyHeaderPosition() {
        return stickyHeaderPosition;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        setAdapter(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        setAdapter(newAdapter);
    }

    private void setAdapter(RecyclerView.Adapter<?> newAdapter) {
        if (adapter != newAdapter && stickyHeader != null && recycler != null) {
            removeStickyHeader();
        }
        adapter = newAdapter;
    }

    private TableHeaderHost getHeaderHost() {
        return adapter instanceof TableHeaderHost ? (TableHeaderHost) adapter : null;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        stickyHeaderStale = true;
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        stickyHeaderStale = true;
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        stickyHeaderStale = true;
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        stickyHeaderStale = true;
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        stickyHeaderStale = true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        if (stickyHeaderStale && !state.isPreLayout()) {
            stickyHeaderStale = false;
            removeStickyHeader();
        }
        detachStickyHeader();
        super.onLayoutChildren(recycler, state);
        attachStickyHeader();
        if (!state.isPreLayout()) {
            updateStickyHeader();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        detachStickyHeader();
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        attachStickyHeader();
        if (scrolled != 0) {
            updateStickyHeader();
        }
        return scrolled;
    }

    /**
     * The pinned view is taken out while the rows are laid out or scrolled, so the list never
     * treats it as one of its rows.
     */
    private void detachStickyHeader() {
        if (stickyHeader != null) {
            detachView(stickyHeader);
        }
    }

    private void attachStickyHeader() {
        if (stickyHeader != null) {
            attachView(stickyHeader);
        }
    }

    /**
     * Finds the header of the first row in view and pins it, creating, replacing or removing the
     * pinned view as needed.
     */
    protected void updateStickyHeader() {
        TableHeaderHost host = getHeaderHost();
        if (host == null || recycler == null || getOrientation() != VERTICAL) {
            removeStickyHeader();
            return;
        }
        View firstChild = null;
        int firstPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            int position = getPosition(child);
            if (getDecoratedBottom(child) > getPaddingTop()
                    && (firstPosition == RecyclerView.NO_POSITION || position < firstPosition)) {
                firstPosition = position;
                firstChild = child;
            }
        }
        if (firstChild == null) {
            removeStickyHeader();
            return;
        }
        int headerPosition = RecyclerView.NO_POSITION;
        for (int p = firstPosition; p >= 0; p--) {
            if (host.shouldInterceptScroll(p)) {
                headerPosition = p;
                break;
            }
        }
        // No header above, or the header row itself still sits fully in view.
        if (headerPosition == RecyclerView.NO_POSITION
                || (headerPosition == firstPosition && getDecoratedTop(firstChild) >= getPaddingTop())) {
            removeStickyHeader();
            return;
        }
        if (stickyHeader != null && stickyHeaderPosition != headerPosition) {
            removeStickyHeader();
        }
        if (stickyHeader == null) {
            createStickyHeader(headerPosition);
        }
        layoutStickyHeader(host, headerPosition);
    }

    private void createStickyHeader(int position) {
        View header = recycler.getViewForPosition(position);
        addView(header);
        measureChildWithMargins(header, 0, 0);
        ignoreView(header);
        stickyHeader = header;
        stickyHeaderPosition = position;
        if (adapter instanceof TableHeaderHost.HeaderViewListener) {
            ((TableHeaderHost.HeaderViewListener) adapter).onHeaderAttached(header);
        }
    }

    private void layoutStickyHeader(TableHeaderHost host, int headerPosition) {
        int height = getDecoratedMeasuredHeight(stickyHeader);
        int top = getPaddingTop();
        // The next header in view pushes the pinned one up once it reaches its bottom.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            int position = getPosition(child);
            if (position > headerPosition && host.shouldInterceptScroll(position)) {
                int nextTop = getDecoratedTop(child);
                if (nextTop < top + height) {
                    top = Math.min(top, nextTop - height);
                }
            }
        }
        int left = getPaddingLeft();
        layoutDecoratedWithMargins(stickyHeader, left, top,
                left + getDecoratedMeasuredWidth(stickyHeader), top + height);
    }

    private void removeStickyHeader() {
        if (stickyHeader == null) {
            return;
        }
        View header = stickyHeader;
        stickyHeader = null;
        stickyHeaderPosition = RecyclerView.NO_POSITION;
        stopIgnoringView(header);
        if (recycler != null) {
            removeAndRecycleView(header, recycler);
        } else {
            removeView(header);
        }
        if (adapter instanceof TableHeaderHost.HeaderViewListener) {
            ((TableHeaderHost.HeaderViewListener) adapter).onHeaderDetached(header);
        }
    }
}
