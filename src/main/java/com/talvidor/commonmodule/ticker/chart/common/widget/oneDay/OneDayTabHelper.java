/*
 * Fills a ChartTabPanel with three tabs (pre, one day, after) and tags them with the type codes
 * 103, 101 and 104. selectTab uses the same codes to choose the result text, recolor the tabs, and
 * store the type both in tabType and as the root layout's tag.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget.oneDay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabPanel;

public class OneDayTabHelper extends ChartTabPanel {

    public OneDayTabHelper(LinearLayout linearLayout, RelativeLayout relativeLayout, int type) {
        super(linearLayout, relativeLayout, type, 0);
        specialFlag = false;
    }

    @Override
    public void selectTab(int type) {
        AppCompatTextView resultText = this.resultText;
        switch (type) {
            // A type outside these three cases leaves the result text unchanged, but the tab
            // colors, tabType and the root tag are still updated.
            case 104:
                resultText.setText(R.string.GGXQ_SY_Chart_241_1021);
                break;
            case 101:
                resultText.setText(R.string.GGXQ_SY_Chart_241_1001);
                break;
            case 103:
                resultText.setText(R.string.GGXQ_SY_Chart_241_1020);
                break;
        }
        // The tab views are matched against type by the tags set in createTabViews.
        updateTabColors(tabViews, type);
        tabType = type;
        rootLayout.setTag(type);
    }

    @Override
    public AppCompatTextView[] createTabViews(View rootView, int type) {
        final AppCompatTextView tabPre = rootView.findViewById(R.id.tab_chart_pre);
        final AppCompatTextView tabAfter = rootView.findViewById(R.id.tab_chart_after);
        final AppCompatTextView tabOneDay = rootView.findViewById(R.id.tab_chart_one_day);
        tabPre.setTag(103);
        tabOneDay.setTag(101);
        tabAfter.setTag(104);
        // Returned in the order pre, one day, after; each view's tag is the type selectTab
        // expects.
        return new AppCompatTextView[]{tabPre, tabOneDay, tabAfter};
    }
}
