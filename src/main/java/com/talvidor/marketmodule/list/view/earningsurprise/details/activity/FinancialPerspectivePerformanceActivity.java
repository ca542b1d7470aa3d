/*
 * Hosts a sortable table of earnings-surprise items with pull-to-refresh, load-more and a tab row
 * above it. initData reads the intent extras and builds the tab list. initListeners wires the tab
 * grid, the table adapter and the refresh layout. loadData sets the title and asks the presenter
 * for the first page. The presenter reports back through showItems, onNoHardware, onNotEnrolled,
 * showLoadError and onMessage. Refresh, load-more, sort and tab clicks are sent back to the
 * presenter.
 */
package com.talvidor.marketmodule.list.view.earningsurprise.details.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableHelper;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.base.MarketBaseCollectMvpActivity;
import com.talvidor.marketmodule.list.view.earningsurprise.details.adapter.EarningSurpriseDetailAdapter;
import com.talvidor.marketmodule.list.view.earningsurprise.details.presenter.FinancialPerspectivePerformancePresenter;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class FinancialPerspectivePerformanceActivity extends MarketBaseCollectMvpActivity implements OnRefreshLoadmoreListener, ScrollableHelper.Scrollable, SortChangeListener, CardTabClickListener, FinancialPerspectivePerformancePresenter.PerformanceView {
    private TalvidorTableView tableView;
    /**
     * The tab key from the intent, or the beyond key when none is passed; it seeds the presenter
     * and picks the title and the initially selected tab.
     */
    private String tabId;
    private ScrollableLayout scrollableLayout;
    private RecyclerView tabRecyclerView;
    private EarningSurpriseDetailAdapter performanceAdapter;
    private WbSwipeRefreshLayout swipeRefresh;
    private MarketTabAdapter tabAdapter;

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to getPresenter so the framework and this class share one lazily built
        // presenter instance.
        return getPresenter();
    }

    @Override
    protected void initData() {
        // The region falls through StringUtils.parseInt with 6 as its default argument and becomes
        // the presenter's region.
        collectType = StringUtils.parseInt(getIntentExtra("regionId"), 6);
        collectKey = getIntentExtra("groupId");
        collectSubKey = getIntentExtra("groupType");
        shareTitle = getIntentExtra("title");
        tabId = getIntentExtra("tabId");
        // A tab id in the intent pins the screen to that one tab; loadData later hides the tab row
        // when this is set.
        pendingRefresh = !CollectionUtils.isEmpty(tabId);
        if (CollectionUtils.isEmpty(tabId)) {
            // With no tab id, both tabs are offered and the beyond tab is selected first.
            tabId = "earningSurprise.beyond";
            MarketCommonTabBean beyond = new MarketCommonTabBean();
            beyond.id = "earningSurprise.beyond";
            beyond.name = getString(R.string.SC_Rank_411_1024);
            tabBeans.add(beyond);
            MarketCommonTabBean below = new MarketCommonTabBean();
            below.id = "earningSurprise.below";
            below.name = getString(R.string.SC_Rank_411_1025);
            tabBeans.add(below);
        } else {
            MarketCommonTabBean current = new MarketCommonTabBean();
            current.id = tabId;
            // The single pinned tab is labelled as beyond only for the exact beyond key; any other
            // key gets the below label.
            current.name = getString("earningSurprise.beyond".equals(tabId) ? R.string.SC_Rank_411_1024 : R.string.SC_Rank_411_1025);
            tabBeans.add(current);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_financial_perspective_performance_layout;
    }

    @Override
    protected void initListeners() {
        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        // Tabs share a 20-span row: on a pad each tab takes 6 spans, while on a phone the first
        // takes 9 and the rest 8, so two tabs fill 17 of 20.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 20);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (DeviceUtils.isPad()) return 6;
                return position == 0 ? 9 : 8;
            }
        });
        tabRecyclerView.setLayoutManager(layoutManager);
        tabRecyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(this).sizeRes(com.talvidor.resource.R.dimen.dd06).color(0).build());
        tabAdapter = new MarketTabAdapter(this);
        tabAdapter.setClickListener(FinancialPerspectivePerformanceActivity.this);
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);


        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        tableView = findViewById(R.id.talvidor_table_view_id);
        // Handed to the base class as its content and loading views, which showLoading and
        // hideLoading act on.
        contentLayout = tableView;
        loadingLayout = findViewById(R.id.content_loading_layout);
        performanceAdapter = new EarningSurpriseDetailAdapter(this);
        // The adapter is tagged with the share title read in initData, so initData must run before
        // this.
        performanceAdapter.setSourceTag(shareTitle);
        performanceAdapter.setSortChangeListener(this);
        tableView.setAdapter(performanceAdapter);
        swipeRefresh.setOnRefreshLoadmoreListener(this);
        // Registers this activity as the scrollable source, whose getScrollableView returns the
        // table's inner RecyclerView.
        scrollableLayout.getHelper().setScrollable(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxScrollY) {
                // Pull-to-refresh is only enabled while the scrollable content is at its top
                if (scrollY == 0 && scrollableLayout.getHelper().isTop()) {
                    // Refresh is switched on only once per arrival at the top;
                    // finishRefresh(false) clears any refresh state left from before it was
                    // disabled.
                    if (!swipeRefresh.isEnableRefresh()) {
                        swipeRefresh.setEnableRefresh(true);
                        swipeRefresh.finishRefresh(false);
                    }
                } else if (swipeRefresh.isEnableRefresh()) {
                    if (scrollY != 0 || !scrollableLayout.getHelper().isTop()) {
                        swipeRefresh.setEnableRefresh(false);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A pinned single tab needs no tab row, so it is hidden.
        if (pendingRefresh) {
            tabRecyclerView.setVisibility(View.GONE);
        }
        // The share title from the intent wins; otherwise the title follows the selected tab.
        if (!TextUtils.isEmpty(shareTitle)) {
            setTitle(shareTitle);
        } else if ("earningSurprise.beyond".equals(tabId)) {
            setTitle(R.string.SC_YJTS_416_1002);
        } else {
            setTitle(R.string.SC_YJTS_416_1008);
        }
        tabAdapter.replaceItems(tabBeans);
        // The loading view stays up until showItems calls hideLoading or an error path replaces
        // it.
        showLoading();
        ((FinancialPerspectivePerformancePresenter) presenter).load();
    }

    protected FinancialPerspectivePerformancePresenter getPresenter() {
        if (presenter == null) {
            // Built with collectType and tabId as they are at the first call, so later changes to
            // tabId do not reach an existing presenter.
            presenter = new FinancialPerspectivePerformancePresenter(collectType, tabId);
        }
        return (FinancialPerspectivePerformancePresenter) presenter;
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> data) {
        // Both refresh and load-more are finished here and the no-more-data flag is reset; the
        // presenter then calls onNoHardware or onNotEnrolled to set the final load-more state.
        performanceAdapter.setItems(data);
        swipeRefresh.finishRefresh(0);
        swipeRefresh.finishLoadmore(0);
        swipeRefresh.resetNoMoreData();
        hideLoading();
    }

    @Override
    public void onNoHardware() {
        // Called by the presenter after showItems when the model reports another page.
        swipeRefresh.setEnableLoadmore(true);
    }

    @Override
    public void onNotEnrolled() {
        // Called by the presenter when the model reports no further page, so load-more stops.
        swipeRefresh.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showLoadError() {
        // Called only when loading a later page fails; the rows already shown stay.
        swipeRefresh.finishLoadmore(0, false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((FinancialPerspectivePerformancePresenter) presenter).loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((FinancialPerspectivePerformancePresenter) presenter).refresh();
    }

    @Override
    protected void onRetry() {
        showLoading();
        ((FinancialPerspectivePerformancePresenter) presenter).refresh();
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // First-page failures with rows already on screen arrive here, so the pull-to-refresh
        // indicator is stopped as failed.
        swipeRefresh.finishRefresh(false);
    }

    @Override
    public View getScrollableView() {
        // The inner RecyclerView is what ScrollableLayout checks to decide whether the content is
        // at its top.
        return tableView.getRecyclerView();
    }

    @Override
    public void onSortChanged(String field, int direction) {
        ((FinancialPerspectivePerformancePresenter) presenter).sort(field, direction);
    }

    @Override
    public void onTabClick(String eventKeyPrefix, MarketCommonTabBean data) {
        // Each tab sets its own sort before the tab switch: the below match gets direction 1 and
        // the beyond match -1. The sort is stored in the model before onTabSelected changes the
        // tab key and refreshes, so that second refresh asks for the new tab with the new order.
        tabAdapter.setSelectedId(data.id);
        if ("earningSurprise.below".contains(data.id)) {
            performanceAdapter.setSortField("surpriseRatio", 1);
            onSortChanged("surpriseRatio", 1);
        } else if ("earningSurprise.beyond".contains(data.id)) {
            performanceAdapter.setSortField("surpriseRatio", -1);
            onSortChanged("surpriseRatio", -1);
        }
        ((FinancialPerspectivePerformancePresenter) presenter).onTabSelected(data);
    }

}
