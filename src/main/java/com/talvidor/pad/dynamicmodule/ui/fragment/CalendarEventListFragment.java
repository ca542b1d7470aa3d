/*
 * Shows a paged list of calendar events, such as earnings, economic events, ex-dividend dates,
 * market holidays and IPOs, for one date, type and set of regions taken from a CalendarTitleData
 * argument. initParameters reads the filters, initViews sets up the list, the scroll listener and
 * a CalendarNewsModel that reports back to this fragment. loadData, onRefresh and loadMore each
 * give the model the same filters plus itemCount as the count already loaded. onLoadFinish then
 * flattens the result through convertEvents into CalendarItem rows for CalendarEventAdapter.
 * itemCount and hasDateHeader are shared state, reset only before a first-page request.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerInfo;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.CalendarEvent;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.CalendarEventItem;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.CalendarEventAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.model.CalendarNewsModel;
import com.talvidor.dynamicmodule.ui.newsList.ui.bean.CalendarItem;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.AppWidgetConfig;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarTitleData;
import com.talvidor.networkapi.logging.Logger;

import java.util.ArrayList;

/**
 * 经济日历 页面
 * 财报:earnings 经济，ipo,除权,假日
 */
public class CalendarEventListFragment extends PadBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LMRecyclerView.LoadMoreListener, BaseModel.ModelListener, CalendarEventAdapter.Listener {
    public LMRecyclerView listView;
    public CalendarEventAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Number of events received so far. It is sent to the model through setHasNum as the paging
     * offset and grows in convertEvents.
     */
    public int itemCount = 0;
    /**
     * Requested page size. onLoadFinish also uses it to decide whether another page may exist.
     */
    public int pageSize = 20;

