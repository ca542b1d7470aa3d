/*
 * The fixed eleven-tab interval panel, always built with layout mode 0. createTabViews tags each
 * tab with its integer interval code. isValidInterval accepts those eleven codes plus any that
 * PeriodTypeUtils.isGroup600 accepts. selectTab shows the label for a code, passes it to
 * updateTabColors, and stores it in tabType and on the root layout's tag. selectTab covers more
 * codes than the tabs carry, including 301 to 305 and 601 to 604, so it can label a code that no
 * tab here holds.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget.minute;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabPanel;
import com.talvidor.financechats.common.PeriodTypeUtils;

public class MinuteIntervalTabsStandard extends ChartTabPanel {

    public MinuteIntervalTabsStandard(LinearLayout rootLayout, RelativeLayout tabsLayout, int tabType) {
        // The superclass always gets layout mode 0, and createTabViews returns the same eleven
        // views whatever mode it receives.
        super(rootLayout, tabsLayout, tabType, 0);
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

        // Each tag matches a case in isValidInterval, so every tab's code is accepted. The codes
        // don't follow tab order: tab_05 gets 312 while tab_02 gets 318.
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

        // Eleven views in id order from tab_01 to tab_4h. Unlike MinuteIntervalTabsFull, there is
        // no 1q or 1y tab and no view is hidden.
        return new AppCompatTextView[]{tab_01, tab_02, tab_03, tab_05, tab_10, tab_15, tab_20, tab_30, tab_60, tab_2h, tab_4h};
    }

    public boolean isValidInterval(int intervalType) {
        // This is checked first, so group-600 codes pass although no tab here carries one.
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
            // Anything else is rejected, including 301 to 305, even though selectTab has labels
            // for them.
            default:
                return false;
        }
    }

    @Override
    public void selectTab(int tabType) {
        AppCompatTextView textResult = resultText;
        // Cases 301 to 305 set labels although isValidInterval returns false for them, so a caller
        // that checks validity first never reaches those cases.
        switch (tabType) {
            case 301:
                textResult.setText(R.string.Stock_Chart_Indct_1226);
                break;
            case 302:
                textResult.setText(R.string.Stock_Chart_Indct_1229);
                break;
            case 303:
                textResult.setText(R.string.Stock_Chart_Indct_1228);
                break;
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
                // Codes 601 to 604 are matched here; any other unmatched code leaves the label as
                // it is.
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
        // This runs for every code, labelled or not, so tabType and the root tag always hold the
        // last code passed in.
        updateTabColors(tabViews, tabType);
        this.tabType = tabType;
        rootLayout.setTag(tabType);
    }
}
