/*
 * Shows a hot-sector ranking screen: a four-column grid of period tabs above a sortable list that
 * supports pull-to-refresh and paged loading. start packs the region, title and tab array into the
 * intent, and initData reads them back and builds four default tabs when none arrive. The
 * presenter captures regionId, tabId and source when it is built, so those fields must already
 * hold their values when createPresenter runs. User actions (refresh, load more, sort, tab click,
 * retry) go to the presenter, which calls back through the MarketHotSectorListView methods to
 * update the list and the refresh footer.
 */
package com.talvidor.marketmodule.list.view.hotsector.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.views.decoration.ListDividerDecoration;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketHotSectorListActivity extends MvpActivity<MarketHotSectorListPresenter>
        implements OnRefreshLoadmoreListener, ScrollableViews.Scrollable, CardTabClickListener,
        MarketHotSectorListPresenter.MarketHotSectorListView {


    private MarketHotSectorListAdapter listAdapter;
    private ScrollableLayout scrollableLayout;
    private RecyclerView customRefreshView;
    private WbSwipeRefreshLayout refreshLayout;
    private MarketTabAdapter tabAdapter;
    private RecyclerView tabRecyclerView;
    private HeaderSortView headerSortView;
    private String tabId;
    private String title;
    private String source;
    private int regionId;
    /**
     * Tabs shown in the grid; filled once in initData and handed to the tab adapter in loadData.
     */
    protected final List<MarketCommonTabBean> tabList = new ArrayList<>();

    @Override
    protected MarketHotSectorListPresenter createPresenter() {
        return this.buildPresenter();
    }

    /**
     * regionId travels as a String extra, so initData parses it back with NumberUtils.parseInt; no
     * source extra is set here, so this path always ends up with the default source.
     */
    public static void start(Activity activity, int regionId, String title, MarketCommonTabBean[] tabsList) {
        Intent intent = new Intent(activity, MarketHotSectorListActivity.class);
        intent.putExtra("regionId", String.valueOf(regionId));
        intent.putExtra("title", title);
        intent.putExtra("tabList", tabsList);
        activity.startActivity(intent);
    }

    protected MarketHotSectorListPresenter buildPresenter() {
        return new MarketHotSectorListPresenter(this.regionId, this.tabId, this.source);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        this.setTitle(this.title);
    }

    @Override
    protected void initData() {
        regionId = NumberUtils.parseInt(this.getIntentExtra("regionId"));
        this.title = this.getIntentExtra("title");
        source = this.getIntentExtra("source");
        // Falls back to "source_normal" whenever CollectionUtils reports the source empty, which
        // is the case for every launch through start.
        if (CollectionUtils.isEmpty(this.source)) {
            source = "source_normal";
        }
        Intent i = getIntent();
        if (null != i) {
            MarketCommonTabBean[] list = (MarketCommonTabBean[]) i.getSerializableExtra("tabList");
            // A missing or zero-length array gives four fixed tabs with "hotSector.today"
            // selected; otherwise the given tabs are used in order.
            if (list == null || list.length < 1) {
                MarketCommonTabBean sectorTab1 = new MarketCommonTabBean();
                sectorTab1.name = this.getString(R.string.SC_Rank_411_1044);
                sectorTab1.id = "hotSector.today";
                tabList.add(sectorTab1);

                MarketCommonTabBean sectorTab2 = new MarketCommonTabBean();
                sectorTab2.name = this.getString(R.string.SC_Rank_411_1045);
                sectorTab2.id = "hotSector.5d";
                tabList.add(sectorTab2);

                MarketCommonTabBean sectorTab3 = new MarketCommonTabBean();
                sectorTab3.name = this.getString(R.string.SC_Rank_411_1046);
                sectorTab3.id = "hotSector.1m";
                tabList.add(sectorTab3);

                MarketCommonTabBean sectorTab4 = new MarketCommonTabBean();
                sectorTab4.name = this.getString(R.string.SC_Rank_411_1047);
                sectorTab4.id = "hotSector.3m";
                tabList.add(sectorTab4);

                tabId = "hotSector.today";
            } else {
                for (MarketCommonTabBean it : list) {
                    // When several tabs are checked the last one wins, e.g. checked flags false,
                    // true, true pick the third id; when none is checked tabId stays null.
                    if (it.checked) {
                        tabId = it.id;
                    }
                    tabList.add(it);
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_market_hot_sector_layout;
    }

    @Override
    protected void initListeners() {
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        scrollableLayout = findViewById(R.id.scrollableLayout);
        contentLayout = findViewById(R.id.fl_content_layout);
        loadingLayout = findViewById(R.id.content_loading_layout);
        headerSortView = findViewById(R.id.head_chg);
        // Starts the header in sort type 2, the value that onSortChange maps to -1 for the
        // presenter.
        headerSortView.setSortType(2);

        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        // Four columns, so the four default tabs fill one row.
        int spanCount = 4;
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        tabRecyclerView.setLayoutManager(manager);
        tabRecyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(this)
                .height(com.talvidor.resource.R.dimen.dd04)
                .start(0)
                .build());
        tabRecyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(this)
                .orientation(RecyclerView.HORIZONTAL)
                .height(com.talvidor.resource.R.dimen.dd04)
                .start(0)
                .build());
        tabAdapter = new MarketTabAdapter(this);
        tabAdapter.setClickListener(this);
        // Uses the tabId chosen in initData so the initial highlight matches the tab the presenter
        // loads first.
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);

        DensityUtils.setupRecyclerView(tabRecyclerView);

        customRefreshView = findViewById(R.id.customRefreshView);
        this.listAdapter = new MarketHotSectorListAdapter(this);
        customRefreshView.setLayoutManager(new LinearLayoutManager(this));
        ListDividerDecoration divider = new ListDividerDecoration(this, 1);
        divider.setDividerMargin(ThemeUtils.resolveThemeDimenPixelSize(this, com.talvidor.resource.R.attr.page_margin));
        divider.setShowLastDivider(false);
        customRefreshView.addItemDecoration(divider);
        customRefreshView.setAdapter(this.listAdapter);

        DensityUtils.setupRecyclerView(customRefreshView);

        this.showLoading();

        // Registers this activity as the scrollable child, so the layout reads the list returned
        // by getScrollableView.
        scrollableLayout.getHelper().setCurrentScrollable(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // pull-to-refresh is only enabled while the list is at its top
                if (currentY == 0 && scrollableLayout.getHelper().isTop()) {
                    // Each branch checks the current state first, so setEnableRefresh runs only
                    // when it actually changes; re-enabling also ends any pending refresh with
                    // finishRefresh(false).
                    if (!refreshLayout.isEnableRefresh()) {
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.finishRefresh(false);
                    }
                } else {
                    if (refreshLayout.isEnableRefresh()) {
                        refreshLayout.setEnableRefresh(false);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Tabs are handed to the adapter before the presenter starts, so the grid is filled even
        // while the first request is pending.
        this.tabAdapter.replaceItems(this.tabList);
        ((MarketHotSectorListPresenter) this.presenter).loadData();
    }

    @Override
    protected void initObservers() {
        // Load more starts enabled; after each successful page the presenter either resets or ends
        // the footer depending on whether another page exists.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        headerSortView.setOnSortChangeListener(
                new HeaderSortListener() {
                    @Override
                    public void onSortChange(View v, int currentSort) {
                        // sort type 2 is sent to the presenter as -1
                        int direction = currentSort == 2 ? -1 : currentSort;
                        ((MarketHotSectorListPresenter) presenter).changeSort(direction);
                    }
                });
    }

    @Override
    public void showHotSectors(List<CommonBaseMarketViewModel> items) {
        // Both indicators are finished because this one callback serves both pull-to-refresh and
        // load-more results.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Receives the presenter's accumulated list, so the adapter shows every page loaded so
        // far, not just the newest one.
        this.listAdapter.replaceItems(items);
        hideLoading();

    }

    @Override
    public void onNoHardware() {
        // Called by the presenter when another page exists; it clears the no-more-data state so
        // load more can fire again.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        // Called by the presenter when there is no next page; the footer then stops offering load
        // more.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onLoadMoreFailed() {
        refreshLayout.finishLoadmore(false);
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        // Reached when a first-page request fails while items are already shown, so any running
        // refresh or load-more is marked as failed.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadmore(false);
    }

    @Override
    public void onTabClick(String pId, MarketCommonTabBean childTabItem) {
        // Highlights the tab at once; the presenter then clears its items and reloads the list
        // with the new tab id.
        tabAdapter.setSelectedId(childTabItem.id);
        ((MarketHotSectorListPresenter) this.presenter).selectTab(childTabItem);
    }

    @Override
    protected void onRetry() {
        ((MarketHotSectorListPresenter) this.presenter).refreshData();
    }

    @Override
    public View getScrollableView() {
        return customRefreshView;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketHotSectorListPresenter) this.presenter).loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketHotSectorListPresenter) this.presenter).refreshData();

    }

    @Override
    protected int getShimmerImageResId() {
        return com.talvidor.resource.R.drawable.bg_market_secound_skeleton;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The header row stays hidden until the first data arrives and hideLoading runs.
        findViewById(R.id.lyHeader).setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "MarketsHotIndustries";
    }
}
