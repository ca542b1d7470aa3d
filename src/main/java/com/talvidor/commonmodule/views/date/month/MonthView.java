/*
 * Each cell's date is the month's first day moved by row * 7 + column minus the leading offset, so
 * the grid runs across month and year borders. Selection and range are asked of the owning
 * MonthCalendarView on every draw, so invalidate is enough to show a change. Taps pass through a
 * GestureDetector and go back through the same cell arithmetic to pick one of three listener
 * callbacks. cellWidth is only known after the first onDraw, and taps before that are dropped.
 */
package com.talvidor.commonmodule.views.date.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.utils.EventDateManager;
import com.talvidor.commonmodule.views.date.CalendarUtils;
import com.talvidor.core.utils.DensityUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One month of MonthCalendarView: six rows of seven day cells from Sunday, with the days of the
 * month before and after filling the first and last rows. The selected day, the selected range,
 * today and the days that EventDateManager holds are marked. In week mode only the row of the
 * selected day (or of today) is shown. Months are 0-based.
 */
public class MonthView extends View {

    /**
     * Forty-two cells always fit a month: the largest leading offset, 6, plus 31 days is 37.
     */
    public static final int NUM_ROWS = 6;
    private static final int NUM_COLUMNS = 7;

    /**
     * The owner is asked for the selected day and the range while drawing and picking the week
     * row.
     */
    private final MonthCalendarView calendarView;
    private final int year;
    /**
     * 0-based month, fixed for the life of the page.
     */
    private final int month;
    private MonthDateClickListener dateClickListener;
    private GestureDetector gestureDetector;
    private Paint textPaint;
    private Paint circlePaint;
    private int normalTextColor;
    private int selectedTextColor;
    private int selectedBackgroundColor;
    private int selectedCircleColor;
    private int todayTextColor;
    private int hintCircleColor;
    private int otherMonthTextColor;
    private int dayTextSize;
    private boolean showTaskHint;
    private boolean weekMode;
    /**
     * Set in onDraw from the width; it stays 0 until the first draw.
     */
    private int cellWidth;
    /**
     * Taken from getRowHeight, the same height MonthCalendarView uses per row in its measure.
     */
    private int cellHeight;

