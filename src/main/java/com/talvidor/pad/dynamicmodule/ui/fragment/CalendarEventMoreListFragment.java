/*
 * Hosts a ViewPager of PadCalendarFragment pages under a MagicIndicator tab strip, in one of two
 * modes chosen by whether a serialized CalendarTitleData argument is present. Without it, the
 * fragment builds five day and week pages, opens on page index 1 and adds a filter button whose
 * callback refreshes those pages. With it, the event type picks either four ex-dividend pages or
 * two financial-report pages, each carrying region, date and paging arguments. The code relies on
 * initParameters running before addListener and initData, since both branch on titleData, and on
 * initView running before initData, since the pager and indicator must already be found. Page
 * selections are reported through TalvidorReportManager.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.NewsPagerAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarTitleData;
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.CalendarFilterFragmentV2;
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
 * Acts as a listener for activity results, so a result with request code 100 can trigger a refresh
 * of the default pages.
 */
public class CalendarEventMoreListFragment extends PadBaseFragment implements ActivityResultListener {

  /**
   * startDate and endDate are both copied from titleData.date, so event pages that receive them
   * query a one-day range.
   */
  public String startDate;
  public String endDate;
  public String regionId;
  public String eventType;
  public Calendar calendar;
  public CalendarTitleData titleData;
  /**
   * Pages in tab order; the same list backs NewsPagerAdapter and is re-added by onUserVisible when
   * the child manager has dropped its fragments.
   */
  public final ArrayList<BaseViewPagerVisibleFragment> fragments = new ArrayList<>();
  public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private MagicIndicator tabIndicator;
  /**
   * The five page fields are set only by setupDefaultTabs; in event mode they stay null and
   * refreshAllFragments skips them.
   */
  private PadCalendarFragment yesterdayFragment;
  private PadCalendarFragment todayFragment;
  private PadCalendarFragment tomorrowFragment;
  private PadCalendarFragment thisWeekFragment;
  private PadCalendarFragment nextWeekFragment;
  /**
   * Lets onUserVisible ignore its first call, when the adapter has only just attached the pages.
   */
  private boolean firstResume = true;

  ViewPager pager;

  @Override
  protected void initParameters() {
    // Needs a non-null arguments Bundle; when the "titleData" key is absent this yields null and
    // the fragment runs in default mode.
    this.titleData = (CalendarTitleData) getArguments().getSerializable("titleData");
    if (titleData != null) {
      regionId = titleData.regionId;
      startDate = titleData.date;
      endDate = titleData.date;
      eventType = titleData.type;
    }
  }

  @Override
  protected int getLayoutId() {
    return com.talvidor.dynamicmodule.R.layout.activity_calendar;
  }

  @Override
  protected MvpPresenter createPresenter() {
    return null;
  }

