/*
 * Shows one wheel of preformatted date strings and turns the selected string back into a Date by
 * parsing it with the pattern named by formatKey. setDateItemsVisible copies the strings, binds
 * the wheel and starts on the last entry. selectedIndex then follows the wheel through
 * onValueChanged, onScrollingFinished and setCurrentItem, and getSelectDate reads it. The listener
 * receives the parsed Date on each change, and drawDividers marks the selected row with two lines.
 */
package com.talvidor.commonmodule.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talvidor.commonmodule.datepick.adapter.WheelArrayAdapter;
import com.talvidor.commonmodule.datepick.adapter.WheelDataFormatter;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.commonmodule.datepick.view.OnWheelChangedListener;
import com.talvidor.commonmodule.datepick.view.OnWheelScrollListener;
import com.talvidor.commonmodule.datepick.view.WheelView;
import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplayDatePicker extends BaseWheelPick {
    /**
     * Own copy of the caller's list; setDateItemsVisible clears and refills it, so later edits to
     * the caller's list do not reach the wheel.
     */
    private final ArrayList<String> items = new ArrayList<>();
    private OnDateChangeListener changeListener;
    private String formatKey;
    private WheelView wheelView;
    private int visibleItems = 3;
    /**
     * Position in items that getSelectDate parses; kept at 0 or above.
     */
    private int selectedIndex;

    private Typeface typeface;

    /**
     * Field initialisers run after the base constructor, so this gets textColor as the base class
     * set it.
     */
    private WheelDataFormatter dataAdapter = new WheelDataFormatter(textColor);

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ReplayDatePicker(Context context) {
        this(context, null);
    }

    public ReplayDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStrokeWidth(1f);
        linePaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.c131));
    }

    @Override
    protected int getLayout() {
        return com.talvidor.commonmodule.R.layout.replay_wheel_picker;
    }

    public void setDateItems(DatePickType dateMode, String formatKey, List<String> items) {
        // Three visible rows by default.
        setDateItemsVisible(dateMode, 3, formatKey, items);
    }

    /**
     * Finds wheelView, so setCurrentItem and updateSelectedIndex only touch the wheel after this
     * has run.
     */
    public void setDateItemsVisible(DatePickType dateMode, int visibleItems, String formatKey, List<String> items) {
        this.formatKey = formatKey;
        this.typeface = FontHelper.getTypeface(getContext(),
                getContext().getString(com.talvidor.commonmodule.R.string.Android_font_name_dinAlternateBold));
        wheelView = (WheelView) findViewById(com.talvidor.commonmodule.R.id.wheelViewPick);

        this.visibleItems = visibleItems;
        wheelView.setVisibleItems(visibleItems);
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        // The array has the same length as this.items, which makes the size check in setupWheel
        // select the last entry.
        setupWheel(wheelView, this.items.toArray(), false, this.typeface);

        updateSelectedIndex();
    }

    @Override
    protected void setupWheel(WheelView wheel, Object[] items, boolean cyclic, Typeface typeface) {
        WheelArrayAdapter adapter = new WheelArrayAdapter(context, dataAdapter);
        adapter.setItems(items);
        wheel.setTextColors(textColor, selectTextColor);
        wheel.setTextSizes(textSize, this.selectTextSize);
        wheel.setCyclic(cyclic);
        wheel.setViewAdapter(adapter);

        wheel.addChangingListener((OnWheelChangedListener) this);
        wheel.addScrollingListener((OnWheelScrollListener) this);

        // Only for the full date list does the wheel start on its last entry; e.g. five strings
        // select index 4.
        if (items.length == this.items.size()) {
            wheel.setCurrentItem(items.length - 1);
        }
    }

    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        super.onValueChanged(wheel, oldValue, newValue);
        // getSelectDate reads selectedIndex, so it is moved to the new entry before reporting.
        selectedIndex = newValue;
        if (changeListener != null) {
            changeListener.onChanged(getSelectDate());
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Re-syncs selectedIndex with where the wheel stopped.
        updateSelectedIndex();
    }

    @Override
    protected void setData(Object[] items) {

    }

    public Date getSelectDate() {
        // An empty list yields the current time instead of a parsed value.
        if (items == null || items.isEmpty()) {
            return new Date();
        }

        if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        String dateStr = items.get(selectedIndex);
        return DateUtils2.getInstance().parseWithPattern(dateStr, formatKey);
    }

    public void setOnChangeListener(OnDateChangeListener listener) {
        this.changeListener = listener;
    }

    private void updateSelectedIndex() {
        if (wheelView == null) {
            return;
        }
        selectedIndex = wheelView.getCurrentItem();
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
    }

    public void setCurrentItem(int index) {
        if (index < 0) {
            index = 0;
        }
        // Before setDateItemsVisible binds the wheel only selectedIndex is kept, and that call
        // then overwrites it with the wheel's position.
        selectedIndex = index;
        if (wheelView != null) {
            wheelView.setCurrentItem(index);
        }
    }

    @Override
    protected void drawDividers(Canvas canvas) {
        //绘制上下两条线
        int height = getHeight();
        // Lines sit half an item height above and below the vertical centre; height 300 and item
        // height 60 give lines at 120 and 180.
        int middle = height / 2;
        int itemHeight = wheelView.getItemHeight();
        itemHeight = itemHeight / 2 + DensityUtils.dpToPx(getContext(), 0);


        //line top
        canvas.drawLine(0, middle - itemHeight, getWidth(), middle - itemHeight, dividerPaint);
        //line bottom
        canvas.drawLine(0, middle + itemHeight, getWidth(), middle + itemHeight, dividerPaint);
    }
}
