/*
 * Shows a three-wheel picker for either a calendar date or a clock time, with the column order
 * chosen by pickerType: years, months, days or months, days, years for dates, and half-day, hours,
 * minutes or hours, minutes, AM/PM for times. The configuration setters fill fields that
 * setupWheels reads when it builds the DateModel and the wheels, so they have to run first. Each
 * wheel's raw values live in firstValues, secondValues and thirdValues, while its adapter holds
 * the display text. When the year or month changes, onValueChanged updates both together. The
 * getCurrentSelect getters index these arrays by each wheel's current item to build the selected
 * Date.
 */
package com.talvidor.commonmodule.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.datepick.adapter.WheelArrayAdapter;
import com.talvidor.commonmodule.datepick.adapter.WheelDataFormatter;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.commonmodule.datepick.view.OnWheelChangedListener;
import com.talvidor.commonmodule.datepick.view.OnWheelScrollListener;
import com.talvidor.commonmodule.datepick.view.WheelView;
import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ChartSelectTimePicker extends BaseWheelPick {
    /**
     * Raw values behind the three wheels, in the same order as their adapters' texts. Numeric
     * columns hold Integer arrays and the half-day column a String array. Which value a wheel
     * holds depends on pickerType.
     */
    private Object[] firstValues;
    private WheelView firstWheel;
    private float mCornerRadius;
    private DateModel mDateProvide;
    private OnDateChangeListener mOnChangeListener;
    private Object[] secondValues;
    /**
     * Month (1 to 12) and day of month of the start date, set only by setStartDate. startMonth
     * stays 0 until then, and setupWheels and onValueChanged pass it to the DateModel.
     */
    private int startDay;
    private int startMonth;
    private WheelDataFormatter mWheelTextStyle;
    private WheelView secondWheel;
    private WheelView thirdWheel;
    private Object[] thirdValues;
    private Typeface typeface;
    private RectF mHighlightRect;
    /**
     * Short month names indexed by month number minus one, used only for the EN_DATE month wheel.
     */
    String[] enDateStr = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Read by setupWheels and by every getter, so it must be set before the wheels are built.
     * Changing it afterwards would make the getters read the arrays in the wrong roles.
     */
    public DatePickType pickerType = DatePickType.EN_DATE;
    private Date mStartDate = new Date();
    private int mYearLimit = 5;
    /**
     * When false, picking a year rebuilds the month list through getMonthsOfYear with startMonth.
     * The value is also passed to the DateModel's setCyclic.
     */
    private boolean mShowDateBefor = true;
    /**
     * Applied to the month, day, hour and minute wheels, while the year and half-day wheels are
     * always non-cyclic. onValueChanged later makes a rebuilt month or day wheel cyclic whenever
     * it holds more than one entry.
     */
    private boolean mCyclic = true;
    private TimeZone mTimeZone = TimeZone.getDefault();

    public void setTimeZone(TimeZone timeZone) {
        // A null zone falls back to the device default, so mTimeZone is never null. Call this
        // before setStartDate, which reads the zone to derive startMonth and startDay.
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        this.mTimeZone = timeZone;
    }

    public void setOnChangeListener(OnDateChangeListener listener) {
        this.mOnChangeListener = listener;
    }

    public void setStartDate(Date startDate) {
        this.mStartDate = startDate;
        Calendar calendar = this.mTimeZone != null ? Calendar.getInstance(this.mTimeZone) : Calendar.getInstance();
        calendar.setTime(startDate);
        // Calendar field 2 is MONTH, counted from 0, hence the +1, and field 5 is DAY_OF_MONTH; a
        // date in March gives startMonth 3.
        this.startMonth = calendar.get(2) + 1;
        this.startDay = calendar.get(5);
    }

    public void setYearLimt(int yearLimt) {
        this.mYearLimit = yearLimt;
    }

    private int getStartYear() {
        Calendar calendar = this.mTimeZone != null ? Calendar.getInstance(this.mTimeZone) : Calendar.getInstance();
        calendar.setTime(this.mStartDate);
        // Field 1 is YEAR, read in mTimeZone so it agrees with the month and day taken in
        // setStartDate.
        return calendar.get(1);
    }

    public ChartSelectTimePicker(Context context) {
        super(context);
    }

    public ChartSelectTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChartSelectTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWheels() {
        // The text style, typeface and DateModel must exist before the columns are filled below,
        // because setupWheel and getItemTexts use them.
        this.mWheelTextStyle = new WheelDataFormatter(this.textColor);
        this.typeface = FontHelper.getTypeface(getContext(), getContext().getString(R.string.Android_font_name_dinAlternateBold));
        this.firstWheel = (WheelView) findViewById(R.id.first);
        this.secondWheel = (WheelView) findViewById(R.id.second);
        this.thirdWheel = (WheelView) findViewById(R.id.third);
        this.mDateProvide = new DateModel(this.mTimeZone);
        this.mDateProvide.setCyclic(this.mShowDateBefor);
        // The model is built from the start date and the year limit, which defaults to 5.
        this.mDateProvide.setDate(this.mStartDate, this.mYearLimit);
        this.mHighlightRect = new RectF();
        this.mCornerRadius = Utils.convertDpToPixel(8.0f);
        int firstIndex = 0;
        int secondIndex = 0;
        int thirdIndex = 0;
        int startYear = getStartYear();
        // The order of the columns depends on the picker type
        switch (this.pickerType) {
            case CN_DATE:
                this.firstValues = this.mDateProvide.getYears();
                this.secondValues = this.mDateProvide.setPosition(startYear);
                this.thirdValues = this.mDateProvide.getDaysInMonth(startYear, this.startMonth);
                // fillEnDateColumns takes the year wheel first, so here the first wheel becomes
                // the non-cyclic year column.
                fillEnDateColumns(this.firstWheel, this.firstValues, this.secondWheel, this.secondValues, this.thirdWheel, this.thirdValues);
                // Initial indexes come from the model's fields, looked up in the same arrays the
                // wheels show.
                firstIndex = this.mDateProvide.indexOf(this.mDateProvide.getField(DateModel.DateField.YEAR), (Integer[]) this.firstValues);
                secondIndex = this.mDateProvide.indexOf(this.mDateProvide.getField(DateModel.DateField.MOTH), (Integer[]) this.secondValues);
                thirdIndex = this.mDateProvide.indexOf(this.mDateProvide.getField(DateModel.DateField.DAY), (Integer[]) this.thirdValues);
                break;
            case EN_DATE:
                this.firstValues = this.mDateProvide.setPosition(startYear);
                this.secondValues = this.mDateProvide.getDaysInMonth(startYear, this.startMonth);
                this.thirdValues = this.mDateProvide.getYears();
                // Wheels are passed in year, month, day order. The third wheel holds the years and
                // stays non-cyclic. The first wheel shows month names, so it gets no custom
                // typeface.
                fillEnDateColumns(this.thirdWheel, this.thirdValues, this.firstWheel, this.firstValues, this.secondWheel, this.secondValues);
                firstIndex = this.mDateProvide.indexOf(this.mDateProvide.getField(DateModel.DateField.MOTH), (Integer[]) this.firstValues);
                secondIndex = this.mDateProvide.indexOf(this.mDateProvide.getField(DateModel.DateField.DAY), (Integer[]) this.secondValues);
                thirdIndex = this.mDateProvide.indexOf(this.mDateProvide.getField(DateModel.DateField.YEAR), (Integer[]) this.thirdValues);
                break;
            case CN_TIME:
                // Two half-day labels, index 0 for the morning and 1 for the afternoon, matching
                // firstIndex below and getCurrentSelectHour.
                this.firstValues = new String[]{"上午", "下午"};
                this.secondValues = this.mDateProvide.getHours(false);
                this.thirdValues = this.mDateProvide.getMinutes();
                // Passed in hour, minute, half-day order, because fillTimeColumns treats its third
                // wheel as the non-cyclic label column.
                fillTimeColumns(this.secondWheel, this.secondValues, this.thirdWheel, this.thirdValues, this.firstWheel, this.firstValues);
                // The half-day labels use 16sp for both normal and selected text, replacing the
                // sizes setupWheel applied.
                this.firstWheel.setTextSizes((float) ScreenUtils.spToPx(this.context, 16.0f), (float) ScreenUtils.spToPx(this.context, 16.0f));
                firstIndex = this.mDateProvide.isAfternoon() ? 1 : 0;
                // The hour column is searched for getHour's 1 to 12 value, and
                // getCurrentSelectHour converts the pick back using the half-day column.
                secondIndex = this.mDateProvide.indexOf(getHour(), (Integer[]) this.secondValues);
                thirdIndex = this.mDateProvide.indexOf(this.mDateProvide.getField(DateModel.DateField.MINUTE), (Integer[]) this.thirdValues);
                break;
            case EN_TIME:
                this.firstValues = this.mDateProvide.getHours(false);
                this.secondValues = this.mDateProvide.getMinutes();
                this.thirdValues = new String[]{"AM", "PM"};
                fillTimeColumns(this.firstWheel, this.firstValues, this.secondWheel, this.secondValues, this.thirdWheel, this.thirdValues);
                // The AM/PM text is smaller, 12sp normal and 14sp selected, overriding
                // setupWheel's sizes.
                this.thirdWheel.setTextSizes((float) ScreenUtils.spToPx(this.context, 12.0f), (float) ScreenUtils.spToPx(this.context, 14.0f));
                firstIndex = this.mDateProvide.indexOf(getHour(), (Integer[]) this.firstValues);
                secondIndex = this.mDateProvide.indexOf(this.mDateProvide.getField(DateModel.DateField.MINUTE), (Integer[]) this.secondValues);
                thirdIndex = this.mDateProvide.isAfternoon() ? 1 : 0;
                break;
        }
        this.firstWheel.setVisibleItems(5);
        this.secondWheel.setVisibleItems(5);
        this.thirdWheel.setVisibleItems(5);
        // Selections are set only after all three adapters are in place.
        this.firstWheel.setCurrentItem(firstIndex);
        this.secondWheel.setCurrentItem(secondIndex);
        this.thirdWheel.setCurrentItem(thirdIndex);
    }

    @Override
    protected void drawDividers(Canvas canvas) {
        // Instead of divider lines, fills one rounded band across the selection row: inset 16dp
        // from the left and right and reaching 16dp above and below the vertical centre, so 32dp
        // tall. At 2 px per dp on a 300x200 px canvas the rect is (32, 68, 268, 132). Alpha 70 of
        // 255 lightens the shared dividerPaint and stays set on it. The method relies on
        // setupWheels having allocated mHighlightRect.
        int dividerPadding = DensityUtils.dpToPx(16.0f);
        this.dividerPaint.setAlpha(70);
        this.mHighlightRect.set(dividerPadding, (canvas.getHeight() / 2) - dividerPadding, canvas.getWidth() - dividerPadding, (canvas.getHeight() / 2) + dividerPadding);
        canvas.drawRoundRect(this.mHighlightRect, this.mCornerRadius, this.mCornerRadius, this.dividerPaint);
    }

    // Current hour in 12-hour form (1..12)
    private int getHour() {
        // For example, hour 0 becomes 12, 12 stays 12, and 15 becomes 3.
        int hour = this.mDateProvide.getField(DateModel.DateField.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        return hour > 12 ? hour - 12 : hour;
    }

    @Override
    protected void setData(Object[] values) {
    }

    /**
     * Arguments come in year, month, day order, whatever the wheels' positions on screen. The
     * month wheel drops the custom typeface only in EN_DATE, where it shows names.
     */
    private void fillEnDateColumns(WheelView firstWheel, Object[] firstValues, WheelView secondWheel, Object[] secondValues, WheelView thirdWheel, Object[] thirdValues) {
        setupWheel(firstWheel, firstValues, false, this.typeface);
        WheelView wheelView = secondWheel;
        setupWheel(wheelView, secondValues, this.mCyclic, DatePickType.EN_DATE == this.pickerType ? null : this.typeface);
        setupWheel(thirdWheel, thirdValues, this.mCyclic, this.typeface);
    }

    /**
     * Arguments come in hour, minute, half-day order. The half-day wheel is set up first,
     * non-cyclic and with the default typeface.
     */
    private void fillTimeColumns(WheelView firstWheel, Object[] fisrtValues, WheelView seconWheel, Object[] secondValues, WheelView thirdWheel, Object[] thirdValues) {
        setupWheel(thirdWheel, thirdValues, false, null);
        setupWheel(firstWheel, fisrtValues, this.mCyclic, this.typeface);
        setupWheel(seconWheel, secondValues, this.mCyclic, this.typeface);
    }

    @Override
    protected void setupWheel(WheelView wheel, Object[] items, boolean cyclic, Typeface typeface) {
        WheelArrayAdapter adapter = new WheelArrayAdapter(this.context, this.mWheelTextStyle);
        if (items[0] instanceof Integer) {
            adapter.setItems(getItemTexts(wheel, (Integer[]) items));
        } else {
            adapter.setItems(items);
        }
        wheel.setTextColors(this.textColor, this.selectTextColor);
        wheel.setTextSizes(this.textSize, this.selectTextSize);
        wheel.setCyclic(cyclic);
        wheel.setViewAdapter(adapter);
        wheel.addScrollingListener((OnWheelScrollListener) this);
        wheel.addChangingListener((OnWheelChangedListener) this);
    }

    @Override
    protected String[] getItemTexts(WheelView wheel, Integer[] values) {
        // Only the EN_DATE month wheel shows names, and its values must lie in 1 to 12; value 3
        // maps to enDateStr[2], "Mar".
        if (this.pickerType == DatePickType.EN_DATE && wheel == this.firstWheel) {
            String[] monthStrs = new String[values.length];
            for (int i = 0; i < monthStrs.length; i++) {
                monthStrs[i] = this.enDateStr[values[i].intValue() - 1];
            }
            return monthStrs;
        }
        // Every other numeric column is converted by the model's padAndAppend with an empty
        // suffix.
        return this.mDateProvide.padAndAppend(values, "");
    }

    @Override
    protected int getLayout() {
        return R.layout.cbk_wheel_picker;
    }

    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        // Year and month are read before any list is rebuilt. selectMonth is read again once the
        // month column may have moved.
        int selectYear = getCurrentSelectYear();
        int selectMonth = getCurrentSelectMonth();
        // Only year or month changes in the date types rebuild lists. Day, time and half-day
        // changes go straight to the listener.
        if ((this.pickerType == DatePickType.CN_DATE && (wheel == this.firstWheel || wheel == this.secondWheel)) || (this.pickerType == DatePickType.EN_DATE && (wheel == this.firstWheel || wheel == this.thirdWheel))) {
            // Despite their names, these hold the selected day and month values, not wheel
            // indexes. They are kept so the same day and month can be reselected in the rebuilt
            // lists.
            int dateIndex = getCurrentSelectDay();
            int monthIndex = getCurrentSelectMonth();
            if (this.pickerType == DatePickType.CN_DATE) {
                // With earlier dates hidden, a new year can change which months are offered, so
                // the month list is rebuilt through getMonthsOfYear before the days.
                if (!this.mShowDateBefor && wheel == this.firstWheel) {
                    this.secondValues = this.mDateProvide.getMonthsOfYear(selectYear, this.startMonth);
                    WheelArrayAdapter secondAdapter = (WheelArrayAdapter) this.secondWheel.getViewAdapter();
                    secondAdapter.setItems(getItemTexts(this.secondWheel, (Integer[]) this.secondValues));
                    secondAdapter.notifyDataChanged();
                    int selectIndex = this.mDateProvide.indexOf(monthIndex, (Integer[]) this.secondValues);
                    // A month missing from the new list gives -1, and the wheel falls back to its
                    // first entry.
                    if (selectIndex == -1) {
                        this.secondWheel.setCurrentItem(0);
                    } else {
                        this.secondWheel.setCurrentItem(selectIndex);
                    }
                    // A single-entry wheel is made non-cyclic, whatever mCyclic says.
                    this.secondWheel.setCyclic(this.secondValues.length != 1);
                }
                selectMonth = getCurrentSelectMonth();
                // Days depend on the freshly read year and month, so they are rebuilt after the
                // month column settles. The kept day is reselected, or index 0 is used when
                // indexOf returns -1.
                this.thirdValues = this.mDateProvide.getDaysInMonth(selectYear, selectMonth);
                WheelArrayAdapter thirdAdapter = (WheelArrayAdapter) this.thirdWheel.getViewAdapter();
                thirdAdapter.setItems(getItemTexts(this.thirdWheel, (Integer[]) this.thirdValues));
                thirdAdapter.notifyDataChanged();
                int selectIndex2 = this.mDateProvide.indexOf(dateIndex, (Integer[]) this.thirdValues);
                if (selectIndex2 == -1) {
                    this.thirdWheel.setCurrentItem(0);
                } else {
                    this.thirdWheel.setCurrentItem(selectIndex2);
                }
                this.thirdWheel.setCyclic(this.thirdValues.length != 1);
            } else if (this.pickerType == DatePickType.EN_DATE) {
                // These are the same steps as above with the roles moved: the third wheel is the
                // year, the first the month and the second the day.
                if (!this.mShowDateBefor && wheel == this.thirdWheel) {
                    this.firstValues = this.mDateProvide.getMonthsOfYear(selectYear, this.startMonth);
                    WheelArrayAdapter firstAdapter = (WheelArrayAdapter) this.firstWheel.getViewAdapter();
                    firstAdapter.setItems(getItemTexts(this.firstWheel, (Integer[]) this.firstValues));
                    firstAdapter.notifyDataChanged();
                    int selectIndex3 = this.mDateProvide.indexOf(monthIndex, (Integer[]) this.firstValues);
                    if (selectIndex3 == -1) {
                        this.firstWheel.setCurrentItem(0);
                    } else {
                        this.firstWheel.setCurrentItem(selectIndex3);
                    }
                    this.firstWheel.setCyclic(this.firstValues.length != 1);
                }
                selectMonth = getCurrentSelectMonth();
                this.secondValues = this.mDateProvide.getDaysInMonth(selectYear, selectMonth);
                WheelArrayAdapter secondAdapter2 = (WheelArrayAdapter) this.secondWheel.getViewAdapter();
                secondAdapter2.setItems(getItemTexts(this.secondWheel, (Integer[]) this.secondValues));
                secondAdapter2.notifyDataChanged();
                int selectIndex4 = this.mDateProvide.indexOf(dateIndex, (Integer[]) this.secondValues);
                if (selectIndex4 == -1) {
                    this.secondWheel.setCurrentItem(0);
                } else {
                    this.secondWheel.setCurrentItem(selectIndex4);
                }
                this.secondWheel.setCyclic(this.secondValues.length != 1);
            }
        }
        // The Date is built from the wheels. Columns a type lacks are taken from the model: time
        // types use the model's date, and date types use its hour and minute.
        if (this.mOnChangeListener != null) {
            int selectDay = getCurrentSelectDay();
            int selectHour = getCurrentSelectHour();
            int selectMinutes = getCurrentSelectMinutes();
            Date date = DateUtils2.createDate(selectYear, selectMonth, selectDay, selectHour, selectMinutes);
            this.mOnChangeListener.onChanged(date);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    /**
     * These getters read mDateProvide and the value arrays, so they can only be called after
     * setupWheels.
     */
    public Date getSelectDate() {
        int year = getCurrentSelectYear();
        int month = getCurrentSelectMonth();
        int day = getCurrentSelectDay();
        int hour = getCurrentSelectHour();
        int minutes = getCurrentSelectMinutes();
        return DateUtils2.createDate(year, month, day, hour, minutes);
    }

    public int getCurrentSelectYear() {
        // Starts from the model's year, so time types, which have no year column, return it
        // unchanged.
        int year = this.mDateProvide.getField(DateModel.DateField.YEAR);
        switch (this.pickerType) {
            case CN_DATE:
                year = (Integer) this.firstValues[this.firstWheel.getCurrentItem()];
                break;
            case EN_DATE:
                year = (Integer) this.thirdValues[this.thirdWheel.getCurrentItem()];
                break;
        }
        return year;
    }

    public int getCurrentSelectMonth() {
        // As with the year, time types keep the model's month.
        int month = this.mDateProvide.getField(DateModel.DateField.MOTH);
        switch (this.pickerType) {
            case CN_DATE:
                month = (Integer) this.secondValues[this.secondWheel.getCurrentItem()];
                break;
            case EN_DATE:
                month = (Integer) this.firstValues[this.firstWheel.getCurrentItem()];
                break;
        }
        return month;
    }

    public int getCurrentSelectDay() {
        int day = this.mDateProvide.getField(DateModel.DateField.DAY);
        switch (this.pickerType) {
            case CN_DATE:
                day = (Integer) this.thirdValues[this.thirdWheel.getCurrentItem()];
                break;
            case EN_DATE:
                day = (Integer) this.secondValues[this.secondWheel.getCurrentItem()];
                break;
        }
        return day;
    }

    // Returns the selected hour in 24-hour form
    public int getCurrentSelectHour() {
        int hour = this.mDateProvide.getField(DateModel.DateField.HOUR);
        this.mDateProvide.getField(DateModel.DateField.MINUTE);
        // pm starts true and is cleared only when the half-day wheel sits on index 0.
        boolean pm = true;
        switch (this.pickerType) {
            case CN_TIME:
                hour = (Integer) this.secondValues[this.secondWheel.getCurrentItem()];
                if (this.firstWheel.getCurrentItem() != 0) {
                    break;
                } else {
                    pm = false;
                    break;
                }
            case EN_TIME:
                hour = (Integer) this.firstValues[this.firstWheel.getCurrentItem()];
                if (this.thirdWheel.getCurrentItem() != 0) {
                    break;
                } else {
                    pm = false;
                    break;
                }
            // Date types have no AM/PM column, so the model hour is returned as it is.
            default:
                return hour;
        }
        // Converts 12-hour to 24-hour: 3 PM gives 15, 12 PM stays 12, 12 AM gives 0, and 3 AM
        // stays 3.
        if (pm) {
            if (hour != 12) {
                return hour + 12;
            }
            return hour;
        } else if (hour != 12) {
            return hour;
        } else {
            return 0;
        }
    }

    public int getCurrentSelectMinutes() {
        // Date types take the minutes from the model. Otherwise they come from the minute wheel,
        // which is third in CN_TIME and second in EN_TIME.
        int minutes = this.mDateProvide.getField(DateModel.DateField.MINUTE);
        switch (this.pickerType) {
            case CN_TIME:
                minutes = (Integer) this.thirdValues[this.thirdWheel.getCurrentItem()];
                break;
            case EN_TIME:
                minutes = (Integer) this.secondValues[this.secondWheel.getCurrentItem()];
                break;
        }
        return minutes;
    }

    /**
     * Read in setupWheels and onValueChanged, so set it before the wheels are built.
     */
    public void setShowDateBefore(boolean showDateBefore) {
        this.mShowDateBefor = showDateBefore;
    }

    /**
     * Read only while setupWheels fills the columns, so later calls do not change wheels already
     * built.
     */
    public void setCyclic(boolean cyclic) {
        this.mCyclic = cyclic;
    }
}
