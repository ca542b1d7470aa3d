package com.talvidor.portfoliosmodule.list.view.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioDiffCallback;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioTickerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Portrait content of one portfolio page: a refresh layout around the ticker list. The adapter is
 * made once the portfolio id is known, because it looks the portfolio up by that id.
 */
public class PortfolioPortraitContentLayout extends FrameLayout {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PortfolioTickerAdapter adapter;
    private final List<PortfolioTicker> items = new ArrayList<>();
    private PortfolioTickerWithMicroTrendItemView.ShowModeChangeListener showModeChangeListener;
    private PortfolioTickerAdapter.OnItemLongClickListener mOnItemLongClickJumpListener;
    private int pageMode;
    private boolean pageVisible;

    public PortfolioPortraitContentLayout(Context context) {
        this(context, null);
    }

    public PortfolioPortraitContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortfolioPortraitContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        refreshLayout = new SmartRefreshLayout(context);
        // Pulling is driven by the page's host; this layout only closes the header and footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnShowModeChangeListener(PortfolioTickerWithMicroTrendItemView.ShowModeChangeListener listener) {
        this.showModeChangeListener = listener;
    }

    public void setmOnItemLongClickJumpListener(PortfolioTickerAdapter.OnItemLongClickListener listener) {
        this.mOnItemLongClickJumpListener = listener;
        if (adapter != null) {
            adapter.setOnItemLongClickListener(listener);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * Makes the adapter for this portfolio; the list type must be set before the list lays out.
     */
    public void setPortfolioId(int portfolioId) {
        adapter = new PortfolioTickerAdapter(getContext(), items, showModeChangeListener);
        adapter.setOnItemLongClickListener(mOnItemLongClickJumpListener);
        adapter.setListType(portfolioId);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A forced update rebinds every row; otherwise only the rows that differ are updated.
     */
    public void setData(List<PortfolioTicker> positions, boolean force) {
        List<PortfolioTicker> old = new ArrayList<>(items);
        items.clear();
        if (!CollectionUtils.isEmpty(positions)) {
            items.addAll(positions);
        }
        if (adapter == null) {
            return;
        }
        if (force) {
            adapter.notifyDataSetChanged();
        } else {
            DiffUtil.calculateDiff(new PortfolioDiffCallback(old, new ArrayList<>(items))).dispatchUpdatesTo(adapter);
        }
    }

    public void setPageMode(int pageMode) {
        if (this.pageMode != pageMode) {
            this.pageMode = pageMode;
            notifyDataChanged();
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The tickers whose rows are laid out now, from the first to the last visible row. The add row
     * and the footer are left out.
     */
    public List<PortfolioTicker> getPositionListInLayout() {
        List<PortfolioTicker> list = new ArrayList<>();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0 || last < 0) {
            return list;
        }
        for (int i = first; i <= last && i < items.size(); i++) {
            list.add(items.get(i));
        }
        return list;
    }

    public int getItemCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
        notifyDataChanged();
    }

    /**
     * Rows missed updates while the page was hidden, so they are rebound when it shows again.
     */
    public void setPageVisible(boolean visible) {
        boolean becameVisible = visible && !pageVisible;
        pageVisible = visible;
        if (becameVisible) {
            notifyDataChanged();
        }
    }

    public View getScrollableView() {
        return recyclerView;
    }

    public void finishRefreshLayout() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
