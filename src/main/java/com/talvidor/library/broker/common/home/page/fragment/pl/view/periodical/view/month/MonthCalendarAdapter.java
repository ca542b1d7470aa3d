/*
 * Supplies a pager with a fixed run of 24 month pages, where the last page is the current month
 * and each earlier page is one month further back. Month views are built on first request, keyed
 * by position in a SparseArray and never evicted, so instantiateItem reuses the same view each
 * time a page comes back. Every view gets its row count from the styled attributes and reports
 * date clicks to the owning calendar view.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.talvidor.commonmodule.R;

import org.joda.time.DateTime;

/**
 * MonthCalendarView的数据适配
 */
public class MonthCalendarAdapter extends PagerAdapter {


    private Context context;
    private TypedArray attributes;
    private NewMonthCalendarView calendarView;
    private SparseArray<NewMonthView> monthViews;
    private int pageCount;
    private int numRows;

    public MonthCalendarAdapter(Context context, TypedArray attributes, NewMonthCalendarView calendarView) {
        this.context = context;
        this.attributes = attributes;
        this.calendarView = calendarView;
        monthViews = new SparseArray<NewMonthView>();
        // The count is fixed: position 23 is the current month and position 0 is 23 months
        // earlier.
        pageCount = 24;
        // Rows per month come from the month_count attribute, defaulting to 5 when it is not set.
        numRows = attributes.getInteger(R.styleable.MonthCalendarView_month_count, 5);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is re-added to the container on each call, and its row count is applied
        // again every time.
        NewMonthView monthView = getMonthView(position);
        monthView.setNumRows(numRows);
        container.addView(monthView);
        return monthView;
    }

    public NewMonthView getMonthView(int position) {
        if (monthViews.get(position) == null) {
            int[] yearMonth = getYearMonth(position);
            NewMonthView newMonthView = new NewMonthView(context, attributes, yearMonth[0], yearMonth[1]);
            // The view id equals its page position.
            newMonthView.setId(position);
            newMonthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            newMonthView.invalidate();
            newMonthView.setOnDateClickListener(calendarView);
            monthViews.put(position, newMonthView);
        }
        return monthViews.get(position);
    }

    /**
     * 返回年月（最后一页为当前月）
     */
    private int[] getYearMonth(int position) {
        int[] yearMonth = new int[2];
        // Offset is position - 24 + 1, so position 23 gives 0 months and position 22 gives -1; the
        // month is fixed when the view is first built and is not recomputed later.
        DateTime newLocalDate = new DateTime().plusMonths(position - pageCount + 1);
        yearMonth[0] = newLocalDate.getYear();
        yearMonth[1] = newLocalDate.getMonthOfYear();
        return yearMonth;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the container only; the cache keeps it for the next
        // instantiateItem.
        container.removeView((View) object);
    }

    /**
     * Returns the live cache itself, so changes made through it affect the adapter.
     */
    public SparseArray<NewMonthView> getMonthViews() {
        return monthViews;
    }

    public int getPageCount() {
        return pageCount;
    }
}
