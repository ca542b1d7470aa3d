/*
 * A three-wheel picker for alert times: depending on pickerType the wheels show a date, weekday or
 * day-of-month column with hour and minute, or an hour, minute and AM/PM trio. Callers set
 * pickerType, the start date and the year limit, then call loadWheels, which asks a DateModel for
 * the items, configures each wheel through setupColumns and setupWheel, and scrolls every wheel to
 * the start date's values. getTimePriceDate and getHourAndMin later read the selected indexes back
 * out of the stored item arrays and parse them into a Date. Instead of the base class's divider
 * lines it paints a rounded highlight band behind the middle row.
 */
package com.talvidor.commonmodule.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.datepick.adapter.WheelDataFormatter;
import com.talvidor.commonmodule.datepick.adapter.WheelArrayAdapter;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.commonmodule.datepick.view.WheelView;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DisplayScaler;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 警报日期选择
 */
public class AlertDatePick extends BaseWheelPick {


    /**
     * Chooses both the wheel layout in loadWheels and how the getters read the selection; it must
     * be set before loadWheels and left unchanged afterwards, or the getters read columns that no
     * longer match the stored item arrays.
     */
    public DatePickType pickerType = DatePickType.EN_DATE;


    /**
     * Found by id in init, after the superclass constructor has already inflated getLayout().
     */
    private WheelView firstWheel;
    private WheelView secondWheel;
    private WheelView thirdWheel;
    /**
     * Raw item arrays behind each wheel; hour and minute columns hold Integer values that the
     * getters cast back to int, while label columns hold Strings.
     */
    private Object[] firstItems;
    private Object[] secondItems;
    private Object[] thirdItems;
    /**
     * Date strings parallel to firstItems, filled only for CN_DATE_TIME and EN_DATE_TIME and
     * indexed by the first wheel's position in getSelectMonthWeelDay.
     */
    private Object[] dayLabels;

    private Typeface typeface;

    /**
     * Created anew by each loadWheels call; the hour and minute getters dereference it, so calling
     * them before loadWheels throws a NullPointerException.
     */
    private DateModel dataHelper;
    private WheelDataFormatter labelFormatter;

    /**
     * Defaults to the moment the view is created; loadWheels both builds the items from it and
     * preselects its hour, minute, weekday or day.
     */
    private Date startDate = new Date();

    /**
     * Passed to DateModel.setDate together with startDate, so it must be set before loadWheels to
     * take effect.
     */
    private int yearLimit = 5;


    public AlertDatePick(Context context) {
        super(context);
        init();
    }

    public AlertDatePick(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlertDatePick(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass constructor, so the layout is already inflated and field
     * initializers such as highlightPaint have already run; the highlight colour comes from a
     * theme attribute of the current context.
     */
    private void init() {
        labelFormatter = new WheelDataFormatter(textColor);
        highlightPaint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx007));
        highlightPaint.setStyle(Paint.Style.FILL);
        firstWheel = findViewById(com.talvidor.commonmodule.R.id.first);
        secondWheel = findViewById(com.talvidor.commonmodule.R.id.second);
        thirdWheel = findViewById(com.talvidor.commonmodule.R.id.third);
    }


    @Override
    protected void setupWheel(WheelView wheel, Object[] items, boolean cyclic, Typeface typeface) {
        // Same as the base version except that it uses this class's labelFormatter. items must
        // have at least one element, because its first element's type decides whether getItemTexts
        // formats it, and an Integer-led array must really be an Integer[] for the cast.
        WheelArrayAdapter adapter = new WheelArrayAdapter(context, labelFormatter);

        // check if items has numeric values
        if (items[0] instanceof Integer) {
            adapter.setItems(getItemTexts(wheel, (Integer[]) items));
        } else {
            adapter.setItems(items);
        }
        wheel.setTextColors(textColor, selectTextColor);
        wheel.setTextSizes(textSize, selectTextSize);
        wheel.setCyclic(cyclic);
        wheel.setTypeface(typeface);
        wheel.setViewAdapter(adapter);

        wheel.addScrollingListener(this);
        wheel.addChangingListener(this);

    }



    /**
     * sets the start date the wheels are built from
     */
    public void setStartDate(Date date) {
        this.startDate = date;
    }

