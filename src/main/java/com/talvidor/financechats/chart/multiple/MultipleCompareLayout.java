package com.talvidor.financechats.chart.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.financechats.chart.minichart.BatchChartLayout;

/**
 * Multiple compare mode (4) of ChartContentLayout: a sub-header slot above the chart that draws
 * the compared lines (the shared body is BatchChartLayout's).
 */
public class MultipleCompareLayout extends BatchChartLayout {
    private FrameLayout subHeaderContainer;

    public MultipleCompareLayout(Context context) {
        this(context, null);
    }

    public MultipleCompareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleCompareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The graphic view moves under the sub-header slot.
        removeView(graphicView);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        subHeaderContainer = new FrameLayout(context);
        content.addView(subHeaderContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        content.addView(graphicView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Puts the view above the chart in place of the previous one; null leaves the slot empty.
     */
    public void setSubHeaderLayout(View subHeaderLayout) {
        subHeaderContainer.removeAllViews();
        if (subHeaderLayout != null) {
            subHeaderContainer.addView(subHeaderLayout);
        }
    }
}
