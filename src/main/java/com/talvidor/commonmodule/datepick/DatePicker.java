/*
 * Shows a three-wheel picker for a date or a 12-hour time, chosen by dateMode, and reports the
 * picked value as a Date. setupWheels fills three item arrays from a DateModel built from
 * startDate and yearLimit, binds them to the wheels and selects the model's current values; which
 * wheel holds year, month, day, hour, minute or the A.M/P.M label depends on the mode. When the
 * year or month wheel changes, onValueChanged rebuilds the day list and, with showDateBefore
 * false, the month list, then passes the new Date to the listener. The getCurrentSelect methods
 * turn wheel positions back into field values and fall back to the model for fields the mode does
 * not show.
 */
package com.talvidor.commonmodule.datepick;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.datepick.adapter.WheelArrayAdapter;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.commonmodule.datepick.view.WheelView;
import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.utils.ScreenUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePicker extends BaseWheelPick  {

    /**
     * Read by setupWheels and by every getter, so it must be set before setupWheels; changing it
     * later without calling setupWheels again makes the getters index arrays built for the old
     * mode.
     */
    public DatePickType dateMode = DatePickType.EN_DATE; // 日期选择的模式，默认英文格式

    /**
     * 日期变换监听
     */
    private OnDateChangeListener changeListener;
    /**
     * Found by id in setupWheels; each wheel's role depends on dateMode, e.g. in EN_DATE the first
     * shows months and the third shows years.
     */
    private WheelView firstWheel;
    private WheelView secondWheel;
    private WheelView thirdWheel;

    /**
     * Items behind each wheel, aligned with its positions: CN_DATE holds years, months, days;
     * EN_DATE months, days, years; CN_TIME A.M/P.M labels, hours, minutes; EN_TIME hours, minutes,
     * A.M/P.M labels.
     */
    private Object[] firstItems;
    private Object[] secondItems;
    private Object[] thirdItems;
    /**
     * Created in setupWheels; every getter and getSelectDate dereference it, so setupWheels must
     * run first.
     */
    private DateModel dataSource;

    /**
     * Read only in setupWheels, so a later setStartDate takes effect only when setupWheels runs
     * again.
     */
    private Date startDate = new Date();

    /**
     * 年份显示的差异值
     */
    private int yearLimit = 5;

    /**
     * 选择当前日期以前的
     */
    private boolean showDateBefore = true;
    /**
     * 是否循环，默认循环
     */
    private boolean cyclic = true;

    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置日期更改监听器
     * @param listener
     */
    public void setOnChangeListener(OnDateChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * 设置开始日期，默认当前时间
     * @param startDate 待设置日期
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * 设置年份的差异值
     * @param yearLimit 差异值
     */
    public void setYearLimt(int yearLimit) {
        // Only used on the next setupWheels, where it is passed to DateModel.setDate.
        this.yearLimit = yearLimit;
    }

    /**
     * Year of startDate in the default time zone; setupWheels passes it to setPosition to get the
     * month list for that year.
     */
    private int getStartYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Labels for the EN_DATE month wheel, indexed by month value minus one.
     */
    String[] monthNames = new String[]{"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    /**
     * Loaded in setupWheels and passed to setupWheel for the numeric wheels; the EN_DATE month
     * wheel and the A.M/P.M wheel get null instead.
     */
    private Typeface typeface;

    /**
     * Reads the mode, start date, year limit and flags once, so they must be set before this call;
     * it builds the model, binds the item arrays and selects the start values.
     */
    public void setupWheels() {
        typeface = FontHelper.getTypeface(getContext(),getContext().getString(R.string.Android_font_name_dinAlternateBold));
        // 初始化
        firstWheel = (WheelView) findViewById(R.id.first);
        secondWheel = (WheelView) findViewById(R.id.second);
        thirdWheel = (WheelView) findViewById(R.id.third);

        dataSource = new DateModel();
        dataSource.setCyclic(this.showDateBefore);

        // 设置当前的日期
        dataSource.setDate(startDate, yearLimit);

        int initFirst = 0;
        int initSecond = 0;
        int initThird = 0;

        final int year = getStartYear();
        switch (dateMode) {
            case CN_DATE:

                firstItems = dataSource.getYears();
                secondItems = dataSource.setPosition(year);
                thirdItems = dataSource.getDaysOfCurrentMonth();

                // Arguments go in year, month, day order, which is how bindDateWheels assigns the
                // non-cyclic setup to the year wheel.
                bindDateWheels(firstWheel,firstItems,secondWheel,secondItems,thirdWheel,thirdItems);


                // Positions of the model's year, month and day in each list; they become the
                // initial selections at the end of the method.
                initFirst = dataSource.indexOf(dataSource.getField(DateModel.DateField.YEAR), (Integer[]) firstItems);
                initSecond = dataSource.indexOf(dataSource.getField(DateModel.DateField.MOTH), (Integer[]) secondItems);
                initThird = dataSource.indexOf(dataSource.getField(DateModel.DateField.DAY), (Integer[]) thirdItems);
                break;
            case EN_DATE:
                firstItems = dataSource.setPosition(year);
                secondItems = dataSource.getDaysOfCurrentMonth();
                thirdItems = dataSource.getYears();

                // The year wheel and items are passed first even though they sit in the third
                // slot, so the year keeps the non-cyclic setup in both date modes.
                bindDateWheels(thirdWheel,thirdItems,firstWheel,firstItems,secondWheel,secondItems);

                initFirst = dataSource.indexOf(dataSource.getField(DateModel.DateField.MOTH), (Integer[]) firstItems);
                initSecond = dataSource.indexOf(dataSource.getField(DateModel.DateField.DAY), (Integer[]) secondItems);
                initThird = dataSource.indexOf(dataSource.getField(DateModel.DateField.YEAR), (Integer[]) thirdItems);
                break;

            case CN_TIME:
                // Index 0 is morning and 1 is afternoon; initFirst and getCurrentSelectHour rely
                // on that order.
                firstItems = new String[] {"上午","下午"};
                secondItems = dataSource.getHours(false);
                thirdItems = dataSource.getMinutes();

                // Hours and minutes go first so they receive the cyclic flag and typeface; the
                // label wheel goes last as the non-cyclic one.
                bindTimeWheels(secondWheel,secondItems,thirdWheel,thirdItems,firstWheel,firstItems);
                // 设置字体
                firstWheel.setTextSizes(ScreenUtils.spToPx(context,16), ScreenUtils.spToPx(context,16));

                initFirst = dataSource.isAfternoon() ? 1:0;
                // getHour converts the 0-23 model hour to 12-hour form before the lookup, e.g. 15
                // becomes 3.
                initSecond = dataSource.indexOf(getHour(), (Integer[]) secondItems);
                initThird = dataSource.indexOf(dataSource.getField(DateModel.DateField.MINUTE), (Integer[]) thirdItems);

                break;

            case EN_TIME:

                firstItems = dataSource.getHours(false);
                secondItems = dataSource.getMinutes();
                // Index 0 is A.M and 1 is P.M, the same order used by initThird and
                // getCurrentSelectHour.
                thirdItems = new String[]{"A.M", "P.M"};

                bindTimeWheels(firstWheel, firstItems, secondWheel, secondItems, thirdWheel, thirdItems);

                // Smaller label text for the A.M/P.M wheel, 12sp and 14sp converted to pixels.
                thirdWheel.setTextSizes(ScreenUtils.spToPx(context,12), ScreenUtils.spToPx(context,14));

                initFirst = dataSource.indexOf(getHour(), (Integer[]) firstItems);
                initSecond = dataSource.indexOf(dataSource.getField(DateModel.DateField.MINUTE), (Integer[]) secondItems);
                initThird = dataSource.isAfternoon() ? 1 : 0;

                break;
        }

        // Selections are applied only after every wheel has been bound to its items.
        firstWheel.setCurrentItem(initFirst);
        secondWheel.setCurrentItem(initSecond);
        thirdWheel.setCurrentItem(initThird);
    }

    /**
     * get hour for calendar in 12-hour format.
     *
     * @return
     */
    private int getHour() {
        final int hour = dataSource.getField(DateModel.DateField.HOUR);

        // Examples: 0 gives 12, 15 gives 3, 12 stays 12 and 9 stays 9.
        if (hour == 0) {
            // 12 am
            return 12;
        } else if (hour > 12) {
            // 13:00 - 23:00
            return hour - 12;
        }

        return hour;
    }

    /**
     * The first argument is always the year wheel and is never cyclic; in EN_DATE the month wheel,
     * passed second, gets no typeface because it shows month names.
     */
    private void bindDateWheels(WheelView firstWheelView,Object[] firstWheelObjects,
                               WheelView secondWheelView,Object[] secondObjects,
                               WheelView thirdWheelView,Object[] thirdObjects){
        if (DatePickType.CN_DATE == dateMode) {
            setupWheel(firstWheelView, firstWheelObjects,false, this.typeface);
            setupWheel(secondWheelView, secondObjects, cyclic, this.typeface);
        } else {
            setupWheel(firstWheelView, firstWheelObjects,false, this.typeface);
            setupWheel(secondWheelView, secondObjects, cyclic, null);
        }

        setupWheel(thirdWheelView, thirdObjects, cyclic, this.typeface);
    }


    private void bindTimeWheels(WheelView firstWheelView,Object[] firstWheelObjects,WheelView secondWheelView,Object[] secondObjects,
                               WheelView thirdWheelView,Object[] thirdObjects){
        // The A.M/P.M wheel, passed last, is never cyclic and gets no typeface.
        setupWheel(thirdWheelView, thirdObjects, false,null);
        setupWheel(firstWheelView, firstWheelObjects,cyclic, this.typeface);
        setupWheel(secondWheelView, secondObjects, cyclic, this.typeface);
    }

    /**
     * The EN_DATE month wheel gets month names; every other numeric wheel gets the model's
     * padAndAppend output with an empty suffix.
     */
    @Override
    protected String[] getItemTexts(final WheelView wheel, final Integer[] items) {

        if (dateMode == DatePickType.EN_DATE && wheel==firstWheel){
            String[] month = new String[items.length];
            for (int i=0;i<items.length;i++){
                // Month values start at 1, so item 1 maps to monthNames[0], Jan.
                month[i] = monthNames[items[i]-1];
            }
            return month;
        }
        return dataSource.padAndAppend(items, "");
    }

    @Override
    protected int getLayout() {
        return R.layout.cbk_wheel_picker;
    }

    /**
     * Every wheel change is reported to the listener; only a year or month change rebuilds lists.
     */
    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        // Year and month are read before any list is rebuilt; the month is read again below when
        // its list is rebuilt.
        final int selectedYear = getCurrentSelectYear();
        int selectedMonth = getCurrentSelectMonth();

        // 更新天的显示
        if (dateMode == DatePickType.CN_DATE && (wheel == firstWheel || wheel == secondWheel)
                || dateMode == DatePickType.EN_DATE && (wheel == firstWheel || wheel == thirdWheel)) {
            // Read before the day list is replaced so the same day can be reselected in the new
            // list.
            final int selectedDay = getCurrentSelectDay();
            final int month = getCurrentSelectMonth();

            if (dateMode == DatePickType.CN_DATE) {

                // 更新月份
                if (this.showDateBefore == false) {
                    // With showDateBefore false, a new year asks the model for that year's month
                    // list through setPosition.
                    if (wheel == firstWheel) {
                        secondItems = dataSource.setPosition(selectedYear);
                        WheelArrayAdapter adapter = (WheelArrayAdapter) secondWheel.getViewAdapter();
                        adapter.setItems(getItemTexts(secondWheel, (Integer[]) secondItems));
                        adapter.notifyDataChanged();

                        int idx = dataSource.indexOf(month, (Integer[]) secondItems);

                        // If the previous month is not in the new list, the wheel falls back to
                        // the first entry.
                        if (idx == -1) {
                            secondWheel.setCurrentItem(0);
                        } else {
                            secondWheel.setCurrentItem(idx);
                        }
                        // Re-read so the day list below is built for the month actually shown.
                        selectedMonth = getCurrentSelectMonth();
                    }
                }

                // Day list for the chosen year and month; with day 31 selected and a new list
                // lacking 31, indexOf gives -1 and the first day is selected.
                thirdItems = dataSource.getDaysInMonth(selectedYear, selectedMonth);
                WheelArrayAdapter adapter = (WheelArrayAdapter) thirdWheel.getViewAdapter();
                adapter.setItems(getItemTexts(thirdWheel, (Integer[]) thirdItems));
                adapter.notifyDataChanged();

                int idx = dataSource.indexOf(selectedDay, (Integer[]) thirdItems);

                if (idx == -1) {
                    thirdWheel.setCurrentItem(0);
                } else {
                    thirdWheel.setCurrentItem(idx);
                }

            }
            else if (dateMode == DatePickType.EN_DATE) {

                // 更新月份
                if (this.showDateBefore == false) {
                    if (wheel == thirdWheel) {
                        // Same month refresh as the CN_DATE branch, but here the year wheel is the
                        // third and the month wheel the first.
                        firstItems = dataSource.setPosition(selectedYear);
                        WheelArrayAdapter adapter = (WheelArrayAdapter) firstWheel.getViewAdapter();
                        adapter.setItems(getItemTexts(firstWheel, (Integer[]) firstItems));
                        adapter.notifyDataChanged();

                        int idx = dataSource.indexOf(month, (Integer[]) firstItems);

                        if (idx == -1) {
                            firstWheel.setCurrentItem(0);
                        } else {
                            firstWheel.setCurrentItem(idx);
                        }
                        selectedMonth = getCurrentSelectMonth();
                    }
                }

                // In EN_DATE the days live on the second wheel.
                secondItems = dataSource.getDaysInMonth(selectedYear, selectedMonth);
                WheelArrayAdapter adapter = (WheelArrayAdapter) secondWheel.getViewAdapter();
                adapter.setItems(getItemTexts(secondWheel, (Integer[]) secondItems));
                adapter.notifyDataChanged();

                int idx = dataSource.indexOf(selectedDay, (Integer[]) secondItems);

                if (idx == -1) {
                    secondWheel.setCurrentItem(0);
                } else {
                    secondWheel.setCurrentItem(idx);
                }
            }
        }

        // 当时间更改的时候
        if (changeListener != null) {
            // Day is read after any rebuild, so it matches the reselected position; in time modes
            // the date fields come from the model, and in date modes hour and minutes do.
            final int day = getCurrentSelectDay();
            final int hour = getCurrentSelectHour();
            final int minutes = getCurrentSelectMinutes();
            changeListener.onChanged(DateUtils2.createDate(selectedYear, selectedMonth, day, hour, minutes));
        }
    }


    /**
     * 获取当前的日期时间
     * @return
     */
    public Date getSelectDate() {
        return DateUtils2.createDate(
                getCurrentSelectYear(),
                getCurrentSelectMonth(),
                getCurrentSelectDay(),
                getCurrentSelectHour(),
                getCurrentSelectMinutes());
    }

    /**
     * Left empty; this picker fills its wheels in setupWheels.
     */
    @Override
    protected void setData(Object[] items) {

    }

    /**
     * Each getter starts from the model field and replaces it with the wheel entry only in the
     * modes that show that field.
     */
    private int getCurrentSelectYear() {
        int year = dataSource.getField(DateModel.DateField.YEAR);
        switch (dateMode) {
            case CN_DATE:
                year = (Integer) firstItems[firstWheel.getCurrentItem()];
                break;
            case EN_DATE:
                year = (Integer) thirdItems[thirdWheel.getCurrentItem()];
                break;
            default:
                break;
        }
        return year;
    }

    private int getCurrentSelectMonth() {
        int month = dataSource.getField(DateModel.DateField.MOTH);
        switch (dateMode) {
            case CN_DATE:
                month = (Integer) secondItems[secondWheel.getCurrentItem()];
                break;
            case EN_DATE:
                month = (Integer) firstItems[firstWheel.getCurrentItem()];
                break;
            default:
                break;
        }
        return month;
    }

    private int getCurrentSelectDay() {
        int day = dataSource.getField(DateModel.DateField.DAY);
        switch (dateMode) {
            case CN_DATE:
                day = (Integer) thirdItems[thirdWheel.getCurrentItem()];
                break;
            case EN_DATE:
                day = (Integer) secondItems[secondWheel.getCurrentItem()];
                break;
            default:
                break;
        }
        return day;
    }

    /**
     * Turns the 12-hour wheel value back into 0–23. P.M 3 becomes 15, P.M 12 stays 12, and A.M 12
     * becomes 0. In date modes the model hour is already 0–23 and is returned as it is.
     */
    private int getCurrentSelectHour(){
        int hour = dataSource.getField(DateModel.DateField.HOUR);
        int minutes = dataSource.getField(DateModel.DateField.MINUTE);
        boolean isPm = false;

        // CN_TIME has hours on the second wheel and the label on the first; EN_TIME has hours
        // first and the label third.
        switch (dateMode){
            case CN_TIME:
                hour = (Integer) secondItems[secondWheel.getCurrentItem()];
                isPm = (firstWheel.getCurrentItem()==0)?false:true;
                break;
            case EN_TIME:
                hour = (Integer) firstItems[firstWheel.getCurrentItem()];
                isPm = (thirdWheel.getCurrentItem()==0)?false:true;
                break;
            default:
                return hour;
        }
        if(isPm){
            hour = (hour==12)?12:(12 + hour);
        }else{
            hour = (hour==12)?0:hour;

        }
        return hour;
    }


    private int getCurrentSelectMinutes(){

        int minutes = dataSource.getField(DateModel.DateField.MINUTE);
        // The minute wheel is third in CN_TIME and second in EN_TIME; date modes keep the model
        // minute.
        switch (dateMode){
            case CN_TIME:
                minutes = (Integer) thirdItems[thirdWheel.getCurrentItem()];
                break;
            case EN_TIME:
                minutes = (Integer) secondItems[secondWheel.getCurrentItem()];
                break;
            default:

        }
        return minutes;
    }
    /**
     * 设置日期选择框切换时是否切换当前年份，默认切换，true:切换，false:不切换
     *
     * @param showDateBefore
     */
    public void setShowDateBefore(boolean showDateBefore) {
        // Read in setupWheels, where it goes to the model's setCyclic, and in onValueChanged,
        // where false makes a year change rebuild the month list.
        this.showDateBefore = showDateBefore;
    }

    /**
     * Sets the items be cyclic or not.
     *
     * @param cyclic the flag set whether the items should be cyclic
     */
    public void setCyclic(boolean cyclic) {
        // Takes effect on the next setupWheels; the year and A.M/P.M wheels stay non-cyclic
        // regardless.
        this.cyclic = cyclic;
    }


    /**
     * Scroll events are not used; selection changes are handled in onValueChanged.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {

    }
}
