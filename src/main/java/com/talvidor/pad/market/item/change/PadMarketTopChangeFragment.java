/*
 * Abstract base for the pad top gainers and top dropers pages. initViews wires the refresh layout,
 * a table fed by the subclass's adapter, and a four-column tab grid inside a ScrollableLayout. A
 * scroll listener turns pull-to-refresh on only when everything is at the top. The fragment
 * registers itself for refresh, load-more, sort changes and tab clicks. selectTabs takes the
 * server's tab list and the selection. getShareBean takes the subclass's rank detail and fills in
 * the share type, the page title and the name of the matching tab.
 */
package com.talvidor.pad.market.item.change;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

/**
 * Pad版 -- 涨幅榜 / 跌幅榜: a tab grid over a sortable table, with pull-to-refresh (only at the very top) and
 * load-more. A subclass gives the table's adapter, its presenter's calls and the share type.
 */
public abstract class PadMarketTopChangeFragment extends PadMarketBaseCollectMvpFragment implements OnLoadmoreListener,
        OnRefreshListener, ScrollableViews.Scrollable, SortChangeListener, CardTabClickListener {
    private ScrollableLayout scrollableLayout;
    private View contentLayout;
    protected WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    protected RecyclerView tabRecyclerView;
    protected MarketTabAdapter tabAdapter;
    /**
     * The selected tab's id. It is passed to the tab adapter in initViews and kept by selectTabs
     * when no tab is flagged checked.
     */
    protected String tabId;

    /** The table's adapter, built once in initViews; the base sets its source tag and sort listener. */
    protected abstract MarketTableAdapter createTableAdapter();

    /** The presenter's rank detail, for the share card. */
    protected abstract RankDetailBean getRankDetail();

    /** The share card's type: "gainers", "dropers". */
    protected abstract String getRankType();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_gainers_layout;
    }

    @Override
    protected void initViews() {
        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        contentLayout = scrollableLayout.findViewById(R.id.fl_content_layout);
        // loadingLayout belongs to the base class and is looked up here inside the scrollable
        // layout.
        loadingLayout = scrollableLayout.findViewById(R.id.content_loading_layout);
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        tableView = findViewById(R.id.talvidorTableView);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        refreshLayout.setEnableLoadmore(true);
        MarketTableAdapter tableAdapter = createTableAdapter();
        // pageTitle is the table's source tag and also the page title set in onUserVisible.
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
        // Item animations are off, so a change in the selected tab redraws without animating.
        DensityUtils.disableItemAnimations(tabRecyclerView);

        // Registering this fragment makes the layout's helper work with the table's RecyclerView,
        // which getScrollableView returns.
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
        // An empty pageTitle leaves the current title in place.
        if (!CollectionUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        }
    }

    /**
     * Takes the server's tabs. A tab flagged checked becomes the selection; otherwise the previous tabId is kept.
     */
    protected void selectTabs(List<MarketCommonTabBean> tabs) {
        // The base's tabBeans list is replaced wholesale, and getShareBean later searches it.
        tabBeans.clear();
        tabBeans.addAll(tabs);
        for (MarketCommonTabBean bean : tabs) {
            if (bean.checked) {
                tabId = bean.id;
                break;
            }
        }
        // The selection is set before replaceItems, so the new rows bind with it already in place.
        tabAdapter.setSelectedId(tabId);
        tabAdapter.replaceItems(tabs);
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        // Any message ends a running refresh and marks it as failed.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public View getScrollableView() {
        return tableView.getRecyclerView();
    }

    @Override
    protected RankDetailBean getShareBean() {
        RankDetailBean rankDetail = getRankDetail();
        // A null rank detail is returned as it is, with nothing filled in.
        if (rankDetail != null) {
            rankDetail.type = getRankType();
            rankDetail.title = pageTitle;
            if (!CollectionUtils.isEmpty(tabBeans)) {
                for (MarketCommonTabBean tab : (List<MarketCommonTabBean>) tabBeans) {
                    // The first tab whose id contains subType wins. For example, with ids "AB"
                    // then "A" and subType "A", the subtitle comes from "AB".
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
