/*
 * Month and year picker that never lets the month run past the current month. Wheels are built by
 * initViews from a YearMonthModel seeded with startDate, so setStartDate must come before
 * initViews. The month wheel is cyclic and the year wheel is not. When scrolling stops in the
 * current year on a future month, the month wheel animates back to the current month.
 * onValueChanged reports a date on the first of the month, and getSelectDate returns now instead
 * of a month that has not yet passed.
 */
package com.talvidor.library.broker.talvidor.statement.day.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talvidor.commonmodule.datepick.BaseWheelPick;
import com.talvidor.commonmodule.datepick.DateUtils2;
import com.talvidor.commonmodule.datepick.OnDateChangeListener;
import com.talvidor.commonmodule.datepick.adapter.WheelArrayAdapter;
import com.talvidor.commonmodule.datepick.adapter.WheelDataFormatter;
import com.talvidor.commonmodule.datepick.view.OnWheelChangedListener;
import com.talvidor.commonmodule.datepick.view.OnWheelScrollListener;
import com.talvidor.commonmodule.datepick.view.WheelView;
import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import java.util.Calendar;
import java.util.Date;

public class LimitMonthDatePick extends BaseWheelPick {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private YearMonthModel yearMonthModel;
    /**
     * Defaults to now; only read in initViews to place the wheels.
     */
    private Date startDate = new Date();

    private Typeface fontTypeface;

    private final RectF highlightRect = new RectF();
    /**
     * Height of the highlight band drawn centered behind the selected row.
     */
    private final int rectHeight = DisplayKt.dpToPx(36);
    private final int cornerRadius = DisplayKt.dpToPx(8);

    private WheelDataFormatter wheelFormatter;
    private OnDateChangeListener dateChangeListener;

    private Paint borderPaint;

    public LimitMonthDatePick(Context context) {
        this(context, null);
    }

    public LimitMonthDatePick(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitMonthDatePick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the base class textColor for wheel labels.
        wheelFormatter = new WheelDataFormatter(textColor);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.c131));
    }

    @Override
    protected int getLayout() {
        return com.talvidor.library.trade.R.layout.layout_limit_month_date_pick;
    }

    /**
     * Intentionally empty; the wheels are filled in initViews rather than through this base hook.
     */
    @Override
    protected void setData(Object[] items) {

    }

    public void initViews() {
        fontTypeface = FontHelper.getTypeface(getContext(),
                getContext().getString(com.talvidor.commonmodule.R.string.Android_font_name_dinAlternateBold));

        // Only two wheels exist: months in the "first" view and years in the "third" view.
        monthWheel = (WheelView) findViewById(com.talvidor.library.trade.R.id.first);
        yearWheel = (WheelView) findViewById(com.talvidor.library.trade.R.id.third);

        monthWheel.setVisibleItems(5);
        yearWheel.setVisibleItems(5);

        yearMonthModel = new YearMonthModel();
        yearMonthModel.setDate(startDate);
        yearMonthModel.init(getContext());

        setupWheels(monthWheel, yearMonthModel.getMonthNames(),
                yearWheel, yearMonthModel.getYearNames());

        // Initial positions come from the model: month index is month minus one, and year index is
        // years since minYear.
        monthWheel.setCurrentItem(yearMonthModel.getMonthIndex());
        yearWheel.setCurrentItem(yearMonthModel.getYearIndex());
    }

    private void setupWheels(WheelView wheel1, Object[] array1,
                             WheelView wheel3, Object[] array3) {
        // Months wrap from the last to the first; years stop at both ends of the
        // minYear..current-year range.
        setupWheel(wheel1, array1, true, fontTypeface);
        setupWheel(wheel3, array3, false, fontTypeface);
    }

    @Override
    protected void setupWheel(WheelView wheel, Object[] array,
                              boolean cyclic, Typeface typeface) {
        WheelArrayAdapter adapter = new WheelArrayAdapter(context, wheelFormatter);
        adapter.setItems(array);
        wheel.setTextColors(textColor, selectTextColor);
        wheel.setTextSizes(textSize, selectTextSize);
        wheel.setCyclic(cyclic);
        wheel.setViewAdapter(adapter);
        // Both listeners are this picker, so every wheel's scroll and change events reach
        // onScrollingFinished and onValueChanged.
        wheel.addScrollingListener((OnWheelScrollListener) this);
        wheel.addChangingListener((OnWheelChangedListener) this);
    }

    @Override
    protected void drawDividers(Canvas canvas) {
        // Sets the alpha on the shared dividerPaint before drawing the rounded band.
        dividerPaint.setAlpha(45);
        canvas.save();
        // Centers the band vertically; e.g. with a canvas 200 px high and a band 108 px high, it
        // spans 46 to 154 px.
        highlightRect.set(0, (canvas.getHeight() - rectHeight) / 2, canvas.getWidth(), (canvas.getHeight() + rectHeight) / 2);
        canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, dividerPaint);
        canvas.restore();
    }

    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        super.onValueChanged(wheel, oldValue, newValue);
        // Day and time are fixed to the 1st at 11:30, so listeners only learn the year and month.
        int year = getCurrentSelectYear();
        int month = getCurrentSelectMonth();
        int day = 1;
        int hour = 11;
        int minute = 30;
        if (dateChangeListener != null) {
            dateChangeListener.onChanged(DateUtils2.createDate(year, month, day, hour, minute));
        }
    }

    public Date getSelectDate() {
        int year = getCurrentSelectYear();
        // Compares the 1-based selected month with the 0-based Calendar.MONTH. If the current
        // month has index 4 (the fifth month), selecting month 5 or later gives 5 > 4, so the
        // current month itself also returns the present moment.
        if (Calendar.getInstance().get(Calendar.YEAR) == year) {
            int curMonth = getCurrentSelectMonth();
            if (curMonth > Calendar.getInstance().get(Calendar.MONTH)) {
                return new Date();
            }
        }
        // Months already passed, and any year other than the current one, map to the 1st at 11:30.
        return DateUtils2.createDate(getCurrentSelectYear(), getCurrentSelectMonth(), 1, 11, 30);
    }

    private int getCurrentSelectYear() {
        // Year equals minYear plus the wheel index.
        return yearMonthModel.getYearAt(yearWheel.getCurrentItem());
    }

    public int getCurrentSelectMonth() {
        return yearMonthModel.getMonthAt(monthWheel.getCurrentItem());
    }

    public void setOnChangeListener(OnDateChangeListener listener) {
        dateChangeListener = listener;
    }

    /**
     * Has effect only if called before initViews, which copies it into the model.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }


    /**
     * 根据选中年 判断选中月 是否合理
     * @param wheel 被滚动的WheelView视图
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Runs after either wheel settles, so switching the year to the current one also clamps
        // the month.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Converted to 1-based to match getCurrentSelectMonth.
        int month = calendar.get(Calendar.MONTH) +1;
        int selectYear = getCurrentSelectYear();
        int selectMonth = getCurrentSelectMonth();
        if (selectYear == year) {
            if (selectMonth > month) {
                // Index month - 1 is the current month; e.g. current month 6 and selected 9
                // animates the wheel to index 5.
                monthWheel.setCurrentItem(month - 1, true);    //选中当前月
            }
        }
    }

    /**
     * Nothing to do when scrolling starts; clamping happens only once scrolling finishes.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }
}
