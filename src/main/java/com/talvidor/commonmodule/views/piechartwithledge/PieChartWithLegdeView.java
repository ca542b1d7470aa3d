/*
 * Lays out a ring chart with a centred caption on the left and a vertical legend on the right, and
 * fills both from one PieChartData. The constructors build the fixed view tree once through
 * initView. setData rebuilds the legend rows and hands new slices to the chart on every call, so
 * the data can be swapped any number of times. The slice and the legend row at index i get the
 * same colour, which keeps the dot beside each name matched to its slice.
 */
package com.talvidor.commonmodule.views.piechartwithledge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.SimplePieChartView;
import com.talvidor.core.utils.ThemeUtils;

/**
 * A ring chart (SimplePieChartView) with its centre text, and next to it the legend: one row per
 * slice with the slice's colour, name and value text.
 */
public class PieChartWithLegdeView extends LinearLayout {
    private SimplePieChartView pieChartView;
    private TextView centerView;
    private LinearLayout legendLayout;

    public PieChartWithLegdeView(Context context) {
        this(context, null);
    }

    public PieChartWithLegdeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartWithLegdeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int margin = dpToPx(16);

        // The chart and its caption share one FrameLayout and are both centred, so the text sits
        // over the middle of the ring; the caption is added second, so it draws on top.
        FrameLayout chartParent = new FrameLayout(context);
        chartParent.setId(R.id.chart_parent_layout);
        pieChartView = new SimplePieChartView(context);
        chartParent.addView(pieChartView, new FrameLayout.LayoutParams(dpToPx(140), dpToPx(140), Gravity.CENTER));
        centerView = new TextView(context);
        centerView.setGravity(Gravity.CENTER);
        centerView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
        chartParent.addView(centerView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams chartParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        chartParams.leftMargin = margin;
        chartParams.rightMargin = margin;
        addView(chartParent, chartParams);

        legendLayout = new LinearLayout(context);
        legendLayout.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the legend all the width that the chart and its margins
        // leave over.
        addView(legendLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * The size of the pie, in pixels (140dp square by default).
     */
    public void setChartSize(int width, int height) {
        // The existing params object is changed and set back, so the centre gravity given in
        // initView is kept and the pie stays centred in its parent.
        android.view.ViewGroup.LayoutParams params = pieChartView.getLayoutParams();
        params.width = width;
        params.height = height;
        pieChartView.setLayoutParams(params);
    }

    /**
     * Shows the slices and legend of data; null clears both.
     */
    public void setData(PieChartData data) {
        // Old rows are removed before the null check, so a null data also empties the legend.
        legendLayout.removeAllViews();
        if (data == null) {
            pieChartView.setData(null);
            centerView.setText("");
            return;
        }
        // Names or values beyond the end of the shorter list are ignored.
        int count = Math.min(data.names.size(), data.values.size());
        float total = 0f;
        for (int i = 0; i < count; i++) {
            total += data.values.get(i);
        }
        int textColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001);
        SimplePieChartView.PieSliceData[] slices = new SimplePieChartView.PieSliceData[count];
        for (int i = 0; i < count; i++) {
            // Colours repeat when there are fewer of them than slices: with three colours, the
            // fourth slice takes colour 0 and the fifth takes colour 1. With no colours, every
            // slice uses the text colour.
            int color = data.colors.isEmpty() ? textColor : data.colors.get(i % data.colors.size());
            slices[i] = new SimplePieChartView.PieSliceData(data.values.get(i), textColor, color);
            slices[i].key = i;
            String value;
            // Explicit labels win for each index they cover. Once the labels list runs out, later
            // rows fall back to their share of the total: values 1 and 3 pass 0.25 and 0.75 to
            // formatPercent.
            if (data.labels != null && i < data.labels.size()) {
                value = data.labels.get(i);
            } else {
                // A zero total would make each share a division by zero, so the value text is left
                // empty instead.
                value = total == 0f ? "" : NumberUtils.formatPercent(data.values.get(i) / total);
            }
            legendLayout.addView(createLegendRow(data.names.get(i), value, color, textColor));
        }
        pieChartView.setData(slices);
        centerView.setText(TextUtils.isEmpty(data.centerStr) ? "" : data.centerStr);
    }

    private View createLegendRow(String name, String value, int color, int textColor) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dpToPx(4), dpToPx(16), dpToPx(4));

        View dot = new View(getContext());
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setColor(color);
        dot.setBackground(dotDrawable);
        LayoutParams dotParams = new LayoutParams(dpToPx(8), dpToPx(8));
        dotParams.rightMargin = dpToPx(8);
        row.addView(dot, dotParams);

        TextView nameView = new TextView(getContext());
        nameView.setText(name);
        nameView.setTextColor(textColor);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // The name takes the row's spare width and is cut with an ellipsis on one line, so a long
        // name never pushes the value text out of the row.
        row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TextView valueView = new TextView(getContext());
        valueView.setText(value);
        valueView.setTextColor(textColor);
        row.addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 16dp at density 2.75 becomes 44px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
