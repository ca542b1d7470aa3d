package com.talvidor.pad.market.item.change.gainer.details;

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
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.view.topgainers.details.MarketTopGainersAdapter;
import com.talvidor.marketmodule.list.view.topgainers.details.MarketTopGainersPresenter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

/**
 * Pad版 -- 涨幅榜 ("market_top_gainer"): ranked gainers with a tab grid, a sortable table,
 * pull-to-refresh and load-more. The route's query parameters arrive as the arguments.
 */
public class PadMarketTopGainersFragment extends PadMarketBaseCollectMvpFragment implements OnLoadmoreListener,
        OnRefreshListener, ScrollableViews.Scrollable, SortChangeListener,
        CardTabClickListener, MarketTopGainersPresenter.TopGainersView {
    private ScrollableLayout scrollableLayout;
    private View contentLayout;
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private RecyclerView tabRecyclerView;
    private MarketTopGainersAdapter gainersAdapter;
    private MarketTabAdapter tabAdapter;
    private String source;
    private String tabId;
    /**
     * True when the caller asked for no tab row: the one given tab is shown highlighted instead.
     */
    private boolean hideTabs;

    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    protected MarketTopGainersPresenter createPresenter() {
        // Built once, with collectType and tabId as they are then; later tab changes reach it
        // through setTabId and selectTab.
        if (presenter == null) {
            presenter = new MarketTopGainersPresenter(collectType, tabId);
        }
        return (MarketTopGainersPresenter) presenter;
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            source = getArguments().getString("source");
            if (CollectionUtils.isEmpty(source)) {
                source = "source_normal";
            }
            collectType = NumberUtils.parseRegionId(getArguments().getString("regionId"));
            collectKey = getArguments().getString("groupId");
            collectGroupKey = getArguments().getString("groupType");
            pageTitle = getArguments().getString("title");
            if (CollectionUtils.isEmpty(pageTitle)) {
                pageTitle = getString(R.string.SC_Rank_411_1002);
            }
            tabId = getArguments().getString("tabId");
            // "showTab" is sent as text; only an explicit "false" hides the tab row.
            hideTabs = "false".equals(getArguments().getString("showTab"));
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
        gainersAdapter = new MarketTopGainersAdapter(getContext(), collectType, source);
        gainersAdapter.setSourceTag(pageTitle);
        gainersAdapter.setSortChangeListener(this);
        tableView.setAdapter(gainersAdapter);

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
        if (hideTabs) {
            tabRecyclerView.setVisibility(View.GONE);
            gainersAdapter.setHighlight(true);
        }
        showLoading();
        ((MarketTopGainersPresenter) presenter).load();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        ((MarketTopGainersPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        ((MarketTopGainersPresenter) presenter).loadMore();
    }

    @Override
    public void showTabs(List<MarketCommonTabBean> tabs) {
        // With the tab row hidden, tabBeans and tabId stay as the arguments set them.
        if (hideTabs) {
            return;
        }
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
        ((MarketTopGainersPresenter) presenter).setTabId(tabId);
    }

    @Override
    public void showGainers(List<CommonBaseMarketViewModel> items) {
        gainersAdapter.setItems(items);
        refreshLayout.finishRefresh();
        refreshLayout.resetNoMoreData();
        hideLoading();
    }

    @Override
    public void onNoHardware() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadFailed() {
        refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onRetry() {
        showLoading();
        ((MarketTopGainersPresenter) presenter).refresh();
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onSortChanged(String sortKey, int sortType) {
        ((MarketTopGainersPresenter) presenter).setSort(sortKey, sortType);
    }

    @Override
    public void onTabClick(String tab, MarketCommonTabBean bean) {
        tabAdapter.setSelectedId(bean.id);
        // Switching tabs resets sorting to changeRatio descending in both the header and the
        // presenter.
        gainersAdapter.setSort("changeRatio", -1);
        ((MarketTopGainersPresenter) presenter).selectTab(bean, "changeRatio", -1);
    }

    @Override
    public View getScrollableView() {
        return tableView.getRecyclerView();
    }

    @Override
    protected RankDetailBean getShareBean() {
        RankDetailBean rankDetail = ((MarketTopGainersPresenter) presenter).getRankDetail();
        if (rankDetail != null) {
            rankDetail.type = "gainers";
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
