package com.talvidor.commonmodule.views.date.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.date.CalendarUtils;
import com.talvidor.commonmodule.views.date.OnCalendarClickListener;

import java.util.Calendar;

/**
 * Pages through months, one MonthView each, opening on the current month. Holds the selection:
 * one day picked by a tap, or a range of days (from today to the month's end, or from today
 * on). A tap on a day goes to the calendar click listener; a tap on a day of the month before or
 * after turns to that month's page and picks the day there. Months are 0-based.
 */
public class MonthCalendarView extends ViewPager implements MonthDateClickListener {

    private MonthAdapter monthAdapter;
    private OnCalendarClickListener calendarClickListener;
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    // yyyyMMdd keys of the selected range; 0 when a single day is selected
    private int rangeStart;
    private int rangeEnd;
    private boolean weekMode;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        selectYear = today.get(Calendar.YEAR);
        selectMonth = today.get(Calendar.MONTH);
        selectDay = today.get(Calendar.DAY_OF_MONTH);
        // Not recycled: the adapter reads it each time it builds a month page.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
        monthAdapter = new MonthAdapter(context, attributes, this);
        setAdapter(monthAdapter);
        setCurrentItem(monthAdapter.getTodayPosition(), false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (calendarClickListener != null) {
                    int[] yearMonth = monthAdapter.getYearMonth(position);
                    int day = Math.min(selectDay, CalendarUtils.getDaysInMonth(yearMonth[0], yearMonth[1] + 1));
                    calendarClickListener.onCalendarPageChange(yearMonth[0], yearMonth[1], day);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A pager takes all the height it is given; the calendar is as high as its rows.
        int height = MonthView.getRowHeight(getContext()) * (weekMode ? 1 : MonthView.NUM_ROWS);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.calendarClickListener = listener;
    }

    /**
     * The month page shown now.
     */
    public MonthView getCurrentMonthView() {
        return monthAdapter.getMonthView(getCurrentItem());
    }

    public int getSelectYear() {
        return selectYear;
    }

    public int getSelectMonth() {
        return selectMonth;
    }

    public int getSelectDay() {
        return selectDay;
    }

    public boolean isWeekMode() {
        return weekMode;
    }

    /**
     * Week mode shows only the row of the selected day; month mode the whole month.
     */
    public void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        for (int i = 0; i < monthAdapter.getMonthViews().size(); i++) {
            monthAdapter.getMonthViews().valueAt(i).setWeekMode(weekMode);
        }
        requestLayout();
    }

    /**
     * 本月: the range from today to the last day of this month, on this month's page.
     */
    public void selectCurrentMonth() {
        Calendar today = Calendar.getInstance();
        selectToday();
        rangeEnd = toKey(selectYear, selectMonth, today.getActualMaximum(Calendar.DAY_OF_MONTH));
        refreshMonthViews();
    }

    /**
     * 今天以后: the range from today on, without an end, on this month's page.
     */
    public void selectFromToday() {
        selectToday();
        rangeEnd = Integer.MAX_VALUE;
        refreshMonthViews();
    }

    private void selectToday() {
        Calendar today = Calendar.getInstance();
        selectYear = today.get(Calendar.YEAR);
        selectMonth = today.get(Calendar.MONTH);
        selectDay = today.get(Calendar.DAY_OF_MONTH);
        rangeStart = toKey(selectYear, selectMonth, selectDay);
        setCurrentItem(monthAdapter.getTodayPosition(), false);
    }

    public boolean isSelectedDay(int year, int month, int day) {
        return rangeStart == 0 && year == selectYear && month == selectMonth && day == selectDay;
    }

    public boolean isInSelectedRange(int year, int month, int day) {
        int key = toKey(year, month, day);
        return rangeStart != 0 && key >= rangeStart && key <= rangeEnd;
    }

    private static int toKey(int year, int month, int day) {
        return year * 10000 + (month + 1) * 100 + day;
    }

    /**
     * Redraws every month page built so far, e.g. after the selection or the event dates changed.
     */
    public void refreshMonthViews() {
        for (int i = 0; i < monthAdapter.getMonthViews().size(); i++) {
            monthAdapter.getMonthViews().valueAt(i).invalidate();
        }
    }

    @Override
    public void onDateClick(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        rangeStart = 0;
        refreshMonthViews();
        if (calendarClickListener != null) {
            calendarClickListener.onCalendarDateClick(year, month, day);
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
        if (position < 0 || position >= monthAdapter.getCount()) {
            return;
        }
        setCurrentItem(position, true);
        onDateClick(year, month, day);
    }
}
