/*
 * Shows a ranked table of stock gainers for one region and group, with a grid of rank tabs above
 * it, pull-to-refresh and paged load-more. initData reads the intent extras into collectType,
 * collectKey, collectSubKey, shareTitle, source, tabId and pendingRefresh. initListeners then
 * builds the views and adapters from those values, so it relies on initData having run first.
 * loadData asks MarketTopGainersPresenter to load, and the presenter answers through the
 * TopGainersView callbacks (showTabs, showGainers, onNoHardware, onNotEnrolled, onLoadFailed). Tab
 * clicks and header sort changes go back to the presenter, which re-queries its model.
 */
package com.talvidor.marketmodule.list.view.topgainers.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.base.MarketBaseCollectMvpActivity;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.LoadingLayoutHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class MarketTopGainersActivity extends MarketBaseCollectMvpActivity implements com.scwang.smartrefresh.layout.listener.OnLoadmoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener,
        ScrollableViews.Scrollable,
        SortChangeListener,
        CardTabClickListener,
        MarketTopGainersPresenter.TopGainersView {

    /**
     * Outer container that holds the tab grid and the table; its scroll position decides whether
     * pull-to-refresh or load-more is enabled.
     */
    private ScrollableLayout scrollableLayout;

    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private MarketTopGainersAdapter gainersAdapter;
    private RecyclerView tabRecyclerView;
    private MarketTabAdapter tabAdapter;
    /**
     * Source label passed to the adapter for ticker detail links; "source_normal" when the intent
     * gives none.
     */
    private String source;
    /**
     * Selected rank tab: it starts from the intent, is replaced by the server's checked tab in
     * showTabs, and is pushed to the presenter so the model queries that tab.
     */
    private String tabId;

    /**
     * regionId is stored as a string because initData reads it back through
     * NumberUtils.parseRegionId. No "source" or "showTab" extra is set here, so this path always
     * ends up with source "source_normal" and pendingRefresh false.
     */
    public static void start(Activity context, String title, int regionId, String tabId, String groupId, String groupType) {
        Intent intent = new Intent(context, MarketTopGainersActivity.class);
        intent.putExtra("regionId", String.valueOf(regionId));
        intent.putExtra("tabId", tabId);
        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupType", groupType);
        context.startActivity(intent);
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to onSucceeded, which creates the presenter only once.
        return onSucceeded();
    }

    @Override
    protected String getPageName() {
        // For example, collectType 2 and collectSubKey "top" give "Markets.2.details.top".
        return "Markets." + collectType + ".details." + collectSubKey;
    }

    /**
     * Lazily builds the presenter from the collectType and tabId held at that moment; later calls
     * return the same instance cast to the concrete type.
     */
    protected MarketTopGainersPresenter onSucceeded() {
        if (presenter == null) {
            presenter = new MarketTopGainersPresenter(collectType, tabId);
        }
        return (MarketTopGainersPresenter) presenter;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            source = intent.getStringExtra("source");
            if (CollectionUtils.isEmpty(source)) {
                source = "source_normal";
            }
            collectType = NumberUtils.parseRegionId(intent.getStringExtra("regionId"));
            collectKey = intent.getStringExtra("groupId");
            collectSubKey = intent.getStringExtra("groupType");
            shareTitle = intent.getStringExtra("title");
            if (CollectionUtils.isEmpty(shareTitle)) {
                shareTitle = getString(R.string.SC_Rank_411_1002);
            }
            tabId = intent.getStringExtra("tabId");
            // pendingRefresh is true only when the caller passed showTab=false. It hides the tab
            // grid in loadData, turns on the adapter highlight, and makes showTabs ignore server
            // tabs.
            pendingRefresh = !intent.getBooleanExtra("showTab", true);
        }
        // Without a groupId the screen closes itself.
        if (CollectionUtils.isEmpty(collectKey)) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_gainers_layout;
    }

    @Override
    public void onUnload() {
        // Called by the presenter when the first page has at most one row; the table stays, and
        // the empty state is shown over it.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmpty();
    }

    @Override
    protected void initListeners() {
        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        contentLayout = scrollableLayout.findViewById(R.id.fl_content_layout);
        loadingLayout = scrollableLayout.findViewById(R.id.content_loading_layout);
        // Gives the empty view its top margin inside the scrollable area.
        LoadingLayoutHelper.INSTANCE.setEmptyViewTopMargin(loadingLayout);
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        tableView = findViewById(R.id.talvidorTableView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableAutoLoadMore(true);
        // The adapter takes collectType as its regionId and gets shareTitle as the tag used when
        // tickers are tracked on a row click.
        gainersAdapter = new MarketTopGainersAdapter(this, collectType, source);
        gainersAdapter.setSourceTag(shareTitle);
        gainersAdapter.setSortChangeListener(this);
        tableView.setAdapter(gainersAdapter);
        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        // Tabs are laid out four per row; the two decorations both use the dd04 size with color 0.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        tabRecyclerView.setLayoutManager(gridLayoutManager);
        tabRecyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(this)
                .sizeRes(com.talvidor.resource.R.dimen.dd04)
                .color(0)
                .build());
        tabRecyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(this)
                .sizeRes(com.talvidor.resource.R.dimen.dd04)
                .color(0)
                .build());
        tabAdapter = new MarketTabAdapter(this);
        tabAdapter.setClickListener(this);
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);
        // Registers this activity as the current scrollable, so the helper checks the table's
        // inner RecyclerView (getScrollableView) when it decides whether the list is at the top.
        scrollableLayout.getHelper().setCurrentScrollable(this);
        // Pull-to-refresh is allowed only when the outer layout is at y == 0 and its helper
        // reports the inner list at the top. Load-more is switched off at that point and is
        // switched back on once the list leaves the top while no refresh is running.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int h) {
                if (y == 0 && scrollableLayout.getHelper().isTop()) {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else if (refreshLayout.isRefreshing() && (y != 0 || !scrollableLayout.getHelper().isTop())) {
                    refreshLayout.setEnableRefresh(false);
                } else if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // Overrides the base title only when a title exists; initData already substitutes a
        // default string when the extra was empty.
        if (!CollectionUtils.isEmpty(shareTitle)) {
            setTitle(shareTitle);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Fills the grid from tabBeans held by the base class before the presenter returns
        // anything; showTabs replaces them later.
        tabAdapter.replaceItems(tabBeans);
        // With tabs suppressed, the grid is removed and the adapter relabels the 5min header.
        if (pendingRefresh) {
            tabRecyclerView.setVisibility(View.GONE);
            gainersAdapter.setHighlight(true);
        }
        ((MarketTopGainersPresenter) presenter).load();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketTopGainersPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketTopGainersPresenter) presenter).loadMore();
    }

    @Override
    public void showTabs(List<MarketCommonTabBean> tabs) {
        // When tabs are suppressed, the server tab list is ignored, so tabBeans and tabId keep
        // their current values.
        if (pendingRefresh) {
            return;
        }
        tabBeans.clear();
        tabBeans.addAll(tabs);
        // Picks the first tab flagged checked; if none is flagged, the previous tabId is kept.
        MarketCommonTabBean bean = CollectionsKt.firstOrNull(tabs, new Function1<MarketCommonTabBean, Boolean>() {
            @Override
            public Boolean invoke(MarketCommonTabBean bean) {
                return bean.checked;
            }
        });
        if (bean != null) {
            tabId = bean.id;
        }
        tabAdapter.setSelectedId(tabId);
        tabAdapter.replaceItems(tabs);
        ((MarketTopGainersPresenter) presenter).setTabId(tabId);
    }

    @Override
    public void showGainers(List<CommonBaseMarketViewModel> items) {
        // The swipe hint plays only once per activity class: the key is "had_show_guide" plus
        // "MarketTopGainersActivity". It needs more than one row, runs 100 ms later on the main
        // thread, and the flag is stored at once.
        gainersAdapter.setItems(items);
        if (items.size() > 1) {
            Boolean isShowGuide = PreferenceExtensionsKt.get("had_show_guide" + this.getClass().getSimpleName(), false);
            if (isShowGuide != null && !isShowGuide) {
                ThreadUtils.postOnMain(100L, gainersAdapter::playHintAnimation);
                PreferenceExtensionsKt.put("had_show_guide" + this.getClass().getSimpleName(), true);
            }
        }
        // Ends both spinners and clears the no-more-data state; right after this the presenter
        // calls onNotEnrolled or onNoHardware to set the footer state for the next page.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.resetNoMoreData();
        hideLoading();
    }

    @Override
    public void onNoHardware() {
        // Presenter signal that no further page should be requested: either the model has no more
        // pages or the region check fails.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        // Presenter signal that more pages exist, so load-more can fire again.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadFailed() {
        // Only a later page failed; the rows already shown stay as they are.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    protected void onRetry() {
        showLoading();
        ((MarketTopGainersPresenter) presenter).refresh();
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        // Used by the presenter when a first-page refresh fails while rows are still shown;
        // load-more stays off until a scroll re-enables it.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onSortChanged(String sortKey, int sortType) {
        ((MarketTopGainersPresenter) presenter).setSort(sortKey, sortType);
    }

    @Override
    public void onTabClick(String tab, MarketCommonTabBean bean) {
        // A new tab always starts with sort key "changeRatio" and type -1; the adapter header and
        // the model are both reset, so the arrows match the query.
        tabAdapter.setSelectedId(bean.id);
        gainersAdapter.setSort("changeRatio", -1);
        ((MarketTopGainersPresenter) presenter).selectTab(bean, "changeRatio", -1);
        TalvidorReportManager.reportPageClick("Markets." + collectType + ".details.gainers", "", "click_tab", ReportParams.from("tab_name", bean.id).create());
    }

    @Override
    public View getScrollableView() {
        // The inner RecyclerView of the table is what ScrollableLayout tests for top position.
        return tableView.getRecyclerView();
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }

    @Override
    protected RankDetailBean getRankDetail() {
        // Copies the model's rank detail and labels it for sharing. The subtitle is the name of
        // the first tab whose id contains rankDetail.subType; for example, subType "5d" matches a
        // tab id "gainers.5d".
        RankDetailBean rankDetail = ((MarketTopGainersPresenter) presenter).getRankDetail();
        if (rankDetail != null) {
            rankDetail.type = "gainers";
            rankDetail.title = shareTitle;
            if (!CollectionUtils.isEmpty(tabBeans)) {
                for (MarketCommonTabBean tab : (List<MarketCommonTabBean>) tabBeans) {
                    if (!CollectionUtils.isEmpty(tab.id) && tab.id.contains(rankDetail.subType)) {
                        rankDetail.subtitle = tab.name;
                        break;
                    }
                }
            }
        }
        return rankDetail;
    }

    @Override
    protected void shareRank() {
        super.shareRank();
        // The share is reported only after the base class has started it.
        TalvidorReportManager.reportShareDefault("Markets." + collectType + ".details.gainers", "", "share");
    }

    @Override
    protected void onCollectClicked() {
        super.onCollectClicked();
        // The watchlist add is reported under the same gainers page name as shares and tab clicks.
        TalvidorReportManager.reportShareDefault("Markets." + collectType + ".details.gainers", "", "add_watchlist");
    }
}
