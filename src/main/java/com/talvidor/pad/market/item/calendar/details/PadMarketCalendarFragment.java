/*
 * Full-screen pad calendar page with a tab grid across the top, a scrollable table of calendar
 * rows, pull-to-refresh and load-more, a date popup, and an edit mode for adding selected tickers
 * to a portfolio. parseArguments reads what newInstance packed and fixes the first tab's id and
 * name. getPresenter then builds PadMarketCalendarPresenter from those values lazily, so the
 * arguments must be parsed before the presenter is first requested. Tab clicks, date picks, sort
 * changes, refresh and load-more go to the presenter, which answers through CalendarView callbacks
 * such as showItems and showLoadFailed. Edit mode hides the tabs, turns off refresh and load-more,
 * and shows the bottom portfolio bar until the user leaves it.
 */
package com.talvidor.pad.market.item.calendar.details;

import android.os.Bundle;
import android.view.Gravity;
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
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.calendar.details.CalendarDatePopup;
import com.talvidor.marketmodule.list.view.calendar.details.CalendarDetailsAdapter;
import com.talvidor.marketmodule.list.view.calendar.details.MarketCalendarPresenter;
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.screener.stocks.result.BottomAddPortfolioLayout;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TalvidorTableView;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class PadMarketCalendarFragment extends PadBaseFragment implements OnRefreshLoadmoreListener, ScrollableViews.Scrollable,
        SortChangeListener, CardTabClickListener,MarketCalendarPresenter.CalendarView, CalendarDatePopup.DateSelectListener,
        BottomAddPortfolioLayout.Listener, TableAdapter.OnItemClickListener {
    /**
     * The region id stays a string from the arguments and is parsed to an int only for the
     * presenter.
     */
    private String regionId,tabId,tabName,cardTitle,source;
    private WbSwipeRefreshLayout refreshLayout;
    private ScrollableLayout scrollableLayout;
    private MarketTabAdapter tabAdapter;
    private RecyclerView tabRecyclerView;
    private TalvidorTableView tableView;
    private TalvidorTableView table;
    private CalendarDetailsAdapter listAdapter;
    /**
     * Filled in parseArguments and handed to the tab adapter in initViews.
     */
    private final List<MarketCommonTabBean> tabList = new ArrayList<>();
    private CalendarDatePopup calendarPopup;
    private BottomAddPortfolioLayout bottomAddPortfolioLayout;
    private BottomShadowDivView bottomShadowView;

    @Override
    protected MvpPresenter createPresenter() {
        // Returns the same lazily built presenter that getPresenter creates.
        return getPresenter();
    }

    /**
     * regionId is stored as a string and the tab beans as a serializable array, under the keys
     * that parseArguments reads back.
     */
    public static PadMarketCalendarFragment newInstance(String cardTitle, int regionId,MarketCommonTabBean[] tabBeans){
        PadMarketCalendarFragment fragment=new PadMarketCalendarFragment();
        Bundle bundle=new Bundle();
        bundle.putString("regionId",String.valueOf(regionId));
        bundle.putString("cardTitle",cardTitle);
        bundle.putSerializable("tabList",tabBeans);
        fragment.setArguments(bundle);
        return fragment;
    }


    protected MarketCalendarPresenter getPresenter(){
        // Built on the first call from regionId, tabId and tabName, so parseArguments must run
        // first for the presenter to get the region and the first tab.
        if(presenter==null){
            presenter=new PadMarketCalendarPresenter(NumberUtils.parseInt(regionId), tabId, tabName);
        }
        return (MarketCalendarPresenter) presenter;
    }

    @Override
    public void parseArguments() {
        regionId=getStringArgument("regionId");
        cardTitle=getStringArgument("cardTitle");
        source =getStringArgument("source");
        // newInstance puts no source, so pages opened through it use this default.
        if(CollectionUtils.isEmpty(source)) source= "source_normal";
        MarketCommonTabBean[] tabBeans=(MarketCommonTabBean[]) getArguments().getSerializable("tabList");
        // A null array and an empty array both lead to the default tabs.
        if(tabBeans==null||tabBeans.length==0){
            //不传tab时的兜底列表，默认选中财报日历
            MarketCommonTabBean tabBean1 = new MarketCommonTabBean();
            tabBean1.name = getString(com.talvidor.marketmodule.R.string.SC_SY_411_1007);
            tabBean1.id = "calendar.earnings";
            tabList.add(tabBean1);
            MarketCommonTabBean tabBean2 = new MarketCommonTabBean();
            tabBean2.name = getString(com.talvidor.marketmodule.R.string.SC_SY_411_1010);
            tabBean2.id = "calendar.dividend";
            tabList.add(tabBean2);
            MarketCommonTabBean tabBean3 = new MarketCommonTabBean();
            tabBean3.name = getString(com.talvidor.marketmodule.R.string.SC_SY_411_1013);
            tabBean3.id = "calendar.stockSplit";
            tabList.add(tabBean3);
            tabId="calendar.earnings";
            tabName=getString(com.talvidor.marketmodule.R.string.SC_SY_411_1007);
        }else{
            // If several beans are checked the last one wins; if none is checked, tabId and
            // tabName stay null. Every bean is added to the grid either way.
            for (MarketCommonTabBean tabBean : tabBeans) {
                if(tabBean.checked){
                    tabId=tabBean.id;
                    tabName=tabBean.name;
                }
                tabList.add(tabBean);
            }

        }

    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.marketmodule.R.layout.activity_market_calendar_layout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(cardTitle);
        setupActionBarItems();
    }


    @Override
    protected void initViews() {
        scrollableLayout =findViewById(com.talvidor.marketmodule.R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        refreshLayout = findViewById(com.talvidor.marketmodule.R.id.wbSwipeRefreshLayout);
        tabRecyclerView=findViewById(com.talvidor.marketmodule.R.id.tabRecyclerView);
        GridLayoutManager gridLayoutManager= new GridLayoutManager(this.getContext(),8);
        tabRecyclerView.setLayoutManager(gridLayoutManager);
        // Color 0 is fully transparent as an ARGB int, so the divider only adds spacing between
        // tabs.
        tabRecyclerView.addItemDecoration(new DividerBuilder(this.getContext())
                .setSizeRes(com.talvidor.resource.R.dimen.dd04)
                .setColor(0)
                .build());
        tabAdapter=new MarketTabAdapter(getContext());
        tabAdapter.setClickListener(this);
        // The selected id is set before the items arrive, so the first tab shows as selected.
        tabAdapter.setSelectedId(tabId);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);
        tableView = findViewById(com.talvidor.marketmodule.R.id.talvidorTableView);
        // table refers to the same view as tableView.
        table = tableView;
        loadingLayout =findViewById(com.talvidor.marketmodule.R.id.content_loading_layout);
        // The pad adapter adds the IPO columns and receives source, which its IPO rows pass into
        // ticker detail links.
        listAdapter = new PadMarketCalendarScrollAdapter(getContext(), source);
        tableView.setAdapter(listAdapter);
        listAdapter.setSortChangeListener(this);
        listAdapter.setOnItemClickListener(this);
        bottomShadowView=findViewById(com.talvidor.marketmodule.R.id.bottomShadowDivView);
        bottomAddPortfolioLayout = findViewById(com.talvidor.marketmodule.R.id.bottom_add_portfolio_layout);
        bottomAddPortfolioLayout.setListener(this);
        // The bottom bar starts in its non-edit state.
        bottomAddPortfolioLayout.showEnterEdit();
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        tabAdapter.replaceItems(tabList);
        // ScrollableLayout tracks the table's inner RecyclerView, returned by getScrollableView,
        // to judge whether the page is at the top.
        scrollableLayout.getHelper().setCurrentScrollable(this);
        // 只有滚动到顶部时才允许下拉刷新
        scrollableLayout.setOnScrollListener((currentY, maxY) -> {
            // Refresh is switched on only when the page enters the top state and off only when it
            // leaves it, so these calls do not repeat on every scroll event.
            if (currentY == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.finishRefresh(false);
            } else if (refreshLayout.isEnableRefresh() && !(currentY == 0 && scrollableLayout.getHelper().isTop())) {
                refreshLayout.setEnableRefresh(false);
            }
        });

    }

    protected void initCalendarPopup(){
        // Built on the first use of the calendar button. Its width and x offset are read from the
        // action bar each time they are asked for, so the popup lines up with the bar's left edge
        // below it.
        calendarPopup = new CalendarDatePopup(getContext(), getActionBar(), regionId, this) {
            @Override
            public int getWidth() {
                return getActionBar().getWidth();
            }

            public int getOffsetX() {
                int[] location = new int[2];
                getActionBar().getLocationInWindow(location);
                return location[0];
            }

            @Override
            public int getGravity() {
                return Gravity.BOTTOM | Gravity.LEFT;
            }
        };
    }

    @Override
    public void onTabClick(String tabKey, MarketCommonTabBean tabItem) {
        // The tab is set on the presenter before refresh so that the reload uses the new tab.
        tabAdapter.setSelectedId(tabItem.id);
        ((MarketCalendarPresenter) presenter).setTab(tabItem.id, tabItem.name);
        ((MarketCalendarPresenter) presenter).refresh();
        showLoading();
    }

    /**
     * A single date is sent as a range that starts and ends on the same day, and the subtitle
     * shows it in the app's date format.
     */
    @Override
    public void onDateSelected(DateTime date) {
        ((MarketCalendarPresenter) presenter).setDateRange(date, date);
        getActionBar().setSubTitleTextView(date.toString(DateUtils2.getDateFormatter()));
        ((MarketCalendarPresenter) presenter).refresh();
    }

    @Override
    public void onDateRangeSelected(DateTime startDate, DateTime endDate) {
        // A null end date shows a fixed string instead of a range, and the presenter still gets
        // the null end.
        if (endDate == null) {
            getActionBar().setSubTitleTextView(getString(com.talvidor.marketmodule.R.string.SC_Finance_45_1004));
        } else {
            getActionBar().setSubTitleTextView(String.format("%s~%s", startDate.toString(DateUtils2.getDateFormatter()), endDate.toString(DateUtils2.getDateFormatter())));
        }
        ((MarketCalendarPresenter) presenter).setDateRange(startDate, endDate);
        ((MarketCalendarPresenter) presenter).refresh();
    }

    public void onSelectedTabChanged() {
    }

    public void onTabListChanged() {

    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> earningsList) {
        // Replaces the table's rows and ends both refresh and load-more, whichever one asked for
        // the data.
        listAdapter.setItems(earningsList);
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        hideLoading();
    }

    @Override
    public void onNoHardware() {
        // Marks the list as having no more data, so load-more stops.
        refreshLayout.finishLoadmoreWithNoMoreData();

    }

    @Override
    public void onNotEnrolled() {
        // Clears the no-more-data state so load-more works again.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void showLoadFailed() {
       // Only a load-more attempt is ended here, as failed; a running refresh is ended by
       // onMessage or showItems.
       refreshLayout.finishLoadmore(false);

    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        refreshLayout.finishRefresh();
    }

    @Override
    public List<PortfolioTicker> getSelectPositionList() {
        // The tickers currently selected in the table's edit mode.
        return listAdapter.getSelectedStocks();
    }

    @Override
    public void onLoadmore(RefreshLayout rl) {
        ((MarketCalendarPresenter) presenter).loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout rl) {
        ((MarketCalendarPresenter) presenter).refresh();
    }

    @Override
    public void onSortChanged(String sortField, int sortType) {
        ((MarketCalendarPresenter) presenter).setSort(sortField, sortType);
    }

    @Override
    public View getScrollableView() {
        return tableView.getRecyclerView();
    }


    /**
     * The add button enters edit mode; the calendar button opens the date popup and builds it on
     * first use.
     */
    private void setupActionBarItems() {
        getActionBar().clearRightItems();
        getActionBar().setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_add, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                enterEditMode();
            }
        }));
        getActionBar().setR2Item(new ActionBar.CallbackMenuItem(com.talvidor.marketmodule.R.drawable.ic_vector_nav_calendar, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                if (calendarPopup == null) {
                    initCalendarPopup();
                }
                calendarPopup.showAtBottom();
            }
        }));


    }

    /**
     * In edit mode the right side holds only a text button that leaves edit mode.
     */
    private void showEditActionBar() {
        getActionBar().clearRightItems();

        getActionBar().setR2Item(new ActionBar.TextItem() {
            @Override
            public String getText() {
                return PadMarketCalendarFragment.this.getString(com.talvidor.marketmodule.R.string.Operate_Button_Prs_1003);
            }

            @Override
            public void performAction(View v) {
                exitEditMode();
            }
        });
    }


    /**
     * Refresh and load-more are off while the user selects rows. The count starts at 0, so the add
     * button starts disabled.
     */
    private void enterEditMode() {
        showEditActionBar();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        listAdapter.enterEditMode();
        updateSelectedCount(0);
        bottomAddPortfolioLayout.showEditMode();
        bottomAddPortfolioLayout.setVisibility(View.VISIBLE);
        tabRecyclerView.setVisibility(View.GONE);
        bottomShadowView.setVisibility(View.VISIBLE);
    }

    private void updateSelectedCount(int count) {
        // Builds the label from the string resource followed by the count in brackets; a count of
        // 3 gives "<text> (3)". The add button is enabled only for a non-zero count.
        bottomAddPortfolioLayout.setSelectText(String.format("%s (%s)",
                getString(com.talvidor.marketmodule.R.string.ZX_SY_ZXLB_111_1058), "" + count));
        bottomAddPortfolioLayout.setAddBtnEnable(count != 0);
    }

    /**
     * Undoes each step of enterEditMode and restores the normal action bar items.
     */
    private void exitEditMode() {
        setupActionBarItems();
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        listAdapter.exitEditMode();
        bottomAddPortfolioLayout.showEnterEdit();
        bottomAddPortfolioLayout.setVisibility(View.GONE);
        tabRecyclerView.setVisibility(View.VISIBLE);
        bottomShadowView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The count and the select-all state are updated only when toggleSelection returns true.
        if (listAdapter.toggleSelection(position)) {
            updateSelectedCount(listAdapter.getSelectedCount());
            bottomAddPortfolioLayout.setIsSelect(listAdapter.isAllSelected());
        }
    }

    @Override
    public void onSubmit(int errCode) {
        // errCode is not checked, so any result shows the same toast and ends edit mode.
        ToastHelper.showToast(com.talvidor.marketmodule.R.string.Portfolio_Holding_Scl_1030);
        exitEditMode();
    }

    @Override
    public void onSelectAll(boolean select) {
        // Selects or clears every row, then updates the label and the add button.
        listAdapter.selectAll(select);
        updateSelectedCount(listAdapter.getSelectedCount());
    }

    @Override
    public void onEnterEdit() {
        enterEditMode();
    }

    @Override
    public void onCancel() {
        exitEditMode();
    }

    @Override
    protected void onUserVisible() {
        // Each time the page becomes visible it shows loading and reloads through the presenter.
        super.onUserVisible();
        showLoading();
        ((MarketCalendarPresenter) presenter).refresh();
    }
}
