package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.date.DatePickListener;
import com.talvidor.commonmodule.views.date.month.MonthDateClickListener;

/**
 * Pages through the months of MonthCalendarAdapter, one NewMonthView each, and opens on the last
 * page (the current month). A tap on a day goes to the calendar click listener; a tap on a day
 * of the month before or after turns to that month's page and selects the day there.
 */
public class NewMonthCalendarView extends ViewPager implements MonthDateClickListener {

    private MonthCalendarAdapter monthAdapter;
    private DatePickListener calendarClickListener;

    public NewMonthCalendarView(Context context) {
        this(context, null);
    }

    public NewMonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not recycled: the adapter reads it each time it builds a month page.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
        monthAdapter = new MonthCalendarAdapter(context, attributes, this);
        setAdapter(monthAdapter);
        setCurrentItem(monthAdapter.getPageCount() - 1, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NewMonthView monthView = monthAdapter.getMonthViews().get(position);
                if (monthView != null && calendarClickListener != null) {
                    calendarClickListener.onDateChanged(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
                }
            }
        });
    }

    public void setOnCalendarClickListener(DatePickListener listener) {
        this.calendarClickListener = listener;
    }

    /**
     * The month page shown now; null before the pager has built it.
     */
    public NewMonthView getCurrentMonthView() {
        return monthAdapter.getMonthViews().get(getCurrentItem());
    }

    @Override
    public void onDateClick(int year, int month, int day) {
        if (calendarClickListener != null) {
            calendarClickListener.onDateSet(year, month, day);
        }
    }

    @Override
    public void onPrevMonthDateClick(int year, int month, int day) {
        selectOnPage(getCurrentItem() - 1, year, month, day);
    }

    @Override
    public void onNextMonthDateClick(int year, int month, int day) {
        selectOnPage(getCurrentItem() + 1, year, month, day);
    }

    private void selectOnPage(int position, int year, int month, int day) {
        // The first and last pages have no neighbour on that side; the tap is then ignored.
        if (position < 0 || position >= monthAdapter.getPageCount()) {
            return;
        }
        setCurrentItem(position, true);
        monthAdapter.getMonthView(position).onDateSelected(year, month, day);
    }
}
