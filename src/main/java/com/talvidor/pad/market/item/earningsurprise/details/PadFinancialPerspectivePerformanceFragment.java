/*
 * Shows an earnings-surprise ranking as a sortable table below a row of tabs, inside a
 * ScrollableLayout whose scroll state decides when pull-to-refresh is allowed. parseArguments
 * fills tabId and tabBeans from the arguments. The presenter is created once from collectType and
 * tabId, so both must be parsed before getPresenter first runs. Each time the page becomes
 * visible, onUserVisible sets the title and tabs and starts a load. Refresh, load-more, retry,
 * sort and tab clicks all go to that same presenter, and its callbacks close the refresh layout's
 * states.
 */
package com.talvidor.pad.market.item.earningsurprise.details;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.earningsurprise.details.adapter.EarningSurpriseDetailAdapter;
import com.talvidor.marketmodule.list.view.earningsurprise.details.presenter.FinancialPerspectivePerformancePresenter;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class PadFinancialPerspectivePerformanceFragment extends PadMarketBaseCollectMvpFragment
        implements OnRefreshLoadmoreListener, ScrollableViews.Scrollable, SortChangeListener,
        CardTabClickListener, FinancialPerspectivePerformancePresenter.PerformanceView {

    private TalvidorTableView tableView;
    private View contentTable;
    private WbSwipeRefreshLayout refreshLayout;
    private EarningSurpriseDetailAdapter tableAdapter;

    private String tabId;
    private RecyclerView tabRecyclerView;
    private MarketTabAdapter tabAdapter;
    private ScrollableLayout scrollableLayout;

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void parseArguments() {
        collectType = StringUtils.parseInt(getStringArgument("regionId"), 6);
        collectKey = getStringArgument("groupId");
        collectGroupKey = getStringArgument("groupType");
        pageTitle = getStringArgument("title");
        tabId = getStringArgument("tabId");
        // A tabId argument means a single fixed tab, so collection is turned on and onUserVisible
        // later hides the tab row. Without a tabId, both tabs are offered and collection is off.
        collectEnabled = !CollectionUtils.isEmpty(tabId);
        if (CollectionUtils.isEmpty(tabId)) {
            // The default selection is the beyond tab, and the beyond and below tabs are added in
            // that order.
            tabId = "earningSurprise.beyond";
            MarketCommonTabBean tabBean = new MarketCommonTabBean();
            tabBean.id = "earningSurprise.beyond";
            tabBean.name = getString(R.string.SC_Rank_411_1024);
            tabBeans.add(tabBean);
            tabBean = new MarketCommonTabBean();
            tabBean.id = "earningSurprise.below";
            tabBean.name = getString(R.string.SC_Rank_411_1025);
            tabBeans.add(tabBean);
        } else {
            MarketCommonTabBean tabBean = new MarketCommonTabBean();
            tabBean.id = tabId;
            // Any tabId other than the beyond id is labelled as the below tab, so an unknown id
            // also shows the below name.
            tabBean.name = getString("earningSurprise.beyond".equals(tabId) ? R.string.SC_Rank_411_1024 : R.string.SC_Rank_411_1025);
            tabBeans.add(tabBean);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_financial_perspective_performance_layout;
    }

    @Override
    protected void initViews() {
        tabRecyclerView = (RecyclerView) findView(R.id.tabRecyclerView);
        // The tabs are laid out across an 8-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 8);
        tabRecyclerView.setLayoutManager(layoutManager);
        // Color 0 makes the dd04-sized gaps between tabs transparent.
        tabRecyclerView.addItemDecoration(new DividerDecoration
                .DividerBuilder(getContext())
                .sizeRes(com.talvidor.resource.R.dimen.dd04)
                .color(0)
                .build()
        );
        tabAdapter = new MarketTabAdapter(getContext());
        tabAdapter.setClickListener(this);
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);

        scrollableLayout = (ScrollableLayout) findView(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);

        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipe_refresh);
        tableView = (TalvidorTableView) findView(R.id.talvidor_table_view_id);
        this.contentTable = tableView;
        // This view is assigned to the inherited loadingLayout field, and tableView is also kept
        // as contentTable.
        this.loadingLayout = (LoadingLayout) findView(R.id.content_loading_layout);
        tableAdapter = new PadEarningSurpriseDetailAdapter(getContext());
        tableAdapter.setSourceTag(pageTitle);
        tableAdapter.setSortChangeListener(this);
        tableView.setAdapter(tableAdapter);

        refreshLayout.setOnRefreshLoadmoreListener(this);

        // This fragment acts as the layout's scrollable container, and getScrollableView hands it
        // the table's inner RecyclerView.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int i, int i1) {
                // Pull-to-refresh is only enabled while the header is fully expanded and the list is at its top
                if (i == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    // Turning refresh back on also closes any refresh left open, marked as not
                    // successful, so the header starts idle.
                    refreshLayout.finishRefresh(false);
                } else if (refreshLayout.isEnableRefresh() && !(i == 0 && scrollableLayout.getHelper().isTop())) {
                    // Refresh is disabled as soon as either condition fails, and only while it is
                    // enabled, so repeated scroll events do not keep toggling it.
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // On a collected single-tab page the tab row is hidden and the passed title is used even
        // when it is empty.
        if (collectEnabled) {
            tabRecyclerView.setVisibility(View.GONE);
            setTitle(pageTitle);
        } else if (!TextUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        } else {
            // Without a tabId argument, tabId was set to beyond in parseArguments, so only a
            // passed-in below tab reaches the other title.
            if ("earningSurprise.beyond".equals(tabId)) {
                setTitle(getString(R.string.SC_YJTS_416_1002));
            } else {
                setTitle(getString(R.string.SC_YJTS_416_1008));
            }
        }
        // The tabs are reloaded and a full load is started every time the page becomes visible,
        // not only the first time.
        tabAdapter.replaceItems(tabBeans);
        showLoading();
        ((FinancialPerspectivePerformancePresenter) presenter).load();
    }


    /**
     * Built once with collectType and tabId. Later tab switches reach it through onTabSelected
     * rather than through a new presenter.
     */
    protected FinancialPerspectivePerformancePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FinancialPerspectivePerformancePresenter(collectType, tabId);
        }
        return (FinancialPerspectivePerformancePresenter) presenter;
    }

    @Override
    public View getScrollableView() {
        return tableView.getRecyclerView();
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        tableAdapter.setItems(items);
        // A delay of 0 closes both indicators at once. resetNoMoreData then allows paging again
        // after each new list.
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadmore(0);
        refreshLayout.resetNoMoreData();
        hideLoading();
    }

    /**
     * The presenter's paging signals map to the layout as follows. onNoHardware turns load-more
     * on, onNotEnrolled ends paging with no more data, and showLoadError closes load-more as
     * failed without delay.
     */
    @Override
    public void onNoHardware() {
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onNotEnrolled() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showLoadError() {
        refreshLayout.finishLoadmore(0, false);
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
        // Retry shows the loading view and reloads through refresh until showItems hides it.
        showLoading();
        ((FinancialPerspectivePerformancePresenter) presenter).refresh();
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // A message ends a pending refresh as failed and leaves load-more as it is.
        refreshLayout.finishRefresh(false);
    }

    /**
     * The sort column and direction from the table header are passed to the presenter unchanged.
     */
    @Override
    public void onSortChanged(String column, int sortDirection) {
        ((FinancialPerspectivePerformancePresenter) presenter).sort(column, sortDirection);
    }

    @Override
    public void onTabClick(String tabKey, MarketCommonTabBean color) {
        // The clicked tab bean arrives as the second argument. Its id becomes the highlighted tab,
        // and the bean itself goes to the presenter.
        tabAdapter.setSelectedId(color.id);
        ((FinancialPerspectivePerformancePresenter) presenter).onTabSelected(color);
    }
}
