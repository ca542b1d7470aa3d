/*
 * Full-page active-rank table for pad: a tab strip of rank types sits above a sortable table with
 * pull-to-refresh and load-more, and all data comes from a MarketActiveRankPresenter. newInstance
 * packs the arguments, readArguments turns them into the tab list, tabId and sortField, initViews
 * wires the table, tab grid and scroll handling, and onLazyLoad starts the first load. The
 * presenter answers through the ActiveRankView callbacks, while header sorts and tab clicks feed
 * sortField and sortIndex back to it. The table adapter is built with the sortField that
 * readArguments sets.
 */
package com.talvidor.pad.market.item.active.details;

import android.os.Bundle;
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
import com.talvidor.marketmodule.list.view.active.details.ActiveRankAdapter;
import com.talvidor.marketmodule.list.view.active.details.MarketActiveRankPresenter;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadMarketActiveRankFragment extends PadMarketBaseCollectMvpFragment implements OnLoadmoreListener,
        OnRefreshListener, ScrollableViews.Scrollable, SortChangeListener,
        CardTabClickListener, MarketActiveRankPresenter.ActiveRankView {
    private ScrollableLayout scrollableLayout;
    private View contentLayout;
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private RecyclerView tabRecyclerView;
    private ActiveRankAdapter tableAdapter;
    private MarketTabAdapter tabAdapter;
    /**
     * Maps the four tab ids that have a default sort to their field name; it is filled in
     * readArguments and read by onTabClick.
     */
    private final Map<String, String> sortFieldMap = new HashMap<>();
    private String sortField;
    /**
     * Initial tab id, which readArguments overwrites whenever arguments exist; sortIndex starts at
     * -1 until the table reports a sort.
     */
    private String tabId = "52whl.newHigh";
    private int sortIndex = -1;

    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * The region id is stored as a string and parsed back in readArguments; no tabId key is put,
     * so such instances take the tab-list path there.
     */
    public static PadMarketActiveRankFragment newInstance(String title, int regionId, String groupId, String groupType,
                                                          MarketCommonTabBean[] tabList) {
        PadMarketActiveRankFragment fragment = new PadMarketActiveRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("regionId", String.valueOf(regionId));
        bundle.putString("groupId", groupId);
        bundle.putString("groupType", groupType);
        bundle.putString("title", title);
        bundle.putSerializable("tabList", tabList);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected MarketActiveRankPresenter createPresenter() {
        // Created once, so tabId and sortField are read at the first call only; later changes
        // reach the presenter through sort and switchTab.
        if (presenter == null) {
            presenter = new MarketActiveRankPresenter(collectType, tabId, sortField);
        }
        return (MarketActiveRankPresenter) presenter;
    }

    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The region doubles as collectType, with -1 passed as the fallback when the string
            // can't be parsed.
            collectType = NumberUtils.parseInt(bundle.getString("regionId"), -1);
            collectKey = bundle.getString("groupId");
            collectGroupKey = bundle.getString("groupType");
            pageTitle = bundle.getString("title");
            // A non-empty tabId argument means a single fixed tab, which turns collecting on and
            // skips the tab array.
            tabId = bundle.getString("tabId");
            collectEnabled = !CollectionUtils.isEmpty(tabId);
            if (!collectEnabled) {
                if (bundle.getSerializable("tabList") != null) {
                    MarketCommonTabBean[] tabArray = (MarketCommonTabBean[]) bundle.getSerializable("tabList");
                    // Every bean is added; the last checked one sets tabId, and if none is checked
                    // tabId keeps the argument value.
                    for (MarketCommonTabBean bean : tabArray) {
                        if (bean.checked) {
                            tabId = bean.id;
                        }
                        tabBeans.add(bean);
                    }
                }
            } else {
                // A lone tab with an empty name stands for the fixed tabId; onLazyLoad hides the
                // strip in this case.
                tabBeans.add(new MarketCommonTabBean(tabId, "", false));
            }
        }

        sortFieldMap.put("actives.volume", "volume");
        sortFieldMap.put("actives.range", "range");
        sortFieldMap.put("actives.turnoverRatio", "turnoverRatio");
        sortFieldMap.put("actives.turnover", "turnover");
        // Tab ids outside the map give a null sortField, e.g. "52whl.newHigh", while
        // "actives.range" gives "range".
        sortField = sortFieldMap.get(tabId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activie_rank_layout;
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
        // Built with sortField from readArguments, so the adapter starts from the tab's default
        // sort field.
        tableAdapter = new PadMarketActiveRankAdapter(getContext(), sortField);
        tableAdapter.setSourceTag(pageTitle);
        tableAdapter.setSortChangeListener(this);
        tableView.setAdapter(tableAdapter);

        // 排名指标
        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        // Tabs are laid out eight per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 8);
        tabRecyclerView.setLayoutManager(layoutManager);
        // Both decorations use the dd04 size with colour 0, which is fully transparent, so they
        // add gaps without visible lines.
        DividerDecoration horizontalDecoration = new DividerDecoration.DividerBuilder(getContext())
                .size(com.talvidor.resource.R.dimen.dd04).color(0).build();
        tabRecyclerView.addItemDecoration(horizontalDecoration);
        DividerItemDecoration itemDecoration = new DividerItemDecoration.DividerBuilder(getContext())
                .size(com.talvidor.resource.R.dimen.dd04).color(0).build();
        tabRecyclerView.addItemDecoration(itemDecoration);
        tabAdapter = new MarketTabAdapter(getContext());
        tabAdapter.setClickListener(this);
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.disableItemAnimations(tabRecyclerView);

        // The helper then uses the table's RecyclerView, returned by getScrollableView, as the
        // inner scrolling view.
        scrollableLayout.getHelper().setCurrentScrollable(this);

        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Each branch runs only when the state changes: the first at the top with isEnableRefresh()
                // false, the second with isEnableRefresh() true once away from the top. Repeated scroll events
                // therefore do not set the same values again.
                if (currentY == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    // Re-enabling also ends any refresh left running, reported as unsuccessful.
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
        // The title is set only when one was passed, and again each time the page becomes visible.
        if (!CollectionUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (collectEnabled) {
            // A fixed single tab needs no strip.
            tabRecyclerView.setVisibility(View.GONE);
        }
        setTabList(tabBeans);
        showLoading();
        ((MarketActiveRankPresenter) presenter).load();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        ((MarketActiveRankPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        ((MarketActiveRankPresenter) presenter).loadMore();
    }

    public void setTabList(List<MarketCommonTabBean> tabs) {
        tabAdapter.replaceItems(tabs);
    }

    @Override
    public void showRankList(List<CommonBaseMarketViewModel> content) {
        // Serves both refresh and load-more results, so both indicators are closed and the loading
        // view hidden here.
        tableAdapter.setItems(content);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading();
    }

    @Override
    public void onNoHardware() {
        // Closes load-more and marks that there is no more data, so further pulls up do not load.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        // Clears the no-more-data mark so load-more works again.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void disableLoadMore() {
        // Only ends the current load-more as failed; load-more itself stays enabled.
        refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onRetry() {
        // Retry shows the loading view again and then calls refresh rather than load.
        showLoading();
        ((MarketActiveRankPresenter) presenter).refresh();
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        // After the base class handles the message, a running refresh is stopped and marked
        // failed.
        refreshLayout.finishRefresh(false);
    }


    @Override
    public void onSortChanged(String sortField, int sortIndex) {
        // Kept so that a later tab switch can pass the same sort to the presenter.
        this.sortField = sortField;
        this.sortIndex = sortIndex;
        ((MarketActiveRankPresenter) presenter).sort(sortField, sortIndex);
    }

    @Override
    public void onTabClick(String tabType, MarketCommonTabBean tab) {
        tabAdapter.setSelectedId(tab.id);
        // The sort follows the new tab only while no field is set or the current field is one of
        // the tab defaults. A column sort chosen through onSortChanged is kept across tab switches.
        // A tab missing from the map sets sortField to null.
        if (sortField == null || sortFieldMap.containsValue(sortField)) {
            sortField = sortFieldMap.get(tab.id);
        }
        // Example: with sortField "volume", a click on "actives.range" sets "range", while a
        // column field outside the map values stays as it is. The header state is set before the
        // presenter switches, and sortIndex carries over unchanged.
        tableAdapter.setSortState(sortField, sortIndex);
        ((MarketActiveRankPresenter) presenter).switchTab(tab, sortField, sortIndex);
    }

    @Override
    public View getScrollableView() {
        // The table's inner RecyclerView is the view the scrollable layout tracks.
        return tableView.getRecyclerView();
    }

    @Override
    protected RankDetailBean getShareBean() {
        // Without a rank detail from the presenter, null is returned untouched.
        RankDetailBean rankDetailBean = ((MarketActiveRankPresenter) presenter).getRankDetail();
        if (rankDetailBean != null) {
            rankDetailBean.type = "actives";
            rankDetailBean.title = "";
            if (!CollectionUtils.isEmpty(tabBeans)) {
                for (MarketCommonTabBean tab : (List<MarketCommonTabBean>) tabBeans) {
                    String tabId = tab.id;
                    // The subtitle is the name of the first tab whose id after the last dot
                    // matches subType, so "actives.turnover" gives the key "turnover". An id with
                    // no dot is used whole, and one ending in a dot gives an empty key that never
                    // matches.
                    int lastDotIndex = tabId.lastIndexOf(".");
                    String key = lastDotIndex != -1 ? tabId.substring(lastDotIndex + 1) : tabId;
                    if (!CollectionUtils.isEmpty(key) && key.equals(rankDetailBean.subType)) {
                        rankDetailBean.subtitle = tab.name;
                        break;
                    }
                }
            }
        }
        return rankDetailBean;
    }

    @Override
    protected boolean isShareEnabled() {
        // Sharing is always offered here, though getShareBean may still return null.
        return true;
    }
}