    /***
     * 设置可选择的年份范围，默认为5
     */
    public void setYearLimt(int limit) {
        this.yearLimit = limit;
    }


    /**
     * builds the wheel views for the current picker type
     */
    public void loadWheels() {
        // The bold typeface is resolved here rather than in init; setupColumns gives it to the two
        // cyclic wheels.
        typeface = FontHelper.getTypeface(getContext(), getContext().getString(com.talvidor.commonmodule.R.string.Android_font_name_dinAlternateBold));
        firstWheel.setVisibleItems(5);
        secondWheel.setVisibleItems(5);
        thirdWheel.setVisibleItems(5);

        dataHelper = new DateModel();
        // A fresh model on each call, seeded with the current startDate and yearLimit.
        dataHelper.setDate(startDate, yearLimit);

        // Any index a case does not set stays 0. A pickerType with no case here, such as the
        // default EN_DATE, assigns no item arrays and sends all three wheels to index 0.
        int firstWheelIndex = 0, secondWheelIndex = 0, thirdWheelIndex = 0;

        switch (pickerType) {
            case CN_DATE_TIME:
                // Date-time types put date labels on the first wheel and keep matching date
                // strings in dayLabels for parsing; the first wheel's index is never set, so it
                // starts on the first label.
                firstItems = dataHelper.generateLabels(startDate, true);
                dayLabels = dataHelper.getDateStrings();
                secondItems = dataHelper.getHours(true);
                thirdItems = dataHelper.getMinutes();
                // The first wheel is passed last, so it becomes the non-cyclic column without the
                // bold typeface; its text is then fixed at 16sp in both normal and selected
                // states.
                setupColumns(secondWheel, secondItems, thirdWheel, thirdItems, firstWheel, firstItems);
                firstWheel.setTextSizes(ScreenUtils.spToPx(context, 16f), ScreenUtils.spToPx(context, 16f));
                secondWheelIndex = dataHelper.indexOf(getHour(), (Integer[]) secondItems);
                thirdWheelIndex = dataHelper.indexOf(dataHelper.getField(DateModel.DateField.MINUTE), (Integer[]) thirdItems);
                break;
            case CN_TIME:
                // Index 0 is the morning label and 1 the afternoon label, matching the isAfternoon
                // choice below and the firstWheel check in getCurrentSelectHour.
                firstItems = new String[]{"上午", "下午"};
                secondItems = dataHelper.getHours(false);
                thirdItems = dataHelper.getMinutes();
                setupColumns(secondWheel, secondItems, thirdWheel, thirdItems, firstWheel, firstItems);
                firstWheel.setTextSizes(ScreenUtils.spToPx(context, 16f), ScreenUtils.spToPx(context, 16f));
                firstWheelIndex = dataHelper.isAfternoon() ? 1 : 0;
                secondWheelIndex = dataHelper.indexOf(getHour(), (Integer[]) secondItems);
                thirdWheelIndex = dataHelper.indexOf(dataHelper.getField(DateModel.DateField.MINUTE), (Integer[]) thirdItems);
                break;


            case EN_DATE_TIME:
                firstItems = dataHelper.generateLabels(startDate, false);
                dayLabels = dataHelper.getDateStrings();
                secondItems = dataHelper.getHours(true);
                thirdItems = dataHelper.getMinutes();
                setupColumns(secondWheel, secondItems, thirdWheel, thirdItems, firstWheel, firstItems);
                firstWheel.setTextSizes(ScreenUtils.spToPx(context, 16f), ScreenUtils.spToPx(context, 16f));
                secondWheelIndex = dataHelper.indexOf(getHour(), (Integer[]) secondItems);
                thirdWheelIndex = dataHelper.indexOf(dataHelper.getField(DateModel.DateField.MINUTE), (Integer[]) thirdItems);
                break;
            case EN_TIME:
                firstItems = dataHelper.getHours(false);
                secondItems = dataHelper.getMinutes();
                // English time order is hour, minute, then the meridiem column, so here the third
                // wheel is the non-cyclic one and getCurrentSelectHour reads the hour from
                // firstItems.
                thirdItems = new String[]{"A.M", "P.M"};
                setupColumns(firstWheel, firstItems, secondWheel, secondItems, thirdWheel, thirdItems);
                thirdWheel.setTextSizes(ScreenUtils.spToPx(context, 16f), ScreenUtils.spToPx(context, 16f));
                firstWheelIndex = dataHelper.indexOf(getHour(), (Integer[]) firstItems);
                secondWheelIndex = dataHelper.indexOf(dataHelper.getField(DateModel.DateField.MINUTE), (Integer[]) secondItems);
                thirdWheelIndex = dataHelper.isAfternoon() ? 1 : 0;
                break;
            case EN_WEEK:
                if (DeviceUtils.isChinese()) {
                    // Weekday lists start at Sunday so that index + 1 matches Calendar.DAY_OF_WEEK
                    // in getSelectWeekDate.
                    firstItems = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                } else {
                    firstItems = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
                }

                secondItems = dataHelper.getHours(true);
                thirdItems = dataHelper.getMinutes();
                setupColumns(firstWheel, firstItems, secondWheel, secondItems, thirdWheel, thirdItems);
                firstWheel.setTextSizes(ScreenUtils.spToPx(context, 16f), ScreenUtils.spToPx(context, 16f));
                // The model's week field is treated as 1-based; for example a value of 2 selects
                // index 1, the Monday entry.
                firstWheelIndex = dataHelper.getField(DateModel.DateField.WEEK) - 1;
                secondWheelIndex = dataHelper.indexOf(getHour(), (Integer[]) secondItems);
                thirdWheelIndex = dataHelper.indexOf(dataHelper.getField(DateModel.DateField.MINUTE), (Integer[]) thirdItems);
                break;
            case CN_MONTH:
                // Each label ends in a one-character suffix that buildDateString strips (length 1)
                // before parsing the day number.
                firstItems = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日", "31日"};
                secondItems = dataHelper.getHours(true);
                thirdItems = dataHelper.getMinutes();
                setupColumns(firstWheel, firstItems, secondWheel, secondItems, thirdWheel, thirdItems);
                // Day of month 15 selects index 14, the label for the 15th.
                firstWheelIndex = dataHelper.getField(DateModel.DateField.DAY) - 1;
                secondWheelIndex = dataHelper.indexOf(getHour(), (Integer[]) secondItems);
                thirdWheelIndex = dataHelper.indexOf(dataHelper.getField(DateModel.DateField.MINUTE), (Integer[]) thirdItems);
                break;
            case EN_MONTH:
                // English ordinal suffixes are two characters long, which is why getTimePriceDate
                // passes 2 for EN_MONTH.
                firstItems = new String[]{"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "13th", "14th", "15th", "16th", "17th", "18th", "19th", "20th", "21st", "22nd", "23rd", "24th", "25th", "26th", "27th", "28th", "29th", "30th", "31st"};
                secondItems = dataHelper.getHours(true);
                thirdItems = dataHelper.getMinutes();
                setupColumns(firstWheel, firstItems, secondWheel, secondItems, thirdWheel, thirdItems);
                firstWheelIndex = dataHelper.getField(DateModel.DateField.DAY) - 1;
                secondWheelIndex = dataHelper.indexOf(getHour(), (Integer[]) secondItems);
                thirdWheelIndex = dataHelper.indexOf(dataHelper.getField(DateModel.DateField.MINUTE), (Integer[]) thirdItems);
                break;
        }


        firstWheel.setCurrentItem(firstWheelIndex);
        secondWheel.setCurrentItem(secondWheelIndex);
        thirdWheel.setCurrentItem(thirdWheelIndex);

    }


    private int getHour() {
        return dataHelper.getField(DateModel.DateField.HOUR);
    }

    /**
     * Sets up the third pair first as a non-cyclic wheel without a typeface, then the first two
     * pairs as cyclic wheels using the bold typeface; callers reorder the arguments to choose
     * which wheel is the non-cyclic one.
     */
    private void setupColumns(WheelView w1, Object[] i1, WheelView w2, Object[] i2, WheelView w3, Object[] i3) {
        setupWheel(w3, i3, false, null);
        setupWheel(w1, i1, true, typeface);
        setupWheel(w2, i2, true, typeface);
    }

    /**
     * Selection changes need no reaction here; values are read on demand by the getters.
     */
    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {

    }


    @Override
    protected String[] getItemTexts(WheelView wheel, Integer[] data) {

        // In EN_DATE the first wheel shows fixed month abbreviations regardless of the numbers
        // passed; every other Integer column is turned into text by dataHelper.
        if (pickerType == DatePickType.EN_DATE && wheel == firstWheel) {

            return monthNames;
        }
        return dataHelper.padAndAppend(data, "");
    }
    String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};


