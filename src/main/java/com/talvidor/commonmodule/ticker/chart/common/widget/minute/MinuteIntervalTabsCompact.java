/*
 * A fixed row of nine interval tabs built on ChartTabPanel. createTabViews looks up each tab by id
 * and tags it with an integer interval code. selectTab shows the label for a code in resultText,
 * passes the code to updateTabColors, and records it in tabType and as the root layout's tag.
 * isValidInterval tells callers which codes the panel accepts. The tags and the selectTab cases
 * cover the same nine codes that isValidInterval lists, so adding a tab means changing all three
 * places.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget.minute;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabPanel;
import com.talvidor.financechats.common.PeriodTypeUtils;

public class MinuteIntervalTabsCompact extends ChartTabPanel {
    private int layoutMode;

    public MinuteIntervalTabsCompact(LinearLayout rootLayout, RelativeLayout tabsLayout, int tabType, int layoutMode) {
        super(rootLayout, tabsLayout, tabType, layoutMode);
        this.layoutMode = layoutMode;
    }


    @Override
    public AppCompatTextView[] createTabViews(View parent, int layoutMode) {

        // The same nine views are looked up whatever layoutMode is passed in.
        AppCompatTextView tab_1 = parent.findViewById(R.id.tab_1_K_chart);
        AppCompatTextView tab_2 = parent.findViewById(R.id.tab_2_K_chart);
        AppCompatTextView tab_3 = parent.findViewById(R.id.tab_3_K_chart);
        AppCompatTextView tab_5 = parent.findViewById(R.id.tab_5_K_chart);
        AppCompatTextView tab_10 = parent.findViewById(R.id.tab_10_K_chart);
        AppCompatTextView tab_15 = parent.findViewById(R.id.tab_15_K_chart);
        AppCompatTextView tab_20 = parent.findViewById(R.id.tab_20_K_chart);
        AppCompatTextView tab_30 = parent.findViewById(R.id.tab_30_K_chart);
        AppCompatTextView tab_60 = parent.findViewById(R.id.tab_60_K_chart);


        // Tags are boxed to Integer. The codes don't follow tab order (tab_5 gets 312 while tab_2
        // gets 318), so a code can't be derived from a tab's array position.
        tab_1.setTag(311);
        tab_2.setTag(318);
        tab_3.setTag(319);
        tab_5.setTag(312);
        tab_10.setTag(320);
        tab_15.setTag(313);
        tab_20.setTag(321);
        tab_30.setTag(314);
        tab_60.setTag(315);

        // The array follows the ids from tab_1 to tab_60, not the order of the code values.
        return new AppCompatTextView[]{tab_1, tab_2, tab_3, tab_5, tab_10, tab_15, tab_20, tab_30, tab_60};

    }

    public boolean isValidInterval(int intervalType) {
        // Codes that PeriodTypeUtils.isGroup600 accepts pass here although no tab carries them;
        // selectTab has no case for them, so the label stays as it was.
        if (PeriodTypeUtils.isGroup600(intervalType)) {
            return true;
        }

        return intervalType == 313
                || intervalType == 321
                || intervalType == 314
                || intervalType == 315
                || intervalType == 311
                || intervalType == 318
                || intervalType == 319
                || intervalType == 312
                || intervalType == 320;

    }

    @Override
    public void selectTab(int tabType) {
        AppCompatTextView textResult = resultText;
        // A code with no case here, such as 316, leaves the current label unchanged, but the
        // colors, tabType and root tag below are still updated.
        switch (tabType) {

            case 311:
                textResult.setText(R.string.Time_Intervals_List_1023);
                break;
            case 312:
                textResult.setText(R.string.Time_Intervals_List_1003);
                break;
            case 313:
                textResult.setText(R.string.Time_Intervals_List_1005);
                break;
            case 314:
                textResult.setText(R.string.Time_Intervals_List_1006);
                break;
            case 315:
                textResult.setText(R.string.Stock_Chart_Indct_1209);
                break;
            case 318:
                textResult.setText(R.string.Stock_Chart_Indct_1203);
                break;
            case 319:
                textResult.setText(R.string.Stock_Chart_Indct_1206);
                break;
            case 320:
                textResult.setText(R.string.Stock_Chart_Indct_1200);
                break;
            case 321:
                textResult.setText(R.string.Stock_Chart_Indct_1204);
                break;
        }
        updateTabColors(tabViews, tabType);
        this.tabType = tabType;
        // After this, the root layout's tag holds the selected code as an Integer, alongside
        // tabType.
        rootLayout.setTag(tabType);
    }


}
