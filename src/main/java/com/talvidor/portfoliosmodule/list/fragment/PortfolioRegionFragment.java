/*
 * Shows one market region's tickers in portrait, read from PortfolioService in the sort order
 * stored under the region's key, with an empty view when there are none. Without a presenter, a
 * RegionTickerRealPriceManager built in initViews with this fragment as its listener is started
 * and subscribed when the page shows and stopped when it hides or is destroyed. When a quote load
 * succeeds while the page is visible, onLoadFinish redraws the rows, and subscriptions are renewed
 * whenever scrolling comes to rest so rows that scrolled in get quotes. A refresh callback hears
 * both list redraws and finished loads.
 */
package com.talvidor.portfoliosmodule.list.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.presenter.manager.RegionTickerRealPriceManager;
import com.talvidor.portfoliosmodule.list.view.PositionSelectListener;
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioPortraitContentLayout;
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioPortraitIndicatorBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Portrait list of one region page of the watchlist (the tickers of one market). It has no
 * presenter: the region's tickers come from PortfolioService, and their quotes are polled and
 * subscribed while the page is visible.
 */
public class PortfolioRegionFragment extends BasePortfolioFragment
        implements PositionSelectListener, BaseModel.ModelListener {

    /**
     * Null when the fragment was created without arguments.
     */
    private String regionType;
    private PortfolioService portfolioService;
    /**
     * Assigned at the end of initViews, before any scroll can reach the listener that uses it.
     */
    private RegionTickerRealPriceManager realPriceManager;
    private PortfolioPortraitIndicatorBarView indicatorBar;
    private PortfolioPortraitContentLayout contentLayout;
    private NestedScrollView emptyView;
    private PortfolioFragmentListener refreshCallback;

    /**
     * The region type travels in the arguments bundle under "region_type".
     */
    public static PortfolioRegionFragment newInstance(String regionType) {
        PortfolioRegionFragment fragment = new PortfolioRegionFragment();
        Bundle args = new Bundle();
        args.putString("region_type", regionType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRefreshCallback(PortfolioFragmentListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Returning null leaves the fragment without a presenter; the price manager and
        // PortfolioService take its place.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_v2;
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            regionType = getArguments().getString("region_type");
        }
    }

    @Override
    protected void initViews() {
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        indicatorBar = (PortfolioPortraitIndicatorBarView) findView(R.id.indicator_bar);
        contentLayout = (PortfolioPortraitContentLayout) findView(R.id.scrollContentLayout);
        emptyView = (NestedScrollView) findView(R.id.rl_empty_view);
        // A region list has no add row, so the empty view's add button is not offered.
        findView(R.id.tv_add_stock).setVisibility(View.INVISIBLE);
        // The region page is shown through the region's own portfolio entry.
        contentLayout.setPortfolioId(PortfolioUtils.getPortfolioIdByKey(regionType));
        contentLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A scroll that comes to rest on a visible page re-subscribes, and loadTickers
                // then returns the rows now laid out, so rows that scrolled in get live quotes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isFragmentVisible()) {
                    realPriceManager.subscribe();
                }
            }
        });
        indicatorBar.setRegionId(regionType);
        indicatorBar.setOnSortOrderChangeListener(this);
        // Passing this fragment as the listener routes every finished quote load to onLoadFinish.
        realPriceManager = new RegionTickerRealPriceManager(regionType, false, this) {
            /**
             * Only the rows on screen are subscribed, unless all are asked for or nothing is laid
             * out yet.
             */
            @Override
            public List<PortfolioTicker> loadTickers(boolean forceLoad) {
                // With eight rows laid out and forceLoad false those eight are returned; with
                // nothing laid out or forceLoad true, the whole region list from PortfolioService
                // is.
                List<PortfolioTicker> shown = contentLayout.getPositionListInLayout();
                if (!forceLoad && !shown.isEmpty()) {
                    return shown;
                }
                return portfolioService.getRegionTickers(regionType);
            }
        };
    }

    @Override
    public void onFragmentShow() {
        // The null checks cover a show or hide that arrives before initViews has set the views and
        // the manager.
        if (contentLayout != null) {
            contentLayout.setPageVisible(true);
        }
        super.onFragmentShow();
        // Drawn from PortfolioService first, so the manager's subscribe can find the rows now laid
        // out.
        showTickers(needsRefresh);
        if (realPriceManager != null) {
            // Started, then subscribed to the visible rows, then refreshed so the page gets fresh
            // quotes without waiting for the next poll.
            realPriceManager.start();
            realPriceManager.subscribe();
            realPriceManager.refresh();
        }
    }

    @Override
    public void onFragmentHide() {
        if (contentLayout != null) {
            contentLayout.setPageVisible(false);
        }
        super.onFragmentHide();
        if (realPriceManager != null) {
            realPriceManager.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realPriceManager != null) {
            // Stopped here as well, since a page destroyed while shown never receives
            // onFragmentHide.
            realPriceManager.stop();
        }
    }

    /**
     * The chosen sort order is kept under the region's key and the list is drawn again in it.
     */
    @Override
    public void onPositionSelected(int position) {
        // The position becomes the region's stored sort order, and the forced redraw applies it at
        // once.
        PortfolioUtils.putOrderType(regionType, position);
        showTickers(true);
    }

    /**
     * Quotes have been written into PortfolioService; the rows are updated while the page shows.
     */
    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        // Only a response code of 1 redraws, and only on a visible page; the callback is told on
        // every result so the host can end its loading state.
        if (responseCode == 1 && isFragmentVisible()) {
            showTickers(false);
        }
        if (refreshCallback != null) {
            refreshCallback.onLoadFinished();
        }
    }

    private void showTickers(boolean force) {
        if (contentLayout == null || portfolioService == null) {
            return;
        }
        // The service's list is copied so that sorting does not reorder it; a null list counts as
        // empty.
        List<PortfolioTicker> positions = new ArrayList<>();
        List<PortfolioTicker> tickers = portfolioService.getRegionTickers(regionType);
        if (tickers != null) {
            positions.addAll(tickers);
        }
        ListUtils.sortByOrder(positions, PortfolioUtils.getOrderTypeByKey(regionType, false));
        contentLayout.setData(positions, force);
        boolean isEmpty = CollectionUtils.isEmpty(positions);
        // The empty view and the list are shown one at a time, chosen by whether the sorted copy
        // has any ticker.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (refreshCallback != null) {
            refreshCallback.onListUpdated();
        }
    }
}
