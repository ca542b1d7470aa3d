/*
 * Single-wheel year picker whose rows run from a minimum year up to the current year, backed by
 * YearWheelModel. Callers set the start date and minimum year, then call initWheelView, which
 * builds the model, fills the wheel and selects the start year. The selected index is mapped back
 * to a year and reported to an OnDateChangeListener as a Date. drawDividers shades the centre band
 * and outlines it with two lines.
 */
package com.talvidor.library.broker.talvidor.statement.month.datepick;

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
import com.talvidor.commonmodule.datepick.view.WheelView;
import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import java.util.Date;

/**
 * 限制年份的年选择控件，用于月结单账单年份的选择
 */
public class LimitYearDatePick extends BaseWheelPick {

    private YearWheelModel yearModel;
    private WheelView wheelView;
    private OnDateChangeListener changeListener;
    private Typeface typeface;

    private Date startDate = new Date();
    /**
     * -1 means "not set", which keeps YearWheelModel's own default minimum year.
     */
    private int minYear = -1;

    private RectF clipBounds = new RectF();

    /**
     * Field initializers run after the superclass constructor, so this captures whatever textColor
     * BaseWheelPick has set by then.
     */
    private WheelDataFormatter formatter2 = new WheelDataFormatter(textColor);
    /**
     * Anti-aliased, 1-pixel theme-coloured stroke for the two divider lines.
     */
    private Paint paint;

    public LimitYearDatePick(Context context) {
        this(context, null);
    }

    public LimitYearDatePick(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitYearDatePick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.c131));
    }

    @Override
    protected int getLayout() {
        return com.talvidor.library.trade.R.layout.layout_limit_year_date_pick;
    }

    /**
     * startDate and minYear are read only here, so setStartDate and setMinYear must be called
     * before this method to take effect; until it runs, wheelView and yearModel are null.
     */
    public void initWheelView() {
        typeface = FontHelper.getTypeface(getContext(),
                getContext().getString(com.talvidor.commonmodule.R.string.Android_font_name_dinAlternateBold));
        wheelView = findViewById(com.talvidor.library.trade.R.id.second);
        wheelView.setVisibleItems(5);

        yearModel = new YearWheelModel();
        yearModel.setStartDate(startDate);
        if (minYear != -1) {
            yearModel.setMinYear(minYear);
        }
        // init must run before getYears and getCurrentIndex, because it fixes the selected year
        // and fills the year array.
        yearModel.init(getContext());
        setupWheel(wheelView, yearModel.getYears(), false, typeface);
        // Selects the start date's year; e.g. with minimum 2018 and a start date in 2021 the index
        // is 3.
        wheelView.setCurrentItem(yearModel.getCurrentIndex());
    }

    @Override
    protected void setupWheel(WheelView wheel, Object[] data, boolean cyclic, Typeface typeface) {
        // Every row is formatted by formatter2, and the typeface argument is not applied here.
        WheelArrayAdapter adapter2 = new WheelArrayAdapter(context, formatter2);
        adapter2.setItems(data);

        wheel.setTextColors(textColor, selectTextColor);
        wheel.setTextSizes(textSize, selectTextSize);
        wheel.setCyclic(cyclic);
        wheel.setViewAdapter(adapter2);
        // Registering this view as both scrolling and changing listener is what routes wheel
        // changes into onValueChanged.
        wheel.addScrollingListener(this);
        wheel.addChangingListener(this);
    }

    @Override
    protected void setData(Object[] data) {
        // don't use
    }

    @Override
    protected void drawDividers(Canvas canvas) {
        // Saving before clipping lets restoreToCount lift the clip, so the divider lines and any
        // later drawing are not confined to the band.
        int checkPoint = canvas.save();
        // The band is the middle fifth of the height; e.g. a 500-pixel canvas gives 200 to 300,
        // matching the centre row of the five visible rows.
        clipBounds.set(0, canvas.getHeight() * 2f / 5, canvas.getWidth(), canvas.getHeight() * 3f / 5f);
        canvas.clipRect(clipBounds);
        canvas.drawColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc125));
        canvas.restoreToCount(checkPoint);

        // These lines sit exactly on the band edges, at 2/5 and 3/5 of the height.
        canvas.drawLine(0, canvas.getHeight() * 2f / 5, canvas.getWidth(), canvas.getHeight() * 2f / 5, paint);
        canvas.drawLine(0, canvas.getHeight() * 3f / 5, canvas.getWidth(), canvas.getHeight() * 3f / 5, paint);
    }

    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        super.onValueChanged(wheel, oldValue, newValue);

        // Reads the wheel's current index through yearModel, so this throws a NullPointerException
        // if initWheelView has not run.
        int year = getCurrentSelectYear();
        if (changeListener != null) {
            // Only the year varies; the other arguments are fixed constants, the same ones
            // getSelectDate uses, so both report the same Date for a given row.
            changeListener.onChanged(DateUtils2.createDate(year, 1, 1, 11, 30));
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // do nothing
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // do nothing
    }

    /**
     * Same date that onValueChanged reports, for callers that poll instead of listening.
     */
    public Date getSelectDate() {
        int year = getCurrentSelectYear();
        return DateUtils2.createDate(year, 1, 1, 11, 30);
    }

    /**
     * Converts the row index back to a year as minYear plus the index, e.g. index 2 with minimum
     * 2018 gives 2020.
     */
    private int getCurrentSelectYear() {
        int index = wheelView.getCurrentItem();
        return yearModel.getYearAt(index);
    }

    public void setOnChangeListener(OnDateChangeListener listener) {
        this.changeListener = listener;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }
}
