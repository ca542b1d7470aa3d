/*
 * Builds a horizontal row in code: a title that takes the remaining width, and a check mark that
 * stays INVISIBLE until setCheck(true). Because the mark is hidden rather than removed, its width
 * is always reserved and the title does not shift when the row is checked. The title comes from
 * android:text or from setTitle.
 */
package com.talvidor.ticker.chart.fullschart.settting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A chart setting row of a single-choice list: its title (android:text) and a check mark shown
 * while it is the chosen row. The screen sets the click listener and the check.
 */
public class SettingWithCheckItem extends LinearLayout {
    private final TextView titleView;
    private final TextView checkView;

    public SettingWithCheckItem(Context context) {
        this(context, null);
    }

    public SettingWithCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp converted to pixels serves as the side padding, and tripled it gives a 48dp minimum
        // height.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(padding * 3);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        checkView = new TextView(context);
        checkView.setText("\u2713");
        checkView.setVisibility(INVISIBLE);
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Reads android:text from the XML attributes. With null attrs from the code constructor,
        // the title starts empty. The array must be recycled after use.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(array.getText(0));
        array.recycle();
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setCheck(boolean checked) {
        checkView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
