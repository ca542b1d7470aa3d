package com.talvidor.pad.market.item.change.droper.details;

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
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.dropers.details.MarketTopDropersPresenter;
import com.talvidor.marketmodule.list.view.dropers.details.TopDropersAdapter;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

/**
 * Pad版 -- 跌幅榜 ("market_top_droper"): ranked losers with a tab grid, a sortable table,
 * pull-to-refresh and load-more. The route's query parameters arrive as the arguments.
 */
public class PadMarketTopDropersFragment extends PadMarketBaseCollectMvpFragment implements OnLoadmoreListener,
        OnRefreshListener, ScrollableViews.Scrollable, SortChangeListener,
        CardTabClickListener, MarketTopDropersPresenter.View2 {
    private ScrollableLayout scrollableLayout;
    private View contentLayout;
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private RecyclerView tabRecyclerView;
    private TopDropersAdapter tableAdapter;
    private MarketTabAdapter tabAdapter;
    private String tabId;

    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    protected MarketTopDropersPresenter createPresenter() {
        // Built once, with collectType and tabId as they are then; later tab changes reach it
        // through setTabId and switchTab.
        if (presenter == null) {
            presenter = new MarketTopDropersPresenter(collectType, tabId);
        }
        return (MarketTopDropersPresenter) presenter;
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            collectType = NumberUtils.parseRegionId(getArguments().getString("regionId"));
            collectKey = getArguments().getString("groupId");
            collectGroupKey = getArguments().getString("groupType");
            pageTitle = getArguments().getString("title");
            if (CollectionUtils.isEmpty(pageTitle)) {
                pageTitle = getString(R.string.SC_Rank_411_1003);
            }
            tabId = getArguments().getString("tabId");
            // A given tabId shows just that tab, as a placeholder bean, and hides the tab row.
            collectEnabled = !CollectionUtils.isEmpty(tabId);
            if (collectEnabled) {
                tabBeans.add(new MarketCommonTabBean(tabId, "", false));
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_gainers_layout;
    }

    @Override
    protected void initViews() {
        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        contentLayout = scrollableLayout.findViewById(R.id.fl_content_layout);
        loadingLayout = scrollableLayout.findViewById(R.id.content_loading_layout);
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        tableView = findViewById(R.id.talvidorTableView);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        refreshLayout.setEnableLoadmore(true);
        tableAdapter = new TopDropersAdapter(getContext());
        tableAdapter.setSourceTag(pageTitle);
        tableAdapter.setSortChangeListener(this);
        tableView.setAdapter(tableAdapter);

        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        // The tab grid shows four tabs per row, with transparent dd04 gaps between them.
        tabRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        tabRecyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(getContext())
                .size(com.talvidor.resource.R.dimen.dd04).color(0).build());
        tabRecyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(getContext())
                .size(com.talvidor.resource.R.dimen.dd04).color(0).build());
        tabAdapter = new MarketTabAdapter(getContext());
        tabAdapter.setClickListener(this);
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.disableItemAnimations(tabRecyclerView);

        scrollableLayout.getHelper().setCurrentScrollable(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is allowed only while the list is at the very top.
                if (currentY == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.finishRefresh(false);
                } else if (refreshLayout.isEnableRefresh() && (currentY != 0 || !scrollableLayout.getHelper().isTop())) {
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (!CollectionUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        tabAdapter.replaceItems(tabBeans);
        if (collectEnabled) {
            tabRecyclerView.setVisibility(View.GONE);
        }
        showLoading();
        ((MarketTopDropersPresenter) presenter).loadData();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        ((MarketTopDropersPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        ((MarketTopDropersPresenter) presenter).loadMore();
    }

    @Override
    public void showTabs(List<MarketCommonTabBean> tabs) {
        tabBeans.clear();
        tabBeans.addAll(tabs);
        // A tab flagged checked becomes the selection; otherwise the previous tabId is kept.
        for (MarketCommonTabBean bean : tabs) {
            if (bean.checked) {
                tabId = bean.id;
                break;
            }
        }
        tabAdapter.setSelectedId(tabId);
        tabAdapter.replaceItems(tabs);
        ((MarketTopDropersPresenter) presenter).setTabId(tabId);
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        tableAdapter.setItems(items);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading();
    }

    @Override
    public void showNoNetwork() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showNotEnrolled() {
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
    public void onMessage(String message) {
        super.onMessage(message);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onSortChanged(String sortKey, int sortType) {
        ((MarketTopDropersPresenter) presenter).changeSort(sortKey, sortType);
    }

    @Override
    public void onTabClick(String tab, MarketCommonTabBean bean) {
        tabAdapter.setSelectedId(bean.id);
        // Switching tabs resets sorting to changeRatio ascending in both the header and the
        // presenter.
        tableAdapter.updateSort("changeRatio", 1);
        ((MarketTopDropersPresenter) presenter).switchTab(bean, "changeRatio", 1);
    }

    @Override
    public View getScrollableView() {
        return tableView.getRecyclerView();
    }

    @Override
    protected RankDetailBean getShareBean() {
        RankDetailBean rankDetail = ((MarketTopDropersPresenter) presenter).getRankDetail();
        if (rankDetail != null) {
            rankDetail.type = "dropers";
            rankDetail.title = pageTitle;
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
    protected boolean isShareEnabled() {
        return true;
    }
}
