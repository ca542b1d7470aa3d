/*
 * Pad insider-trading list screen that runs in one of two modes, chosen in parseArguments. With a
 * page title in the arguments, it shows the single tab named by tabId under that title. Otherwise
 * it offers buy and sell lists of four period tabs each, switched by a popup on the action-bar
 * title. Tab clicks, sort changes, pull-to-refresh and load-more go to a MarketInsiderPresenter,
 * which answers through the MarketInsiderView callbacks that fill the table and settle the refresh
 * layout. selectedTabId is shared state: parseArguments sets it, the presenter and tab adapter are
 * created with it, and onTabClick keeps it current.
 */
package com.talvidor.pad.market.item.insider.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.divider.DividerBuilder;
import com.talvidor.commonmodule.views.keyboard.PopupItem;
import com.talvidor.commonmodule.views.keyboard.PopupItemListener;
import com.talvidor.commonmodule.views.keyboard.PopupListView;
import com.talvidor.commonmodule.views.scollable.ScrollableHelper;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.insider.details.MarketInsiderPresenter;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadMarketInsiderFragment extends PadMarketBaseCollectMvpFragment<BasePresenter> implements
        OnLoadmoreListener, OnRefreshListener, ScrollableHelper.ScrollableContainer, SortChangeListener,
        CardTabClickListener, MarketInsiderPresenter.MarketInsiderView {
    private ScrollableLayout scrollableLayout;
    private ViewGroup contentLayout;
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private PadMarketInsiderAdapter insiderAdapter;
    private RecyclerView tabRecyclerView;
    private MarketTabAdapter tabAdapter;
    private String selectedTabId;
    /**
     * Built on the first title click and reused for every later click.
     */
    private PopupListView<PopupItem> sortPopup;

    /**
     * Filled only in the non-collect mode. selectTabByType reads it to swap tabBeans between the
     * buy and sell lists.
     */
    private Map<Integer, List<MarketCommonTabBean>> tabsByType = new HashMap<>();

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Captures collectType and selectedTabId when first created. Later tab changes reach the
     * presenter only through switchTab.
     */
    protected MarketInsiderPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MarketInsiderPresenter(collectType, selectedTabId);
        }
        return (MarketInsiderPresenter) presenter;
    }

    @Override
    public void parseArguments() {
        Bundle bundle = getArguments();
        if(bundle != null){
            // regionId becomes collectType; 6 is passed to NumberUtils.parseInt as the second
            // argument.
            this.collectType = NumberUtils.parseInt(bundle.getString("regionId"), 6);
            this.collectKey = bundle.getString("groupId");
            this.collectGroupKey = bundle.getString("groupType");
            this.pageTitle = bundle.getString("title");
            String cardId = bundle.getString("tabId");

            // A non-empty title switches on the single-tab collect mode; an empty or missing title
            // gives the buy/sell mode.
            this.collectEnabled = !CollectionUtils.isEmpty(this.pageTitle);

            if(!collectEnabled){
                // key 1: buy tabs, key 0: sell tabs
                List<MarketCommonTabBean> buyTabs = new ArrayList<>();
                buyTabs.add(new MarketCommonTabBean("insideActivity.increase_m1", getString(R.string.SC_Rank_411_1035), false));
                buyTabs.add(new MarketCommonTabBean("insideActivity.increase_q1", getString(R.string.SC_Rank_411_1036), false));
                buyTabs.add(new MarketCommonTabBean("insideActivity.increase_m6", getString(R.string.SC_Rank_411_1037), false));
                buyTabs.add(new MarketCommonTabBean("insideActivity.increase_y1", getString(R.string.SC_Rank_411_1038), false));
                tabsByType.put(1, buyTabs);

                List<MarketCommonTabBean> sellTabs = new ArrayList<>();
                sellTabs.add(new MarketCommonTabBean("insideActivity.reduce_m1", getString(R.string.SC_Rank_411_1035), false));
                sellTabs.add(new MarketCommonTabBean("insideActivity.reduce_q1", getString(R.string.SC_Rank_411_1036), false));
                sellTabs.add(new MarketCommonTabBean("insideActivity.reduce_m6", getString(R.string.SC_Rank_411_1037), false));
                sellTabs.add(new MarketCommonTabBean("insideActivity.reduce_y1", getString(R.string.SC_Rank_411_1038), false));
                tabsByType.put(0, sellTabs);

                // The screen starts on the buy list, which matches the popup's initial selection
                // and the default title set in initActionBar.
                tabBeans.addAll(buyTabs);
                // Only buy ids can match here, because tabBeans holds just the buy tabs at this
                // point. A sell id therefore falls through to the first buy tab.
                if (!CollectionUtils.isEmpty(cardId)) {
                    for (MarketCommonTabBean tabBean : tabBeans) {
                        if (TextUtils.equals(tabBean.id, cardId)) {
                            tabBean.checked = true;
                            selectedTabId = tabBean.id;
                        }
                    }
                }

                // With no tabId, or one that matched nothing, the first tab is checked and
                // selected.
                if (CollectionUtils.isEmpty(selectedTabId)) {
                    selectedTabId = tabBeans.get(0).id;
                    tabBeans.get(0).checked = true;
                }
            }else{
                // The one tab carries no label and takes its id straight from tabId, which may be
                // null.
                tabBeans.add(new MarketCommonTabBean(cardId, "", false));
                selectedTabId = cardId;
            }

        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        if(this.collectEnabled){
            if(!CollectionUtils.isEmpty(this.pageTitle)){
                this.getActionBar().setTitle(this.pageTitle);
            }
        }else{
            getActionBar().setTitleRes(R.string.SC_GGCG_417_1002); //  内部人买入
            getActionBar().setTitleRightImage(com.talvidor.resource.R.drawable.icon_arrow_down_select);
            getActionBar().setTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is created here so that it is only built once the user first opens
                    // it.
                    if (sortPopup == null) {
                        showSortPopup();
                    }

                    // The title arrow turns 180 degrees while the popup is open; the dismiss
                    // listener set in showSortPopup turns it back to 0.
                    showSortPopupAt(v);
                }
            });
        }

    }

    private void showSortPopup() {
        sortPopup = new PopupListView<>(getContext());
        sortPopup.setItemListener(new PopupItemListener<PopupItem>() {
            @Override
            public void onItemSelected(int index, PopupItem item) {
                // Popup index 0 maps to tab type 1 (buy); any other index maps to type 0 (sell).
                if (index == 0) {
                    TalvidorReportManager.reportPageView("MarketsInsiderbuy", SuperBaseActivity.lastPageName, (String) null);
                    setTitle(R.string.SC_GGCG_417_1002); //  内部人买入
                    selectTabByType(1);
                } else {
                    TalvidorReportManager.reportPageView("MarketsInsidersell", SuperBaseActivity.lastPageName, (String) null);
                    setTitle(R.string.SC_GGCG_417_1003); //  内部人卖出
                    selectTabByType(0);
                }
            }
        });

        List<PopupItem> sortData = new ArrayList<>();
        sortData.add(new PopupItem(getString(R.string.SC_GGCG_417_1002))); // 内部人买入
        sortData.add(new PopupItem(getString(R.string.SC_GGCG_417_1003))); // 内部人卖出

        sortPopup.setItems(sortData);
        // Starts the highlight on the buy entry, matching the initial state.
        sortPopup.setSelection(0);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getActionBar().setTitleRightImageRotation(0);
            }
        });
    }

    private void showSortPopupAt(View view) {
        sortPopup.show(view);
        getActionBar().setTitleRightImageRotation(180);
    }

    /**
     * Keeps the chosen period when switching between buy and sell. For example, if selectedTabId
     * is "insideActivity.increase_q1" and type 0 is requested, the old tabBeans entry at index 1
     * matches, so "insideActivity.reduce_q1" becomes checked and selected. The loop reads tabBeans
     * by the same index, so it relies on both lists holding four tabs, as they do in the only mode
     * that reaches here. If nothing matches, selectedBean stays null and onTabClick ignores it.
     */
    private void selectTabByType(int type) {
        List<MarketCommonTabBean> newTabBeans = tabsByType.get(type);

        MarketCommonTabBean selectedBean = null;
        int count = newTabBeans.size();
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(selectedTabId, newTabBeans.get(i).id)
                || TextUtils.equals(selectedTabId, tabBeans.get(i).id)) {
                newTabBeans.get(i).checked = true;
                tabBeans.get(i).checked = true;
                selectedBean = newTabBeans.get(i);
            } else {
                newTabBeans.get(i).checked = false;
                tabBeans.get(i).checked = false;
            }
        }

        // tabBeans is a separate list from the one stored in tabsByType, so clearing it does not
        // empty the stored list.
        tabBeans.clear();
        tabBeans.addAll(newTabBeans);

        tabAdapter.replaceItems(tabBeans);

        onTabClick("", selectedBean);

        updateCollectAction();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insider_layout;
    }

    @Override
    protected void initViews() {
        scrollableLayout = (ScrollableLayout) findView(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        contentLayout = (ViewGroup) findView(R.id.fl_content_layout);
        loadingLayout = (LoadingLayout) findView(R.id.content_loading_layout);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        tableView = (TalvidorTableView) findView(R.id.talvidorTableView);

        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        refreshLayout.setEnableLoadmore(true);

        insiderAdapter = new PadMarketInsiderAdapter(getContext());
        insiderAdapter.setSourceTag(pageTitle);
        insiderAdapter.setSortChangeListener(this);
        tableView.setAdapter(insiderAdapter);

        tabRecyclerView = (RecyclerView) findView(R.id.tabRecyclerView);
        // The tab strip is laid out as a grid of eight spans.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 8);
        tabRecyclerView.setLayoutManager(manager);
        // A divider with color 0 is transparent, so it only adds spacing between the tabs.
        tabRecyclerView.addItemDecoration(new DividerBuilder(getContext())
            .setSizeRes(com.talvidor.resource.R.dimen.dd04)
            .setColor(0)
            .build()
        );
        tabAdapter = new MarketTabAdapter(getContext());
        tabAdapter.setClickListener(this);
        // The highlighted tab comes from the id chosen in parseArguments.
        tabAdapter.setSelectedId(selectedTabId);
        tabRecyclerView.setAdapter(tabAdapter);

        DensityUtils.setupRecyclerView(tabRecyclerView);

        // The table's inner list is what ScrollableLayout checks for "at top" (see
        // getScrollableView).
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is allowed only while the header is fully expanded and the table
                // sits at its top. Each branch fires only when the state changes, so scrolling
                // does not toggle it repeatedly.
                if (currentY == 0
                    && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.finishRefresh(false);
                } else if (refreshLayout.isEnableRefresh() && !(currentY == 0
                    && scrollableLayout.getHelper().isTop())) {
                    // In any other position the gesture scrolls the content instead of starting a
                    // refresh.
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        if(this.collectEnabled){
            // 内部交易单页面，隐藏买入/卖出选择列表
            tabRecyclerView.setVisibility(View.GONE);
        }

        // The tab adapter is filled before the first presenter load.
        tabAdapter.replaceItems(tabBeans);
        ((MarketInsiderPresenter) presenter).loadData();
    }

    /**
     * Pull-to-refresh and load-more both go straight to the presenter, which reports back through
     * showItems or one of the failure callbacks.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketInsiderPresenter) presenter).refreshData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketInsiderPresenter) presenter).loadMore();
    }

    /**
     * Each delivery replaces the whole list, then closes both the refresh and load-more indicators
     * and the loading overlay.
     */
    @Override
    public void showItems(List<CommonBaseMarketViewModel> data) {
        insiderAdapter.setItems(data);
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadmore();

        hideLoading();
    }

    /**
     * The footer is set to "no more data", so further load-more attempts stop.
     */
    @Override
    public void onNoHardware() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    /**
     * Clears the "no more data" state so load-more can run again.
     */
    @Override
    public void onNotEnrolled() {
        refreshLayout.resetNoMoreData();
    }

    /**
     * Ends a load-more attempt and marks it as failed.
     */
    @Override
    public void onLoadFailed() {
        refreshLayout.finishLoadmore(false);
    }

    /**
     * The loading overlay shown here is hidden when showItems arrives.
     */
    @Override
    protected void loadData() {
        showLoading();
        ((MarketInsiderPresenter) presenter).refreshData();
    }

    /**
     * A message from the presenter also ends any running refresh and marks it as unsuccessful.
     */
    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        refreshLayout.finishRefresh(false);
    }

    /**
     * Sort changes come from the table adapter, which registered this fragment as its listener in
     * initViews.
     */
    @Override
    public void onSortChanged(String sortKey, int sortOrder) {
        ((MarketInsiderPresenter) presenter).changeSort(sortKey, sortOrder);
    }

    /**
     * Calls from the tab strip and from selectTabByType both arrive here. A null bean leaves the
     * selection and the presenter unchanged.
     */
    @Override
    public void onTabClick(String sectionId, MarketCommonTabBean bean) {
        if (bean != null) {
            selectedTabId = bean.id;
            tabAdapter.setSelectedId(bean.id);
            ((MarketInsiderPresenter) presenter).switchTab(bean);
        }
    }

    /**
     * Gives ScrollableLayout the inner list of the table, which it uses for the top check in the
     * scroll listener.
     */
    @Override
    public View getScrollableView() {
        return tableView.getRecyclerView();
    }
}
