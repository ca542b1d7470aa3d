/*
 * Shows one market ranking as a sortable, pageable table, with a four-per-row tab grid for
 * choosing which ranking to show. initData reads the launch extras and picks the tab id and its
 * default sort column. initListeners binds the views and adapters, and loadData fills the tab grid
 * and asks the presenter for the first page. The presenter answers through showRankList and the
 * footer callbacks, which end the refresh and load-more states. Tab taps reset the sort state in
 * both the table adapter and the presenter, while header sort changes go to the presenter, which
 * reloads from the first page.
 */
package com.talvidor.marketmodule.list.view.active.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.active.ItemActiveView;
import com.talvidor.marketmodule.list.view.base.MarketBaseCollectMvpActivity;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.LoadingLayoutHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TalvidorTableView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketActiveRankActivity extends MarketBaseCollectMvpActivity implements OnLoadmoreListener, OnRefreshListener, ScrollableViews.Scrollable, SortChangeListener, CardTabClickListener, MarketActiveRankPresenter.ActiveRankView {
    private ScrollableLayout scrollableLayout;
    private RecyclerView tabRecyclerView;
    private MarketTabAdapter tabAdapter;
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private ActiveRankAdapter rankAdapter;
    /**
     * Kept only when the activity has no intent; otherwise initData replaces it with the "tabId"
     * extra or with the checked tab's id.
     */
    private String tabId = "52whl.newHigh";
    private String sortKey;
    /**
     * Maps a tab id to the column its table sorts by by default. It is filled in initData and read
     * again in onTabClick to tell a default key from one the user picked.
     */
    private final Map<String, String> sortKeyMap = new HashMap();
    /**
     * -1 means no explicit sort order has been chosen; header sort callbacks set it, and every tab
     * switch resets it.
     */
    private int sortIndex = -1;

    @Override
    protected MvpPresenter createPresenter() {
        return onSucceeded();
    }

    /**
     * The region id travels as a string and is parsed back in initData with -1 as the fallback.
     * This launcher never sets "tabId", so a screen opened here always takes the tab-list path.
     */
    public static void start(Activity activity, String title, int regionId, String groupId, String groupType, MarketCommonTabBean[] tabArray) {
        Intent intent = new Intent(activity, MarketActiveRankActivity.class);
        intent.putExtra("regionId", String.valueOf(regionId));
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupType", groupType);
        intent.putExtra("title", title);
        intent.putExtra("tabList", tabArray);
        activity.startActivity(intent);
    }

    /**
     * Builds the presenter once and reuses it afterwards. The constructor captures collectType,
     * tabId and sortKey as they are at that moment, so later changes reach the model only through
     * switchTab and sort.
     */
    protected MarketActiveRankPresenter onSucceeded() {
        if (this.presenter == null) {
            this.presenter = new MarketActiveRankPresenter(this.collectType, this.tabId, this.sortKey);
        }
        return (MarketActiveRankPresenter) this.presenter;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.collectType = NumberUtils.parseInt(intent.getStringExtra("regionId"), -1);
            this.collectKey = intent.getStringExtra("groupId");
            this.collectSubKey = intent.getStringExtra("groupType");
            this.shareTitle = intent.getStringExtra("title");
            this.tabId = intent.getStringExtra("tabId");
            // A "tabId" extra means a single fixed ranking: pendingRefresh is set, one placeholder
            // tab is added, and loadData hides the tab grid.
            this.pendingRefresh = !CollectionUtils.isEmpty(this.tabId);
            if (!this.pendingRefresh) {
                MarketCommonTabBean[] tabArray = (MarketCommonTabBean[]) intent.getSerializableExtra("tabList");
                // With no tabs, or with a region id that failed to parse, there is nothing to
                // show, so the screen closes.
                if (tabArray == null || tabArray.length == 0 || this.collectType == -1) {
                    finish();
                    return;
                }
                int length = tabArray.length;
                // The loop has no break, so if several tabs are checked the last one wins. If none
                // is checked, tabId keeps the extra's value (null on this path), and the check
                // below finishes the activity.
                for (int i = 0; i < length; i++) {
                    MarketCommonTabBean tabBean = tabArray[i];
                    if (tabBean.checked) {
                        this.tabId = tabBean.id;
                    }
                    this.tabBeans.add(tabBean);
                }
            } else {
                this.tabBeans.add(new MarketCommonTabBean(this.tabId, "", false));
            }
        }
        if (CollectionUtils.isEmpty(this.tabId)) {
            finish();
            return;
        }
        // Only these four tab ids have a default column, e.g. "actives.turnover" gives "turnover";
        // for any other tab sortKey stays null.
        this.sortKeyMap.put("actives.volume", "volume");
        this.sortKeyMap.put("actives.range", "range");
        this.sortKeyMap.put("actives.turnoverRatio", "turnoverRatio");
        this.sortKeyMap.put("actives.turnover", "turnover");
        this.sortKey = this.sortKeyMap.get(this.tabId);
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.marketmodule.R.layout.activity_activie_rank_layout;
    }

    @Override
    public void onUnload() {
        this.loadingLayout.setVisibility(0);
        this.loadingLayout.showEmpty();
    }

    /**
     * Shows the help icon in the action bar's third right slot and opens the help page on tap; it
     * does nothing if the bar or the slot is missing.
     */
    private void getPresenter() {
        ActionBar actionBar = getCustomActionBar();
        if (actionBar != null) {
            IconFontTextView tv = (IconFontTextView) actionBar.findViewById(com.talvidor.core.R.id.rightMenuIcon3);
            if (tv != null) {
                tv.setVisibility(0);
                tv.setText(com.talvidor.core.R.string.icon_bangzhu_24);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemActiveView.openHelpPage(v, MarketActiveRankActivity.this);
                    }
                });
            }
        }
    }

    @Override
    protected void initListeners() {
        getPresenter();
        this.scrollableLayout = (ScrollableLayout) findViewById(com.talvidor.marketmodule.R.id.scrollableLayout);
        this.scrollableLayout.setEnableOneDirectionTouch(true);
        this.contentLayout = (ViewGroup) findViewById(com.talvidor.marketmodule.R.id.fl_content_layout);
        this.loadingLayout = (LoadingLayout) findViewById(com.talvidor.marketmodule.R.id.content_loading_layout);
        LoadingLayoutHelper.INSTANCE.setEmptyViewTopMargin(this.loadingLayout);
        this.refreshLayout = (WbSwipeRefreshLayout) findViewById(com.talvidor.marketmodule.R.id.wbSwipeRefreshLayout);
        this.tableView = (TalvidorTableView) findViewById(com.talvidor.marketmodule.R.id.talvidorTableView);
        // onRefresh and onLoadmore only forward to the presenter; results come back through
        // showRankList and the footer callbacks.
        this.refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        this.refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        this.refreshLayout.setEnableLoadmore(true);
        // The table adapter starts with the tab's default column as its sort state and reports
        // header sort taps back through onSortChanged.
        this.rankAdapter = new ActiveRankAdapter(this, this.sortKey);
        this.rankAdapter.setSourceTag(this.shareTitle);
        this.rankAdapter.setSortChangeListener((SortChangeListener) this);
        this.tableView.setAdapter(this.rankAdapter);
        this.tabRecyclerView = (RecyclerView) findViewById(com.talvidor.marketmodule.R.id.tabRecyclerView);
        // Tabs are laid out four per row, and the transparent dividers serve only as spacing.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);
        this.tabRecyclerView.setLayoutManager(mGridLayoutManager);
        this.tabRecyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(this).sizeRes(com.talvidor.resource.R.dimen.dd04).color(0).build());
        this.tabRecyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(this).sizeRes(com.talvidor.resource.R.dimen.dd04).color(0).build());
        this.tabAdapter = new MarketTabAdapter(this);
        this.tabAdapter.setClickListener(this);
        this.tabAdapter.setSelectedId(this.tabId);
        this.tabRecyclerView.setAdapter(this.tabAdapter);
        DensityUtils.disableItemAnimations(this.tabRecyclerView);
        // Registers the table's inner RecyclerView (see getScrollableView) as the view whose top
        // position the scrollable layout checks.
        this.scrollableLayout.getHelper().setCurrentScrollable((ScrollableViews.Scrollable) this);
        this.scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is only allowed while the list is scrolled to its top
                if (currentY == 0 && MarketActiveRankActivity.this.scrollableLayout.getHelper().isTop() && !MarketActiveRankActivity.this.refreshLayout.isEnableRefresh()) {
                    MarketActiveRankActivity.this.refreshLayout.setEnableRefresh(true);
                    MarketActiveRankActivity.this.refreshLayout.finishRefresh(false);
                } else if (MarketActiveRankActivity.this.refreshLayout.isEnableRefresh() && (currentY != 0 || !MarketActiveRankActivity.this.scrollableLayout.getHelper().isTop())) {
                    MarketActiveRankActivity.this.refreshLayout.setEnableRefresh(false);
                }
            }
        });
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (!CollectionUtils.isEmpty(this.shareTitle)) {
            setTitle(this.shareTitle);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A single requested ranking hides the tab grid, but its one placeholder tab is still set
        // on the adapter.
        if (this.pendingRefresh) {
            this.tabRecyclerView.setVisibility(8);
        }
        setTabs(this.tabBeans);
        ((MarketActiveRankPresenter) this.presenter).load();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        ((MarketActiveRankPresenter) this.presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        ((MarketActiveRankPresenter) this.presenter).loadMore();
    }

    public void setTabs(List<MarketCommonTabBean> tabs) {
        this.tabAdapter.replaceItems(tabs);
    }

    @Override
    public void showRankList(List<CommonBaseMarketViewModel> items) {
        this.rankAdapter.setItems(items);
        // Lists with one row or none skip the hint.
        if (items.size() > 1) {
            // Play the swipe hint only once per screen
            Boolean guideShown = PreferenceExtensionsKt.get("had_show_guide" + getClass().getSimpleName(), Boolean.valueOf(false));
            if (guideShown != null && !guideShown) {
                // The flag is written at once, before the posted animation runs, so the hint plays
                // at most once per activity class even if another list arrives within the 100 ms
                // delay.
                ThreadUtils.postOnMain(100L, this.rankAdapter::playHintAnimation);
                PreferenceExtensionsKt.put("had_show_guide" + getClass().getSimpleName(), Boolean.valueOf(true));
            }
        }
        // Ending both the refresh and the load-more state covers whichever of them triggered this
        // result.
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadmore();
        hideLoading();
    }

    @Override
    public void onNoHardware() {
        // The presenter calls this when the last page has arrived; the footer then shows no more
        // data until onNotEnrolled resets it.
        this.refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        // The presenter calls this after a page that reports more data, which re-enables load-more
        // after an earlier end of list.
        this.refreshLayout.resetNoMoreData();
    }

    @Override
    public void disableLoadMore() {
        // Marks the pending load-more as failed; the presenter calls this when a later page fails.
        this.refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onRetry() {
        // A retry shows the full loading view and then reloads from the first page.
        showLoading();
        ((MarketActiveRankPresenter) this.presenter).refresh();
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        // Marks the pull-to-refresh as failed. The presenter calls this with an empty message when
        // a first page fails while older rows are still shown.
        this.refreshLayout.finishRefresh(false);
    }

    @Override
    public void onSortChanged(String key, int order) {
        // The key is stored so a later tab switch can decide whether to keep it. The presenter's
        // sort drops the current request and refreshes from the first page.
        this.sortKey = key;
        this.sortIndex = order;
        ((MarketActiveRankPresenter) this.presenter).sort(key, order);
    }

    @Override
    public void onTabClick(String id, MarketCommonTabBean tabBean) {
        if (tabBean != null) {
            TalvidorReportManager.reportPageWithExtra(getPageName(), "click_tab", ReportParams.from("tab_name", tabBean.name).addKeyMap("tab_id", tabBean.id));
        }
        this.tabAdapter.setSelectedId(tabBean.id);
        // A tab's default key is swapped for the new tab's default only while no key is set or
        // the current key is one of those defaults. A column the user picked outside that set is kept.
        if (this.sortKey == null || this.sortKeyMap.containsValue(this.sortKey)) {
            // For example, with sort key "volume", switching to tab "actives.range" gives "range";
            // switching to a tab that is not in the map gives null.
            this.sortKey = this.sortKeyMap.get(tabBean.id);
        }
        // The order resets on every tab switch. The adapter header is updated before the presenter
        // reloads, so both show the same sort state.
        this.sortIndex = -1;
        this.rankAdapter.setSortState(this.sortKey, this.sortIndex);
        ((MarketActiveRankPresenter) this.presenter).switchTab(tabBean, this.sortKey, this.sortIndex);
    }

    @Override
    public View getScrollableView() {
        return this.tableView.getRecyclerView();
    }

    @Override
    protected RankDetailBean getRankDetail() {
        // The presenter's detail is tagged for sharing, and its subtitle becomes the name of the
        // tab whose id ends with the detail's subType.
        RankDetailBean rankDetail = ((MarketActiveRankPresenter) this.presenter).getRankDetail();
        if (rankDetail != null) {
            rankDetail.type = "actives";
            rankDetail.title = this.shareTitle;
            if (!CollectionUtils.isEmpty(this.tabBeans)) {
                for (MarketCommonTabBean tabBean : (List<MarketCommonTabBean>) this.tabBeans) {
                    String id = tabBean.id;
                    // Only the part after the last dot is compared, e.g. "actives.range" matches
                    // subType "range", and the first match wins.
                    int index = id.lastIndexOf(".");
                    if (index != -1) {
                        id = id.substring(index + 1);
                    }
                    if (!CollectionUtils.isEmpty(id) && id.equals(rankDetail.subType)) {
                        rankDetail.subtitle = tabBean.name;
                        break;
                    }
                }
            }
        }
        return rankDetail;
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "Markets.6.details.actives";
    }
}
