/*
 * Draws a five-column, Monday-to-Friday month grid of square cells under a gradient header of
 * weekday labels. Each cell shows a day number and, when MonthDataHolder holds a
 * PeriodStatisticsInfo for that date, its signed profit/loss on a tinted background. The
 * constructor reads colors and sizes, builds paints and records today's date; onMeasure sizes the
 * cells and onLayout builds the header. Each onDraw rebuilds the dayNumbers and lunarTexts grids
 * while drawing leading previous-month days, the selected month and trailing next-month days into
 * a 6x7 layout, skipping weekend columns. Taps go through a GestureDetector to selectCellAt, which
 * reads the last-drawn dayNumbers grid to tell previous, current and next month apart before
 * notifying the MonthDateClickListener.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.date.CalendarUtils;
import com.talvidor.commonmodule.views.date.month.MonthDateClickListener;
import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month.data.MonthDataHolder;
import com.talvidor.library.trade.util.NumberFormatHelper;
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.util.Calendar;
import java.util.List;

public class NewMonthView extends View {

    /**
     * Number of cell rows used by onMeasure for the view height; defaults to the six rows of the
     * 6x7 grid.
     */
    public int numRows = 6;
    /**
     * Header band height in pixels, set to 32dp in onLayout; every cell y position is offset by
     * it, so it must match the 32dp added in onMeasure.
     */
    private int headerHeight;
    private int headerStartColor;//渐变开始颜色
    private int headerEndColor;//渐变结束颜色
    /**
     * Horizontal gradient spanning the measured width, rebuilt in onLayout because it depends on
     * the final width.
     */
    private LinearGradient headerGradient;
    private Rect headerRect;
    private Paint textPaint;
    private Paint lunarPaint;
    private boolean showTaskHint; // if show task hint
    private boolean showHolidayHint; // if show holiday hint
    private boolean showLunar; // if show lunar Calendar
    private int normalTextColor;
    private int selectedTextColor;
    private int selectedBackgroundColor;
    private float weekTextSize;
    private int selectedCircleColor;
    private int todayCircleColor;
    private int todayTextColor;
    private int hintCircleColor;
    private int otherMonthTextColor;
    private int lunarTextColor;
    private int holidayColor;

    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int textSize;
    private String todayText;
    private int dayTextSize;
    private int lunarTextSize;
    private Paint backgroundPaint;
    private int spareRows = 6;
    /**
     * Extra vertical offset added to every drawn row and to tap row calculation; it stays 0 in
     * this class.
     */
    private int topOffset = 0;

    private boolean hasTaskFlag;
    private boolean hasHolidayFlag;
    private boolean hasLunarFlag;
    /**
     * Stores the weekDay argument of setSelectedDate; hasPendingDay treats -1 as "not set".
     */
    private int pendingDay;
    private Bitmap personBitmap;
    private Bitmap exploreBitmap;
    private int[] dayValues;
    /**
     * Cell size in pixels, width / 5 from onMeasure; cells are square, and a value of 0 before
     * measuring makes selectCellAt ignore taps.
     */
    int cellWidth;
    int cellHeight;
    /**
     * Day number shown in each [row][column] of the last drawn grid, recreated on every onDraw;
     * selectCellAt reads it, so taps depend on a completed draw. Skipped weekend cells stay 0.
     */
    private int[][] dayNumbers;
    private String[][] lunarTexts;
    private DisplayMetrics displayMetrics;
    private MonthDateClickListener dateClickListener;
    private GestureDetector gestureDetector;
    /**
     * One-based row of the selected day: estimated in initCalendar and overwritten by
     * drawCurrentMonthCells when it draws that day.
     */
    private int rowCount;
    /**
     * Set by drawPrevMonthCells when day 1 would fall in a weekend column, meaning row 0 would
     * show only previous-month days; current and next month rows are then drawn one row higher. It
     * is cleared only in initCalendar, so it carries over to later draws.
     */
    private boolean firstRowShifted;
    private int profitTextColor;
    private int lossTextColor;
    private int profitBgColor;
    private int lossBgColor;
    /**
     * Half-dp inset applied to each side of a data cell's background, leaving a thin gap between
     * neighbouring tinted cells.
     */
    private int rectInset;
    private int neutralBgColor;


    /**
     * Runs after measuring, so getMeasuredWidth is final here; header geometry and gradient are
     * rebuilt on every layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        headerHeight = DensityUtils.dpToPx(getContext(),32);
        headerStartColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx007);
        headerEndColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx009);
        // Gradient goes left to right across the full width; CLAMP keeps the end colors if
        // anything is drawn past the edges.
        headerGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                headerStartColor, headerEndColor, Shader.TileMode.CLAMP);
        headerRect = new Rect(0, 0, getMeasuredWidth(), headerHeight);
    }

    public NewMonthView(Context context, TypedArray attributesArray, int year, int month) {
        this(context, attributesArray, null, year, month);
    }

    public NewMonthView(Context context, TypedArray attributesArray, AttributeSet attrs, int year, int month) {
        this(context, attributesArray, attrs, 0, year, month);
    }

    /**
     * Order matters: initAttributes sets sizes and colors that initPaints reads, and sets
     * selectedYear/selectedMonth that initCalendar uses.
     */
    public NewMonthView(Context context, TypedArray attributesArray, AttributeSet attrs, int defStyleAttr, int year, int month) {
        super(context, attrs, defStyleAttr);
        initAttributes(attributesArray, year, month);
        initPaints();
        initCalendar();
        initGestureDetector();
    }

    private void initGestureDetector() {
        // Taps are recognized by this detector; onTouchEvent forwards every event to it.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what makes the detector keep receiving the rest of
                // the gesture, so onSingleTapUp can fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap coordinates are truncated to whole pixels before being mapped to a grid
                // cell.
                selectCellAt((int) e.getX(), (int) e.getY());
                return true;
            }
        });
    }

    /**
     * Fills colors, sizes and flags from the styled attributes, or from fixed defaults when
     * attributesArray is null, then records the month to show.
     */
    private void initAttributes(TypedArray attributesArray, int year, int month) {
        weekTextSize = DensityUtils.dpToPx(getContext(),13);
        rectInset = DensityUtils.dpToPx(getContext(), 0.5f);
        profitTextColor = ColorUtils.getColorBySign(getContext(), true, false);
        lossTextColor = ColorUtils.getColorBySign(getContext(), false, false);

        // Data-cell backgrounds are the profit and loss text colors scaled to 10% alpha via
        // applyAlphaRatio.
        profitBgColor = ThemeUtils.applyAlphaRatio(0.1f, profitTextColor);
        lossBgColor = ThemeUtils.applyAlphaRatio(0.1f, lossTextColor);
        neutralBgColor = ThemeUtils.applyAlphaRatio(0f, R.attr.zx009);

        // Each getColor/getInteger/getBoolean call falls back to the given default when the
        // attribute is not set in the TypedArray.
        if (attributesArray != null) {
            selectedTextColor = attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_selected_text_color, Color.parseColor("#FFFFFF"));
            selectedCircleColor = attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_selected_circle_color, Color.parseColor("#E8E8E8"));
            todayCircleColor = attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_selected_circle_today_color, Color.parseColor("#FF8594"));
            normalTextColor = attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_normal_text_color, Color.parseColor("#575471"));
            todayTextColor = attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_today_text_color, Color.parseColor("#FF8594"));
            hintCircleColor = attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_hint_circle_color, Color.parseColor("#FE8595"));
            otherMonthTextColor = attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_last_or_next_month_text_color, Color.parseColor("#ACA9BC"));
            lunarTextColor = attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_lunar_text_color, Color.parseColor("#ACA9BC"));
            holidayColor = attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_holiday_color, Color.parseColor("#A68BFF"));
            dayTextSize = attributesArray.getInteger(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_day_text_size, 12);
            lunarTextSize = attributesArray.getInteger(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_day_lunar_text_size, 8);
            showTaskHint = attributesArray.getBoolean(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_show_task_hint, true);
            showLunar = attributesArray.getBoolean(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_show_lunar, true);
            showHolidayHint = attributesArray.getBoolean(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_show_holiday_hint, true);
            todayText = attributesArray.getString(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_today_text);
            selectedBackgroundColor =attributesArray.getColor(com.talvidor.commonmodule.R.styleable.MonthCalendarView_month_selected_background_color, Color.parseColor("#A68BFF"));
        } else {
            // Without a TypedArray the selected background comes from the current theme attribute;
            // the other values are hard-coded.
            selectedBackgroundColor = ThemeUtils.resolveThemeColor(getContext(),R.attr.c609_5);
            selectedTextColor =  Color.parseColor("#FFFFFF");
            selectedCircleColor = Color.parseColor("#E8E8E8");
            todayCircleColor = Color.parseColor("#FF8594");
            normalTextColor = Color.parseColor("#575471");
            todayTextColor = Color.parseColor("#FF8594");
            hintCircleColor = Color.parseColor("#FE8595");
            otherMonthTextColor = Color.parseColor("#ACA9BC");
            holidayColor = Color.parseColor("#A68BFF");
            dayTextSize = 12;
            lunarTextSize = 8;
            showTaskHint = true;
            showLunar = true;
            showHolidayHint = true;
            todayText = "Today";
        }
        // The year and month passed to the constructor become the displayed month; initCalendar
        // later sets the day.
        selectedYear = year;
        selectedMonth = month;
        initReserved();
        personBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_person_dark);
        exploreBitmap =  BitmapFactory.decodeResource(getResources(), R.mipmap.ic_explore_calendar);
        // Day values for the displayed month, fetched once here from CalendarUtils.
        dayValues = CalendarUtils.getInstance(getContext()).getDayValues(selectedYear, selectedMonth);
    }

    private void initPaints() {

        displayMetrics = getResources().getDisplayMetrics();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Sizes are in sp, so multiplying by scaledDensity converts them to pixels and follows the
        // user's font scale.
        textPaint.setTextSize(dayTextSize * displayMetrics.scaledDensity);
        textPaint.setTypeface(FontHelper.getTypeface(getContext(),""));

        // This typeface replaces the one set just above, so OpenSansRegular is what textPaint
        // draws with.
        Typeface typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext());
        textPaint.setTypeface(typeface);
        lunarPaint = new Paint();
        lunarPaint.setAntiAlias(true);
        lunarPaint.setTextSize(lunarTextSize * displayMetrics.scaledDensity);
        lunarPaint.setColor(lunarTextColor);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(selectedBackgroundColor);
    }

    /**
     * Captures today's date once, with the month converted from Calendar's zero-based value to
     * 1..12 to match selectedMonth.
     */
    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        firstRowShifted = false;
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Selects today's day number within the displayed month; weekDay and day both get
        // currentDay.
        setSelectedDate(selectedYear, selectedMonth, currentDay, currentDay);
        int firstWeekday = CalendarUtils.getFirstDayOfWeek(selectedYear, selectedMonth);
        // Row estimate: with firstWeekday 3 and selectedDay 15, (3 + 15 - 2) / 7 + 1 = 2 + 1 = 3.
        this.rowCount = ((firstWeekday + selectedDay - 2) / 7) + 1;
    }

    private void initReserved() {

    }

    /**
     * Only stored; the new row count affects height at the next measure pass.
     */
    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is taken from the spec; the height request is ignored and derived from
        // the cell size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Five columns share the width and cells are square: a 1080px width gives 216px cells.
        int cellPx = width / 5;
        cellWidth = cellPx;
        cellHeight = cellPx;
        // Height is numRows cells plus the same 32dp header that onLayout uses for headerHeight,
        // e.g. 216 * 6 = 1296px plus 32dp.
        setMeasuredDimension(width, cellPx * numRows + DensityUtils.dpToPx(getContext(),32));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Arrays are recreated before drawing, so each pass fills dayNumbers and lunarTexts from
        // scratch. Header goes first, then row 0 from the previous month (which may set
        // firstRowShifted before the current and next months use it).
        fitTextSize();
        initArrays();
        drawWeekHeader(canvas);
        drawPrevMonthCells(canvas);
        drawCurrentMonthCells(canvas);
        drawNextMonthCells(canvas);
    }

    private void drawWeekHeader(Canvas canvas) {
        //1.绘制工具栏渐变背景
        textPaint.setShader(headerGradient);
        canvas.drawRect(headerRect, textPaint);

        //2.绘制文字
        textPaint.setColor(normalTextColor);
        // Without clearing the shader, the text would be painted with the gradient instead of
        // normalTextColor.
        textPaint.setShader(null);
        textPaint.setTextSize(weekTextSize);
        float posX = cellWidth / 2;
        // Half of |ascent + descent| is the distance from the text's visual center to its
        // baseline, so adding it to headerHeight / 2 centers the labels vertically.
        float baseY = Math.abs(textPaint.ascent() + textPaint.descent()) / 2;
        float posY = headerHeight / 2 + baseY;
        String[] weekStrings = getWeekStrings();
        for (String week : weekStrings) {
            float textW = textPaint.measureText(week);
            canvas.drawText(week, posX - textW / 2, posY, textPaint);
            posX += cellWidth;
        }
    }

    /**
     * Returns five weekday labels chosen by the PreferenceService account name, compared as a
     * language code; a missing service falls back to English.
     */
    public static String[] getWeekStrings() {
        PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
        String language;
        if (service == null) {
            language = "en";
        } else {
            language = service.getAccountName();
        }
        // Any value other than "zh" or "zh-hant", including null, gives the English labels.
        if ("zh".equals(language)) {
            return  new String[]{"周一", "周二", "周三", "周四", "周五"};
        } else if ("zh-hant".equals(language)) {
            return new String[]{"週一", "週二", "週三", "週四", "週五"};
        } else {
            return new String[]{"MON", "TUE", "WED", "THU", "FRI"};
        }
    }


    private void fitTextSize() {
        textSize = cellWidth / 3;
        // The compound division truncates to int each time; with square cells, cellWidth / 3 never
        // exceeds cellHeight / 2, so the loop normally does not run.
        while (textSize > (cellHeight) / 2) {
            textSize /= 1.3;
        }
    }

    private void initArrays() {
        // Six rows by seven columns cover every layout a month can take, including the weekend
        // columns that are never drawn.
        dayNumbers = new int[6][7];
        lunarTexts = new String[6][7];
    }

    private void drawPrevMonthCells(Canvas canvas) {
        int prevMonth;
        int prevYear;
        // January's previous month is December of the year before.
        if (selectedMonth == 1) {
            prevMonth = 12;
            prevYear = selectedYear - 1;
        } else {
            prevMonth = selectedMonth - 1;
            prevYear = selectedYear;
        }

        int monthDays = CalendarUtils.getDaysInMonth(prevYear, prevMonth);
        // A negative day count falls back to 30 days.
        if (monthDays < 0) monthDays = 30;
        int firstWeekday = CalendarUtils.getFirstDayOfWeek(selectedYear, selectedMonth - 1);
        // firstWeekday minus one, with 0 wrapped to 7, is the 1-based grid position of the
        // selected month's day 1; the prevMonthWeekday - 1 cells before it hold previous-month
        // days.
        int prevMonthWeekday = firstWeekday - 1;
        if (prevMonthWeekday == 0) prevMonthWeekday = 7;

        // A value of 6 or 7 puts day 1 in a weekend column, so every visible cell of row 0 would
        // be previous-month; that row is dropped and later rows shift up.
        if (prevMonthWeekday >= 6) {
            firstRowShifted = true;
            return;
        }
        // At most four leading cells reach here, so they always sit in weekday columns of row 0.
        for (int cellIndex = 0; cellIndex < prevMonthWeekday - 1; cellIndex++) {
            int column = cellIndex % 7;
            if (column == 5 || column == 6) continue;

            textPaint.setTextSize(13F * displayMetrics.scaledDensity);
            textPaint.setColor(otherMonthTextColor);
            // Counts back from the previous month's last day: with 31 days and prevMonthWeekday 3,
            // cell 0 gets 31 - 3 + 0 + 2 = 30 and cell 1 gets 31.
            dayNumbers[0][cellIndex] = monthDays - prevMonthWeekday + cellIndex + 2;
            String dayLabel = String.valueOf(dayNumbers[0][cellIndex]);
            int centeredX = (int) (cellWidth * cellIndex + (cellWidth - textPaint.measureText(dayLabel)) / 2);
            // Baseline that puts the text's vertical center one third down the cell, below the
            // header and topOffset.
            int centeredY = topOffset + headerHeight + (int) (cellHeight / 3 - (textPaint.ascent() + textPaint.descent()) / 2);
            canvas.drawText(dayLabel, centeredX, centeredY, textPaint);
            textPaint.setTextSize(dayTextSize * displayMetrics.scaledDensity);
            lunarTexts[0][cellIndex] = CalendarUtils.getLunarText(prevYear, prevMonth, dayNumbers[0][cellIndex]);
            // True for dates up to and including today; such cells show "--" unless a matching
            // data entry clears it. Future dates show only their number.
            boolean isNoDataCell = (prevYear < currentYear) ||
                    (prevYear == currentYear && prevMonth < currentMonth) ||
                    (prevYear == currentYear && prevMonth == currentMonth && dayNumbers[0][cellIndex] <= currentDay);
            try {
                List<PeriodStatisticsInfo> statisticsInfoList = MonthDataHolder.getInstance().getItems();
                if (!CollectionUtils.isEmpty(statisticsInfoList)) {
                    for (int i = 0; i < statisticsInfoList.size(); i++) {
                        PeriodStatisticsInfo statisticsInfo = statisticsInfoList.get(i);
                        // Entries must have a non-null periodName with exactly three '-' separated
                        // parts, such as "2024-03-05"; others are skipped.
                        if (statisticsInfo == null || statisticsInfo.periodName == null || statisticsInfo.periodName.split("-").length != 3) {
                            continue;
                        }
                        int year = Integer.parseInt(statisticsInfo.periodName.split("-")[0]);
                        // Month and day lose leading zeros so "03" compares as 3 and "05" matches
                        // the day label "5".
                        int month = Integer.parseInt(stripLeadingZeros(statisticsInfo.periodName.split("-")[1]));
                        String day = stripLeadingZeros(statisticsInfo.periodName.split("-")[2]);
                        // Only the first matching entry is drawn, because the loop breaks after
                        // it.
                        if (year == prevYear && month == prevMonth && day.equals(String.valueOf(dayNumbers[0][cellIndex]))) {
                            // Any positive value gets an explicit "+" in front of the formatted
                            // number.
                            String profitLossStr = NumberFormatHelper.getFormatter().format(NumberUtils.parseNumber(statisticsInfo.profitLoss));
                            if (NumberUtils.isPositive(statisticsInfo.profitLoss)) {
                                profitLossStr = "+" + profitLossStr;
                            }

                            int bgColor = getProfitBgColor(statisticsInfo.profitLoss);
                            // Background covers the whole row-0 cell, shrunk by rectInset on each
                            // side.
                            Rect rect = new Rect(cellWidth * cellIndex + rectInset, topOffset + headerHeight + rectInset, cellWidth * cellIndex + cellWidth - rectInset, topOffset + headerHeight + cellHeight - rectInset);
                            textPaint.setColor(bgColor);
                            canvas.drawRect(rect, textPaint);
                            textPaint.setShader(null);
                            // A matched entry cancels the "--" placeholder for this cell.
                            isNoDataCell = false;

                            int textColor = getProfitTextColor(statisticsInfo.profitLoss);
                            textPaint.setColor(textColor);
                            int textX = (int) (cellWidth * cellIndex + (cellWidth - textPaint.measureText(profitLossStr)) / 2);
                            // The value sits 25dp below the day number's baseline.
                            int textY = DensityUtils.dpToPx(getContext(), 25) + centeredY;
                            canvas.drawText(profitLossStr, textX, textY, textPaint);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isNoDataCell) {
                textPaint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx003));
                // The placeholder is centered in the cell, moved 3dp left and drawn 23dp below the
                // day number.
                int noDataTextX = topOffset + (int) (cellWidth * cellIndex + (cellWidth - textPaint.measureText("--")) / 2) - DensityUtils.dpToPx(getContext(), 3);
                int noDataTextY = centeredY + DensityUtils.dpToPx(getContext(), 23);
                canvas.drawText("--", noDataTextX, noDataTextY, textPaint);
            }
        }
    }

    private int[] drawCurrentMonthCells(Canvas canvas) {
        new org.joda.time.DateTime().plusDays(180);
        int row = 0;

        int[] resultRowCol = new int[2];

        int monthDays = CalendarUtils.getDaysInMonth(selectedYear, selectedMonth);
        if (monthDays < 0) monthDays = 30;
        int cellIndex;
        int column;
        // Same grid position as in drawPrevMonthCells: day i + 1 goes to cell i + prevMonthWeekday
        // - 1 of the 6x7 grid.
        int firstWeekday = CalendarUtils.getFirstDayOfWeek(selectedYear, selectedMonth - 1);
        int prevMonthWeekday = firstWeekday - 1;
        if (prevMonthWeekday == 0) prevMonthWeekday = 7;
        boolean isFriday;
        String dayLabel;
        for (int i = 0; i < monthDays; i++) {
            // With prevMonthWeekday 3, day 1 lands in cell 2 (row 0, column 2) and day 10 in cell
            // 11 (row 1, column 4).
            cellIndex = i + prevMonthWeekday - 1;
            column = cellIndex % 7;
            // Columns 5 and 6 are the weekend cells; those days are neither drawn nor stored in
            // dayNumbers.
            isFriday = column == 5 || column == 6;
            if (isFriday) {
                continue;
            }

            textPaint.setTextSize(13F * displayMetrics.scaledDensity);
            dayLabel = String.valueOf(i + 1);
            // When row 0 was dropped, every row moves up one: with prevMonthWeekday 6, day 3 is
            // cell 7, row 1 - 1 = 0, column 0.
            row = cellIndex / 7;
            if (firstRowShifted) {
                row -= 1;
            }
            if (row < 0) row = 0;
            dayNumbers[row][column] = i + 1;
            // Drawing the selected day updates rowCount to its one-based row.
            if (dayLabel.equals(String.valueOf(selectedDay))) {
                rowCount = row + 1;
            }

            textPaint.setColor(normalTextColor);
            // Today's cell shows todayText instead of a number, at 11sp for the "en" account name
            // and 13sp otherwise, so the word fits the cell.
            if (dayLabel.equals(String.valueOf(currentDay)) && currentMonth == selectedMonth && currentYear == selectedYear) {
                dayLabel = todayText;
                PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
                String accountName = service.getAccountName();
                if (accountName.equals("en")) {
                    textPaint.setTextSize(11F * displayMetrics.scaledDensity);
                } else {
                    textPaint.setTextSize(13F * displayMetrics.scaledDensity);
                }
            }
            int centeredX = (int) (cellWidth * column + (cellWidth - textPaint.measureText(dayLabel)) / 2);
            // Same one-third-down centering as row 0, offset by row * cellHeight.
            int centeredY = topOffset + headerHeight + (int) (cellHeight * row + cellHeight / 3 - (textPaint.ascent() + textPaint.descent()) / 2);
            canvas.drawText(dayLabel, centeredX, centeredY, textPaint);
            textPaint.setTextSize(dayTextSize * displayMetrics.scaledDensity);

            lunarTexts[row][column] = CalendarUtils.getLunarText(selectedYear, selectedMonth, dayNumbers[row][column]);
            // Here i is zero-based, so i < currentDay covers day numbers up to and including
            // today.
            boolean isNoDataCell = (selectedYear < currentYear) ||
                    (selectedYear == currentYear && selectedMonth < currentMonth) ||
                    (selectedYear == currentYear && selectedMonth == currentMonth && i < currentDay);
            try {
                List<PeriodStatisticsInfo> statisticsInfoList = MonthDataHolder.getInstance().getItems();
                if (!CollectionUtils.isEmpty(statisticsInfoList)) {
                    for (int index = 0; index < statisticsInfoList.size(); index++) {
                        PeriodStatisticsInfo statisticsInfo = statisticsInfoList.get(index);
                        if (statisticsInfo == null || statisticsInfo.periodName == null || statisticsInfo.periodName.split("-").length != 3) {
                            continue;
                        }
                        int year = Integer.parseInt(statisticsInfo.periodName.split("-")[0]);
                        int month = Integer.parseInt(stripLeadingZeros(statisticsInfo.periodName.split("-")[1]));
                        String day = stripLeadingZeros(statisticsInfo.periodName.split("-")[2]);
                        // Matches entries against the displayed year and month; the day comes from
                        // dayNumbers for this cell.
                        if (year == selectedYear && month == selectedMonth && day.equals(String.valueOf(dayNumbers[row][column]))) {
                            String profitLossStr = NumberFormatHelper.getFormatter().format(NumberUtils.parseNumber(statisticsInfo.profitLoss));
                            if (NumberUtils.isPositive(statisticsInfo.profitLoss)) {
                                profitLossStr = "+" + profitLossStr;
                            }

                            int bgColor = getProfitBgColor(statisticsInfo.profitLoss);
                            Rect rect = new Rect(cellWidth * column + rectInset, topOffset + headerHeight + cellHeight * row + rectInset, cellWidth * column + cellWidth - rectInset, topOffset + headerHeight + row * cellHeight + cellHeight - rectInset);
                            textPaint.setColor(bgColor);
                            canvas.drawRect(rect, textPaint);
                            textPaint.setShader(null);
                            isNoDataCell = false;

                            int textColor = getProfitTextColor(statisticsInfo.profitLoss);
                            textPaint.setColor(textColor);
                            int textX = (int) (cellWidth * column + (cellWidth - textPaint.measureText(profitLossStr)) / 2);
                            int textY = DensityUtils.dpToPx(getContext(), 25) + centeredY;
                            canvas.drawText(profitLossStr, textX, textY, textPaint);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isNoDataCell) {
                textPaint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx003));
                int noDataTextX = topOffset + (int) (cellWidth * column + (cellWidth - textPaint.measureText("--")) / 2) - DensityUtils.dpToPx(getContext(), 3);
                int noDataTextY = centeredY + DensityUtils.dpToPx(getContext(), 23);
                canvas.drawText("--", noDataTextX, noDataTextY, textPaint);
            }

        }
        return resultRowCol;
    }

    /**
     * Picks the profit color for positive values, the loss color for negative ones, and the normal
     * text color otherwise.
     */
    private int getProfitTextColor(String value) {
        if (NumberUtils.isPositive(value)) {
            return profitTextColor;
        }
        if (NumberUtils.isNegative(value)) {
            return lossTextColor;
        }
        return normalTextColor;
    }

    /**
     * Same sign test as getProfitTextColor, returning the tinted background colors.
     */
    private int getProfitBgColor(String value) {
        if (NumberUtils.isPositive(value)) {
            return profitBgColor;
        }
        if (NumberUtils.isNegative(value)) {
            return lossBgColor;
        }
        return neutralBgColor;
    }

    /**
     * Removes only leading zeros: "05" becomes "5", "10" stays "10", and "0" or "00" becomes "".
     */
    private String stripLeadingZeros(String value) {
        return value.replaceFirst("^0*", "");
    }

    private void drawNextMonthCells(Canvas canvas) {
        int nextMonth;
        int nextYear;
        // December's next month is January of the following year.
        if (selectedMonth + 1 == 13) {
            nextMonth = 1;
            nextYear = selectedYear + 1;
        } else {
            nextMonth = selectedMonth + 1;
            nextYear = selectedYear;
        }
        // Day count is for the displayed month, because it tells where the trailing cells start; a
        // negative count falls back to 31 here.
        int monthDays = CalendarUtils.getDaysInMonth(selectedYear, selectedMonth);
        if (monthDays < 0) monthDays = 31;
        int firstWeekday = CalendarUtils.getFirstDayOfWeek(selectedYear, selectedMonth - 1);
        int curMonthWeekday = firstWeekday - 1;
        if (curMonthWeekday == 0) curMonthWeekday = 7;
        // Cells left in the 42-cell grid after the leading and current-month cells: 31 days with
        // curMonthWeekday 3 leaves 42 - 31 - 3 + 1 = 9.
        int nextMonthDays = 42 - monthDays - curMonthWeekday + 1;
        for (int cellIndex = 0; cellIndex < nextMonthDays; cellIndex++) {
            // Grid index of trailing cell cellIndex is monthDays + curMonthWeekday - 1 +
            // cellIndex; with 31 and 3 the first one is cell 33, column 5.
            int column = (monthDays + curMonthWeekday - 1 + cellIndex) % 7;
            if (column == 5 || column == 6) continue;

            textPaint.setTextSize(13F * displayMetrics.scaledDensity);
            // row of this cell, counted back from the last row
            int cell_row = 5 - (nextMonthDays - cellIndex - 1) / 7;
            if (firstRowShifted) {
                cell_row -= 1;
            }
            // A negative row after the shift wraps to the last row.
            if (cell_row < 0) cell_row = 5;
            textPaint.setColor(otherMonthTextColor);
            try {
                // Trailing days count from 1, so cellIndex + 1 is the next month's day number.
                dayNumbers[cell_row][column] = cellIndex + 1;
                lunarTexts[cell_row][column] = CalendarUtils.getLunarText(nextYear, nextMonth, dayNumbers[cell_row][column]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String dayLabel = String.valueOf(dayNumbers[cell_row][column]);
            // Marks today when it falls in the trailing days of the next month, using the same
            // todayText and size rule as the current month.
            if (cellIndex + 1 == currentDay && nextYear == currentYear && nextMonth == currentMonth) {
                dayLabel = todayText;
                PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
                String accountName = service.getAccountName();
                if (accountName.equals("en")) {
                    textPaint.setTextSize(11F * displayMetrics.scaledDensity);
                } else {
                    textPaint.setTextSize(13F * displayMetrics.scaledDensity);
                }
            }
            int centeredX = (int) (cellWidth * column + (cellWidth - textPaint.measureText(dayLabel)) / 2);
            int centeredY = topOffset + headerHeight + (int) ((cellHeight * cell_row) + (cellHeight / 3) - (textPaint.ascent() + textPaint.descent()) / 2);
            canvas.drawText(dayLabel, centeredX, centeredY, textPaint);

            textPaint.setTextSize(dayTextSize * displayMetrics.scaledDensity);
            lunarTexts[cell_row][column] = CalendarUtils.getLunarText(selectedYear, selectedMonth, dayNumbers[cell_row][column]);
            // Uses the next month's year and month; cellIndex is zero-based, so cellIndex <
            // currentDay covers days up to and including today.
            boolean isNoDataCell = (nextYear < currentYear) ||
            (nextYear == currentYear && nextMonth < currentMonth) ||
            (nextYear == currentYear && nextMonth == currentMonth && cellIndex < currentDay);
            try {
                List<PeriodStatisticsInfo> statisticsInfoList = MonthDataHolder.getInstance().getItems();
                if (!CollectionUtils.isEmpty(statisticsInfoList)) {
                    for (int index = 0; index < statisticsInfoList.size(); index++) {
                        PeriodStatisticsInfo statisticsInfo = statisticsInfoList.get(index);
                        if (statisticsInfo == null || statisticsInfo.periodName == null || statisticsInfo.periodName.split("-").length != 3) {
                            continue;
                        }
                        int year = Integer.parseInt(statisticsInfo.periodName.split("-")[0]);
                        int month = Integer.parseInt(stripLeadingZeros(statisticsInfo.periodName.split("-")[1]));
                        String day = stripLeadingZeros(statisticsInfo.periodName.split("-")[2]);
                        if (year == nextYear && month == nextMonth && day.equals(String.valueOf(dayNumbers[cell_row][column]))) {
                            String profitLossStr = NumberFormatHelper.getFormatter().format(NumberUtils.parseNumber(statisticsInfo.profitLoss));
                            if (NumberUtils.isPositive(statisticsInfo.profitLoss)) {
                                profitLossStr = "+" + profitLossStr;
                            }

                            int bgColor = getProfitBgColor(statisticsInfo.profitLoss);
                            Rect rect = new Rect(cellWidth * column + rectInset, topOffset + headerHeight + cellHeight * cell_row + rectInset, cellWidth * column + cellWidth - rectInset, topOffset + headerHeight + cell_row * cellHeight + cellHeight - rectInset);
                            textPaint.setColor(bgColor);
                            canvas.drawRect(rect, textPaint);
                            textPaint.setShader(null);
                            isNoDataCell = false;

                            int textColor = getProfitTextColor(statisticsInfo.profitLoss);
                            textPaint.setColor(textColor);
                            int textX = (int) (cellWidth * column + (cellWidth - textPaint.measureText(profitLossStr)) / 2);
                            int textY = DensityUtils.dpToPx(getContext(), 25) + centeredY;
                            canvas.drawText(profitLossStr, textX, textY, textPaint);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isNoDataCell) {
                textPaint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx003));
                int noDataTextX = topOffset + (int) (cellWidth * column + (cellWidth - textPaint.measureText("--")) / 2) - DensityUtils.dpToPx(getContext(), 3);
                int noDataTextY = centeredY + DensityUtils.dpToPx(getContext(), 23);
                canvas.drawText("--", noDataTextX, noDataTextY, textPaint);
            }
        }
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the gesture detector; its result becomes this view's
        // return value.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Sets the date through setDate, stores weekDay as pendingDay and clears the three flags read
     * by the getters below.
     */
    public void setSelectedDate(int year, int month, int weekDay, int day) {
        setDate(year, month, day);
        this.pendingDay = weekDay;
        this.hasTaskFlag = false;
        this.hasHolidayFlag = false;
        this.hasLunarFlag = false;

    }

    public void setDate(int selectedYear, int selectedMonth, int selectedDay) {
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
        this.selectedDay = selectedDay;
    }

    private void selectCellAt(int x, int y) {
        // Taps below the view height are ignored; so are taps before the first measure, when cell
        // sizes are still 0.
        if (y > getHeight()) {
            return;
        }
        if (cellWidth == 0 || cellHeight == 0) {
            return;
        }

        // Row from the tap's y after removing topOffset and the header; taps inside the header
        // give row 0 after clamping.
        int row = (y - topOffset - headerHeight) / cellHeight;              // calculate the row number of the clicked cell
        // Column and row are clamped to the 6x7 array, so any on-screen tap reads a valid
        // dayNumbers entry.
        int clickedCol = Math.min(x / cellWidth, 6);
        int clickedRow = Math.min(row, 5);
        clickedRow = Math.max(clickedRow, 0);
        clickedCol = Math.max(clickedCol, 0);
        int clickedYear = selectedYear;
        int clickedMonth = selectedMonth;
        if (clickedRow == 0) {
            // In row 0 a day of 23 or more can only be a previous-month day, since the displayed
            // month's row-0 days are at most 7.
            if (dayNumbers[clickedRow][clickedCol] >= 23) {
                if (clickedMonth == 1) {
                    clickedYear -= 1;
                    clickedMonth = 12;
                } else {
                    clickedMonth -= 1;
                }
                if (dateClickListener != null) {
                    dateClickListener.onPrevMonthDateClick(clickedYear, clickedMonth, dayNumbers[clickedRow][clickedCol]);
                }
            } else {
                onDateSelected(clickedYear, clickedMonth, dayNumbers[clickedRow][clickedCol]);
            }
        } else {
            // Recomputes the trailing-day count the same way drawNextMonthCells does.
            int curMonthWeekday = CalendarUtils.getFirstDayOfWeek(selectedYear, selectedMonth - 1) - 1;
            if (curMonthWeekday == 0) curMonthWeekday = 7;
            int nextMonthDays = 42 - CalendarUtils.getDaysInMonth(selectedYear, selectedMonth) - curMonthWeekday + 1;
            // Small day numbers in row 4 or 5 that fit within the trailing count belong to the
            // next month; displayed-month days there are always larger.
            if (dayNumbers[clickedRow][clickedCol] <= nextMonthDays && clickedRow >= 4) {
                if (clickedMonth == 12) {
                    clickedYear = clickedYear + 1;
                    clickedMonth = 1;
                } else {
                    clickedMonth = clickedMonth + 1;
                }
                if (dateClickListener != null) {
                    dateClickListener.onNextMonthDateClick(clickedYear, clickedMonth, dayNumbers[clickedRow][clickedCol]);
                }
            } else {
                onDateSelected(clickedYear, clickedMonth, dayNumbers[clickedRow][clickedCol]);
            }
        }
    }

    /**
     * Notifies the listener with the tapped date, then selects that date and redraws.
     */
    public void onDateSelected(int year, int month, int dayInMonth) {
        if (dateClickListener != null) {
            dateClickListener.onDateClick(year, month, dayInMonth);
        }
        setSelectedDate(year, month, dayInMonth, dayInMonth);
        invalidate();
    }

    public int getSelectYear() {
        return selectedYear;
    }

    public int getSelectDay() {
        return selectedDay;
    }

    public int getSelectMonth() {
        return selectedMonth;
    }

    /**
     * @return if show holiday flag
     */
    public boolean isHolidayFlagSet() {
        return hasHolidayFlag;
    }

    /**
     * @return if show task flag
     */
    public boolean isTaskFlagSet() {
        return hasTaskFlag;
    }

    /**
     * @return whether a pending day is set
     */
    public boolean hasPendingDay() {
        // A pendingDay of -1 means no pending day; setSelectedDate calls in this class always
        // store a day number.
        return pendingDay != -1;
    }

    public void setOnDateClickListener(MonthDateClickListener listener) {
        this.dateClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
