/*
 * Runs a full-page 52-week high/low table with a tab strip above it. parseArguments turns the
 * arguments into the region, collect keys, selected tab id and a high/low mode, and these fix how
 * the presenter and the table adapter are built. Tab taps, pull-to-refresh, load-more and header
 * sorting go to Market52WeekHighLowPresenter, which answers through the view callbacks. A
 * ScrollableLayout hosts the strip and table, and its scroll listener allows pull-to-refresh only
 * while the page sits at its top.
 */
package com.talvidor.pad.market.item.week.details;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.view.week.details.Market52WeekHighLowAdapter;
import com.talvidor.marketmodule.list.view.week.details.Market52WeekHighLowPresenter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class PadMarket52WeekHighLowFragment extends PadMarketBaseCollectMvpFragment implements OnLoadmoreListener,
        OnRefreshListener, com.talvidor.commonmodule.views.scollable.ScrollableViews.Scrollable,
        SortChangeListener, CardTabClickListener, Market52WeekHighLowPresenter.Market52WeekHighLowView {

    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private Market52WeekHighLowAdapter adapter;
    /**
     * Stays -1 unless the selected tab is one of the two low tab ids, in which case parseArguments
     * sets it to 1.
     */
    private int highLowMode = -1;
    private String tabId;
    private ScrollableLayout scrollableLayout;
    private ViewGroup contentLayout;
    private MarketTabAdapter tabAdapter;
    private RecyclerView tabRecyclerView;

    @Override
    protected MvpPresenter createPresenter() {
        return getHighLowPresenter();
    }

    /**
     * Stores the region as a string and the tab array as a serializable. No "tabId" argument is
     * written, so fragments made here always take the tabList branch of parseArguments.
     */
    public static PadMarket52WeekHighLowFragment newInstance(String title, int regionId, String groupId, String groupType, MarketCommonTabBean[] tabList) {
        PadMarket52WeekHighLowFragment fragment = new PadMarket52WeekHighLowFragment();
        Bundle bundle =  new Bundle();
        bundle.putString("regionId", String.valueOf(regionId));
        bundle.putString("title", title);
        bundle.putString("groupId", groupId);
        bundle.putString("groupType", groupType);
        bundle.putSerializable("tabList", tabList);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected Market52WeekHighLowPresenter getHighLowPresenter() {
        if (this.presenter == null){
            // collectType, tabId and highLowMode are captured only when the presenter is first
            // built, so they must be parsed before this runs.
            this.presenter = new Market52WeekHighLowPresenter(collectType, tabId, highLowMode);
        }
        return (Market52WeekHighLowPresenter) presenter;
    }

    @Override
    public void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null){
            this.collectType = NumberUtils.parseInt(bundle.getString("regionId"));
            this.collectKey = bundle.getString("groupId");
            this.collectGroupKey = bundle.getString("groupType");
            this.pageTitle = bundle.getString("title");
            this.tabId = bundle.getString("tabId");
            // A fixed tab id turns collecting on, and loadData then hides the tab strip.
            this.collectEnabled = !CollectionUtils.isEmpty(tabId);
            if (CollectionUtils.isEmpty(tabId)){
                if (bundle.getSerializable("tabList") != null) {
                    MarketCommonTabBean[] list = (MarketCommonTabBean[])bundle.getSerializable("tabList");
                    // Every tab is kept for the strip. When several are checked the last checked
                    // one wins, and when none is checked tabId stays null.
                    for (MarketCommonTabBean tabBean : list) {
                        if (tabBean.checked) {
                            tabId = tabBean.id;
                        }
                        tabBeans.add(tabBean);
                    }
                }
            }else {
                // With a given tab id the strip holds just that one tab, with an empty label.
                tabBeans.add(new MarketCommonTabBean(tabId, "", false));
            }
        }
        // This check runs after both branches, so a tab id from either source sets the mode. For
        // example, "52whl.nearLow" gives 1, while any other id, or null, leaves -1.
        if ("52whl.newLow".equals(tabId)
                || "52whl.nearLow".equals(tabId)) {
            highLowMode = 1;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_52_week_high_low_layout;
    }

    @Override
    protected void initView() {
        this.scrollableLayout = (ScrollableLayout) findView(R.id.scrollableLayout);
        this.scrollableLayout.setEnableOneDirectionTouch(true);
        this.contentLayout = (ViewGroup) this.scrollableLayout.findViewById(R.id.fl_content_layout);
        this.loadingLayout = (LoadingLayout) this.scrollableLayout.findViewById(R.id.content_loading_layout);
        this.refreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        this.tableView = (TalvidorTableView) findView(R.id.talvidorTableView);
        this.refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        this.refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        this.refreshLayout.setEnableLoadmore(true);
        // highLowMode is fixed when the adapter is built; a later tab switch does not change the
        // mode this adapter was given.
        this.adapter = new PadMarket52WeekHighLowAdapter(getContext(), highLowMode);
        adapter.setSourceTag(pageTitle);
        adapter.setSortChangeListener(this);
        this.tableView.setAdapter(adapter);
        this.tabRecyclerView = (RecyclerView) findView(R.id.tabRecyclerView);
        // Tabs sit in a grid of up to 8 per row, separated by transparent gaps of the dd04 size.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 8);
        tabRecyclerView.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration.DividerBuilder(getContext()).setSizeRes(com.talvidor.resource.R.dimen.dd04).setColor(0).build();
        tabRecyclerView.addItemDecoration(divider);
        tabAdapter = new MarketTabAdapter(getContext());
        tabAdapter.setClickListener(this);
        // Highlights the tab chosen in parseArguments.
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);
        // Registers this fragment with the helper, which then reaches the table's inner list
        // through getScrollableView.
        this.scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        // Example: scrolling the table to y = 120 turns refresh off through the else branch.
        // Coming back to y = 0 with the helper at its top turns it on again, and
        // finishRefresh(false) is called right after enabling.
        this.scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int maxY) {
                // 处于顶部时可以刷新
                if (0 == y && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                    // 启用刷新
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.finishRefresh(false);
                } else if (refreshLayout.isEnableRefresh()) {
                    if (0 != y || !scrollableLayout.getHelper().isTop()) {
                        // 关闭刷新
                        refreshLayout.setEnableRefresh(false);
                    }
                }
            }
        });

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!CollectionUtils.isEmpty(this.pageTitle)) {
            setTitle(this.pageTitle);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The tabs gathered in parseArguments are shown before the presenter's first load is
        // requested.
        tabAdapter.replaceItems(tabBeans);
        ((Market52WeekHighLowPresenter) this.presenter).loadData();
        if (collectEnabled){
            // With a fixed tab id the strip is hidden after the load has started.
            tabRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((Market52WeekHighLowPresenter) this.presenter).refresh16();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((Market52WeekHighLowPresenter) this.presenter).loadMore();
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> list) {
        // Rows are replaced, and both refresh and load-more are closed, since either gesture may
        // have caused the load.
        this.adapter.setItems(list);
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadmore();
        showContent();
    }

    @Override
    public void updateSortHeader(String orderBy, int orderType) {
        // The presenter reports the active sort so that the adapter's header can show it.
        adapter.setSort(orderBy, orderType);
    }

    @Override
    public void onNoHardware() {
        // Finishes load-more with nothing further to fetch.
        this.refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        // Clears the no-more-data state so load-more can run again.
        this.refreshLayout.resetNoMoreData();
    }

    @Override
    public void showLoadError() {
        // Ends the load-more animation as unsuccessful.
        this.refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onRetry() {
        // Retry shows the loading state, then reloads through refresh16.
        showLoading();
        ((Market52WeekHighLowPresenter) this.presenter).refresh16();
    }

    @Override
    public void onMessage(String action) {
        super.onMessage(action);
        // A message handled by the base class also ends any pull-to-refresh as failed.
        this.refreshLayout.finishRefresh(false);
    }

    @Override
    public void onSortChanged(String orderBy, int orderType) {
        ((Market52WeekHighLowPresenter) this.presenter).setSort(orderBy, orderType);
    }

    @Override
    public void onTabClick(String s, MarketCommonTabBean marketCommonTabBean) {
        // The strip's highlight is moved here, and the presenter is handed the whole tab bean.
        tabAdapter.setSelectedId(marketCommonTabBean.id);
        ((Market52WeekHighLowPresenter) this.presenter).onTabSelected(marketCommonTabBean);
    }

    @Override
    public View getScrollableView() {
        // Returns the table's inner list, which the ScrollableLayout helper uses as the scrolling
        // content.
        return tableView.getRecyclerView();
    }
}
