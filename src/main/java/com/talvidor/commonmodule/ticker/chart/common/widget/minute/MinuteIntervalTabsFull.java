/*
 * An interval tab panel whose tab set depends on the layout mode passed at construction.
 * createTabViews tags up to thirteen tab views with integer interval codes, then hides or returns
 * tabs by mode. isValidInterval applies the same mode rules to decide which codes the panel
 * accepts. selectTab writes the matching label into resultText, passes the code to
 * updateTabColors, and stores it in tabType and the root layout's tag. The mode is kept in a field
 * so isValidInterval can check it later, and tabs, validity and labels must stay in step when a
 * code is added.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget.minute;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabPanel;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;

public class MinuteIntervalTabsFull extends ChartTabPanel {
    private int layoutMode;

    public MinuteIntervalTabsFull(LinearLayout rootLayout, RelativeLayout tabsLayout, int tabType, int layoutMode) {
        super(rootLayout, tabsLayout, tabType, layoutMode);
        this.layoutMode = layoutMode;
    }


    @Override
    public AppCompatTextView[] createTabViews(View parent, int layoutMode) {

        AppCompatTextView tab_01 = parent.findViewById(R.id.tab_01_K_chart);
        AppCompatTextView tab_02 = parent.findViewById(R.id.tab_02_K_chart);
        AppCompatTextView tab_03 = parent.findViewById(R.id.tab_03_K_chart);
        AppCompatTextView tab_05 = parent.findViewById(R.id.tab_05_K_chart);
        AppCompatTextView tab_10 = parent.findViewById(R.id.tab_10_K_chart);
        AppCompatTextView tab_15 = parent.findViewById(R.id.tab_15_K_chart);
        AppCompatTextView tab_20 = parent.findViewById(R.id.tab_20_K_chart);
        AppCompatTextView tab_30 = parent.findViewById(R.id.tab_30_K_chart);
        AppCompatTextView tab_60 = parent.findViewById(R.id.tab_60_K_chart);
        AppCompatTextView tab_2h = parent.findViewById(R.id.tab_2h_K_chart);
        AppCompatTextView tab_4h = parent.findViewById(R.id.tab_4h_K_chart);
        AppCompatTextView tab_1q = parent.findViewById(R.id.tab_1q_K_chart);
        AppCompatTextView tab_1y = parent.findViewById(R.id.tab_1y_K_chart);

        // Codes 305 and 304 go to tab_1q and tab_1y, the two tabs whose presence depends on
        // layoutMode; the other eleven tags match those in MinuteIntervalTabsStandard.
        tab_01.setTag(311);
        tab_02.setTag(318);
        tab_03.setTag(319);
        tab_05.setTag(312);
        tab_10.setTag(320);
        tab_15.setTag(313);
        tab_20.setTag(321);
        tab_30.setTag(314);
        tab_60.setTag(315);
        tab_2h.setTag(316);
        tab_4h.setTag(317);
        tab_1q.setTag(305);
        tab_1y.setTag(304);

        // tab_1y is hidden only in mode 17, while tab_1q is controlled through its container
        // ll_1q_K_chart, which is shown only in mode 0. For example, mode 5 keeps tab_1y visible,
        // hides ll_1q_K_chart and takes the last branch below.
        tab_1y.setVisibility(layoutMode == 17 ? View.GONE : View.VISIBLE);
        parent.findViewById(R.id.ll_1q_K_chart).setVisibility(layoutMode == 0 ? View.VISIBLE : View.GONE);
        // Only the tabs left visible are returned: thirteen in mode 0, eleven in mode 17 and
        // twelve in any other mode.
        if (layoutMode == 0) {
            return new AppCompatTextView[]{tab_01, tab_02, tab_03, tab_05, tab_10, tab_15, tab_20, tab_30, tab_60, tab_2h, tab_4h, tab_1q, tab_1y};
        } else if (layoutMode == 17) {
            return new AppCompatTextView[]{tab_01, tab_02, tab_03, tab_05, tab_10, tab_15, tab_20, tab_30, tab_60, tab_2h, tab_4h};
        } else {
            return new AppCompatTextView[]{tab_01, tab_02, tab_03, tab_05, tab_10, tab_15, tab_20, tab_30, tab_60, tab_2h, tab_4h, tab_1y};
        }
    }

    public boolean isValidInterval(int intervalType) {
        // Codes that PeriodTypeUtils.isGroup600 accepts pass in every layout mode, before the
        // explicit list is checked.
        if (PeriodTypeUtils.isGroup600(intervalType)) {
            return true;
        }
        switch (intervalType) {
            case 311:
            case 318:
            case 319:
            case 312:
            case 320:
            case 313:
            case 321:
            case 314:
            case 315:
            case 316:
            case 317:
                return true;
            default:
                // 305 only in layout mode 0, 304 in every layout mode but 17
                if (this.layoutMode == 0 && intervalType == 305) {
                    return true;
                }
                // Worked cases: mode 17 with 304 gives false; mode 3 gives false for 305 and true
                // for 304; mode 0 accepts both.
                return this.layoutMode != 17 && intervalType == 304;
        }
    }

    @Override
    public void selectTab(int tabType) {
        AppCompatTextView textResult = resultText;

        // smaller result text for the English locale
        if ("en".equals(DeviceUtils.getLanguage())) {
            // Other languages skip this and keep whatever size resultText already has.
            textResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        // The label is chosen with no mode check, so 304 and 305 get labels even in modes where
        // isValidInterval rejects them.
        switch (tabType) {
            case 304:
                textResult.setText(R.string.Stock_Chart_Indct_1212);
                break;
            case 305:
                textResult.setText(R.string.Stock_Chart_Indct_1210);
                break;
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
            case 316:
                textResult.setText(R.string.Stock_Chart_Indct_1201);
                break;
            case 317:
                textResult.setText(R.string.Stock_Chart_Indct_1205);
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
            default:
                // Codes 601 to 604 get second-candle labels. Any other unmatched code leaves the
                // label unchanged, while the colors, tabType and tag below are still updated.
                switch (tabType) {
                    case 601:
                        textResult.setText(R.string.Chart_Second_Candle_1001);
                        break;
                    case 602:
                        textResult.setText(R.string.Chart_Second_Candle_1002);
                        break;
                    case 603:
                        textResult.setText(R.string.Chart_Second_Candle_1003);
                        break;
                    case 604:
                        textResult.setText(R.string.Chart_Second_Candle_1004);
                        break;
                }
                break;
        }

        updateTabColors(tabViews, tabType);
        this.tabType = tabType;
        rootLayout.setTag(tabType);
    }

    /**
     * This updates only tabType. The label, tab colors and root layout tag keep showing the
     * previous selection until selectTab runs.
     */
    public void setCurrentInterval(int interval) {
        this.tabType = interval;
    }


}
