/*
 * Shows calendar events as CalendarFragment tabs in a ViewPager with a MagicIndicator tab strip,
 * in one of two modes picked by whether the launching Intent carries a CalendarTitleData extra.
 * Without it, five date-range tabs open on the second tab, and an action-bar filter item refreshes
 * them when the filter sheet calls back; onResult also refreshes them. With it, the tabs cover one
 * event type in one region, and each fragment gets its query through an argument Bundle. initData
 * must fill titleData and the query fields before initObservers and loadData read them, and
 * initListeners must find the pager and indicator before loadData builds the tabs.
 */
package com.talvidor.dynamicmodule.ui.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.NewsPagerAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.CalendarFilterFragmentV2;
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.CalendarFragment;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarTitleData;
import com.talvidor.networkapi.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 财经日历及日历事件查看更多列表
 */
public class CalendarEventMoreListActivity extends BaseActivity implements ActivityResultListener {

    /**
     * Pager and indicator are looked up in initListeners and are null until then.
     */
    ViewPager calendarPager;
    private MagicIndicator magicIndicator;
    /**
     * Only setUpDateTabs assigns these five, so in event-type mode they stay null, which is why
     * refreshDateTabs checks each one.
     */
    private CalendarFragment yesterdayFragment;
    private CalendarFragment todayFragment;
    private CalendarFragment tomorrowFragment;
    private CalendarFragment thisWeekFragment;
    private CalendarFragment nextWeekFragment;


    /**
     * Pages in tab order; the same list goes to NewsPagerAdapter, so an index here equals the
     * pager position.
     */
    public final ArrayList<BaseViewPagerVisibleFragment> fragments = new ArrayList<>();
    /**
     * Filled from titleData in initData and left null in date-tab mode; startDate and endDate both
     * take the single titleData date, so event-type queries span one day.
     */
    public String startDate, endDate, eventType, regionId;
    public CalendarTitleData titleData;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Reset to the current time in the default time zone each time loadData runs.
     */
    public Calendar calendar;
    /**
     * Matched against regionId with string equality through contains, so "1" matches but "01"
     * would not.
     */
    List<String> specialRegionIds;

    /**
     * Regions in this list get no declaration-day tab in exDividend mode, which moves every later
     * tab one position left.
     */
    public CalendarEventMoreListActivity() {
        super();
        specialRegionIds = new ArrayList<>();
        specialRegionIds.add(String.valueOf(1));
        specialRegionIds.add(String.valueOf(2));
        specialRegionIds.add(String.valueOf(6));
    }

    @Override
    protected void initData() {
        // A missing extra leaves titleData null, and that null selects date-tab mode everywhere
        // else in the activity.
        titleData = (CalendarTitleData) getIntent().getSerializableExtra("titleData");
        if (titleData != null) {
            regionId = titleData.regionId;
            startDate = titleData.date;
            endDate = titleData.date;
            eventType = titleData.type;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.progress_bar_ll).setVisibility(View.GONE);
        magicIndicator = findViewById(R.id.tab);
        calendarPager = (ViewPager) findViewById(R.id.calendar_pager);
    }

