/*
 * Shows the detail screen for one hot sector: a summary header, a sortable ticker table, and
 * pull-to-refresh with load-more paging. initData reads the intent extras, and buildPresenter uses
 * them to create the MarketSectorDetailPresenter. User gestures such as refresh, load more, sort
 * change and retry are forwarded to that presenter. The presenter calls back through the
 * SectorDetailView methods (showItems, showAppendedItems, showRankSummary and others), which
 * update the table, the header and the refresh layout. The screen can also add the sector to or
 * remove it from the watchlist, and it shares a rank summary built by getRankDetail.
 */
package com.talvidor.marketmodule.list.view.hotsector.details;

import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.common.views.CustomRefreshView;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.presenter.MarketSectorDetailPresenter;
import com.talvidor.marketmodule.list.view.base.MarketBaseCollectMvpActivity;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

/**
 * 热门版块详情页面
 */
public class MarketSectorDetailActivity extends MarketBaseCollectMvpActivity implements OnRefreshLoadmoreListener,
        ScrollableViews.Scrollable, CustomRefreshView.OnLoadListener, SortChangeListener,
        MarketSectorDetailPresenter.SectorDetailView {
    private String regionId;
    private String sectorId;
    private String title;
    /**
     * Chooses both the presenter's default sort field and the adapter's initial column. It
     * defaults to true when the extra is missing or empty.
     */
    private boolean firstShowRatio;
    /**
     * Tab key, such as "hotSector.today", that getRankDetail maps to a share subtitle.
     */
    private String tabId;
    private ScrollableLayout scrollableLayout;
    private MarketSectorHeadLayout headLayout;
    private TalvidorTableView table;
    private HotSectorDetailAdapter adapter;
    private WbSwipeRefreshLayout refreshLayout;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected String getReportTag() {
        ReportParams param = createReport("share");
        return param != null ? param.create() : null;
    }

    @Override
    protected ReportParams createReport(String eventType) {
        if (TextUtils.equals("share", eventType)) {
            return ReportParams.from("industrial_name", title);
        }
        return super.createReport(eventType);
    }

    /**
     * Reads regionId, sectorId, tabId and firstShowRatio, so it builds the intended presenter only
     * if initData has already filled them. The last argument, -1, is the direction passed to the
     * presenter.
     */
    protected MarketSectorDetailPresenter buildPresenter() {
        String defaultField = firstShowRatio ? "changeRatio" : "marketValue";
        return new MarketSectorDetailPresenter(this.regionId, this.sectorId,this.tabId,
                defaultField, -1);
    }

    @Override
    protected void initData() {
        this.regionId = getIntentExtra("regionId");
        // The numeric region doubles as the watchlist collect type used by the add, remove and
        // lookup calls below.
        this.collectType = NumberUtils.parseInt(this.regionId);
        this.sectorId = getIntentExtra("sectorId");
        this.title = getIntentExtra("title");
        String firstShowRatio = getIntentExtra("isFirstShowRatio");
        // Example: a missing extra gives true and "false" gives false. Any text other than "true",
        // ignoring case, also gives false.
        this.firstShowRatio = TextUtils.isEmpty(firstShowRatio) ? true : Boolean.parseBoolean(firstShowRatio);
        this.collectKey = "hotSector";
        this.collectSubKey = "boxlistWithSector";
        this.tabId = getIntentExtra("tabId");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_market_sector_detail_layout;
    }

    @Override
    protected void initListeners() {
        showActionBar();
        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        scrollableLayout.setExtraFloatOffset(DisplayKt.dpToPx(7));
        headLayout = findViewById(R.id.sectorHeadLayout);
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        adapter = new HotSectorDetailAdapter(firstShowRatio, this);
        table = findViewById(R.id.talvidorTableView);
        table.setAdapter(adapter);

        // 设置刷新头部禁用下拉，当滚动条向上滑时
        scrollableLayout.setOnScrollListener((currentY, maxY) -> {
            if (currentY == 0 && scrollableLayout.getHelper().isTop()) {
                if (!refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    // After refresh is enabled again, finishRefresh(false) ends any pending
                    // refresh as not successful.
                    refreshLayout.finishRefresh(false);
                }
            } else {
                if (refreshLayout.isEnableRefresh()) {
                    if (currentY != 0 || !scrollableLayout.getHelper().isTop()) {
                        refreshLayout.setEnableRefresh(false);
                    }
                }
            }
        });
        // Registers this activity as the inner scrollable; its view is the table's RecyclerView
        // returned by getScrollableView.
        scrollableLayout.getHelper().setCurrentScrollable(this);
    }

    @Override
    protected void initObservers() {
        this.refreshLayout.setOnRefreshLoadmoreListener(this);
        adapter.setSortChangeListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setTitle(title);
    }

    @Override
    protected void refreshActionBar2() {
        // Without both a collect key and a sub-key, no watchlist button is shown.
        if (CollectionUtils.isEmpty(this.collectKey) || CollectionUtils.isEmpty(this.collectSubKey)) {
            return;
        }
        //自选R2
        boolean collect = showFilledHeader();
        getCustomActionBar().setR2Item(
                new ActionBar.CallbackMenuItem(onDrawPrepared(), () -> toggleWatchlist(collect)));
    }

    private void toggleWatchlist(boolean isSelected) {
        // Does nothing unless the user is logged in; checkLoggedIn is called with true.
        if (!AccountUtils.checkLoggedIn(true)) {
            return;
        }
        // If the sector is already collected, it is removed. Otherwise it is added under
        // collectKey and collectSubKey with an empty third argument.
        if (isSelected) {
            collectService.removeAlert(this.collectType, this.collectKey, this.sectorId, defaultCollectCallback);
        } else {
            collectService.addOptionAlertFull(this.collectType, this.collectKey, this.collectSubKey, "",
                    this.sectorId, tabCollectCallback);
        }
    }

    @Override
    protected boolean showFilledHeader() {
        return collectService.hasTickerAlert(this.collectType, this.collectKey, this.sectorId);
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }

    @Override
    public void onRefreshTriggered() {
        ((MarketSectorDetailPresenter) presenter).refresh();
    }

    @Override
    public void onLoadMoreTriggered() {
        ((MarketSectorDetailPresenter) presenter).loadMore();
    }

    @Override
    public void showRankSummary(String summary, int upNum, int unchangedNum, int downNum) {
        this.headLayout.setVisibility(View.VISIBLE);
        this.headLayout.updateData(summary, upNum, unchangedNum, downNum);
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> list) {
        // Handles a full reload: it replaces the table's rows, then ends both the load-more and
        // refresh animations before showing the content.
        this.adapter.setItems(list);
        this.refreshLayout.finishLoadmore();
        this.refreshLayout.finishRefresh();
        this.showContent();
    }

    @Override
    public void showAppendedItems(List<CommonBaseMarketViewModel> list, int upNum, int unchangedNum) {
        // Appends a further page with the counts it receives, and ends only the load-more
        // animation.
        this.adapter.appendSectors(list, upNum, unchangedNum);
        this.refreshLayout.finishLoadmore();
    }

    @Override
    public void onDeleteSuccess() {
        // Load-more is turned back on here after showPermissionTip turned it off.
        this.refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void showPermissionTip() {
        this.refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // Stops the refresh spinner whenever the presenter reports a message.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadMoreEnd() {
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void hideLoadingState() {
        // Ends load-more as not successful, then enables it again so that paging can be retried.
        refreshLayout.finishLoadmore(false);
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void setTitle3(String sectorName) {
        setTitle(sectorName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is told when the screen becomes visible and when it leaves:
        // onDataRefreshed is called here and onDataCleared in onPause.
        if (presenter != null) {
            ((MarketSectorDetailPresenter) presenter).onDataRefreshed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            ((MarketSectorDetailPresenter) presenter).onDataCleared();
        }
    }

    @Override
    protected void onRetry() {
        if (presenter != null) {
            // Shows the loading state first, then asks the presenter to refresh, but only once a
            // presenter exists.
            showLoading();
            ((MarketSectorDetailPresenter) presenter).refresh();
        }
    }

    @Override
    public View getScrollableView() {
        return this.table.getRecyclerView();
    }

    @Override
    protected RankDetailBean getRankDetail() {
        // Fills in the presenter's rank detail for sharing. When the presenter has none, nothing
        // is set and null is returned.
        RankDetailBean bean = ((MarketSectorDetailPresenter) presenter).getRankDetail();
        if (bean != null) {
            bean.type = "boxlistWithSector";
            bean.title = title;
            bean.subType = sectorId;
            // Maps the tab key to a period subtitle. Any other tabId, or a null one, gives an
            // empty subtitle.
            if ("hotSector.today".equals(tabId)) {
                bean.subtitle = getString(R.string.SC_Rank_411_1044);
            } else if ("hotSector.5d".equals(tabId)) {
                bean.subtitle = getString(R.string.SC_Rank_411_1045);
            } else if ("hotSector.1m".equals(tabId)) {
                bean.subtitle = getString(R.string.SC_Rank_411_1046);
            } else if ("hotSector.3m".equals(tabId)) {
                bean.subtitle = getString(R.string.SC_Rank_411_1047);
            } else {
                bean.subtitle = "";
            }
        }
        return ((MarketSectorDetailPresenter) presenter).getRankDetail();
    }

    @Override
    protected int getShimmerImageResId() {
        return com.talvidor.resource.R.drawable.bg_market_sector_detail_skeleton;
    }

    /**
     * The refresh layout's callbacks and the custom refresh view's callbacks lead to the same
     * presenter calls, refresh and loadMore.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketSectorDetailPresenter) presenter).loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketSectorDetailPresenter) presenter).refresh();
    }

    @Override
    public void onSortChanged(String sortName, int sortIndex) {
        ((MarketSectorDetailPresenter) presenter).updateSort(sortName, sortIndex);
    }

    @Override
    protected void onCollectClicked() {
        super.onCollectClicked();
        // After the base class handles the click, the watchlist tap is reported with the sector id
        // and name.
        TalvidorReportManager.reportPostShare("heatmap_industry_details", "", "click",
                ReportParams.from("content_type", "addToWatchlist_btn")
                        .addKeyMap("industry_id", sectorId)
                        .addKeyMap("industry_name", title).create());
    }

    @Override
    protected String getPageName() {
        return "HotIndustries_Details";
    }
}
