/*
 * Lists calendar events of one type for one day in pages, with pull-to-refresh, scroll-triggered
 * paging and a floating date label. initData reads the CalendarTitleData extra into the request
 * fields, and initListeners wires the views and a single CalendarNewsModel. loadData, onRefresh
 * and loadMore each copy those fields into the model before loading. onLoadFinish builds the
 * adapter on a first page and appends later pages, flattening each response through
 * buildEventItems. eventCount and dateHeaderAdded carry state between pages and are reset whenever
 * paging restarts.
 */
package com.talvidor.dynamicmodule.ui.calendar.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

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
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.CalendarEventAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.bean.CalendarItem;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.AppWidgetConfig;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarTitleData;
import com.talvidor.dynamicmodule.ui.newsList.ui.model.CalendarNewsModel;
import com.talvidor.networkapi.logging.Logger;

import java.util.ArrayList;

public class CalendarEventListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LMRecyclerView.LoadMoreListener,
        BaseModel.ModelListener, CalendarEventAdapter.Listener {
    public CalendarTitleData titleData;
    public String eventType;
    public String regionId;
    public LMRecyclerView recyclerView;
    public CalendarEventAdapter adapter;
    /**
     * Running total of events received since the last first-page load; it is passed to the model
     * as hasNum.
     */
    public int eventCount = 0;
    /**
     * Sent to the model as the page size and compared with the first group's event count to decide
     * whether more pages remain.
     */
    public int pageSize = 20;
    public String startDate;
    public String endDate;
    /**
     * Created when a first page with events arrives; the scroll listener reads positions from it.
     */
    public LinearLayoutManager layoutManager;
    public TextView floatDateView;
    private CalendarNewsModel newsModel;
    private ArrayList<CalendarItem> events;
    private WbSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Ensures a single date row at the top of the whole list across appended pages; loadData and
     * onRefresh clear it.
     */
    private boolean dateHeaderAdded = false;
    /**
     * Updated on every scroll and read when scrolling stops to decide whether the last row has
     * been reached.
     */
    private int lastVisiblePosition = 0;

    @Override
    protected void initData() {
        titleData = (CalendarTitleData) getIntent().getSerializableExtra("titleData");
        if (titleData != null) {
            // Without an ISO code, the region comes from the saved calendar setting or the
            // user-region default rather than from titleData.
            if(StringUtils.isEmpty(titleData.isoCode)){
                regionId = getCalendarRegionIds();
            } else {
                regionId = titleData.regionId;
            }
            // Start and end are the same date, so each request covers a single day.
            startDate = titleData.date;
            endDate = titleData.date;
            eventType = titleData.type;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_calendar_event_list;
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void initListeners() {
        StringBuilder builder = new StringBuilder();
        builder.append(titleData.name);
        // The title is the name alone, or the name followed by the ISO code in parentheses when
        // one is set.
        if(StringUtils.isEmpty(titleData.isoCode)){
            builder.append("");
        } else {
            builder.append("(").append(titleData.isoCode).append(")");
        }
        setTitle(builder.toString());
        swipeRefreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadMoreListener(this);
        events = new ArrayList<>();
        newsModel = new CalendarNewsModel();
        newsModel.register(this);
        floatDateView = findViewById(R.id.calendar_float_date);
        floatDateView.setVisibility(View.VISIBLE);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last first-visible position used for the floating date, so the label is only updated
            // when that position changes.
            int lastFloatPosition = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when scrolling stops with at least 20 rows and the last
                // visible row being the final one. For example, with 35 rows, stopping on index 34
                // qualifies.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 >= 20
                        && (lastVisiblePosition + 1) == layoutManager.getItemCount()) {
                    if (adapter != null
                            && adapter.getLoadMoreState() == 0
                            && adapter.isLoadMoreEnabled()) {
                        // The state changes before loadMore, so further idle events do not request
                        // the same page again until onLoadFinish resets it.
                        adapter.setLoadMoreState(1);
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                // Positions outside events are skipped; the label shows the eventDate of the first
                // visible row.
                if (events.size() > 0 && lastFloatPosition != firstPos && firstPos >= 0 && firstPos < events.size()) {
                    lastFloatPosition = firstPos;
                    CalendarItem item = events.get(firstPos);
                    if (item != null) {
                        String eventDate = item.eventDate;
                        updateFloatDate(eventDate);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        // Resetting the count and the header flag makes the request start from zero and lets the
        // next build add a fresh date row.
        eventCount = 0;
        dateHeaderAdded = false;
        newsModel.setEventType(eventType);
        newsModel.setStartDate(startDate);
        newsModel.setEndDate(endDate);
        newsModel.setRegionIds(regionId);
        newsModel.setPageSize(pageSize);
        newsModel.setHasNum(eventCount);
        newsModel.load();
    }

    @Override
    public void onRefresh() {
        eventCount = 0;
        dateHeaderAdded = false;
        newsModel.setEventType(eventType);
        newsModel.setStartDate(startDate);
        newsModel.setEndDate(endDate);
        newsModel.setRegionIds(regionId);
        newsModel.setPageSize(pageSize);
        newsModel.setHasNum(eventCount);
        // Uses the same parameters as loadData but goes through refresh and does not show the
        // loading view.
        newsModel.refresh();
    }

    @Override
    protected void onRetry() {
        // Shows the loading view, which onRefresh alone does not do, then reloads from zero.
        showLoading();
        this.onRefresh();
    }

    @Override
    public void loadMore() {
        Logger.log("devuser:load more..");
        newsModel.setEventType(eventType);
        newsModel.setStartDate(startDate);
        newsModel.setEndDate(endDate);
        newsModel.setRegionIds(regionId);
        newsModel.setPageSize(pageSize);
        // eventCount passes how many events have been appended so far.
        newsModel.setHasNum(eventCount);
        newsModel.loadNextPage();
    }

    @Override
    protected String getPageName() {
        return "MenuCalendarEconomy";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventClick(TickerInfo info) {
        JumpRouter.jump(this, ActionCollection.tickerDetailUrl(new TickerData(info)));
    }

    @Override
    public void onTabbedListClick(CalendarTitleData titleData) {

    }

    @Override
    public void onMoreClick(CalendarTitleData titleData) {

    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int errorCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        Logger.log("devuser:onload finish...");
        // The loading and refresh indicators are cleared and the load-more state is set to 0
        // before any outcome is handled.
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.setLoadMoreState(0);
        }
        // Code 1 is the only success. A failed first page shows the error view, while a failed
        // later page sets load-more state 2 and keeps the rows already shown.
        if (errorCode != 1) {
            if (isFirstPage) {
                showError();
            } else if (adapter != null) {
                adapter.setLoadMoreState(2);
            }
            return;
        }
        CalendarNewsModel model = (CalendarNewsModel) baseModel;
        if (model.getEvents() != null && model.getEvents().size() != 0) {
            if (isFirstPage) {
                // A first page replaces the list and builds a new adapter, since loadData and
                // onRefresh both restart from zero.
                events = buildEventItems(model.getEvents());
                adapter = new CalendarEventAdapter(recyclerView, events, R.layout.item_calendar_earnings_list_layout);
                adapter.setHasLoadMore(true);
                // layoutManager is null only before the first successful first page, so the
                // divider is added once even though each first page creates a new layout manager.
                if (layoutManager == null) {
                    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 0);
                    recyclerView.addItemDecoration(itemDecoration);
                }
                layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                adapter.setListener(this);
                recyclerView.setRecyclerAdapter(adapter);
            } else {
                events.addAll(buildEventItems(model.getEvents()));
                adapter.notifyDataSetChanged();
            }
            // More pages are assumed only when the first group's first item holds at least
            // pageSize events. With pageSize 20, a group of 20 keeps paging on and a group of 12
            // turns it off.
            if (model.getEvents() != null && model.getEvents().size() > 0
                    && model.getEvents().get(0).itemList != null
                    && model.getEvents().get(0).itemList.size() > 0
                    && model.getEvents().get(0).itemList.get(0).eventList != null
                    && model.getEvents().get(0).itemList.get(0).eventList.size() >= pageSize) {
                adapter.setHasLoadMore(true);
            } else {
                adapter.setHasLoadMore(false);
            }
        } else if (isFirstPage) {
            // An empty first page calls onUnload; an empty later page changes nothing beyond the
            // reset load-more state.
            onUnload();
        }
    }

    /**
     * Flattens groups into one date row plus one row per event, and grows eventCount by the events
     * of every item that produced rows. On a fresh list, a group whose items hold 3 and 2 events
     * gives 6 rows and adds 5 to eventCount.
     */
    public ArrayList<CalendarItem> buildEventItems(ArrayList<CalendarEvent> eventItems) {
        ArrayList<CalendarItem> itemsList = new ArrayList<>();
        if (eventItems != null && eventItems.size() > 0) {
            for (int i = 0; i < eventItems.size(); i++) {
                CalendarEvent event = eventItems.get(i);
                if (event != null && event.itemList != null && event.itemList.size() > 0) {
                    // Only the first non-empty group of the whole paged list gets a date row;
                    // later groups and pages add event rows only.
                    if (!dateHeaderAdded) {
                        CalendarItem dateItem = new CalendarItem();
                        dateItem.mType = CalendarEventAdapter.EventType.Date.value;
                        dateItem.eventDate = event.occurDate;
                        itemsList.add(dateItem);
                        dateHeaderAdded = true;
                    }
                    for (int j = 0; j < event.itemList.size(); j++) {
                        CalendarEventItem item = event.itemList.get(j);
                        ArrayList<CalendarItem> list = buildItemEvents(item, event.occurDate);
                        if (list != null && list.size() > 0) {
                            itemsList.addAll(list);
                            eventCount += item.eventList.size();
                        }
                    }
                }
            }
        }
        return itemsList;
    }

    private ArrayList<CalendarItem> buildItemEvents(CalendarEventItem eventItem, String date) {
        // Each event becomes one row tagged with the group's date and a divider line.
        ArrayList<CalendarItem> items = new ArrayList<>();
        if (eventItem != null && eventItem.eventList != null && eventItem.eventList.size() > 0) {
            for (int i = 0; i < eventItem.eventList.size(); i++) {
                CalendarItem item = new CalendarItem();
                item.eventDate = date;
                // The eventType string picks the row type and the field that holds the event. An
                // unmatched type still yields a row, with only its date and line flag set.
                if ("econeomicEvent".equals(eventItem.eventType)) {
                    item.mType = CalendarEventAdapter.EventType.Economy.value;
                    item.eventEconeomic = eventItem.eventList.get(i);
                } else if ("financialReport".equals(eventItem.eventType)) {
                    item.mType = CalendarEventAdapter.EventType.Earnings.value;
                    item.eventFinancial = eventItem.eventList.get(i);
                } else if ("exDividend".equals(eventItem.eventType)) {
                    item.mType = CalendarEventAdapter.EventType.Exdividend.value;
                    item.eventExDividend = eventItem.eventList.get(i);
                } else if ("marketHoliday".equals(eventItem.eventType)) {
                    item.mType = CalendarEventAdapter.EventType.Holiday.value;
                    item.eventHoliday = eventItem.eventList.get(i);
                } else if ("ipo".equals(eventItem.eventType)) {
                    item.mType = CalendarEventAdapter.EventType.IPO.value;
                    item.eventIPO = eventItem.eventList.get(i);
                }
                item.isShowLine = true;
                items.add(item);
            }
        }
        return items;
    }

    private String getCalendarRegionIds() {
        String savedRegionId = AppWidgetConfig.getInstance().getString("CalendarRegionId", "");
        if (StringUtils.isEmpty(savedRegionId)) {
            // If the user region is 6, the result is "6"; otherwise the user region comes before
            // 6, so region 3 gives "3,6". A saved non-empty value is used as it is.
            if (6 == UserRegionId.getInstance().getRegionId()) {
                savedRegionId = "6";
            } else {
                savedRegionId = UserRegionId.getInstance().getRegionId() + ",6";
            }
        }
        return savedRegionId;
    }

    private void updateFloatDate(String date) {
        // An empty formatted date leaves the label's previous text.
        String mmddDate = DateUtils2.formatDisplayDate(date);
        if (!TextUtils.isEmpty(mmddDate)) {
            floatDateView.setText(mmddDate);
        }
    }
}
