/*
 * Builds the row in code rather than from a layout: a title TextView that takes whatever width is
 * left and a SwitchCompat at the end, with the title read from the XML attributes. A flag raised
 * around changes made from code keeps the switch's own listener from forwarding them.
 */
package com.talvidor.ticker.chart.fullschart.settting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A chart setting row: its title (android:text) and a switch. Setting the state from code does
 * not call the listener; only the user's toggle does.
 */
public class SettingWithSwitchItem extends LinearLayout {
    private final TextView titleView;
    private final SwitchCompat switchView;
    private OnSwitchChangedListener listener;
    /**
     * True only while setCheck runs; the inner switch listener reads it to tell a change made from
     * code from a tap.
     */
    private boolean settingState;

    public SettingWithSwitchItem(Context context) {
        this(context, null);
    }

    public SettingWithSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        // Sets 16 dp of side padding and three times that, 48 dp, as the minimum height; on a
        // screen of density 2.0 that is 32 px and 96 px.
        setMinimumHeight(padding * 3);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new SwitchCompat(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(array.getText(0));
        array.recycle();
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!settingState && listener != null) {
                listener.onCheckedChanged(this, isChecked);
            }
        });
    }

    public void setOnCheckedChangeListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    public void setCheck(boolean checked) {
        settingState = true;
        // CompoundButton calls its change listener inside setChecked, so the flag must be raised
        // before this call and lowered after it; setting the value it already has fires nothing.
        switchView.setChecked(checked);
        settingState = false;
    }

    public void setCheckState(boolean checked) {
        setCheck(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public interface OnSwitchChangedListener {
        void onCheckedChanged(SettingWithSwitchItem item, boolean check);
    }
}
