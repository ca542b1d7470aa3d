/*
 * Shows a month, day and year wheel picker that does not rest on a date after today in the current
 * year, and reports dates with the time fixed at 11:30. initWheels builds a DateModel from
 * startDate and yearLimit, fills month, day and recent-year lists and selects the start date. The
 * Triple keeps the wheels in month, day, year role order while the layout views behind them depend
 * on the account name. Changing the month or year rebuilds the day list, and when scrolling stops
 * a selection past today is animated back. drawDividers draws a rounded band behind the selected
 * row.
 */
package com.talvidor.commonmodule.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talvidor.commonmodule.datepick.adapter.WheelArrayAdapter;
import com.talvidor.commonmodule.datepick.adapter.WheelDataFormatter;
import com.talvidor.commonmodule.datepick.view.OnWheelChangedListener;
import com.talvidor.commonmodule.datepick.view.OnWheelScrollListener;
import com.talvidor.commonmodule.datepick.view.WheelView;
import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import java.util.Calendar;
import java.util.Date;

import kotlin.Triple;

public class TradeDatePicker extends BaseWheelPick {
    /**
     * First is always the month wheel, second the day wheel and third the year wheel; only the
     * layout ids behind them vary.
     */
    private Triple<WheelView, WheelView, WheelView> wheels;
    /**
     * Integer values aligned with wheel positions; dayItems is replaced whenever the month or year
     * changes.
     */
    private Object[] monthItems;
    private Object[] dayItems;
    private Object[] yearItems;
    private DateModel dataSource;
    /**
     * 日期变换监听
     */
    private OnDateChangeListener changeListener;
    /**
     * Read only in initWheels, like yearLimit, so both setters must be called before it.
     */
    private Date startDate = new Date();
    /**
     * 年份显示的差异值
     */
    private int yearLimit = 20;

    private Typeface typeface;

    private final RectF indicatorRect = new RectF();

    /**
     * Field initialisers run after the base constructor, so getContext is already set; the band is
     * 36dp tall with 8dp corners.
     */
    private final int indicatorHeight = DisplayKt.dpToPx(36, getContext());

    private final int indicatorRadius = DisplayKt.dpToPx(8, getContext());

    /**
     * Gets textColor as the base constructor left it.
     */
    private WheelDataFormatter dataAdapter = new WheelDataFormatter(textColor);

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TradeDatePicker(Context context) {
        this(context, null);
    }