  @Override
  protected void initView() {
    // The progress container is hidden at once; nothing in this class shows it again.
    findView(com.talvidor.dynamicmodule.R.id.progress_bar_ll).setVisibility(View.GONE);

    tabIndicator = (MagicIndicator) findView(com.talvidor.pad.dynamicmodule.R.id.tab);
    tabIndicator.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102));
    pager = (ViewPager) findView(com.talvidor.dynamicmodule.R.id.calendar_pager);
  }


  @Override
  protected void addListener() {
    // Only default mode gets the filter button; event mode leaves the action bar as it is.
    if (titleData == null) {
      getActionBar().setBackground(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.nc121));
      getActionBar().setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.dynamicmodule.R.drawable.ic_vector_nav_filter,
          new ActionBar.ClickCallback() {
            @Override
            public void click() {
              // The callback handed to the filter screen refreshes the five default pages; it
              // returns null to satisfy the Function0<Unit> signature.
              CalendarFilterFragmentV2.Companion.show(requireActivity(), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                  refreshAllFragments();
                  return null;
                }
              });
            }
          }));
    }
  }

  @Override
  protected void initData() {

    // The calendar is set to the current time in the device's default zone.
    calendar = Calendar.getInstance();
    calendar.setTimeZone(TimeZone.getDefault());
    calendar.setTime(new Date());
    if (titleData == null) {
      setTitle(getString(com.talvidor.dynamicmodule.R.string.Android_calendar_str));  //日历
      setupDefaultTabs();
    } else {
      // String concatenation turns a null isoCode into the text "null" rather than throwing.
      setTitle(titleData.isoCode + "");
      setupEventTabs();
    }
  }

  private void setupEventTabs() {

    List<String> tabNames = new ArrayList<>();

    // Ex-dividend mode builds four pages with pageIndex 0 to 3 and secType 1 to 4. The first page
    // gets no startDate or endDate, unlike the other three, and each page asks for 20 rows with
    // load-more on.
    if ("exDividend".equals(eventType)) {
      PadCalendarFragment exdividendDeclationFragment = new PadCalendarFragment();
      Bundle declarationArguments = new Bundle();
      declarationArguments.putInt("pageIndex", 0);
      declarationArguments.putString("eventType", eventType);
      declarationArguments.putBoolean("showTitle", false);
      declarationArguments.putInt("pageSize", 20);
      declarationArguments.putInt("secType", 1);
      declarationArguments.putString("regionIds", regionId);
      declarationArguments.putBoolean("loadmore", true);
      exdividendDeclationFragment.setArguments(declarationArguments);
      fragments.add(exdividendDeclationFragment);
      tabNames.add(getString(com.talvidor.dynamicmodule.R.string.Android_declaration_day));

      PadCalendarFragment exdividendFragment = new PadCalendarFragment();
      Bundle exdividendArguments = new Bundle();
      exdividendArguments.putInt("pageIndex", 1);
      exdividendArguments.putString("eventType", eventType);
      exdividendArguments.putBoolean("showTitle", false);
      exdividendArguments.putInt("pageSize", 20);
      exdividendArguments.putString("startDate", startDate);
      exdividendArguments.putString("endDate", endDate);
      exdividendArguments.putInt("secType", 2);
      exdividendArguments.putString("regionIds", regionId);
      exdividendArguments.putBoolean("loadmore", true);
      exdividendFragment.setArguments(exdividendArguments);
      fragments.add(exdividendFragment);
      tabNames.add(getString(com.talvidor.dynamicmodule.R.string.Per_Stock_Itrst_1008));

      PadCalendarFragment exdividendRecordFragment = new PadCalendarFragment();
      Bundle exdividendRecordArguments = new Bundle();
      exdividendRecordArguments.putInt("pageIndex", 2);
      exdividendRecordArguments.putString("eventType", eventType);
      exdividendRecordArguments.putBoolean("showTitle", false);
      exdividendRecordArguments.putInt("pageSize", 20);
      exdividendRecordArguments.putString("startDate", startDate);
      exdividendRecordArguments.putString("endDate", endDate);
      exdividendRecordArguments.putInt("secType", 3);
      exdividendRecordArguments.putString("regionIds", regionId);
      exdividendRecordArguments.putBoolean("loadmore", true);
      exdividendRecordFragment.setArguments(exdividendRecordArguments);
      fragments.add(exdividendRecordFragment);
      tabNames.add(getString(com.talvidor.dynamicmodule.R.string.Android_record_day));

      PadCalendarFragment exdividendPayFragment = new PadCalendarFragment();
      Bundle exdividendPayArguments = new Bundle();
      exdividendPayArguments.putInt("pageIndex", 3);
      exdividendPayArguments.putString("eventType", eventType);
      exdividendPayArguments.putBoolean("showTitle", false);
      exdividendPayArguments.putInt("pageSize", 20);
      exdividendPayArguments.putString("startDate", startDate);
      exdividendPayArguments.putString("endDate", endDate);
      exdividendPayArguments.putInt("secType", 4);
      exdividendPayArguments.putString("regionIds", regionId);
      exdividendPayArguments.putBoolean("loadmore", true);
      exdividendPayFragment.setArguments(exdividendPayArguments);
      fragments.add(exdividendPayFragment);
      tabNames.add(getString(com.talvidor.dynamicmodule.R.string.Android_payment_day));

    } else if ("financialReport".equals(eventType)) {
      PadCalendarFragment calendarFragment = new PadCalendarFragment();
      Bundle freport = new Bundle();
      freport.putInt("pageIndex", 0);
      freport.putString("eventType", eventType);
      freport.putBoolean("showTitle", false);
      freport.putInt("pageSize", 20);
      freport.putString("startDate", startDate);
      freport.putString("endDate", endDate);
      freport.putInt("secType", 1);
      freport.putString("regionIds", regionId);
      freport.putBoolean("loadmore", true);
      calendarFragment.setArguments(freport);
      fragments.add(calendarFragment);
      tabNames.add(getString(com.talvidor.dynamicmodule.R.string.Per_Stock_Itrst_1009));


      calendarFragment = new PadCalendarFragment();
      freport = new Bundle();
      freport.putInt("pageIndex", 1);
      freport.putString("eventType", eventType);
      freport.putBoolean("showTitle", false);
      freport.putInt("pageSize", 20);
      freport.putString("startDate", startDate);
      freport.putString("endDate", endDate);
      freport.putInt("secType", 2);
      freport.putString("regionIds", regionId);
      freport.putBoolean("loadmore", true);
      calendarFragment.setArguments(freport);
      fragments.add(calendarFragment);
      tabNames.add(getString(com.talvidor.dynamicmodule.R.string.Android_pre_release_earnings));

    }

    // If eventType matches neither branch, the adapter receives no pages and no tab names.
    NewsPagerAdapter calendarPagerAdapter = new NewsPagerAdapter(
        getChildFragmentManager(), fragments,
        tabNames);
    pager.setAdapter(calendarPagerAdapter);

    // Keeps every page alive; for example, 4 pages give a limit of 3. With no pages the value is
    // -1, which ViewPager raises to its default of 1.
    pager.setOffscreenPageLimit(fragments.size() - 1);
    pager.setCurrentItem(0);

    // The listener is registered before the final setCurrentItem, so the later move from page 0 to
    // page 1 fires it and reports "Exdividend".
    if ("exDividend".equals(eventType)) {
      pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          switch (position) {
            case 0:
              TalvidorReportManager.reportShareDefault("MenuCalendarExdividend.Declaration", SuperBaseActivity.lastPageName,
                  "Declaration");
              break;
            case 1:
              TalvidorReportManager.reportShareDefault("MenuCalendarExdividend", SuperBaseActivity.lastPageName,
                  "Exdividend");
              break;
            case 2:
              TalvidorReportManager.reportShareDefault("MenuCalendarExdividend.Record", SuperBaseActivity.lastPageName,
                  "Record");
              break;
            case 3:
              TalvidorReportManager.reportShareDefault("MenuCalendarExdividend.Payment", SuperBaseActivity.lastPageName,
                  "Payment");
              break;

          }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });
    }
    CommonNavigator navigator = new CommonNavigator(getContext());
    PreferenceService preferenceService = ServiceRegistry.getInstance()
        .getService(PreferenceService.class);
    // Adjust mode stretches the tabs to fill the strip. For example, two financial-report tabs
    // under a non-Chinese account name use scrolling tabs at their natural width, while "zh" or
    // "zh-hant" stretches them.
    if (fragments.size() >= 2 && !preferenceService.getAccountName().equals("zh")
        && !preferenceService.getAccountName().equals("zh-hant")) {
      navigator.setAdjustMode(false);
    } else {
      navigator.setAdjustMode(true);
    }
    // Event-mode tabs use the title adapter's default colours; default mode passes explicit normal
    // and selected colour attributes.
    ViewPagerTitleAdapter adapter = new ViewPagerTitleAdapter(pager);
    adapter.setItemSpacing(getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd10));
    navigator.setAdapter(adapter);
    tabIndicator.setNavigator(navigator);
    // Binding adds the indicator's own page listener, so the strip follows swipes and the selected
    // page.
    ViewPagerHelper.bind(tabIndicator, pager);

    // Ex-dividend opens on its second page, and financial report opens on its first.
    if ("exDividend".equals(eventType)) {
      pager.setCurrentItem(1);
    } else if ("financialReport".equals(eventType)) {
      pager.setCurrentItem(0);
    }
  }

  @Override
  public void onUserVisible() {
    super.onUserVisible();
    // On the first visibility call the adapter has just attached the pages, so the check is
    // skipped.
    if (firstResume) {
      firstResume = false;
      return;
    }
    // re-attach the pages when the child fragments were dropped
    FragmentManager fragmentManager = getChildFragmentManager();
    // The pages are re-added only when the child manager holds no fragments at all, each into the
    // pager's container id. commitNowAllowingStateLoss runs the transaction at once and does not
    // throw if state has already been saved.
    if (fragmentManager.getFragments().isEmpty()) {
      FragmentTransaction transaction = fragmentManager
          .beginTransaction();
      for (Fragment fragment : fragments) {
        transaction.add(pager.getId(), fragment);
      }
      transaction.commitNowAllowingStateLoss();
    }
  }


  /**
   * Default pages receive only a pageIndex, 0 to 4, and no region, date or type. The tab names are
   * added in the same order as the pages.
   */
  private void setupDefaultTabs() {
    yesterdayFragment = new PadCalendarFragment();
    Bundle yesterayArgs = new Bundle();
    yesterayArgs.putInt("pageIndex", 0);
    yesterdayFragment.setArguments(yesterayArgs);
    fragments.add(yesterdayFragment);

    todayFragment = new PadCalendarFragment();
    Bundle todayArgs = new Bundle();
    todayArgs.putInt("pageIndex", 1);
    todayFragment.setArguments(todayArgs);
    fragments.add(todayFragment);

    tomorrowFragment = new PadCalendarFragment();
    Bundle tomorrowArgs = new Bundle();
    tomorrowArgs.putInt("pageIndex", 2);
    tomorrowFragment.setArguments(tomorrowArgs);
    fragments.add(tomorrowFragment);

    thisWeekFragment = new PadCalendarFragment();
    Bundle thisWeekArgs = new Bundle();
    thisWeekArgs.putInt("pageIndex", 3);
    thisWeekFragment.setArguments(thisWeekArgs);
    fragments.add(thisWeekFragment);

    nextWeekFragment = new PadCalendarFragment();
    Bundle nextWeekArgs = new Bundle();
    nextWeekArgs.putInt("pageIndex", 4);
    nextWeekFragment.setArguments(nextWeekArgs);
    fragments.add(nextWeekFragment);


    List<String> tabNames = new ArrayList<>();
    tabNames.add(getResources().getString(com.talvidor.dynamicmodule.R.string.GRZX_Calendar_618_1001));
    tabNames.add(getResources().getString(com.talvidor.dynamicmodule.R.string.System_Time_Est_1012));
    tabNames.add(getResources().getString(com.talvidor.dynamicmodule.R.string.GRZX_Calendar_618_1003));
    tabNames.add(getResources().getString(com.talvidor.dynamicmodule.R.string.GRZX_Calendar_618_1004));
    tabNames.add(getResources().getString(com.talvidor.dynamicmodule.R.string.GRZX_Calendar_618_1005));

    NewsPagerAdapter calendarPagerAdapter = new NewsPagerAdapter(
        getChildFragmentManager(), fragments,
        tabNames);
    pager.setAdapter(calendarPagerAdapter);
    // Five pages give a limit of 4, so every day and week page stays alive.
    pager.setOffscreenPageLimit(pager.getAdapter().getCount() - 1);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Maps page positions 0 to 4 to report labels; any other position leaves the label empty,
        // and nothing is reported.
        String event = "";
        switch (position) {
          case 0:
            event = "Yesterday";
            break;
          case 1:
            event = "Today";
            break;
          case 2:
            event = "Tomorrow";
            break;
          case 3:
            event = "Thisweek";
            break;
          case 4:
            event = "Nextweek";
            break;
          default:
            break;
        }
        if (!TextUtils.isEmpty(event)) {
          TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName, event);
        }
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });
    CommonNavigator navigator = new CommonNavigator(getContext());
    PreferenceService preferenceService = ServiceRegistry.getInstance()
        .getService(PreferenceService.class);
    // This rule is the reverse of event mode and has no page-count condition: "zh" and "zh-hant"
    // stretch the five tabs, and any other account name scrolls them.
    if ("zh".equals(preferenceService.getAccountName()) ||
        "zh-hant".equals(preferenceService.getAccountName())) {
      navigator.setAdjustMode(true);
    } else {
      navigator.setAdjustMode(false);
    }
    ViewPagerTitleAdapter indicatorAdapter = new ViewPagerTitleAdapter(pager, com.talvidor.resource.R.attr.nc311);
    indicatorAdapter
        .setSelectedColor(com.talvidor.resource.R.attr.zx001);
    navigator.setAdapter(indicatorAdapter);
    tabIndicator.setNavigator(navigator);
    ViewPagerHelper.bind(tabIndicator, pager);
    // Opens on index 1, the page reported as "Today". This happens after the listener is attached,
    // so the selection is reported.
    pager.setCurrentItem(1);
  }

  protected int getPageStyle() {
    return 8;
  }

  @Override
  protected String getPageName() {
    // The page name also serves as the report key for default-mode tab selections.
    return "MenuCalendar";
  }


  /**
   * Only the five default-mode pages are refreshed; event-mode pages are not held in these fields,
   * so they are never refreshed here.
   */
  public void refreshAllFragments() {
    Logger.log("jdoe:calendarFragment refresh...");
    if (yesterdayFragment != null) {
      yesterdayFragment.refresh();
    }
    if (todayFragment != null) {
      todayFragment.refresh();
    }
    if (tomorrowFragment != null) {
      tomorrowFragment.refresh();
    }
    if (thisWeekFragment != null) {
      thisWeekFragment.refresh();
    }
    if (nextWeekFragment != null) {
      nextWeekFragment.refresh();
    }
  }

  @Override
  public void onResult(int requestCode, int resultCode, Intent data) {
    // Only request code 100 with RESULT_OK triggers a refresh; all other results are ignored.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      refreshAllFragments();
    }
  }

}