    @Override
    protected void initObservers() {
        // The filter button exists only in general-calendar mode, which is also the only mode
        // where refreshDateTabs has tabs to refresh.
        if (titleData == null) {
            getCustomActionBar().setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc121));
            getCustomActionBar().setR1Item(new ActionBar.TextResItem() {
                @Override
                public int getTextRes() {
                    return com.talvidor.core.R.string.icon_filter_off;
                }

                @Override
                public void performAction(View view) {
                    // Reports the filter-icon click under the "MenuCalendar" page before the
                    // filter sheet opens.
                    TalvidorReportManager.reportPageClick("MenuCalendar", SuperBaseActivity.lastPageName, "click", ReportParams.from("content_type", "fliter_icon").create());
                    // When the filter sheet invokes this callback, all five date tabs are
                    // refreshed; it returns null where Kotlin expects Unit.
                    CalendarFilterFragmentV2.Companion.show(CalendarEventMoreListActivity.this, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            refreshDateTabs();
                            return null;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void loadData() {
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTime(new Date());
        if (titleData == null) {
            setTitle(getString(R.string.Android_calendar_str));
            setUpDateTabs();
        } else {
            // Appending "" turns a null isoCode into the text "null" for the title.
            setTitle(titleData.isoCode + "");
            setUpEventTypeTabs();
        }

    }

    /**
     * Builds the event-type tabs. exDividend yields four tabs (declaration, ex-dividend, record,
     * payment), or three when regionId is in specialRegionIds; financialReport yields two; any
     * other eventType adds none. Each page loads 20 rows at a time with load-more on and its title
     * hidden, and gets a secType that numbers the tabs from 1 upward within the event type.
     */
    private void setUpEventTypeTabs() {
        List<String> tempList = new ArrayList<>();
        if ("exDividend".equals(eventType)) {
            if (!specialRegionIds.contains(regionId)) {
                // The declaration-day tab gets no startDate or endDate, unlike every other
                // event-type tab, so its query is bounded only by region and secType.
                CalendarFragment fragment = new CalendarFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", 0);
                bundle.putString("eventType", eventType);
                bundle.putBoolean("showTitle", false);
                bundle.putInt("pageSize", 20);
                bundle.putInt("secType", 1);
                bundle.putString("regionIds", regionId);
                bundle.putBoolean("loadmore", true);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                tempList.add(getString(R.string.Android_declaration_day));
            }

            // pageIndex stays 1 here even when the declaration tab is skipped and this page sits
            // at pager position 0, so pageIndex follows tab kind, not pager position.
            CalendarFragment fragment1 = new CalendarFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("pageIndex", 1);
            bundle1.putString("eventType", eventType);
            bundle1.putBoolean("showTitle", false);
            bundle1.putInt("pageSize", 20);
            bundle1.putString("startDate", startDate);
            bundle1.putString("endDate", endDate);
            bundle1.putInt("secType", 2);
            bundle1.putString("regionIds", regionId);
            bundle1.putBoolean("loadmore", true);
            fragment1.setArguments(bundle1);
            fragments.add(fragment1);
            tempList.add(getString(R.string.Per_Stock_Itrst_1008));

            CalendarFragment fragment2 = new CalendarFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("pageIndex", 2);
            bundle2.putString("eventType", eventType);
            bundle2.putBoolean("showTitle", false);
            bundle2.putInt("pageSize", 20);
            bundle2.putString("startDate", startDate);
            bundle2.putString("endDate", endDate);
            bundle2.putInt("secType", 3);
            bundle2.putString("regionIds", regionId);
            bundle2.putBoolean("loadmore", true);
            fragment2.setArguments(bundle2);
            fragments.add(fragment2);
            tempList.add(getString(R.string.Android_record_day));

            CalendarFragment fragment3 = new CalendarFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putInt("pageIndex", 3);
            bundle3.putString("eventType", eventType);
            bundle3.putBoolean("showTitle", false);
            bundle3.putInt("pageSize", 20);
            bundle3.putString("startDate", startDate);
            bundle3.putString("endDate", endDate);
            bundle3.putInt("secType", 4);
            bundle3.putString("regionIds", regionId);
            bundle3.putBoolean("loadmore", true);
            fragment3.setArguments(bundle3);
            fragments.add(fragment3);
            tempList.add(getString(R.string.Android_payment_day));
        } else if ("financialReport".equals(eventType)) {
            // Financial-report tabs use pageIndex 0 and 1 with secType 1 and 2, both over the same
            // one-day range.
            CalendarFragment fragment2 = new CalendarFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("pageIndex", 0);
            bundle2.putString("eventType", eventType);
            bundle2.putBoolean("showTitle", false);
            bundle2.putInt("pageSize", 20);
            bundle2.putString("startDate", startDate);
            bundle2.putString("endDate", endDate);
            bundle2.putInt("secType", 1);
            bundle2.putString("regionIds", regionId);
            bundle2.putBoolean("loadmore", true);
            fragment2.setArguments(bundle2);
            fragments.add(fragment2);
            tempList.add(getString(R.string.Per_Stock_Itrst_1009));

            CalendarFragment fragment3 = new CalendarFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putInt("pageIndex", 1);
            bundle3.putString("eventType", eventType);
            bundle3.putBoolean("showTitle", false);
            bundle3.putInt("pageSize", 20);
            bundle3.putString("startDate", startDate);
            bundle3.putString("endDate", endDate);
            bundle3.putInt("secType", 2);
            bundle3.putString("regionIds", regionId);
            bundle3.putBoolean("loadmore", true);
            fragment3.setArguments(bundle3);
            fragments.add(fragment3);
            tempList.add(getString(R.string.Android_pre_release_earnings));
        }
        // Titles in tempList pair with fragments by index; adding a page to one list but not the
        // other shifts every later title.
        NewsPagerAdapter adapter = new NewsPagerAdapter(getSupportFragmentManager(), fragments, tempList);
        calendarPager.setAdapter(adapter);
        // A limit of one less than the tab count keeps every tab alive from any position; four
        // exDividend tabs give a limit of 3.
        calendarPager.setOffscreenPageLimit(fragments.size() - 1);
        // This is set before the listener below is added, so landing on page 0 reports nothing.
        // The later setCurrentItem for exDividend reports only when it moves off page 0.
        calendarPager.setCurrentItem(0);
        if ("exDividend".equals(eventType)) {
            calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Shifts the index so each case number stays tied to one tab kind. For a
                    // region in specialRegionIds, pager position 0 is the ex-dividend tab, so i +
                    // 1 = 1 reports "MenuCalendarExdividend". For other regions, position 0 is the
                    // declaration tab and reports as case 0.
                    switch (specialRegionIds.contains(regionId) ? i + 1 : i) {
                        case 0:
                            TalvidorReportManager.reportPageView("MenuCalendarExdividend.Declaration", SuperBaseActivity.lastPageName, "Declaration");
                            break;
                        case 1:
                            TalvidorReportManager.reportPageView("MenuCalendarExdividend", SuperBaseActivity.lastPageName, "Exdividend");
                            break;
                        case 2:
                            TalvidorReportManager.reportPageView("MenuCalendarExdividend.Record", SuperBaseActivity.lastPageName, "Record");
                            break;
                        case 3:
                            TalvidorReportManager.reportPageView("MenuCalendarExdividend.Payment", SuperBaseActivity.lastPageName, "Payment");
                            break;
                        default:
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Adjust mode is on for a single tab or a zh or zh-hant device language, and off
        // otherwise; for example, three English tabs leave it off.
        if (fragments.size() < 2 || DeviceUtils.getLanguage().equals("zh") || DeviceUtils.getLanguage().equals("zh-hant")) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }
        commonNavigator.setAdapter(new ViewPagerTitleAdapter(calendarPager));
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(magicIndicator, calendarPager);
        if ("exDividend".equals(eventType)) {
            // Opens on the ex-dividend tab. That is position 0 when the declaration tab was
            // skipped, and otherwise position 1, which fires the listener and reports
            // "MenuCalendarExdividend".
            calendarPager.setCurrentItem(specialRegionIds.contains(regionId) ? 0 : 1);
        } else if ("financialReport".equals(eventType)) {
            // The pager is already on position 0, so no page change occurs here.
            calendarPager.setCurrentItem(0);
        }
    }

    /**
     * Builds the five date-range tabs. Each fragment gets only its pageIndex, from 0 for yesterday
     * to 4 for next week, and the titles are added in the same order.
     */
    private void setUpDateTabs() {
        yesterdayFragment = new CalendarFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", 0);
        yesterdayFragment.setArguments(bundle);
        fragments.add(yesterdayFragment);

        todayFragment = new CalendarFragment();
        final Bundle bundle2 = new Bundle();
        bundle2.putInt("pageIndex", 1);
        todayFragment.setArguments(bundle2);
        fragments.add(todayFragment);

        tomorrowFragment = new CalendarFragment();
        final Bundle bundle3 = new Bundle();
        bundle3.putInt("pageIndex", 2);
        tomorrowFragment.setArguments(bundle3);
        fragments.add(tomorrowFragment);

        thisWeekFragment = new CalendarFragment();
        final Bundle bundle4 = new Bundle();
        bundle4.putInt("pageIndex", 3);
        thisWeekFragment.setArguments(bundle4);
        fragments.add(thisWeekFragment);

        nextWeekFragment = new CalendarFragment();
        final Bundle bundle5 = new Bundle();
        bundle5.putInt("pageIndex", 4);
        nextWeekFragment.setArguments(bundle5);
        fragments.add(nextWeekFragment);
        List<String> tempList = new ArrayList<>();
        tempList.add(getResources().getString(R.string.GRZX_Calendar_618_1001));
        tempList.add(getResources().getString(R.string.System_Time_Est_1012));
        tempList.add(getResources().getString(R.string.GRZX_Calendar_618_1003));
        tempList.add(getResources().getString(R.string.GRZX_Calendar_618_1004));
        tempList.add(getResources().getString(R.string.GRZX_Calendar_618_1005));
        final NewsPagerAdapter adapter = new NewsPagerAdapter(getSupportFragmentManager(), fragments, tempList);
        calendarPager.setAdapter(adapter);
        // The adapter count of 5 gives a limit of 4, which keeps all five date pages alive from
        // any position.
        calendarPager.setOffscreenPageLimit(calendarPager.getAdapter().getCount() - 1);

        // Added before setCurrentItem(1) at the end, so opening the screen moves from position 0
        // to 1 and reports a "Today" page view.
        calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // A position outside 0 to 4 leaves param empty, and the check below then skips the
                // report.
                String param = "";
                switch (position) {
                    case 0:
                        param = "Yesterday";
                        break;
                    case 1:
                        param = "Today";
                        break;
                    case 2:
                        param = "Tomorrow";
                        break;
                    case 3:
                        param = "Thisweek";
                        break;
                    case 4:
                        param = "Nextweek";
                        break;
                    default:
                }
                if (!TextUtils.isEmpty(param)) {
                    // Date tabs report under getPageName, which is "MenuCalendar", with the tab
                    // name as the last argument.
                    TalvidorReportManager.reportPageView(getPageName(), SuperBaseActivity.lastPageName, param);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(this);
        PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Unlike the event-type tabs, there is no tab-count condition here, because there are
        // always five date tabs.
        if ("zh".equals(DeviceUtils.getLanguage()) || "zh-hant".equals(DeviceUtils.getLanguage())) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }
        // Only the date tabs set the zx001 attribute as the selected color; event-type tabs keep
        // the adapter's default.
        commonNavigator.setAdapter(new ViewPagerTitleAdapter(calendarPager).setSelectedColor(com.talvidor.resource.R.attr.zx001));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, calendarPager);
        // Opens on the today tab at position 1.
        calendarPager.setCurrentItem(1);
    }

    /**
     * Public so the filter callback and onResult can reach it. In event-type mode all five fields
     * are null, so nothing is refreshed.
     */
    public void refreshDateTabs() {
        Logger.log("jdoe:calendarFragment refresh...");

        if (yesterdayFragment != null) yesterdayFragment.refresh();
        if (todayFragment != null) todayFragment.refresh();
        if (tomorrowFragment != null) tomorrowFragment.refresh();
        if (thisWeekFragment != null) thisWeekFragment.refresh();
        if (nextWeekFragment != null) nextWeekFragment.refresh();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 0 with RESULT_OK triggers a refresh; cancelled results and other
        // request codes are ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refreshDateTabs();
        }
    }

    @Override
    protected String getPageName() {
        // Also the first argument of every date-tab page-view report.
        return "MenuCalendar";
    }
}
