/*
 * Shows an IPO calendar whose list is loaded for a date range the user chooses. The week tab,
 * selected during setup, asks for today through 180 days ahead; the month tab asks for the current
 * calendar month; a tapped calendar day asks for that day alone. Each choice restyles the two
 * tabs, rewrites the header date text and goes through requestData, which shows the skeleton,
 * clears the IpoCalendarBeforePresenter's data and hands it yyyy-MM-dd bounds. The presenter
 * answers through the TickerListView callbacks, which switch the empty and loading layouts and
 * close the refresh and load-more indicators. ScheduleLayout callbacks turn pull-to-refresh on and
 * off and slide the date header as the calendar collapses.
 */
package com.talvidor.marketmodule.list.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.views.date.CalendarUtils;
import com.talvidor.commonmodule.views.date.OnCalendarClickListener;
import com.talvidor.commonmodule.views.date.schedule.ScheduleLayout;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.presenter.AbstractMarketTickerListPresenter;
import com.talvidor.marketmodule.list.presenter.IpoCalendarBeforePresenter;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;

import java.util.Calendar;

public class IpoListBeforeFragment extends BaseViewPagerVisibleFragment implements View.OnClickListener,
        OnLoadmoreListener, OnRefreshListener, OnCalendarClickListener, ScheduleLayout.OnRefreshEnabledListener,
        ScheduleLayout.OnScrollListener, AbstractMarketTickerListPresenter.TickerListView {

    private ScheduleLayout scheduleLayout;
    private RelativeLayout emptyView;
    private LoadingLayout loadingLayout;
    private TextView dateSelectText;
    private TextView thisMonthText;
    private TextView thisWeekText;
    private RelativeLayout topDateLayout;

    private WbSwipeRefreshLayout refreshLayout;
    /**
     * Region passed to the presenter; "6" is kept only when no arguments bundle is present,
     * otherwise readArguments replaces it with the bundle's "regionId" string.
     */
    private String regionId = "6";

    /**
     * 48dp converted to pixels once, when the class loads, with BaseApplication.instance as the
     * context; it is the full distance the date header slides in updateTopMargin.
     */
    private static final int dp48 = ScreenUtils.dpToPx(BaseApplication.instance, 48.0F);

    @Override
    protected MvpPresenter createPresenter() {
        return createCalendarPresenter();
    }

    public static IpoListBeforeFragment newInstance(String regionId) {
        IpoListBeforeFragment fragment = new IpoListBeforeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("regionId", regionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            regionId = getArguments().getString("regionId");
        }
    }

    /**
     * The region is handed over at construction, so regionId should already hold its argument
     * value when this runs.
     */
    protected IpoCalendarBeforePresenter createCalendarPresenter() {
        return new IpoCalendarBeforePresenter(regionId,getString(R.string.Android_ipo_calendar_str));
    }

    @Override
    protected void initView() {

        topDateLayout = (RelativeLayout)findView(R.id.rl_top_date);
        scheduleLayout = (ScheduleLayout) findView(com.talvidor.commonmodule.R.id.slSchedule);
        dateSelectText = (TextView) findView(R.id.tv_date_Select);
        thisMonthText = (TextView) findView(R.id.tv_this_month);
        thisWeekText = (TextView) findView(com.talvidor.commonmodule.R.id.tv_this_week);
        loadingLayout = (LoadingLayout) findView(com.talvidor.commonmodule.R.id.schedule_loading_layout);
        emptyView = (RelativeLayout) findView(com.talvidor.commonmodule.R.id.rv_empty_view);
        RecyclerView schedulerRecyclerView = scheduleLayout.getSchedulerRecyclerView();
        // The scheduler list gets a wrap-content linear manager, and change animations are turned
        // off so items updated in place redraw without the default cross-fade.
        schedulerRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // The cast assumes the RecyclerView still has its default DefaultItemAnimator; a different
        // or absent animator would fail here.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) schedulerRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // The adapter comes from the presenter, so the presenter must exist before initView runs.
        schedulerRecyclerView.setAdapter(((IpoCalendarBeforePresenter) presenter).createAdapter(getContext()));

        WbSwipeRefreshLayout swipeRecyclerViewLayout =
                (WbSwipeRefreshLayout) findView(com.talvidor.commonmodule.R.id.swipe_recycler_view);
        // The inner swipe layout is switched off completely (refresh, load-more, bounce), leaving
        // pull gestures to the outer refreshLayout.
        swipeRecyclerViewLayout.setEnabled(false);
        swipeRecyclerViewLayout.setEnableRefresh(false);
        swipeRecyclerViewLayout.setEnableLoadmore(false);
        swipeRecyclerViewLayout.setEnableOverScrollBounce(false);

        // The outer layout starts with refresh and load-more off; ScheduleLayout turns refresh on
        // and off through setRefreshEnabled.
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.SwipeRefreshLayout);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableRefresh(false);
        scheduleLayout.setOnCalendarClickListener(this);
        scheduleLayout.setOnRefreshEnabled(this);
        thisMonthText.setOnClickListener(this);
        thisWeekText.setOnClickListener(this);
        scheduleLayout.setOnScrollListener(this);
        // Setup ends in week mode, which also sends the first data request.
        selectThisWeek();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ipo_before;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        ((IpoCalendarBeforePresenter) presenter).loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        ((IpoCalendarBeforePresenter) presenter).refreshData();
    }

    @Override
    public void showEmpty() {
        // The presenter found no rows, so the skeleton is dropped and any running refresh is
        // closed with no delay.
        hideLoading();
        refreshLayout.finishRefresh(0);
    }

    @Override
    public void onUnload() {
        // The empty container is made visible first because hideLoading sets it to GONE.
        emptyView.setVisibility(View.VISIBLE);
        loadingLayout.showEmpty();
    }

    @Override
    public void showLoading() {
        emptyView.setVisibility(View.VISIBLE);
        // The skeleton drawable is set before showLoading so the shimmer draws with it.
        loadingLayout.setShimmerImageResId(com.talvidor.resource.R.drawable.bg_market_secound_skeleton);
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        emptyView.setVisibility(View.GONE);
        loadingLayout.hideAll();
    }

    @Override
    public void onMessage(String msg) {
        // Any presenter message ends pull-to-refresh as failed; the message text is not shown
        // here.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onRangeChanged(int startIndex, int endIndex) {
        // A new range of rows has arrived, so any pending load-more is closed at once.
        refreshLayout.finishLoadmore(0);
    }

    @Override
    public void finishLoadMoreFailed() {
        refreshLayout.finishLoadmore(0, false);
    }

    @Override
    public void showNoMoreData() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void resetNoMoreData() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void refreshList() {
        scheduleLayout.refreshSchedule();
    }

    @Override
    protected void onReload() {
        // Retry path: shows the skeleton again and asks the presenter to reload.
        showLoading();
        ((IpoCalendarBeforePresenter) presenter).refreshData();
    }

    @Override
    public void onSchemeNavigate(String tips) {
        // Replaces the loading layout's content with the tips text and wires its retry button to
        // onReload.
        loadingLayout.showErrorMessage(tips);
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReload();
            }
        });
    }

    @Override
    public void onCalendarDateClick(int year, int month, int day) {
        // A single picked day clears both tab highlights, since neither the week nor the month
        // range applies, and the same day is sent as both start and end.
        resetTabStyles();
        // The calendar month is zero-based: month 2 becomes 3 and is padded to "03", and day 5 is
        // padded to "05".
        int finalMonth = month + 1;
        updateDateText(year, finalMonth, day);
        String startDate = year + "-" + (finalMonth < 10 ? "0" + finalMonth : finalMonth) + "-" + (day < 10 ? "0" + day : day);
        String endDate = year + "-" + (finalMonth < 10 ? "0" + finalMonth : finalMonth) + "-" + (day < 10 ? "0" + day : day);
        requestData(startDate, endDate);
    }

    @Override
    public void onCalendarPageChange(int year, int month, int day) {
        // The day appears only while the page shown is the selected month of the selected year;
        // any other page shows just its month, via day -1.
        if (month == scheduleLayout.getSelectMonth() && year == scheduleLayout.getCurrentSelectYear()) {
            updateDateText(year, month + 1, day);
        } else {
            updateDateText(year, month + 1, -1);
        }
    }


    @Override
    public void setRefreshEnabled(boolean enabled) {
        // ScheduleLayout calls this as the calendar opens or collapses, so pull-to-refresh works
        // only while it allows.
        refreshLayout.setEnableRefresh(enabled);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Month tab: highlight it with c609, dim the week tab to c303, switch the calendar to
        // month mode and request day 1 through the last day of the current month.
        if (id == R.id.tv_this_month) {
            thisMonthText.setBackground(DrawableUtils.createRoundDrawable(1,
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609),
                    new float[]{4, 4, 4, 4}));
            thisWeekText.setBackground(DrawableUtils.createRoundDrawable(1,
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303),
                    new float[]{4, 4, 4, 4}));
            thisMonthText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
            thisWeekText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
            scheduleLayout.switchToMonthMode();
            Calendar calendar = Calendar.getInstance();
            // java.util.Calendar months are zero-based, hence the +1 before display and
            // formatting.
            updateDateText(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, -1);

            Calendar calendarStart = Calendar.getInstance();

            int startYear = calendarStart.get(Calendar.YEAR);
            int startMonth = calendarStart.get(Calendar.MONTH) + 1;
            int startDay = 1;

                String startDate = startYear + "-" + (startMonth < 10 ? "0" + startMonth : startMonth) + "-" + (startDay < 10 ? "0" + startDay : startDay);
                // The end day is whatever CalendarUtils returns for the year and the 1-based
                // month, written without padding.
                String endDate = startYear + "-" + (startMonth < 10 ? "0" + startMonth : startMonth) + "-" +
                        CalendarUtils.getDaysInMonth(startYear, startMonth);
                requestData(startDate, endDate);
        } else if (id == com.talvidor.commonmodule.R.id.tv_this_week) {
            selectThisWeek();
        }
    }

    private void selectThisWeek(){
        // Week tab: the reverse highlight of the month tab, followed by week mode and a range from
        // today to 180 days later.
        thisMonthText.setBackground(DrawableUtils.createRoundDrawable(1,
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303),
                new float[]{4, 4, 4, 4}));
        thisWeekText.setBackground(DrawableUtils.createRoundDrawable(1,
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609),
                new float[]{4, 4, 4, 4}));
        thisMonthText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
        thisWeekText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
        scheduleLayout.switchToWeekMode();
        // Joda months are 1-based, so unlike the Calendar code there is no +1.
        org.joda.time.DateTime now = new org.joda.time.DateTime();
        updateDateText(now.getYear(), now.getMonthOfYear(), -1);
        // request range: today through 180 days ahead
        org.joda.time.DateTime nextDay = now.plusDays(180);
        int startYear = now.getYear();
        int startMonth = now.getMonthOfYear();
        int startDay = now.getDayOfMonth();
        int endYear = nextDay.getYear();
        int endMonth = nextDay.getMonthOfYear();
        int endDay = nextDay.getDayOfMonth();
        String startDate = startYear + "-" + (startMonth < 10 ? "0" + startMonth : startMonth) + "-" + (startDay < 10 ? "0" + startDay : startDay);
        String endDate = endYear + "-" + (endMonth < 10 ? "0" + endMonth : endMonth) + "-" + (endDay < 10 ? "0" + endDay : endDay);
        requestData(startDate, endDate);
    }

    private void requestData(String startDate, String endDate) {
        // Every range change ends here; clearData runs before onTickerUpdate so the new range is
        // requested only after the presenter's data is cleared.
        emptyView.setVisibility(View.VISIBLE);
        showLoading();
        ((IpoCalendarBeforePresenter) presenter).clearData();
        ((IpoCalendarBeforePresenter) presenter).onTickerUpdate(startDate, endDate);
    }

    private void resetTabStyles() {
        // Both tabs get the unselected color c303; used when a specific day is picked.
        thisMonthText.setBackground(DrawableUtils.createRoundDrawable(1,
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303),
                new float[]{4, 4, 4, 4}));
        thisWeekText.setBackground(DrawableUtils.createRoundDrawable(1,
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303),
                new float[]{4, 4, 4, 4}));
        thisMonthText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
        thisWeekText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
    }

    private void updateDateText(int year, int month, int day) {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // day <= 0 picks the month-only header. If the preference service's account name equals
        // "en", month names come from CalendarUtils; otherwise numbers are zero-padded, so month 3
        // with day 7 gives "year-03-07" and with day -1 gives "year-03".
        if (day <= 0) {
            if (preferenceService.getAccountName().equals("en")) {
                dateSelectText.setText(
                        CalendarUtils.getMonthTitle(month)+", "+year);
            } else {
                dateSelectText.setText(
                        year + "-" +
                                (month < 10 ? "0" + month : month));
            }
        }else{
            if (preferenceService.getAccountName().equals("en")) {
                dateSelectText.setText(
                        CalendarUtils.getMonthName(month)+" "+day+"，"+year);
            } else {
                dateSelectText.setText(
                        year + "-" +
                                (month < 10 ? "0" + month : month) + "-" +
                                (day < 10 ? "0" + day : day));
            }
        }

    }

    @Override
    public void updateTopMargin(float progress) {
        // progress 0 pulls the header up by the full dp48 and 1 leaves it in place; with dp48 = 96
        // px, progress 0.25 gives 72 and a top margin of -72.
        float currentMargin = (1.0F - progress) * dp48;
        // The cast requires the header's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topDateLayout.getLayoutParams();
        params.setMargins(0, (int) -currentMargin, 0, 0);
        topDateLayout.setLayoutParams(params);
    }
}