    public TradeDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStrokeWidth(1f);
        linePaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.c131));
    }


    @Override
    protected int getLayout() {
        return com.talvidor.commonmodule.R.layout.cbk_wheel_picker;
    }

    @Override
    protected String[] getItemTexts(final WheelView wheel, final Integer[] items) {
        // The month wheel shows the month-name array from resources in place of its numbers, so
        // that array must line up with monthItems.
        if (wheel == wheels.getFirst()) {
            return getContext().getResources().getStringArray(com.talvidor.commonmodule.R.array.months);
        }
        return dataSource.padAndAppend(items, "");
    }

    /**
     * Every getter and callback here reads wheels and the item arrays set in this method, so it
     * must run before the picker is used.
     */
    public void initWheels() {
        typeface = FontHelper.getTypeface(getContext(), getContext().getString(com.talvidor.commonmodule.R.string.Android_font_name_dinAlternateBold));
        // 初始化
        PreferenceService preferenceService=ServiceRegistry.getInstance().getService(PreferenceService.class);
        // For zh and zh-hant the month role uses the view with id second, days id third and years
        // id first; otherwise the ids follow role order.
        if("zh".equals(preferenceService.getAccountName())||"zh-hant".equals(preferenceService.getAccountName())){
            wheels = new Triple<WheelView, WheelView, WheelView>(findViewById(com.talvidor.commonmodule.R.id.second),findViewById(com.talvidor.commonmodule.R.id.third),findViewById(com.talvidor.commonmodule.R.id.first));
        }
        else{
            wheels = new Triple<WheelView, WheelView, WheelView>(findViewById(com.talvidor.commonmodule.R.id.first),findViewById(com.talvidor.commonmodule.R.id.second),findViewById(com.talvidor.commonmodule.R.id.third));
        }
        wheels.getFirst().setVisibleItems(5);
        wheels.getSecond().setVisibleItems(5);
        wheels.getThird().setVisibleItems(5);
        dataSource = new DateModel();

        // 设置当前的日期
        dataSource.setDate(startDate, yearLimit);

        monthItems = dataSource.getMonthList();
        dayItems = dataSource.getDaysOfCurrentMonth();
        yearItems = dataSource.getRecentYears();

        bindWheels(wheels.getFirst(), monthItems, wheels.getSecond(), dayItems, wheels.getThird(), yearItems);

        // Positions of the start date's month, day and year in their lists, selected below.
        final int month = dataSource.indexOf(dataSource.getField(DateModel.DateField.MOTH), (Integer[]) monthItems);
        final int day = dataSource.indexOf(dataSource.getField(DateModel.DateField.DAY), (Integer[]) dayItems);
        final int year = dataSource.indexOf(dataSource.getField(DateModel.DateField.YEAR), (Integer[]) yearItems);
        wheels.getFirst().setCurrentItem(month);
        wheels.getSecond().setCurrentItem(day);
        wheels.getThird().setCurrentItem(year);
    }

    private void bindWheels(WheelView firstWheelView, Object[] firstWheelObjects,
                            WheelView secondWheelView, Object[] secondObjects,
                            WheelView thirdWheelView, Object[] thirdObjects) {
        // Month and day wrap around; the year list does not.
        setupWheel(firstWheelView, firstWheelObjects, true, this.typeface);
        setupWheel(secondWheelView, secondObjects, true, this.typeface);
        setupWheel(thirdWheelView, thirdObjects, false, this.typeface);
    }

    @Override
    protected void setupWheel(WheelView wheel, Object[] items, boolean cyclic, Typeface typeface) {
        WheelArrayAdapter adapter = new WheelArrayAdapter(context, dataAdapter);
        // Reads items[0], so each list needs at least one entry; numeric lists become labels
        // through getItemTexts and other arrays are used as they are.
        if (items[0] instanceof Integer) {
            adapter.setItems(getItemTexts(wheel, (Integer[]) items));
        } else {
            adapter.setItems(items);
        }
        wheel.setTextColors(textColor, selectTextColor);
        wheel.setTextSizes(textSize, this.selectTextSize);
        wheel.setCyclic(cyclic);
        wheel.setViewAdapter(adapter);

        wheel.addChangingListener((OnWheelChangedListener) this);
        wheel.addScrollingListener((OnWheelScrollListener) this);
    }

    @Override
    protected void drawDividers(Canvas canvas) {
        // Alpha 45 of 255 gives a faint band; the paint keeps this alpha afterwards.
        dividerPaint.setAlpha(45);
        canvas.save();


        // Band of indicatorHeight centred across the full width; canvas height 300 and a 108px
        // band give top 96 and bottom 204.
        indicatorRect.set(0, (canvas.getHeight() - indicatorHeight) / 2,
                canvas.getWidth(), (canvas.getHeight() + indicatorHeight) / 2);
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, dividerPaint);
        canvas.restore();
    }

    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        super.onValueChanged(wheel, oldValue, newValue);

        final int selectedYear = getCurrentSelectYear();
        final int selectedMonth = getCurrentSelectMonth();

        // 更新天的显示
        if (wheel == wheels.getFirst() || wheel == wheels.getThird()) {
            // Read before the list is replaced so it can be reselected; if the new list lacks it,
            // the first day is selected.
            final int selectedDay = getCurrentSelectDay();
            dayItems = dataSource.getDaysInMonth(selectedYear, selectedMonth);
            WheelArrayAdapter adapter = (WheelArrayAdapter) wheels.getSecond().getViewAdapter();
            adapter.setItems(getItemTexts(wheels.getSecond(), (Integer[]) dayItems));
            adapter.notifyDataChanged();

            int idx = dataSource.indexOf(selectedDay, (Integer[]) dayItems);

            if (idx == -1) {
                wheels.getSecond().setCurrentItem(0);
            } else {
                wheels.getSecond().setCurrentItem(idx);
            }

        }

        // 当时间更改的时候
        if (changeListener != null) {
            final int day = getCurrentSelectDay();
            // Time is fixed at 11:30 for every reported date.
            changeListener.onChanged(DateUtils2.createDate(selectedYear, selectedMonth, day, 11, 30));
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        //不允许选择今天之后的日期，超出时滚回今天
        Calendar currentDate = Calendar.getInstance();
        final int currentYear = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the 1-based month items.
        final int currentMonth = currentDate.get(Calendar.MONTH) + 1;
        final int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);

        final int selectedYear = getCurrentSelectYear();
        final int selectedMonth = getCurrentSelectMonth();
        final int selectedDay = getCurrentSelectDay();
        // Positions of today's month and day, used to scroll back when the selection passes today.
        // Checks run when the month, year or day wheel stops.
        final int firstMonthPosition = dataSource.indexOf(currentMonth, (Integer[]) monthItems);
        // Looked up in dayItems as rebuilt for the selected month.
        final int dayPosition = dataSource.indexOf(currentDay, (Integer[]) dayItems);

        // Only the current year is corrected; with today at month 5 day 10, stopping on month 7
        // day 12 scrolls both wheels back to month 5 and day 10, while month 7 day 3 moves only
        // the month wheel.
        if (wheel == wheels.getFirst() || wheel == wheels.getThird()) {
            if (selectedYear == currentYear) {
                if (selectedMonth == currentMonth && selectedDay > currentDay) {
                    wheels.getSecond().setCurrentItem(dayPosition, true);
                } else if (selectedMonth > currentMonth && selectedDay <= currentDay) {
                    wheels.getFirst().setCurrentItem(firstMonthPosition, true);
                } else if (selectedMonth > currentMonth && selectedDay > currentDay) {
                    wheels.getFirst().setCurrentItem(firstMonthPosition, true);
                    wheels.getSecond().setCurrentItem(dayPosition, true);
                }
            }
        } else if (wheel == wheels.getSecond()) {
            // The day wheel alone needs correcting only inside today's month.
            if (selectedYear == currentYear && selectedMonth == currentMonth && selectedDay > currentDay) {
                wheels.getSecond().setCurrentItem(dayPosition, true);
            }
        }

    }

    @Override
    protected void setData(Object[] items) {

    }

    /**
     * 获取当前的日期，time为11:30
     *
     * @return
     */
    public Date getSelectDate() {
        return DateUtils2.createDate(
                getCurrentSelectYear(),
                getCurrentSelectMonth(),
                getCurrentSelectDay(),
                11,
                30);
    }

    private int getCurrentSelectYear() {
        return (Integer) yearItems[wheels.getThird().getCurrentItem()];
    }

    private int getCurrentSelectMonth() {
        return (Integer) monthItems[wheels.getFirst().getCurrentItem()];
    }

    private int getCurrentSelectDay() {
        // If the wheel position lies past the end of dayItems, day 1 is returned instead of
        // reading out of range.
        if (wheels.getSecond().getCurrentItem() >= dayItems.length) {
            return 1;
        }
        return (Integer) dayItems[wheels.getSecond().getCurrentItem()];
    }

    /**
     * 设置日期更改监听器
     *
     * @param listener
     */
    public void setOnChangeListener(OnDateChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * 设置开始日期，默认当前时间
     *
     * @param startDate 待设置日期
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * 设置年份的差异值
     *
     * @param yearLimit 差异值
     */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }
}
