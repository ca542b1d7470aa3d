/*
 * Turns the events loaded by CalendarNewsModel into a flat list of CalendarItem rows and shows
 * them through CalendarEventAdapter in an LMRecyclerView. parseArguments reads the mode and paging
 * values, initView builds the views and registers this fragment as the model's listener, and every
 * load path calls setupModel first so the model holds the current query. onLoadFinish then makes a
 * date row, optional title rows and one row per event from each returned CalendarEvent, replacing
 * the list on the first page and appending on later ones. Taps on event rows open the ticker page,
 * and taps on titles open one of the two event list activities.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerInfo;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.CalendarEvent;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.CalendarEventItem;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.calendar.activity.CalendarEventListActivity;
import com.talvidor.dynamicmodule.ui.calendar.activity.CalendarEventMoreListActivity;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.CalendarEventAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.bean.CalendarItem;
import com.talvidor.dynamicmodule.ui.newsList.ui.model.CalendarNewsModel;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.AppWidgetConfig;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarFilterSettings;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarTitleData;
import com.talvidor.networkapi.logging.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One tab of the financial calendar. Without "eventType" it shows the events of one date range
 * (pageIndex 0 to 4: yesterday, today, tomorrow, this week, next week) of the kinds and regions
 * chosen in the calendar filter, each kind under a title row; with "eventType" it pages through
 * the events of that kind between "startDate" and "endDate".
 */
