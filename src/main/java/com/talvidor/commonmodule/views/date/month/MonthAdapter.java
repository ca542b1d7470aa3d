/*
 * Hands a ViewPager a fixed strip of month pages, with the month of today in the middle. Each
 * position maps to a year and a 0-based month by counting months away from the middle page. Pages
 * are built lazily by getMonthView and kept in a SparseArray keyed by position. MonthCalendarView
 * walks that cache to redraw pages or to switch their week mode.
 */
package com.talvidor.commonmodule.views.date.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Calendar;

/**
 * MonthCalendarView的数据适配: one MonthView per page, the current month in the middle page.
 */
public class MonthAdapter extends PagerAdapter {

    /**
     * Twenty-five pages with the middle one at index 12 leave twelve months on each side of
     * today's month.
     */
    private static final int PAGE_COUNT = 25;

    private Context context;
    private TypedArray attributes;
    private MonthCalendarView calendarView;
    private SparseArray<MonthView> monthViews = new SparseArray<>();

    public MonthAdapter(Context context, TypedArray attributes, MonthCalendarView calendarView) {
        this.context = context;
        this.attributes = attributes;
        this.calendarView = calendarView;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * The page of the current month.
     */
    public int getTodayPosition() {
        // Integer division: 25 / 2 = 12.
        return PAGE_COUNT / 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthView monthView = getMonthView(position);
        container.addView(monthView);
        return monthView;
    }

    /**
     * Each month view is built once per position and kept; destroyItem only detaches it.
     */
    public MonthView getMonthView(int position) {
        if (monthViews.get(position) == null) {
            int[] yearMonth = getYearMonth(position);
            MonthView monthView = new MonthView(context, attributes, calendarView, yearMonth[0], yearMonth[1]);
            monthView.setId(position);
            monthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A new page copies the current week mode because MonthCalendarView.setWeekMode only
            // reaches pages already in the cache.
            monthView.setWeekMode(calendarView.isWeekMode());
            monthView.setOnDateClickListener(calendarView);
            monthViews.put(position, monthView);
        }
        return monthViews.get(position);
    }

    /**
     * Year and 0-based month of a page.
     */
    public int[] getYearMonth(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Pinning day 1 first keeps the month step from depending on today's day. Position 13
        // gives the month after today's, and position 0 gives the same month one year earlier.
        calendar.add(Calendar.MONTH, position - getTodayPosition());
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)};
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in monthViews, so instantiateItem for this position later reattaches the
        // same object.
        container.removeView((View) object);
    }

    /**
     * Returns the live cache; MonthCalendarView iterates it directly.
     */
    public SparseArray<MonthView> getMonthViews() {
        return monthViews;
    }
}