    @Override
    protected int getLayout() {
        return com.talvidor.commonmodule.R.layout.alert_wheel_picker;
    }


    /**
     * 获取时间日期
     */
    public Date getTimePriceDate() {
        // Starts as the current time and is returned unchanged if the type has no case or parsing
        // fails, since a ParseException is only printed.
        Date date = new Date();

        String selectData;
        switch (pickerType) {
            case CN_DATE_TIME:
            case EN_DATE_TIME:
                // For this pattern the dayLabels entries must be in yyyy/MM/dd form. Hour and
                // minute are not zero-padded, but the numeric fields still parse them: an hour of
                // 9 and minute 5 give "9:5", read as 09:05.
                selectData = getSelectMonthWeelDay() + " " + getCurrentSelectHour() + ":" + getCurrentSelectMinutes();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", DeviceUtils.isChinese() ? Locale.CHINA : Locale.US);
                try {
                    date = formatter.parse(selectData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case CN_TIME:
            case EN_TIME:
                int selectHour = getCurrentSelectHour();
                int selectMinutes = getCurrentSelectMinutes();
                String selectHourStr;
                String selectMinutesStr;
                // Zero-padded by hand, e.g. 7 and 5 become "07" and "05", before being appended to
                // today's date.
                if (selectHour < 10) selectHourStr = "0" + selectHour;
                else selectHourStr = "" + selectHour;

                if (selectMinutes < 10) selectMinutesStr = "0" + selectMinutes;
                else selectMinutesStr = "" + selectMinutes;


                // Only the first ten characters of the current-time string are used as the date
                // part, and the pattern below expects them in yyyy-MM-dd form.
                selectData = DateUtils2.getCurrentTimeString().substring(0, 10) + " " + selectHourStr + ":" + selectMinutesStr;
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", DeviceUtils.isChinese() ? Locale.CHINA : Locale.US);
                try {
                    date = formatter1.parse(selectData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case EN_WEEK:

                // The weekday is resolved to the next matching calendar date from today; if none
                // matches, the date part is empty, parsing fails and the current time is returned.
                selectData = getSelectWeekDate() + " " + getCurrentSelectHour() + ":" + getCurrentSelectMinutes();
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", DeviceUtils.isChinese() ? Locale.CHINA : Locale.US);
                try {
                    date = formatter2.parse(selectData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case EN_MONTH:
            case CN_MONTH:
                // EN_MONTH labels carry a two-character suffix and CN_MONTH labels a one-character
                // one, so the argument is the suffix length to strip.
                selectData = buildDateString(DatePickType.EN_MONTH == pickerType ? 2 : 1) + " " + getCurrentSelectHour() + ":" + getCurrentSelectMinutes();
                SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd HH:mm", DeviceUtils.isChinese() ? Locale.CHINA : Locale.US);
                try {
                    date = formatter3.parse(selectData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }

        return date;
    }

    private String buildDateString(int dateStringLen) {
        // Example: "21st" with length 2 leaves "21".
        String dayString = firstItems[firstWheel.getCurrentItem()].toString();
        int day = Integer.parseInt(dayString.substring(0, dayString.length() - dateStringLen));
        String selectData;
        // The day number is placed on a fixed year and month so the string parses; only day 31
        // switches to a different month prefix, one where day 31 exists, so only the day, hour and
        // minute of the result come from the wheels.
        if (31 == day) selectData = "2019-7-" + day;
        else selectData = "2019-6-" + day;
        return selectData;
    }


    private String getSelectWeekDate() {
        String selectDate = "";
        Calendar cal = Calendar.getInstance();
        // Walks forward from today for at most seven days until Calendar.DAY_OF_WEEK (Sunday = 1)
        // equals the wheel index + 1. On a Wednesday (4) with Monday selected (index 1) it stops
        // five days ahead, and today itself matches when its weekday is selected.
        for (int i = 0; i < 7; i++) {
            int currentDay = cal.get(Calendar.DAY_OF_WEEK);
            Date date = cal.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (firstWheel.getCurrentItem() + 1 == currentDay) {
                selectDate = simpleDateFormat.format(date);
                break;
            }
            cal.add(Calendar.DATE, 1);
        }
        return selectDate;
    }


    private String getSelectWeek() {
        // Returns the selected weekday label itself; the cast requires firstItems to hold Strings.
        return (String) firstItems[firstWheel.getCurrentItem()];
    }


    /**
     * 返回小时分钟
     */
    public Date getHourAndMin() {
        // Only hour and minute come from the wheels; the other fields of the result are the
        // formatter's defaults, and on parse failure the current time is returned.
        String selectData = getCurrentSelectHour() + ":" + getCurrentSelectMinutes();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date date = new Date();
        try {
            date = formatter.parse(selectData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    private String getSelectMonthWeelDay() {
        // dayLabels is filled only for the date-time types, so this lookup belongs to those types.
        return (String) dayLabels[firstWheel.getCurrentItem()];
    }


    /**
     * Returns a 24-hour value. Types other than CN_TIME and EN_TIME read the second wheel
     * directly. The two time types combine a 12-hour wheel with the AM/PM wheel: 3 PM becomes 15,
     * 12 PM stays 12 and 12 AM becomes 0.
     */
    private int getCurrentSelectHour() {
        dataHelper.getField(DateModel.DateField.HOUR);
        boolean isAfternoon = false;
        int hour = 0;
        switch (pickerType) {
            default:
                // The cast unboxes an Integer, so this column must hold Integer items.
                hour = (int) secondItems[secondWheel.getCurrentItem()];
                return hour;

            case CN_TIME:
                isAfternoon = true;
                hour = (int) secondItems[secondWheel.getCurrentItem()];
                if (firstWheel.getCurrentItem() == 0) {
                    isAfternoon = false;
                }
                break;
            case EN_TIME:
                isAfternoon = true;
                hour = (int) firstItems[firstWheel.getCurrentItem()];
                if (thirdWheel.getCurrentItem() == 0) {
                    isAfternoon = false;
                }
                break;
        }
        if (isAfternoon) {
            if (hour != 12) {
                hour = hour + 12;
            }
        } else {
            if (hour == 12) {
                hour = 0;
            }
        }
        return hour;
    }


    private int getCurrentSelectMinutes() {
        dataHelper.getField(DateModel.DateField.MINUTE);
        int minutes = 0;
        // EN_TIME keeps minutes on the second wheel; every other type, including the default
        // branch, reads them from the third.
        switch (pickerType) {
            case CN_DATE_TIME:
                minutes = (int) thirdItems[thirdWheel.getCurrentItem()];
                break;

            case EN_DATE_TIME:
                minutes = (int) thirdItems[thirdWheel.getCurrentItem()];
                break;

            case CN_TIME:
                minutes = (int) thirdItems[thirdWheel.getCurrentItem()];
                break;
            case EN_TIME:
                minutes = (int) secondItems[secondWheel.getCurrentItem()];
                break;

            default:
                minutes = (int) thirdItems[thirdWheel.getCurrentItem()];
                break;
        }


        return minutes;

    }

    private final RectF highlightRect = new RectF();
    private final Paint highlightPaint = new Paint();

    @Override
    protected void drawDividers(Canvas canvas) {
        // Replaces the base divider lines with one filled rounded band 36dp tall (18dp above and
        // below the vertical centre), full width, with 8dp corners, behind the selected row.
        float radius = DisplayScaler.instance.dpToPx(getContext(), 8f);
        float highlightMiddleY = canvas.getHeight() / 2f;
        float radius2 = DisplayScaler.instance.dpToPx(getContext(), 18f);
        highlightRect.set(0, highlightMiddleY - radius2, canvas.getWidth(), highlightMiddleY + radius2);
        canvas.drawRoundRect(highlightRect, radius, radius, highlightPaint);

    }

    /**
     * Scroll start and finish need no handling in this picker.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }


    /**
     * Items are supplied through loadWheels, so this hook does nothing.
     */
    @Override
    protected void setData(Object[] items) {

    }
}
