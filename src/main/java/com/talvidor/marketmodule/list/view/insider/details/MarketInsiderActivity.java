/*
 * Screen that lists insider buy or sell rankings in a sortable table, with a strip of period tabs
 * above it. initData reads the launch extras and picks the starting insider type. Without a title
 * extra, it builds a buy tab set and a sell tab set and starts on the buy set. The action bar
 * title then opens a buy/sell popup that swaps the tab strip through switchTabs. With a title
 * extra, only the single tab passed in is shown and the strip is hidden. Tab, sort, refresh and
 * load-more actions go to MarketInsiderPresenter, which calls back through MarketInsiderView to
 * show rows and set the refresh layout's end state.
 */
package com.talvidor.marketmodule.list.view.insider.details;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.keyboard.PopupItem;
import com.talvidor.commonmodule.views.keyboard.PopupItemListener;
import com.talvidor.commonmodule.views.keyboard.PopupListView;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketInsiderActivity extends MarketBaseCollectMvpActivity<MarketInsiderPresenter> implements OnLoadmoreListener, OnRefreshListener, ScrollableViews.Scrollable, SortChangeListener, CardTabClickListener, MarketInsiderPresenter.MarketInsiderView {

    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private InsiderListAdapter insiderAdapter;
    private ScrollableLayout scrollableLayout;
    /**
     * Key 1 holds the buy period tabs and key 0 the sell period tabs. switchTabs copies one of
     * them into tabBeans.
     */
    private Map<Integer, List<MarketCommonTabBean>> insiderTabBeans = new HashMap<>();
    /**
     * Holds the full tab id, such as "insideActivity.increase_m1"; the model later sends only the
     * part after the dot.
     */
    private String insiderType;
    private MarketTabAdapter tabAdapter;
    private RecyclerView tabRecyclerView;
    private PopupListView<PopupItem> filterPopup;

    @Override
    protected MarketInsiderPresenter createPresenter() {
        // The presenter is created once. It receives collectType as its region id and whatever
        // insiderType holds at that moment.
        return onSucceeded();
    }

    /**
     * The region id travels as a string and is parsed back in initData, with 6 used when it is
     * missing or unparsable.
     */
    public static void start(Activity context, int regionId, String groupId, String subKey, String tabId) {
        Intent intent = new Intent(context, MarketInsiderActivity.class);
        intent.putExtra("regionId", String.valueOf(regionId));
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupType", subKey);
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }

    protected MarketInsiderPresenter onSucceeded() {
        if (presenter == null) {
            presenter = new MarketInsiderPresenter(collectType, insiderType);
        }
        return presenter;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            collectType = NumberUtils.parseInt(intent.getStringExtra("regionId"), 6);
            collectKey = intent.getStringExtra("groupId");
            collectSubKey = intent.getStringExtra("groupType");
            shareTitle = intent.getStringExtra("title");
            final String tabId = intent.getStringExtra("tabId");
            // A title extra switches the screen to single-tab mode. That mode shows the title
            // text, hides the tab strip and has no buy/sell popup.
            pendingRefresh = !CollectionUtils.isEmpty(shareTitle);
            if (!pendingRefresh) {
                List<MarketCommonTabBean> buy = new ArrayList<>();
                // Each side has four periods at matching positions, and switchTabs relies on that
                // to keep the chosen period when the side changes.
                buy.add(new MarketCommonTabBean("insideActivity.increase_m1", getString(R.string.SC_Rank_411_1035), false));
                buy.add(new MarketCommonTabBean("insideActivity.increase_q1", getString(R.string.SC_Rank_411_1036), false));
                buy.add(new MarketCommonTabBean("insideActivity.increase_m6", getString(R.string.SC_Rank_411_1037), false));
                buy.add(new MarketCommonTabBean("insideActivity.increase_y1", getString(R.string.SC_Rank_411_1038), false));
                insiderTabBeans.put(1, buy);

                List<MarketCommonTabBean> sell = new ArrayList<>();
                sell.add(new MarketCommonTabBean("insideActivity.reduce_m1", getString(R.string.SC_Rank_411_1035), false));
                sell.add(new MarketCommonTabBean("insideActivity.reduce_q1", getString(R.string.SC_Rank_411_1036), false));
                sell.add(new MarketCommonTabBean("insideActivity.reduce_m6", getString(R.string.SC_Rank_411_1037), false));
                sell.add(new MarketCommonTabBean("insideActivity.reduce_y1", getString(R.string.SC_Rank_411_1038), false));
                insiderTabBeans.put(0, sell);

                // The strip starts on the buy set, so a tabId from the sell set matches nothing
                // here and falls back to the first buy tab.
                tabBeans.addAll(buy);
                if (!CollectionUtils.isEmpty(tabId)) {
                    for (MarketCommonTabBean tabBean : tabBeans) {
                        if (TextUtils.equals(tabBean.id, tabId)) {
                            tabBean.checked = true;
                            insiderType = tabBean.id;
                        }
                    }
                }
                // With no matching tabId, the first buy period is selected and checked.
                if (CollectionUtils.isEmpty(insiderType)) {
                    insiderType = tabBeans.get(0).id;
                    tabBeans.get(0).checked = true;
                }
            } else {
                // In single-tab mode the passed tabId becomes the only tab, with an empty label.
                tabBeans.add(new MarketCommonTabBean(tabId, "", false));
                insiderType = tabId;
            }
        }
        // Without an insider type, no request can be made, so the screen closes. This also covers
        // a missing intent, or a title given with no tabId.
        if (CollectionUtils.isEmpty(insiderType)) {
            finish();
        }
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // Only multi-tab mode gets the buy label with a dropdown arrow. Single-tab mode uses the
        // title extra when one is present.
        if (!pendingRefresh) {
            getCustomActionBar().setTitleRes(R.string.SC_GGCG_417_1002);
            getCustomActionBar().setTitleRightImage(com.talvidor.resource.R.drawable.icon_arrow_down_select);
            getCustomActionBar().setTitleClickListener(v -> {
                // The popup is built lazily, on the first tap of the title.
                if (filterPopup == null) {
                    getPresenter();
                }
                showFilterPopupAt(v);
            });
        } else if (!CollectionUtils.isEmpty(shareTitle)) {
            getCustomActionBar().setTitle(shareTitle);
        }
    }

    private void getPresenter() {
        filterPopup = new PopupListView<>(this);
        filterPopup.setItemListener(new PopupItemListener<PopupItem>() {
            @Override
            public void onItemSelected(int position, PopupItem t) {
                // Popup position 0 is buy, which is key 1 in insiderTabBeans. Any other position
                // is sell, key 0.
                if (position == 0) {
                    TalvidorReportManager.reportPageView("MarketsInsiderbuy", SuperBaseActivity.lastPageName, (String) null);
                    setTitle(R.string.SC_GGCG_417_1002);
                    switchTabs(1);
                } else {
                    TalvidorReportManager.reportPageView("MarketsInsidersell", SuperBaseActivity.lastPageName, (String) null);
                    setTitle(R.string.SC_GGCG_417_1003);
                    switchTabs(0);
                }
            }
        });
        final List<PopupItem> filtersList = new ArrayList<>();
        filtersList.add(new PopupItem(getString(R.string.SC_GGCG_417_1002)));
        filtersList.add(new PopupItem(getString(R.string.SC_GGCG_417_1003)));
        filterPopup.setItems(filtersList);
        // The popup starts with buy selected, matching the buy tab set that initData loads.
        filterPopup.setSelection(0);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup turns the title arrow back, undoing the 180-degree rotation
                // applied when it was shown.
                getCustomActionBar().setTitleRightImageRotation(0);
            }
        });
    }

    private void showFilterPopupAt(View titleView) {
        filterPopup.show(titleView);
        getCustomActionBar().setTitleRightImageRotation(180);
    }

    private void switchTabs(int tradeType) {
        // For example, with increase_q1 at index 1 and a switch to sell, index 1 matches through
        // tabBeans.get(1), so reduce_q1 becomes checked and is loaded.
        final List<MarketCommonTabBean> insiderTabs = insiderTabBeans.get(tradeType);
        MarketCommonTabBean currentTabTemp = null;
        for (int i = 0, len = insiderTabs.size(); i < len; i++) {
            // The loop indexes tabBeans with the new list's indices, so it assumes both lists have
            // the same length, four here.
            if (TextUtils.equals(insiderType, insiderTabs.get(i).id) || TextUtils.equals(insiderType, tabBeans.get(i).id)) {
                insiderTabs.get(i).checked = true;
                tabBeans.get(i).checked = true;
                currentTabTemp = insiderTabs.get(i);
            } else {
                insiderTabs.get(i).checked = false;
                tabBeans.get(i).checked = false;
            }
        }
        // The checked flags are set before tabBeans is replaced, so the old set's beans are reset
        // and the new set carries the carried-over selection.
        tabBeans.clear();
        tabBeans.addAll(insiderTabs);
        tabAdapter.replaceItems(tabBeans);
        final MarketCommonTabBean currentTab = currentTabTemp;
        // If nothing matched, currentTab is null and onTabClick ignores it, so the strip changes
        // but no new load starts.
        onTabClick("", currentTab);
        refreshActionBar2();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_insider_layout;
    }

    @Override
    public void onUnload() {
        // Shows the empty state over the table when the first page brings no ticker rows.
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
        insiderAdapter = new InsiderListAdapter(this);
        insiderAdapter.setSourceTag(shareTitle);
        insiderAdapter.setSortChangeListener(this);
        tableView.setAdapter(insiderAdapter);
        tabRecyclerView = findViewById(R.id.tabRecyclerView);
        // Four columns lay out each side's four period tabs in a single row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        tabRecyclerView.setLayoutManager(layoutManager);
        final RecyclerView.ItemDecoration itemDecoration = new DividerDecoration.DividerBuilder(this)
                .setSpacingRes(com.talvidor.resource.R.dimen.dd04).setColor(0).build();
        tabRecyclerView.addItemDecoration(itemDecoration);
        tabAdapter = new MarketTabAdapter(this);
        tabAdapter.setClickListener(this);
        tabAdapter.setSelectedId(insiderType);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);

        // The table's RecyclerView is the inner scrollable that ScrollableLayout checks, through
        // getScrollableView, before passing drags on.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is enabled only while the outer layout is fully expanded and the
                // inner list is at its top. Any other scroll position disables it, so a downward
                // drag scrolls the content instead of starting a refresh.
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
    protected void loadData() {
        super.loadData();
        if (pendingRefresh) {
            // The single tab in single-tab mode needs no selector, so the strip is hidden but
            // still given its items.
            tabRecyclerView.setVisibility(View.GONE);
        }
        tabAdapter.replaceItems(tabBeans);
        presenter.loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        insiderAdapter.setItems(items);
        // The hint animation needs more than the header row to point at, so it waits until at
        // least one ticker row is present.
        if (items.size() > 1) {
            // The "shown" flag is stored per activity class name, so the hint plays at most once
            // for this screen and is then marked as shown.
            final Boolean hadShow = PreferenceExtensionsKt.get("had_show_guide" + this.getClass().getSimpleName(), false);
            if (hadShow != null && !hadShow) {
                // A short delay lets the table lay out the new rows before the hint animates them.
                ThreadUtils.postOnMain(100L, insiderAdapter::playHintAnimation);
                PreferenceExtensionsKt.put("had_show_guide" + this.getClass().getSimpleName(), true);
            }
        }
        // Both the refresh and load-more indicators are closed, since showItems answers either
        // kind of load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading();
    }

    @Override
    public void onNoHardware() {
        // The presenter calls this when there is no next page, so load-more shows its no-more-data
        // state.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        // The presenter calls this when a next page exists, clearing any earlier no-more-data
        // state so load-more works again.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadFailed() {
        refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onRetry() {
        showLoading();
        presenter.refreshData();
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // A failed refresh that still has rows on screen ends the spinner as a failure, leaving
        // the old rows visible.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onSortChanged(String sortKey, int sortType) {
        // The adapter reports the server field name and direction, and the presenter reloads from
        // the first page with them.
        presenter.changeSort(sortKey, sortType);
    }

    @Override
    public void onTabClick(String categoryType, MarketCommonTabBean tab) {
        if (tab != null) {
            // The selection is stored here and in the tab adapter before loading, so a later
            // buy/sell switch can find the period the user last chose.
            insiderType = tab.id;
            tabAdapter.setSelectedId(tab.id);
            presenter.switchTab(tab);
        }
    }

    @Override
    public View getScrollableView() {
        // Returns the table's inner RecyclerView, the list that ScrollableLayout tests for its top
        // position.
        return tableView.getRecyclerView();
    }
}
