/*
 * Full-screen dropers ranking with a tab grid, a sortable table and pull-to-refresh. start packs
 * region, title, group id, group type and tab list into the intent. initData reads these into the
 * collect fields and tab list, picks the initial tabId, and finishes the screen when required
 * values are missing. initListeners builds the views and adapters, and loadData fills the tabs and
 * asks the presenter for the first page. The presenter answers through showTabs, showItems and the
 * state methods. Tab clicks and sort changes go back to the presenter, and getRankDetail decorates
 * the presenter's snapshot for sharing.
 */
package com.talvidor.marketmodule.list.view.dropers.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.base.MarketBaseCollectMvpActivity;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class MarketTopDropersActivity extends MarketBaseCollectMvpActivity
        implements OnLoadmoreListener, OnRefreshListener, ScrollableViews.Scrollable, SortChangeListener, CardTabClickListener,
        MarketTopDropersPresenter.View2 {

    private ScrollableLayout scrollableLayout;

    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private RecyclerView tabRecyclerView;

    private TopDropersAdapter tableAdapter;
    private MarketTabAdapter tabAdapter;

    /**
     * Selected tab id, taken from the intent, from a checked tab bean, or later from showTabs.
     */
    private String tabId;//默认进来的tabId

    /**
     * Goes through getPresenter, which builds the presenter from collectType and tabId as they are
     * at that moment.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    /**
     * The region id is stored as a string and parsed back in initData, and the tab array goes in
     * as a Serializable extra. No tabId extra is written, so screens opened this way take the
     * tab-list branch of initData.
     */
    public static void start(Activity activity, String title, int regionId, String groupId, String groupType, MarketCommonTabBean[] tabList) {
        Intent intent = new Intent(activity, MarketTopDropersActivity.class);
        intent.putExtra("regionId", String.valueOf(regionId));
        intent.putExtra("tabList", tabList);
        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupType", groupType);
        activity.startActivity(intent);
    }

    /**
     * For example, region 6 with group type dropers.1d gives Markets.6.details.dropers.1d.
     */
    @Override
    protected String getPageName() {
        return "Markets." + collectType + ".details." + collectSubKey;
    }

    protected MarketTopDropersPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MarketTopDropersPresenter(collectType, tabId);
        }
        return (MarketTopDropersPresenter) presenter;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A collectType of -1 finishes the screen, but that check runs only in the tab-list
            // branch below.
            this.collectType = NumberUtils.parseInt(intent.getStringExtra("regionId"));
            this.collectKey = intent.getStringExtra("groupId");
            this.collectSubKey = intent.getStringExtra("groupType");
            this.shareTitle = intent.getStringExtra("title");
            tabId = intent.getStringExtra("tabId");
            // A tabId extra means one known tab. pendingRefresh is set, and a single tab bean with
            // an empty name is used in place of the tab list.
            pendingRefresh = !CollectionUtils.isEmpty(tabId);
            if (!pendingRefresh) {
                MarketCommonTabBean[] tabList = (MarketCommonTabBean[]) intent.getSerializableExtra("tabList");

                if (collectType == -1) {
                    finish();
                    return;
                }
                if (tabList != null && tabList.length > 0) {
                    for (MarketCommonTabBean tabBean : tabList) {
                        // The last checked tab sets tabId, and every entry of the array is added
                        // to tabBeans.
                        if (tabBean != null && tabBean.checked) {
                            tabId = tabBean.id;
                        }
                        tabBeans.add(tabBean);
                    }
                }
            } else {
                MarketCommonTabBean tabBean = new MarketCommonTabBean(tabId, "", false);
                this.tabBeans.add(tabBean);
            }
        }

        // A missing group id finishes the screen whichever branch ran.
        if (CollectionUtils.isEmpty(this.collectKey)) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_gainers_layout;
    }

    @Override
    protected void initListeners() {
        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        //contentLayout
        contentLayout = findViewById(R.id.fl_content_layout);
        //loadingLayout
        loadingLayout = findViewById(R.id.content_loading_layout);
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        tableView = findViewById(R.id.talvidorTableView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Pure scroll mode; refresh and load-more are then switched by the scroll listener below.
        refreshLayout.setEnablePureScrollMode(true);


        tableAdapter = new TopDropersAdapter(this);
        tableAdapter.setSourceTag(this.shareTitle);
        tableAdapter.setSortChangeListener(this);
        tableView.setAdapter(tableAdapter);

        //tabLayout相应初始化
        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        // Tabs are laid out four per row, with transparent dividers in both directions.
        int spanCount = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        tabRecyclerView.setLayoutManager(layoutManager);
        DividerDecoration verticalDecoration = new DividerDecoration.DividerBuilder(this)
                .setHeightRes(com.talvidor.resource.R.dimen.dd04)
                .setColor(0)
                .build();
        tabRecyclerView.addItemDecoration(verticalDecoration);
        //分割线
        DividerItemDecoration horizontalDivider = new DividerItemDecoration.DividerBuilder(this)
                .setHeightRes(com.talvidor.resource.R.dimen.dd04)
                .setColor(0)
                .build();
        tabRecyclerView.addItemDecoration(horizontalDivider);
        tabAdapter = new MarketTabAdapter(this);
        tabAdapter.setClickListener(this);
        tabAdapter.setSelectedId(this.tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.disableItemAnimations(tabRecyclerView);


        // Registers this activity as the current scrollable, whose scrollable view is the table's
        // RecyclerView.
        scrollableLayout.getHelper().setCurrentScrollable(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // At the very top, pull-to-refresh is on and load-more is off; anywhere else it is
                // the reverse. Each branch acts only when the state differs, so repeated scroll
                // events do not set it again.
                if (currentY == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadmore(false);
                } else if (refreshLayout.isEnableRefresh() && !(currentY == 0 && scrollableLayout.getHelper().isTop())) {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadmore(true);
                }
            }
        });
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (!CollectionUtils.isEmpty(this.shareTitle)) {
            setTitle(this.shareTitle);
        } else {
            // Falls back to a default title resource when no title was passed.
            setTitle(R.string.SC_Rank_411_1003);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Shows the tabs known from the intent until the presenter's response replaces them
        // through showTabs.
        tabAdapter.replaceItems(tabBeans);


        //如果不需要显示选项卡，隐藏tabLayout
        if (pendingRefresh && !CollectionUtils.isEmpty(this.shareTitle)) {
            // Reached only with a tabId extra and a title, so the single-tab grid is hidden.
            tabRecyclerView.setVisibility(View.GONE);
        }
        ((MarketTopDropersPresenter) presenter).loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketTopDropersPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketTopDropersPresenter) presenter).loadMore();
    }

    @Override
    public void showTabs(List<MarketCommonTabBean> tabs) {
        // The presenter's tab list replaces the intent's. The last checked tab becomes tabId,
        // which is unchanged if none is checked, and tabId is passed back to the presenter.
        tabBeans.clear();
        tabBeans.addAll(tabs);
        //默认tabid
        for (MarketCommonTabBean tabBean : (List<MarketCommonTabBean>) tabBeans) {
            if (tabBean.checked) {
                tabId = tabBean.id;
            }
        }

        tabAdapter.setSelectedId(tabId);
        tabAdapter.replaceItems(tabs);
        ((MarketTopDropersPresenter) presenter).setTabId(tabId);
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        // Ends both the refresh and the load-more animation, whichever was running.
        tableAdapter.setItems(items);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        hideLoading();
    }

    @Override
    public void showNoNetwork() {
        // No network ends load-more in the no-more-data state.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showNotEnrolled() {
        // Clears the no-more-data state so load-more can be tried again.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void showLoadError() {
        refreshLayout.finishRefresh(false);
    }

    @Override
    protected void onRetry() {
        showLoading();
        ((MarketTopDropersPresenter) presenter).refresh();
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // After a message, load-more stays off until the scroll listener turns it back on.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void onSortChanged(String key, int type) {
        ((MarketTopDropersPresenter) presenter).changeSort(key, type);
    }

    @Override
    public void onTabClick(String key, MarketCommonTabBean tab) {
        tabAdapter.setSelectedId(tab.id);
        // A tab switch resets the table's sort to changeRatio with direction 1. This is the pair
        // GetTopDropersModel requires for its rank detail snapshot, and the presenter is given the
        // same pair.
        tableAdapter.updateSort("changeRatio", 1);
        //切换tab请求时,把当前选中的tab取出来
        ((MarketTopDropersPresenter) presenter).switchTab(tab, "changeRatio", 1);

    }

    @Override
    public View getScrollableView() {
        return tableView.getRecyclerView();
    }

    @Override
    protected RankDetailBean getRankDetail() {
        // Can be null, in which case it is returned unchanged.
        RankDetailBean detailBean = ((MarketTopDropersPresenter) presenter).getRankDetail();
        if (detailBean != null) {
            detailBean.type = "dropers";
            detailBean.title = this.shareTitle;
            if (!CollectionUtils.isEmpty(tabBeans)) {
                for (MarketCommonTabBean tabBean : (List<MarketCommonTabBean>) tabBeans) {
                    // Takes the first tab whose id contains the snapshot's subType and uses its
                    // name as the subtitle. For example, a subType of 1d would match a tab id of
                    // dropers.1d.
                    if (!CollectionUtils.isEmpty(tabBean.id) && tabBean.id.contains(detailBean.subType)) {
                        detailBean.subtitle = tabBean.name;
                        break;
                    }
                }
            }
        }
        return detailBean;
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }
}
