/*
 * Hosts a market calendar screen that shows a table of calendar entries under a row of tabs, with
 * a date picker and a multi-select mode for adding stocks to a portfolio. initData reads the
 * intent extras and picks the active tab, initListeners wires the views and adapters, and loadData
 * creates the date popup. Tab, date, sort, refresh and load-more events are passed to
 * MarketCalendarPresenter, which reloads data and calls back through showItems, onUnload and the
 * paging callbacks. Select mode swaps the action bar, disables pull-to-refresh and load-more,
 * hides the tabs and shows the bottom portfolio bar; onDrawPrepared undoes all of these.
 */
package com.talvidor.marketmodule.list.view.calendar.details;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.divider.DividerBuilder;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.screener.stocks.result.BottomAddPortfolioLayout;
import com.talvidor.marketmodule.utils.LoadingLayoutHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TalvidorTableView;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MarketCalendarActivity extends MvpActivity implements OnRefreshLoadmoreListener,
        ScrollableViews.Scrollable,
        SortChangeListener, CardTabClickListener, MarketCalendarPresenter.CalendarView,
        CalendarDatePopup.DateSelectListener, BottomAddPortfolioLayout.Listener, TableAdapter.OnItemClickListener  {
    private RecyclerView tabRecyclerView;
    private WbSwipeRefreshLayout refreshLayout;
    private CalendarDetailsAdapter calendarAdapter;
    private BottomShadowDivView bottomShadowView;
    private BottomAddPortfolioLayout addPortfolioLayout;
    private ScrollableLayout scrollableLayout;
    private TalvidorTableView tableView;
    private String source;

    private CalendarDatePopup calendarHelper;
    private String regionId;
    private String cardTitle;
    private String tabId;
    private String tabName;
    private MarketTabAdapter tabAdapter;
    private final List<MarketCommonTabBean> tabList = new ArrayList<>();

    /**
     * Stores regionId as a String extra, which initData reads back as a string; no "source" or
     * "tabId" extra is set here, so initData falls back to "source_normal" and to the checked tab
     * in the passed array.
     */
    public static void start(Activity activity, String cardTitle, int regionId, MarketCommonTabBean[] tabs) {
        Intent intent = new Intent(activity, MarketCalendarActivity.class);
        intent.putExtra("regionId", String.valueOf(regionId));
        intent.putExtra("cardTitle", cardTitle);
        intent.putExtra("tabList", tabs);
        activity.startActivity(intent);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Builds the presenter lazily from regionId, tabId and tabName, so it only gets the intended
     * tab if initData has already filled those fields.
     */
    protected MarketCalendarPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MarketCalendarPresenter(NumberUtils.toInt(regionId), tabId, tabName);
        }
        return (MarketCalendarPresenter) presenter;
    }

    /**
     * Called by the presenter when a first page comes back empty or with a single entry; it shows
     * the empty state over the content.
     */
    @Override
    public void onUnload() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmpty();
    }

    /**
     * Fills tabList and picks tabId and tabName. With a passed array, every tab is kept and the
     * last one flagged checked wins; if none is checked, tabId stays empty and the activity
     * finishes. With no array, three default tabs are built and the "tabId" extra selects one by
     * id; an unknown or absent id falls back to earnings.
     */
    @Override
    protected void initData() {
        regionId = getIntentExtra("regionId");
        cardTitle = getIntentExtra("cardTitle");
        if(TextUtils.isEmpty(cardTitle)) {
            cardTitle = getString(R.string.Android_calendar_str);
        }
        source = getIntentExtra("source");
        if (CollectionUtils.isEmpty(source)) {
            source = "source_normal";
        }
        MarketCommonTabBean[] tabs = (MarketCommonTabBean[]) getIntent().getSerializableExtra("tabList");
        if (tabs == null || tabs.length == 0) {
            // No tabs passed in: fall back to the default calendar tabs
            MarketCommonTabBean earningTab = new MarketCommonTabBean();
            earningTab.name = getString(R.string.SC_SY_411_1007);
            earningTab.id = "calendar.earnings";
            tabList.add(earningTab);
            MarketCommonTabBean dividendTab = new MarketCommonTabBean();
            dividendTab.name = getString(R.string.SC_SY_411_1010);
            dividendTab.id = "calendar.dividend";
            tabList.add(dividendTab);
            MarketCommonTabBean stocksTab = new MarketCommonTabBean();
            stocksTab.name = getString(R.string.SC_SY_411_1013);
            stocksTab.id = "calendar.stockSplit";
            tabList.add(stocksTab);
            String id = getIntentExtra("tabId");
            if (!CollectionUtils.isEmpty(id)) {
                // The loop keeps going after a match, so if several tabs shared an id the last one
                // would be chosen.
                for (MarketCommonTabBean tab: tabList) {
                    if (id.equals(tab.id)) {
                        this.tabId = tab.id;
                        this.tabName = tab.name;
                    }
                }
            }
            if(CollectionUtils.isEmpty(this.tabId)) {
                this.tabId = "calendar.earnings";
                this.tabName = getString(R.string.SC_SY_411_1007);
            }
        } else {
            for(MarketCommonTabBean tab : tabs) {
                if(tab.checked) {
                    this.tabId = tab.id;
                    this.tabName = tab.name;
                }
                tabList.add(tab);
            }
        }
        if(CollectionUtils.isEmpty(this.tabId)) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_market_calendar_layout;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        this.setTitle(cardTitle);
        setupActionBar();
    }

    /**
     * Finds and wires every view, then shows the loading state until the presenter's first
     * showItems call hides it.
     */
    @Override
    protected void initListeners() {
        scrollableLayout = this.findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        loadingLayout = this.findViewById(R.id.content_loading_layout);
        LoadingLayoutHelper.INSTANCE.setEmptyViewTopMargin(loadingLayout);
        refreshLayout = this.findViewById(R.id.wbSwipeRefreshLayout);
        tabRecyclerView = this.findViewById(R.id.tabRecyclerView);
        // Four tab cells per row, separated by a 6dp divider; color 0 is a fully transparent ARGB
        // value, so the divider only adds spacing.
        GridLayoutManager mgr= new GridLayoutManager(this, 4);
        tabRecyclerView.setLayoutManager(mgr);
        tabRecyclerView.addItemDecoration(new DividerBuilder(this)
                .size(DensityUtils.dpToPx(6.0F))
                .color(0)
                .build());
        tabAdapter = new MarketTabAdapter(this);
        tabAdapter.setClickListener(this);
        // Uses the tabId chosen in initData, so initData must run before this to highlight the
        // right tab.
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);

        contentLayout = this.tableView = this.findViewById(R.id.talvidorTableView);
        calendarAdapter = new CalendarDetailsAdapter(this, source);
        this.tableView.setAdapter(calendarAdapter);
        calendarAdapter.setSortChangeListener(this);
        calendarAdapter.setOnItemClickListener(this);

        bottomShadowView = this.findViewById(R.id.bottomShadowDivView);
        addPortfolioLayout = this.findViewById(R.id.bottom_add_portfolio_layout);
        addPortfolioLayout.showEnterEdit();
        addPortfolioLayout.setListener(this);
        refreshLayout.setEnableLoadmore(true);

        refreshLayout.setOnRefreshLoadmoreListener(this);
        tabAdapter.replaceItems(tabList);

        // Registers this activity as the scrollable container, so the layout asks
        // getScrollableView for the table's inner RecyclerView when it decides whether the content
        // is at the top.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxY) {
                // Both branches are guarded by refreshLayout.isEnableRefresh(), so each fires only when the
                // state changes between resting at the top and being scrolled away, not on every
                // scroll event.
                if (scrollY == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.finishRefresh(false);
                } else if (refreshLayout.isEnableRefresh() && (scrollY != 0 || !scrollableLayout.getHelper().isTop())) {
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
        this.showLoading();
    }

    @Override
    protected void loadData() {
        // Created here rather than in initListeners; the calendar button added by setupActionBar
        // calls showAtBottom on this field, so it must exist before that button is used.
        calendarHelper = new CalendarDatePopup(this, getCustomActionBar(), regionId, this);
    }

    @Override
    public void onTabClick(String tag, MarketCommonTabBean data) {
        // Highlights the new tab, then stores it in the presenter before refresh, because refresh
        // looks up the model for the stored tabId.
        this.tabAdapter.setSelectedId(data.id);
        ((MarketCalendarPresenter) presenter).setTab(data.id, data.name);
        ((MarketCalendarPresenter) presenter).refresh();
    }

    @Override
    public void onDateSelected(DateTime date) {
        ((MarketCalendarPresenter) presenter).setDateRange(date,date);
        this.getCustomActionBar().setSubTitleTextView(date.toString(DateUtils2.getDatePattern()));
        ((MarketCalendarPresenter) presenter).refresh();
    }

    @Override
    public void onDateRangeSelected(DateTime startDate, DateTime endDate) {
        // With no end date the subtitle shows a fixed label instead of a range, but the start date
        // is still passed to the presenter together with the null end.
        if (endDate == null) {
            this.getCustomActionBar().setSubTitleTextView(getString(R.string.SC_Finance_45_1004));
        } else {
            // For example, a start of 1 March and an end of 5 March show as the two dates
            // formatted with DateUtils2's pattern and joined by "~".
            this.getCustomActionBar().setSubTitleTextView(String.format("%s~%s", startDate.toString(DateUtils2.getDatePattern()),
                    endDate.toString(DateUtils2.getDatePattern())));
        }
        ((MarketCalendarPresenter) presenter).setDateRange(startDate,endDate);
        ((MarketCalendarPresenter) presenter).refresh();
    }

    /**
     * Replaces the table rows, plays a one-time swipe hint, then ends both the refresh and
     * load-more spinners, because either kind of load can lead here.
     */
    @Override
    public void showItems(List<CommonBaseMarketViewModel> list) {
        calendarAdapter.setItems(list);
        // The hint needs more than one row; the flag is stored under "had_show_guide" plus the
        // class's simple name, so it plays once per activity class, 100 ms after posting.
        if (list.size() > 1) {
            Boolean show_guided = PreferenceExtensionsKt.get("had_show_guide" + this.getClass().getSimpleName(), false);
            if (show_guided != null && !show_guided) {
                ThreadUtils.postOnMain(100, calendarAdapter::playHintAnimation);
                PreferenceExtensionsKt.put("had_show_guide" + this.getClass().getSimpleName(), true);
            }
        }
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        this.hideLoading();
    }

    /**
     * Marks the list as having no more pages, so load-more stops being triggered.
     */
    @Override
    public void onNoHardware() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    /**
     * Clears the no-more-data state, so load-more works again after a refresh that reports further
     * pages.
     */
    @Override
    public void onNotEnrolled() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void showLoadFailed() {
        refreshLayout.finishLoadmore(false);
    }

    /**
     * The presenter calls this with an empty message when a first-page load fails while rows are
     * already shown, so the pull-to-refresh spinner has to be stopped here.
     */
    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        refreshLayout.finishRefresh();
    }

    /**
     * Normal-mode action bar: R1 enters select mode and R2 opens the date popup created in
     * loadData.
     */
    private void setupActionBar() {
        getCustomActionBar().clearRightItems();
        getCustomActionBar().setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_add, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                enterSelectMode();
            }
        }));
        getCustomActionBar().setR2Item(new ActionBar.TextResItem() {
            @Override
            public int getTextRes() {
                return com.talvidor.core.R.string.icon_calendar_menu;
            }

            @Override
            public void performAction(View v) {
                calendarHelper.showAtBottom();
            }
        });
    }

    /**
     * Select-mode action bar with a single R2 text button that leaves select mode.
     */
    private void setupSelectActionBar() {
        getCustomActionBar().clearRightItems();
        getCustomActionBar().setR2Item(new ActionBar.TextItem() {
            @Override
            public String getText() {
                return getString(R.string.Operate_Button_Prs_1003);
            }

            @Override
            public void performAction(View v) {
                onDrawPrepared();
            }
        });
    }

    /**
     * Refresh and load-more are disabled so the rows being selected stay in place, and the count
     * starts at zero, which also disables the add button.
     */
    private void enterSelectMode() {
        setupSelectActionBar();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        calendarAdapter.enterEditMode();
        updateSelectCount(0);
        addPortfolioLayout.showEditMode();
        addPortfolioLayout.setVisibility(View.VISIBLE);
        bottomShadowView.setVisibility(View.VISIBLE);
        tabRecyclerView.setVisibility(View.GONE);
    }

    /**
     * For a count of 3 the label reads as the string resource followed by "(3)"; the add button is
     * enabled only for a non-zero count.
     */
    private void updateSelectCount(int count) {
        final String lbl = String.format("%s(%s)", getString(R.string.ZX_SY_ZXLB_111_1058), "" + count);
        addPortfolioLayout.setSelectText(lbl);
        addPortfolioLayout.setAddBtnEnable(count != 0);
    }

    /**
     * Leaves select mode by undoing each step of enterSelectMode, restoring the normal action bar
     * and re-enabling refresh and load-more.
     */
    private void onDrawPrepared(){
        setupActionBar();
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        calendarAdapter.exitEditMode();
        addPortfolioLayout.showEnterEdit();
        addPortfolioLayout.setVisibility(View.GONE);
        bottomShadowView.setVisibility(View.GONE);
        tabRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Selection counts and the select-all state are updated only when toggleSelection returns true
     * for the clicked row.
     */
    @Override
    public void onItemClick(View childView, int adapterPosition) {
        if(calendarAdapter.toggleSelection(adapterPosition)){
            updateSelectCount(calendarAdapter.getSelectedCount());
            addPortfolioLayout.setIsSelect(calendarAdapter.isAllSelected());
        }
    }

    /**
     * The code is not inspected: any submit shows the same toast and leaves select mode.
     */
    @Override
    public void onSubmit(int code) {
        ToastHelper.showToast(R.string.Portfolio_Holding_Scl_1030);
        onDrawPrepared();
    }

    @Override
    public void onSelectAll(boolean isAll) {
        calendarAdapter.selectAll(isAll);
        updateSelectCount(calendarAdapter.getSelectedCount());
    }

    /**
     * Shows the loading state again before reloading the current tab.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        this.showLoading();
        ((MarketCalendarPresenter) presenter).refresh();
    }

    @Override
    public void onEnterEdit() {
        enterSelectMode();
    }

    @Override
    public void onCancel() {
        onDrawPrepared();
    }

    /**
     * Supplies the bottom portfolio bar with the stocks currently selected in the adapter.
     */
    @Override
    public List<PortfolioTicker> getSelectPositionList() {
        return calendarAdapter.getSelectedStocks();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketCalendarPresenter) presenter).loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketCalendarPresenter) presenter).refresh();
    }

    /**
     * setSort in the presenter stores the sort and reloads at once, so no separate refresh call is
     * needed here.
     */
    @Override
    public void onSortChanged(String sortField, int sortType) {
        ((MarketCalendarPresenter) presenter).setSort(sortField, sortType);
    }

    public void onDateSelectorDismiss() {
    }

    public void onDateSelectorShow() {

    }

    /**
     * Returns the table's inner RecyclerView so ScrollableLayout can check it for top position.
     */
    @Override
    public View getScrollableView() {
        return tableView.getRecyclerView();
    }

    @Override
    protected int getShimmerImageResId() {
        return com.talvidor.resource.R.drawable.bg_market_secound_skeleton;
    }
}
