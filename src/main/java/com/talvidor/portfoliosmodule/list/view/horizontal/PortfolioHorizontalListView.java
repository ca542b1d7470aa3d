/*
 * Builds its own vertical LinearLayoutManager and PortfolioHorizontalAdapter in the constructor
 * and passes each setter through to the adapter. It keeps its own copy of the ticker list, so
 * counts and visible tickers can be read without asking the adapter. When a row height has been
 * set, it forces that height on ticker rows as they are attached.
 */
package com.talvidor.portfoliosmodule.list.view.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticker list of a landscape watchlist page: one row per ticker, whose quote columns all
 * scroll sideways together (PortfolioHorizontalAdapter), then the add row and the footer.
 */
public class PortfolioHorizontalListView extends RecyclerView {
    /**
     * Created once in the constructor and kept for the life of the view; the setters only change
     * its settings.
     */
    private final PortfolioHorizontalAdapter adapter;
    private final LinearLayoutManager layoutManager;
    /**
     * Mirror of the last list given to setTickers, in the same order as the adapter's ticker rows.
     */
    private final List<PortfolioTicker> tickers = new ArrayList<>();
    /**
     * The height of a ticker row in pixels; 0 keeps the row's own height.
     */
    private int itemHeight;

    public PortfolioHorizontalListView(@NonNull Context context) {
        this(context, null);
    }

    public PortfolioHorizontalListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortfolioHorizontalListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        adapter = new PortfolioHorizontalAdapter(context);
        setAdapter(adapter);
    }

    public void setOnItemClickListener(PortfolioTickerItemListener listener) {
        adapter.setItemListener(listener);
    }

    /**
     * Hides the add row even where the portfolio would offer it.
     */
    public void setForceHideAdd(boolean forceHideAdd) {
        adapter.setHideAddTicker(forceHideAdd);
        // A full rebind, since the add row may appear or vanish and shift the rows after it.
        adapter.notifyDataSetChanged();
    }

    public void setPortfolioType(int portfolioType) {
        // No notify here: the type reaches the rows the next time they are bound.
        adapter.setPortfolioType(portfolioType);
    }

    public void setScrollListener(CustomHorizontalScrollView.OnHorizontalScrollListener listener) {
        adapter.setScrollListener(listener);
    }

    public void setItemHeight(int itemHeight) {
        // Only rows attached after this call are resized; rows already on screen keep their height
        // until they are attached again.
        this.itemHeight = itemHeight;
    }

    public void setTickers(List<PortfolioTicker> list, boolean showPreChangeRatio, boolean needAnim) {
        tickers.clear();
        if (!CollectionUtils.isEmpty(list)) {
            tickers.addAll(list);
        }
        // The adapter gets the caller's list itself, which may be null, not the copy kept here.
        adapter.setTickers(list, showPreChangeRatio, needAnim);
    }

    public int getTickerCount() {
        return tickers.size();
    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public void scrollToTop() {
        layoutManager.scrollToPosition(0);
    }

    /**
     * The tickers of the rows now laid out; the add row and the footer are left out.
     */
    public List<PortfolioTicker> getVisibleTickers() {
        List<PortfolioTicker> visible = new ArrayList<>();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // NO_POSITION comes back while nothing is laid out, for example before the first layout or
        // with no rows at all.
        if (first == NO_POSITION || last == NO_POSITION) {
            return visible;
        }
        // Ticker rows come first, so a position below tickers.size() is a ticker index: with 10
        // tickers and rows 3 to 11 visible, tickers 3 to 9 are returned and positions 10 and 11
        // (the add row and the footer) are dropped.
        for (int i = Math.max(first, 0); i <= last && i < tickers.size(); i++) {
            visible.add(tickers.get(i));
        }
        return visible;
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // Only ticker rows are sized, and only when a height above 0 was set; the add row and the
        // footer keep their own height.
        if (itemHeight > 0 && child instanceof PortfolioHorizontalTickerView) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Setting layout params asks for a new layout, so it is done only when the height
            // actually differs.
            if (params != null && params.height != itemHeight) {
                params.height = itemHeight;
                child.setLayoutParams(params);
            }
        }
    }
}
