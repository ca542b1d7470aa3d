package com.talvidor.ticker.chart.fullschart.settting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;

/**
 * A chart setting row that opens a setting: its title (android:text) with an optional sub title
 * below, and the current value with an arrow at the end. The screen sets the click listener.
 */
public class SettingWithValueItem extends LinearLayout {
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView valueView;

    public SettingWithValueItem(Context context) {
        this(context, null);
    }

    public SettingWithValueItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(padding * 3);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titles.addView(titleView);
        subTitleView = new TextView(context);
        subTitleView.setVisibility(GONE);
        titles.addView(subTitleView);
        addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new TextView(context);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView arrowView = new TextView(context);
        arrowView.setText("\u203A");
        arrowView.setPadding(padding / 2, 0, 0, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(array.getText(0));
        array.recycle();
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setValue(int resId) {
        valueView.setText(resId);
    }

    /**
     * An empty sub title hides the line.
     */
    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    /**
     * The time zone row: the row opens the time zone page of that region.
     */
    public void setRegionId(String regionId) {
        setOnClickListener(v -> JumpRouter.jump(getContext(), ActionCollection.timeZoneUrl(regionId)));
    }

    /**
     * The real-time row: the row opens the real-time quote settings of that exchange.
     */
    public void setExChangeCode(String exchangeCode) {
        setOnClickListener(v -> JumpRouter.jump(getContext(), ActionCollection.realTimeChartUrl(exchangeCode)));
    }

    /**
     * The common indicator row: the row opens the indicator settings, the crypto ones for crypto.
     */
    public void setCrypto(boolean isCrypto) {
        setOnClickListener(v -> JumpRouter.jump(getContext(), ActionCollection.getIndicatorUrl(isCrypto)));
    }

    /**
     * Shows the zone's name and its UTC offset as the value.
     */
    public void setTimeZone(String name, String utc) {
        setValue(TextUtils.isEmpty(utc) ? name : name + " " + utc);
    }
}