    private ArrayList<CalendarItem> eventItems;
    /**
     * Makes sure only one Date header row is added across all pages of one load. It is cleared
     * when loading starts over.
     */
    private boolean hasDateHeader = false;
    private CalendarNewsModel model;
    private WbSwipeRefreshLayout swipeRefresh;
    public CalendarTitleData titleData;
    public String fromDate, toDate;
    public String newsType;
    /**
     * Updated in onScrolled and read when scrolling stops to detect that the end of the list was
     * reached.
     */
    private int lastVisiblePosition = 0;
    //地区id
    public String regionIds;
    public TextView floatDateView;

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is used; data comes straight from the CalendarNewsModel registered in
        // initViews.
        return null;
    }

    @Override
    protected String getPageName() {
        return "MenuCalendarEconomy";
    }

    protected int getPageType() {
        return 8;
    }

    @Override
    protected void initParameters() {
        titleData = (CalendarTitleData) getArguments().getSerializable("titleData");
        if (titleData != null) {
            // Without an isoCode the region list comes from saved config or the user's region.
            // With one, the argument's own regionId is used.
            if (StringUtils.isEmpty(titleData.isoCode)) {
                regionIds = getRegionIds();
            } else {
                regionIds = titleData.regionId;
            }
            // Start and end are the same date, so each request covers one day.
            fromDate = titleData.date;
            toDate = titleData.date;
            newsType = titleData.type;
        }
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_event_list;
    }

    @Override
    protected void initViews() {
        // For example, the name Earnings with isoCode US gives the title Earnings(US), and an
        // empty isoCode gives just Earnings.
        setTitle(titleData.name + (StringUtils.isEmpty(titleData.isoCode) ? "" : ("(" + titleData.isoCode + ")")));
        swipeRefresh = (WbSwipeRefreshLayout) findView(com.talvidor.pad.dynamicmodule.R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);

        listView = (LMRecyclerView) findView(com.talvidor.pad.dynamicmodule.R.id.recyclerView);
        listView.setLoadMoreListener(this);
        eventItems = new ArrayList<>();
        model = new CalendarNewsModel();
        // Registering this fragment makes the model deliver results to onLoadFinish.
        model.register(this);
        floatDateView = (TextView) findView(R.id.calendar_float_date);
        floatDateView.setVisibility(View.VISIBLE);
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Remembers the first visible row whose date is shown, so the floating date changes
            // only when that row changes.
            int lastFirstPosition = -1;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) >= 20
                        && (lastVisiblePosition + 1) == layoutManager.getItemCount()) {
                    //加载更多功能的代码
                    if (adapter != null && adapter.getLoadMoreState() == 0 && adapter.isLoadMoreEnabled()) {
                        // State 1 is set before the request, so later idle events skip this block
                        // until onLoadFinish sets the state back to 0.
                        adapter.setLoadMoreState(1);
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the layout manager created in onLoadFinish.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int firstVisibleItem =
                        layoutManager.findFirstVisibleItemPosition();
                // 日期悬浮
                if (eventItems.size() > 0 && lastFirstPosition != firstVisibleItem && firstVisibleItem >= 0 && firstVisibleItem < eventItems.size()) {
                    lastFirstPosition = firstVisibleItem;
                    CalendarItem cItem = eventItems.get(firstVisibleItem);
                    if(cItem != null){
                        String date = cItem.eventDate;
                        updateFloatDate(date);
                    }
                }
            }
        });
        setupListView();
    }

    private void setupListView() {
        // The swipe container takes the theme's nc102 color as its background.
        int bgColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102);
        swipeRefresh.setBackgroundColor(bgColor);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Setting the list height to wrap content lets it size to its rows.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(layoutParams);
    }

    @Override
    protected void loadData() {
        showLoading();
        // Starting from zero makes the request begin at the first event, and clearing the flag
        // lets the new first page get a date header.
        itemCount = 0;
        hasDateHeader = false;
        model.setEventType(newsType);
        model.setStartDate(fromDate);
        model.setEndDate(toDate);
        model.setRegionIds(regionIds);
        model.setPageSize(pageSize);
        model.setHasNum(itemCount);
        model.load();
    }

    @Override
    public void onRefresh() {
        itemCount = 0;
        hasDateHeader = false;
        model.setEventType(newsType);
        model.setStartDate(fromDate);
        model.setEndDate(toDate);
        model.setRegionIds(regionIds);
        model.setPageSize(pageSize);
        model.setHasNum(itemCount);
        // Same parameters as loadData but calls refresh, used by the swipe gesture and by onRetry.
        // It does not call showLoading itself.
        model.refresh();
    }

    @Override
    protected void onRetry() {
        showLoading();
        onRefresh();
    }

    @Override
    public void loadMore() {
        Logger.log("jdoe:load more..");
        model.setEventType(newsType);
        model.setStartDate(fromDate);
        model.setEndDate(toDate);
        model.setRegionIds(regionIds);
        model.setPageSize(pageSize);
        // itemCount is not reset here, so the offset equals the events already loaded. For
        // example, after one page of 20 events the next request passes 20.
        model.setHasNum(itemCount);
        model.loadNextPage();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onMoreClick(CalendarTitleData titleData) {

    }

    @Override
    public void onTabbedListClick(CalendarTitleData topicData) {
    }

    @Override
    public void onEventClick(TickerInfo ticker) {
        // Opens the ticker detail route, built from the ticker wrapped in TickerData.
        startRoute(ActionCollection.tickerDetailUrl(new TickerData(ticker)));
    }

    //触发request事件请求，加载数据完成的回调
    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean firstPage, boolean hasNextPage) {
        Logger.log("jdoe:onload finish...");
        // Progress indicators are cleared whatever the outcome.
        showContent();
        swipeRefresh.setRefreshing(false);
        // Load-more goes back to idle state 0 before the result is checked, and a failure below
        // can change it to 2.
        if (adapter != null)
            adapter.setLoadMoreState(0);

        // Any code other than 1 counts as failure: a failed first page shows the error view, while
        // a failed later page marks the load-more footer with state 2.
        if (code != 1) {
            if (firstPage) showError();
            else {
                if (adapter != null)
                    adapter.setLoadMoreState(2);
            }
            return;
        }

        CalendarNewsModel m = (CalendarNewsModel) model;

        // An empty later page returns early, leaving the rows and the hasLoadMore setting as they
        // were.
        if (m.getEvents() == null || m.getEvents().size() == 0) {
            if (firstPage) showEmpty();
            return;
        }
        if (firstPage) {
            // A first page replaces the rows and builds a new adapter and layout manager.
            eventItems = convertEvents(m.getEvents());

            adapter = new CalendarEventAdapter(listView, eventItems, R.layout.item_calendar_earnings_list_layout);
            adapter.setHasLoadMore(true);
            // layoutManager is null only before the first successful first page, so the divider is
            // added once and refreshes do not stack decorations.
            if (layoutManager == null) {
                DividerItemDecoration divider = new DividerItemDecoration(getContext(), 0);
                listView.addItemDecoration(divider);
            }
            layoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            listView.setLayoutManager(layoutManager);
            adapter.setListener(this);
            listView.setRecyclerAdapter(adapter);

        } else {
            // Later pages are appended to the list the adapter already holds, then the whole list
            // is redrawn.
            eventItems.addAll(convertEvents(m.getEvents()));
            adapter.notifyDataSetChanged();
        }
        // More pages are assumed only when the first event's first group has at least pageSize
        // entries. For example, 20 entries with pageSize 20 keeps load-more on, and 15 turns it
        // off.
        if (m.getEvents() != null && m.getEvents().size() > 0 && m.getEvents().get(0).itemList != null && m.getEvents().get(0).itemList.size() > 0
                && m.getEvents().get(0).itemList.get(0).eventList != null
                && m.getEvents().get(0).itemList.get(0).eventList.size() >= pageSize) {
            adapter.setHasLoadMore(true);
        } else {
            adapter.setHasLoadMore(false);
        }
    }

    /**
     * Flattens the day events into adapter rows. A single Date header, using the first non-empty
     * event's occurDate, is added unless one already exists for this load. It is followed by one
     * row per entry in each group, and itemCount grows by each converted group's size.
     */
    public ArrayList<CalendarItem> convertEvents(ArrayList<CalendarEvent> _events) {

        ArrayList<CalendarItem> res = new ArrayList<>();

        if (_events == null || _events.size() <= 0) {
            return res;
        }

        for (int i = 0; i < _events.size(); i++) {
            CalendarEvent event = _events.get(i);
            if (event != null && event.itemList != null && event.itemList.size() > 0) {
                if (!hasDateHeader) {
                    CalendarItem dateItem = new CalendarItem();
                    dateItem.mType = CalendarEventAdapter.EventType.Date.value;
                    dateItem.eventDate = event.occurDate;
                    res.add(dateItem);
                    hasDateHeader = true;
                }
                for (int k = 0; k < event.itemList.size(); k++) {
                    CalendarEventItem eventItem = event.itemList.get(k);
                    ArrayList<CalendarItem> eventItems = convertEventItem(eventItem, event.occurDate);
                    if (eventItems != null && eventItems.size() > 0) {
                        res.addAll(eventItems);
                        // Adds the group's entry count, which equals the rows just added, because
                        // convertEventItem makes one row per entry.
                        itemCount += eventItem.eventList.size();
                    }
                }
            }
        }

        return res;
    }

    /**
     * Makes one row per entry in the group. The eventType string chooses the row type and which
     * field holds the entry. An unknown type still adds rows with only the date and the line flag
     * set.
     */
    private ArrayList<CalendarItem> convertEventItem(CalendarEventItem events, String date) {
        ArrayList<CalendarItem> res = new ArrayList<>();

        if (events == null || events.eventList == null || events.eventList.size() <= 0) {
            return res;
        }
        for (int i = 0; i < events.eventList.size(); i++) {
            CalendarItem item = new CalendarItem();
            item.eventDate = date;
            if ("econeomicEvent".equals(events.eventType)) {
                item.mType = CalendarEventAdapter.EventType.Economy.value;
                item.eventEconeomic = events.eventList.get(i);
            } else if ("financialReport".equals(events.eventType)) {
                item.mType = CalendarEventAdapter.EventType.Earnings.value;
                item.eventFinancial = events.eventList.get(i);
            } else if ("exDividend".equals(events.eventType)) {
                item.mType = CalendarEventAdapter.EventType.Exdividend.value;
                item.eventExDividend = events.eventList.get(i);
            } else if ("marketHoliday".equals(events.eventType)) {
                item.mType = CalendarEventAdapter.EventType.Holiday.value;
                item.eventHoliday = events.eventList.get(i);
            } else if ("ipo".equals(events.eventType)) {
                item.mType = CalendarEventAdapter.EventType.IPO.value;
                item.eventIPO = events.eventList.get(i);
            }
            // Every event row is drawn with its separator line.
            item.isShowLine = true;
            res.add(item);
        }
        return res;
    }

    /**
     * 从配置中获取地区id
     */
    private String getRegionIds() {
        // A saved CalendarRegionId setting takes priority over the default made below.
        String local = AppWidgetConfig.getInstance().getString("CalendarRegionId", "");
        if (StringUtils.isEmpty(local)) {//默认取用户地区ID和地区6
            // With the user in region 6 the result is just 6. With region 3 it is 3,6, so region 6
            // is always included.
            if (6 == UserRegionId.getInstance().getRegionId()) {
                local = "6";
            } else {
                local = UserRegionId.getInstance().getRegionId() + "," + "6";
            }
        }
        return local;
    }

    /**
     * 更新悬浮日期
     */
    private void updateFloatDate(String eventDate) {
        // If formatting gives an empty string, the label keeps its previous text.
        String date = DateUtils2.formatDate(eventDate);
        if (!TextUtils.isEmpty(date)) {
            floatDateView.setText(date);
        }
    }
}