    public MonthView(Context context, TypedArray attributes, MonthCalendarView calendarView, int year, int month) {
        super(context);
        this.calendarView = calendarView;
        this.year = year;
        this.month = month;
        selectedTextColor = attributes.getColor(R.styleable.MonthCalendarView_month_selected_text_color, Color.parseColor("#FFFFFF"));
        selectedBackgroundColor = attributes.getColor(R.styleable.MonthCalendarView_month_selected_background_color, Color.parseColor("#A68BFF"));
        selectedCircleColor = attributes.getColor(R.styleable.MonthCalendarView_month_selected_circle_color, Color.parseColor("#E8E8E8"));
        normalTextColor = attributes.getColor(R.styleable.MonthCalendarView_month_normal_text_color, Color.parseColor("#575471"));
        todayTextColor = attributes.getColor(R.styleable.MonthCalendarView_month_today_text_color, Color.parseColor("#FF8594"));
        hintCircleColor = attributes.getColor(R.styleable.MonthCalendarView_month_hint_circle_color, Color.parseColor("#FE8595"));
        otherMonthTextColor = attributes.getColor(R.styleable.MonthCalendarView_month_last_or_next_month_text_color, Color.parseColor("#ACA9BC"));
        // Read as a plain number and scaled below, so the default 13 acts as 13 sp.
        dayTextSize = attributes.getInteger(R.styleable.MonthCalendarView_month_day_text_size, 13);
        showTaskHint = attributes.getBoolean(R.styleable.MonthCalendarView_month_show_task_hint, true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // For example, a scaledDensity of 3 makes 13 into 39 px.
        textPaint.setTextSize(dayTextSize * getResources().getDisplayMetrics().scaledDensity);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        cellHeight = getRowHeight(context);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector receiving the rest of the gesture;
                // without it, onSingleTapUp would never fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                clickCellAt((int) e.getX(), (int) e.getY());
                return true;
            }
        });
    }

    /**
     * 44 dp per row; the pager measures itself as 6 rows, or 1 row in week mode.
     */
    public static int getRowHeight(Context context) {
        return DensityUtils.dpToPx(context, 44);
    }

    public void setOnDateClickListener(MonthDateClickListener listener) {
        this.dateClickListener = listener;
    }

    public void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        // Only redraws; MonthCalendarView.setWeekMode requests the layout that changes the height.
        invalidate();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Empty cells before day 1: the first row starts on Sunday.
     */
    private int getFirstDayOffset() {
        // DAY_OF_WEEK has Sunday = 1, so a month starting on Sunday gets offset 0 and one starting
        // on Saturday (7) gets 6.
        return CalendarUtils.getFirstDayOfWeek(year, month) - 1;
    }

    /**
     * The row shown in week mode: the selected day's row, else today's, else the first.
     */
    private int getWeekRow() {
        int day;
        if (calendarView.getSelectYear() == year && calendarView.getSelectMonth() == month) {
            day = calendarView.getSelectDay();
        } else {
            Calendar today = Calendar.getInstance();
            day = (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month) ? today.get(Calendar.DAY_OF_MONTH) : 1;
        }
        // With offset 3 and day 10: (3 + 9) / 7 = 1, the second row.
        return (getFirstDayOffset() + day - 1) / NUM_COLUMNS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division; any leftover pixels stay to the right of the last column.
        cellWidth = getWidth() / NUM_COLUMNS;
        int offset = getFirstDayOffset();
        int daysInMonth = CalendarUtils.getDaysInMonth(year, month + 1);
        Calendar today = Calendar.getInstance();
        // In week mode a single row is drawn, placed at the top because centerY subtracts
        // firstRow.
        int firstRow = weekMode ? getWeekRow() : 0;
        int lastRow = weekMode ? firstRow : NUM_ROWS - 1;
        // A radius of 40% of the shorter cell side keeps circles from touching their neighbours.
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = 0; column < NUM_COLUMNS; column++) {
                Calendar cellDate = new GregorianCalendar(year, month, 1);
                // GregorianCalendar.add carries across month and year. With offset 3, row 0 column
                // 0 adds -3 and lands three days before the 1st.
                cellDate.add(Calendar.DAY_OF_MONTH, row * NUM_COLUMNS + column - offset);
                int cellYear = cellDate.get(Calendar.YEAR);
                int cellMonth = cellDate.get(Calendar.MONTH);
                int cellDay = cellDate.get(Calendar.DAY_OF_MONTH);
                boolean inMonth = cellMonth == month;
                float centerX = cellWidth * column + cellWidth / 2f;
                float centerY = (row - firstRow) * cellHeight + cellHeight / 2f;
                int textColor;
                // Cells of other months get no selection, range or today marks.
                if (!inMonth) {
                    textColor = otherMonthTextColor;
                } else if (calendarView.isSelectedDay(cellYear, cellMonth, cellDay)) {
                    circlePaint.setColor(selectedBackgroundColor);
                    canvas.drawCircle(centerX, centerY, radius, circlePaint);
                    textColor = selectedTextColor;
                } else {
                    if (calendarView.isInSelectedRange(cellYear, cellMonth, cellDay)) {
                        circlePaint.setColor(selectedCircleColor);
                        canvas.drawCircle(centerX, centerY, radius, circlePaint);
                    }
                    boolean isToday = cellYear == today.get(Calendar.YEAR) && cellMonth == today.get(Calendar.MONTH)
                            && cellDay == today.get(Calendar.DAY_OF_MONTH);
                    textColor = isToday ? todayTextColor : normalTextColor;
                }
                String dayText = String.valueOf(cellDay);
                textPaint.setColor(textColor);
                float textX = centerX - textPaint.measureText(dayText) / 2;
                // ascent is negative and descent positive, so subtracting half their sum puts the
                // middle of the glyphs on centerY.
                float textY = centerY - (textPaint.ascent() + textPaint.descent()) / 2;
                canvas.drawText(dayText, textX, textY, textPaint);
                // 有事件的日期在数字下方画一个小圆点
                if (showTaskHint && inMonth && EventDateManager.getInstance().isEventDate(cellYear, cellMonth + 1, cellDay)) {
                    circlePaint.setColor(hintCircleColor);
                    // The event dot sits 0.75 radius below the centre, and is one eighth the size
                    // of the day circle.
                    canvas.drawCircle(centerX, centerY + radius * 0.75f, radius / 8, circlePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector, whose down result decides whether the rest of the
        // gesture arrives.
        return gestureDetector.onTouchEvent(event);
    }

    private void clickCellAt(int x, int y) {
        // No taps before the first draw sets cellWidth, which also avoids dividing by zero below.
        if (cellWidth <= 0 || dateClickListener == null) {
            return;
        }
        // Clamped because the floored width leaves a few pixels at the right that would give
        // column 7.
        int column = Math.min(x / cellWidth, NUM_COLUMNS - 1);
        // In week mode the visible row is drawn at the top, so the first touched row maps to the
        // week row.
        int row = (weekMode ? getWeekRow() : 0) + y / cellHeight;
        // A touch below the sixth row hits no cell.
        if (row >= NUM_ROWS) {
            return;
        }
        Calendar cellDate = new GregorianCalendar(year, month, 1);
        cellDate.add(Calendar.DAY_OF_MONTH, row * NUM_COLUMNS + column - getFirstDayOffset());
        int cellYear = cellDate.get(Calendar.YEAR);
        int cellMonth = cellDate.get(Calendar.MONTH);
        int cellDay = cellDate.get(Calendar.DAY_OF_MONTH);
        if (cellMonth == month) {
            dateClickListener.onDateClick(cellYear, cellMonth, cellDay);
        } else if (cellDate.before(new GregorianCalendar(year, month, 1))) {
            dateClickListener.onPrevMonthDateClick(cellYear, cellMonth, cellDay);
        } else {
            dateClickListener.onNextMonthDateClick(cellYear, cellMonth, cellDay);
        }
    }
}
