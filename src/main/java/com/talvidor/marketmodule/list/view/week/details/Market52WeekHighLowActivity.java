/*
 * Full-screen list of 52-week high/low rankings with a tab row, pull-to-refresh, paging and
 * sortable columns. start() packs the region, title, card id, type and tabs into the intent, and
 * initData reads them back and picks the selected tab. loadData fills the tab row and asks the
 * presenter for data, and the presenter answers through showItems and the other view callbacks.
 * Refresh, load-more, retry, sort changes and tab clicks are all forwarded to the single
 * presenter.
 */
package com.talvidor.marketmodule.list.view.week.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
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

public class Market52WeekHighLowActivity extends MarketBaseCollectMvpActivity
        implements OnLoadmoreListener, OnRefreshListener, ScrollableViews.Scrollable, SortChangeListener, CardTabClickListener, Market52WeekHighLowPresenter.Market52WeekHighLowView {
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;

    private Market52WeekHighLowAdapter listAdapter;
    private ScrollableLayout scrollableLayout;

    private RecyclerView tabRecyclerView;
    private MarketTabAdapter tabAdapter;
    /**
     * The default is -1, and initData sets 1 when a low tab is selected. The value is handed to
     * both the presenter and the list adapter.
     */
    private int sortMode = -1;
    private String tabId;

    @Override
    protected MvpPresenter createPresenter() {
        // Creation goes through onSucceeded, which reuses an existing presenter.
        return onSucceeded();
    }


    public static void start(Activity context, String name, int regionId, String id, String type, MarketCommonTabBean[] tabBeanList) {
        Intent intent = new Intent(context, Market52WeekHighLowActivity.class);
        // The region is stored as a string and parsed back with NumberUtils.toInt in initData.
        intent.putExtra("regionId", String.valueOf(regionId));
        intent.putExtra("title", name);
        intent.putExtra("groupId", id);
        intent.putExtra("groupType", type);
        // No "tabId" extra is written here, so screens opened through start() always take the
        // tab-list branch of initData.
        intent.putExtra("tabList", tabBeanList);
        context.startActivity(intent);
    }

    protected Market52WeekHighLowPresenter onSucceeded() {
        if (presenter == null) {
            // The presenter captures the region, tab id and sort mode as they are on the first
            // call. Later changes to these fields do not reach it through this constructor.
            presenter = new Market52WeekHighLowPresenter(collectType, tabId, sortMode);
        }
        return (Market52WeekHighLowPresenter) presenter;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            collectType = NumberUtils.toInt(intent.getStringExtra("regionId"));
            collectKey = intent.getStringExtra("groupId");
            collectSubKey = intent.getStringExtra("groupType");
            shareTitle = intent.getStringExtra("title");
            tabId = intent.getStringExtra("tabId");
            // A tab id passed directly means one fixed tab, so loadData hides the tab row.
            pendingRefresh = !CollectionUtils.isEmpty(tabId);
            if (CollectionUtils.isEmpty(tabId)) {
                MarketCommonTabBean[] tabBeanList = (MarketCommonTabBean[]) intent.getSerializableExtra("tabList");
                // With no tabs, or a region of -1, the screen closes at once.
                if (tabBeanList == null || tabBeanList.length == 0 || collectType == -1) {
                    finish();
                    return;
                }
                for (MarketCommonTabBean item : tabBeanList) {
                    // The last checked tab wins; if none is checked, tabId stays null.
                    if (item.checked) {
                        tabId = item.id;
                    }
                    tabBeans.add(item);
                }
            } else {
                // The given id is wrapped in one tab bean so the tab adapter still has an entry to
                // select.
                MarketCommonTabBean marketCommonTabBean = new MarketCommonTabBean(tabId, "", false);
                tabBeans.add(marketCommonTabBean);
            }

        }

        // Low tabs get sort mode 1 and every other tab keeps -1. For example, "52whl.nearLow"
        // gives 1 and "52whl.newHigh" gives -1.
        if ("52whl.newLow".equals(tabId) || "52whl.nearLow".equals(tabId)) {
            sortMode = 1;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_52_week_high_low_layout;
    }

    @Override
    public void onUnload() {
        // This is shown when there is nothing to list: the loading layout becomes visible in its
        // empty state.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmpty();
    }

    @Override
    protected void initListeners() {
        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);

        contentLayout = findViewById(R.id.fl_content_layout);
        loadingLayout = findViewById(R.id.content_loading_layout);
        LoadingLayoutHelper.INSTANCE.setEmptyViewTopMargin(loadingLayout);
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        tableView = findViewById(R.id.talvidorTableView);

        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        refreshLayout.setEnableLoadmore(true);

        // The adapter gets the current sort mode and reports column sort changes back through
        // onSortChanged.
        listAdapter = new Market52WeekHighLowAdapter(this, sortMode);
        listAdapter.setSourceTag(shareTitle);
        listAdapter.setSortChangeListener(this);
        tableView.setAdapter(listAdapter);

        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        // Tabs are laid out four per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        tabRecyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration decoration = new DividerDecoration
                .DividerBuilder(this)
                .setHeightRes(com.talvidor.resource.R.dimen.dd06)
                .setColor(0)
                .build();
        tabRecyclerView.addItemDecoration(decoration);

        tabAdapter = new MarketTabAdapter(this);
        tabAdapter.setClickListener(this);
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);

        scrollableLayout.getHelper().setScrollable(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                // pull-to-refresh is only allowed while the list is scrolled to its top
                if (currentY == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.finishRefresh(false);
                } else if (refreshLayout.isEnableRefresh() && (currentY != 0 || !scrollableLayout.getHelper().isTop())) {
                    // Any scroll away from the top, whether of the outer layout or of the list,
                    // turns pull-to-refresh off again.
                    refreshLayout.setEnableRefresh(false);
                }
            }

        });
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (!CollectionUtils.isEmpty(shareTitle)) {
            setTitle(shareTitle);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The tab row is filled before the presenter loads, then hidden when the screen was opened
        // for one fixed tab.
        tabAdapter.replaceItems(tabBeans);
        ((Market52WeekHighLowPresenter) presenter).loadData();
        if (pendingRefresh) {
            tabRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((Market52WeekHighLowPresenter) presenter).refresh16();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((Market52WeekHighLowPresenter) presenter).loadMore();
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> list) {
        listAdapter.setItems(list);
        // The swipe hint needs more than one entry. It plays 100 ms later on the main thread, and
        // a flag keyed by this class's simple name is saved so it does not play again.
        if (list.size() > 1) {
            final Boolean hadShowGuide = PreferenceExtensionsKt.get("had_show_guide" + this.getClass().getSimpleName(), Boolean.valueOf(false));
            if (hadShowGuide != null && !hadShowGuide) {
                ThreadUtils.postOnMain(100L, listAdapter::playHintAnimation);
                PreferenceExtensionsKt.put("had_show_guide" + this.getClass().getSimpleName(), Boolean.valueOf(true));
            }
        }
        // Refresh and load-more are both finished here because either one may have triggered this
        // update.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading();
    }

    @Override
    public void updateSortHeader(String field, int sortDirection) {
        listAdapter.setSort(field, sortDirection);
    }

    @Override
    public void onNoHardware() {
        // Load-more is closed with no more data; onNotEnrolled below resets that state.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void showLoadError() {
        // A failed page stops load-more and marks it unsuccessful.
        refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onRetry() {
        // Retry shows the loading view and reloads through refresh16, the same call
        // pull-to-refresh uses.
        showLoading();
        ((Market52WeekHighLowPresenter) presenter).refresh16();
    }


    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // Every message also ends a running refresh as failed.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onSortChanged(String field, int sortDirection) {
        ((Market52WeekHighLowPresenter) presenter).setSort(field, sortDirection);
    }

    @Override
    public void onTabClick(String selectedKey, MarketCommonTabBean marketCommonTabBean) {
        // The tab row highlights the new tab before the presenter is told to switch to it.
        tabAdapter.setSelectedId(marketCommonTabBean.id);
        ((Market52WeekHighLowPresenter) presenter).onTabSelected(marketCommonTabBean);
    }

    @Override
    public View getScrollableView() {
        // ScrollableLayout uses the table's inner RecyclerView to tell whether the list is at its
        // top.
        return tableView.getRecyclerView();
    }
}