public class CalendarFragment<T extends MvpPresenter> extends MvpFragment<T> implements BaseModel.ModelListener,
        LMRecyclerView.LoadMoreListener, CalendarEventAdapter.Listener {

    protected View contentLayout;
    protected View calendarLayout;
    protected LMRecyclerView recyclerView;
    protected CalendarEventAdapter adapter;
    protected LinearLayoutManager layoutManager;
    private WbSwipeRefreshLayout refreshLayout;
    private TextView floatDateView;
    private CalendarNewsModel newsModel;
    /**
     * The same list object is handed to the adapter, so the changes made in onLoadFinish appear
     * once notifyDataSetChanged is called.
     */
    private final ArrayList<CalendarItem> items = new ArrayList<>();
    /**
     * Gives the yyyy-MM-dd strings used for the model's start and end dates in date-tab mode.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Read only in date-tab mode, that is, when eventType is null.
     */
    private int pageIndex;
    private String eventType;
    private boolean showTitle = true;
    /**
     * Sent to the model as the page size, and also the threshold for both hasMore on titles and
     * the next-page check in onLoadFinish.
     */
    private int pageSize = 5;
    private int secType;
    private String regionIds;
    private boolean loadMore;
    private String startDate;
    private String endDate;
    /**
     * Number of events already shown, sent as hasNum so that the next page continues after them.
     */
    private int eventCount;
    /**
     * The occurDate of the last date row added. It is kept across pages so that a page continuing
     * the same day adds no second date row, and it is reset on the first page.
     */
    private String lastDate;

    @Override
    protected T createPresenter() {
        return null;
    }

    @Override
    public void parseArguments() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its initial value: date-tab mode for pageIndex 0,
        // titles shown, pageSize 5, no load more.
        if (bundle == null) return;
        pageIndex = bundle.getInt("pageIndex", 0);
        eventType = bundle.getString("eventType");
        showTitle = bundle.getBoolean("showTitle", true);
        pageSize = bundle.getInt("pageSize", pageSize);
        secType = bundle.getInt("secType", 0);
        regionIds = bundle.getString("regionIds");
        loadMore = bundle.getBoolean("loadmore", false);
        startDate = bundle.getString("startDate");
        endDate = bundle.getString("endDate");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected void initView() {
        super.initView();
        contentLayout = findView(R.id.calendar_content_layout);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.calendar_refresh_layout);
        // The same view as refreshLayout, exposed to subclasses under a second name.
        calendarLayout = refreshLayout;
        recyclerView = (LMRecyclerView) findView(R.id.calendar_recycler_view);
        floatDateView = (TextView) findView(R.id.calendar_float_date);
        refreshLayout.setOnRefreshListener(this::refresh);
        recyclerView.setLoadMoreListener(this);
        layoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CalendarEventAdapter(recyclerView, items, R.layout.item_calendar_earnings_list_layout);
        // Only the starting value; onLoadFinish sets it again after each successful page.
        adapter.setHasLoadMore(loadMore);
        adapter.setListener(this);
        recyclerView.setRecyclerAdapter(adapter);
        if (eventType != null) {
            // The event lists keep the date of the first visible row on top while scrolling.
            floatDateView.setVisibility(View.VISIBLE);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition gives -1 when nothing is laid out, and the
                    // upper bound keeps any position outside items from being read.
                    if (first >= 0 && first < items.size()) {
                        // Date, title and event rows all carry eventDate, so whichever row is on
                        // top gives the date of its day.
                        String date = DateUtils2.formatDisplayDate(items.get(first).eventDate);
                        if (!TextUtils.isEmpty(date)) floatDateView.setText(date);
                    }
                }
            });
        }
        newsModel = new CalendarNewsModel();
        // Registering here, before loadData, makes sure onLoadFinish receives the first result.
        newsModel.register(this);
    }

    @Override
    protected void loadData() {
        showLoading();
        // Sets the query for the first page (hasNum 0) before the model loads.
        setupModel(0);
        newsModel.load();
    }

    /**
     * Reloads from the first page, with the filter and regions as they are saved now.
     */
    public void refresh() {
        // A refresh that arrives before initView has made the model does nothing.
        if (newsModel == null) return;
        // In date-tab mode the filter, regions and date range are read again here, so a changed
        // filter or a new day takes effect on refresh.
        setupModel(0);
        newsModel.refresh();
    }

    @Override
    protected void onReload() {
        showLoading();
        refresh();
    }

    @Override
    public void loadMore() {
        // eventCount counts the events of all pages shown so far, so the server continues after
        // them.
        setupModel(eventCount);
        newsModel.loadNextPage();
    }

    private void setupModel(int hasNum) {
        // Date-tab mode takes kinds and regions from the saved settings and does not set secType;
        // the other mode uses the arguments as given.
        if (eventType == null) {
            newsModel.setEventType(getFilterEventTypes());
            newsModel.setRegionIds(getSavedRegionIds());
            String[] range = getDateRange(pageIndex);
            newsModel.setStartDate(range[0]);
            newsModel.setEndDate(range[1]);
        } else {
            newsModel.setEventType(eventType);
            newsModel.setRegionIds(regionIds);
            newsModel.setStartDate(startDate);
            newsModel.setEndDate(endDate);
            newsModel.setSecType(secType);
        }
        newsModel.setPageSize(pageSize);
        newsModel.setHasNum(hasNum);
    }

    /**
     * The kinds switched on in the calendar filter, comma-joined; "all" when nothing was saved.
     */
    private String getFilterEventTypes() {
        String saved = AppWidgetConfig.getInstance().getString("filter", "");
        // No saved value, or a null parse result, leaves settings null and asks for "all" kinds.
        CalendarFilterSettings settings = StringUtils.isEmpty(saved) ? null : JsonUtils.fromJson(saved, CalendarFilterSettings.class);
        if (settings == null) return "all";
        List<String> types = new ArrayList<>();
        if (settings.economy) types.add("econeomicEvent");
        if (settings.earnings) types.add("financialReport");
        if (settings.ex_dividend) types.add("exDividend");
        if (settings.holiday) types.add("marketHoliday");
        if (settings.ipo) types.add("ipo");
        // Kinds are joined in a fixed order; with economy and ipo switched on the result is
        // "econeomicEvent,ipo".
        return TextUtils.join(",", types);
    }

    /**
     * The saved "CalendarRegionId"; with nothing saved, the user's region and region 6.
     */
    private String getSavedRegionIds() {
        String saved = AppWidgetConfig.getInstance().getString("CalendarRegionId", "");
        if (StringUtils.isEmpty(saved)) {
            int userRegion = UserRegionId.getInstance().getRegionId();
            // A user in region 3 gets "3,6"; a user in region 6 gets just "6", so the region is
            // not listed twice.
            saved = userRegion == 6 ? "6" : userRegion + ",6";
        }
        return saved;
    }

    /**
     * Start and end date of a date tab: 0 yesterday, 1 today, 2 tomorrow, 3 this week, 4 next week.
     */
    private String[] getDateRange(int index) {
        Calendar calendar = Calendar.getInstance();
        if (index == 0 || index == 2) {
            // index - 1 gives -1 day for yesterday (0) and +1 day for tomorrow (2).
            calendar.add(Calendar.DAY_OF_MONTH, index - 1);
            String day = dateFormat.format(calendar.getTime());
            return new String[]{day, day};
        } else if (index == 3 || index == 4) {
            // Moves to the locale's first day of the current week; with Monday-first weeks a
            // Thursday becomes that week's Monday, and the end six days later is the Sunday.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            // Next week starts seven days after this week's first day.
            if (index == 4) calendar.add(Calendar.DAY_OF_MONTH, 7);
            String start = dateFormat.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            return new String[]{start, dateFormat.format(calendar.getTime())};
        }
        // Index 1, and any index outside 0 to 4, gives today for both dates.
        String today = dateFormat.format(calendar.getTime());
        return new String[]{today, today};
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Loading view, refresh spinner and load-more state are reset first, whatever the result.
        showContent();
        refreshLayout.setRefreshing(false);
        adapter.setLoadMoreState(0);
        // Only code 1 counts as success.
        if (code != 1) {
            // A failed first page replaces the screen with the error view; a failed later page
            // keeps the rows and sets state 2 on the adapter.
            if (isFirstPage) showError();
            else adapter.setLoadMoreState(2);
            return;
        }
        ArrayList<CalendarEvent> events = newsModel.getEvents();
        if (isFirstPage) {
            // Both counters are reset before buildItems runs, because buildItems updates them, so
            // hasNum and date rows start fresh.
            items.clear();
            eventCount = 0;
            lastDate = null;
        }
        items.addAll(buildItems(events));
        adapter.notifyDataSetChanged();
        // The cleared list is drawn first, and only then is the empty view shown.
        if (isFirstPage && items.isEmpty()) {
            showEmpty();
            return;
        }
        // Like the event list screen: another page is expected only when the first group is full.
        adapter.setHasLoadMore(loadMore && events != null && !events.isEmpty()
                && events.get(0).itemList != null && !events.get(0).itemList.isEmpty()
                && events.get(0).itemList.get(0).eventList != null
                && events.get(0).itemList.get(0).eventList.size() >= pageSize);
    }

    /**
     * An event without groups is skipped whole and adds no date row.
     */
    private ArrayList<CalendarItem> buildItems(ArrayList<CalendarEvent> events) {
        ArrayList<CalendarItem> rows = new ArrayList<>();
        if (events == null) return rows;
        for (CalendarEvent event : events) {
            if (event == null || event.itemList == null || event.itemList.isEmpty()) continue;
            // A new date row only when the day changes from the previous event, on this page or
            // the last one.
            if (!TextUtils.equals(lastDate, event.occurDate)) {
                CalendarItem dateItem = new CalendarItem();
                dateItem.mType = CalendarEventAdapter.EventType.Date.value;
                dateItem.eventDate = event.occurDate;
                rows.add(dateItem);
                lastDate = event.occurDate;
            }
            for (CalendarEventItem group : event.itemList) {
                // Empty groups get no title row and add nothing to eventCount.
                if (group == null || group.eventList == null || group.eventList.isEmpty()) continue;
                if (showTitle) {
                    CalendarItem titleItem = new CalendarItem();
                    titleItem.mType = CalendarEventAdapter.EventType.TypeTitle.value;
                    titleItem.eventDate = event.occurDate;
                    titleItem.titleData = buildTitle(group, event.occurDate);
                    rows.add(titleItem);
                }
                for (int i = 0; i < group.eventList.size(); i++) {
                    CalendarItem item = new CalendarItem();
                    item.eventDate = event.occurDate;
                    if ("econeomicEvent".equals(group.eventType)) {
                        item.mType = CalendarEventAdapter.EventType.Economy.value;
                        item.eventEconeomic = group.eventList.get(i);
                    } else if ("financialReport".equals(group.eventType)) {
                        item.mType = CalendarEventAdapter.EventType.Earnings.value;
                        item.eventFinancial = group.eventList.get(i);
                    } else if ("exDividend".equals(group.eventType)) {
                        item.mType = CalendarEventAdapter.EventType.Exdividend.value;
                        item.eventExDividend = group.eventList.get(i);
                    } else if ("marketHoliday".equals(group.eventType)) {
                        item.mType = CalendarEventAdapter.EventType.Holiday.value;
                        item.eventHoliday = group.eventList.get(i);
                    } else if ("ipo".equals(group.eventType)) {
                        item.mType = CalendarEventAdapter.EventType.IPO.value;
                        item.eventIPO = group.eventList.get(i);
                    }
                    // Every event row is marked to draw its line.
                    item.isShowLine = true;
                    rows.add(item);
                }
                // Counts the group's events whether or not title rows are shown, since hasNum
                // counts events, not rows.
                eventCount += group.eventList.size();
            }
        }
        return rows;
    }

    private CalendarTitleData buildTitle(CalendarEventItem group, String date) {
        CalendarTitleData titleData = new CalendarTitleData();
        titleData.type = group.eventType;
        titleData.date = date;
        // Titles carry the saved region ids, and these travel on to the event list screens.
        titleData.regionId = getSavedRegionIds();
        titleData.typeBgColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609);
        // A full group may have more events than the tab shows; its title then opens the list.
        titleData.hasMore = group.eventList.size() >= pageSize;
        // The title name comes from string resources by event kind; a kind outside the five leaves
        // name null.
        if ("econeomicEvent".equals(group.eventType)) {
            titleData.name = getString(R.string.Android_economy);
        } else if ("financialReport".equals(group.eventType)) {
            titleData.name = getString(R.string.Android_earnings);
        } else if ("exDividend".equals(group.eventType)) {
            titleData.name = getString(R.string.Per_Stock_Itrst_1008);
        } else if ("marketHoliday".equals(group.eventType)) {
            titleData.name = getString(R.string.Android_holiday);
        } else if ("ipo".equals(group.eventType)) {
            titleData.name = getString(R.string.GRZX_Calendar_618_1027);
        }
        return titleData;
    }

    @Override
    public void onEventClick(TickerInfo tickerInfo) {
        // Wraps the tapped ticker in TickerData and routes to its detail page.
        JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrl(new TickerData(tickerInfo)));
    }

    @Override
    public void onMoreClick(CalendarTitleData titleData) {
        showEventList(titleData);
    }

    @Override
    public void onTabbedListClick(CalendarTitleData titleData) {
        showEventMoreList(titleData);
    }

    /**
     * Opens the tabbed list of one kind (ex-dividend or earnings) for the title's day.
     */
    protected void showEventMoreList(CalendarTitleData titleData) {
        Intent intent = new Intent(getContext(), CalendarEventMoreListActivity.class);
        // CalendarTitleData is Serializable, which lets it travel whole as an extra.
        intent.putExtra("titleData", titleData);
        startActivity(intent);
    }

    /**
     * Opens the paged list of one kind for the title's day.
     */
    protected void showEventList(CalendarTitleData titleData) {
        Intent intent = new Intent(getContext(), CalendarEventListActivity.class);
        intent.putExtra("titleData", titleData);
        startActivity(intent);
    }
}
