/*
 * Builds the bar in code as one tap target per entry of PERIODS, with its text from LABELS at the
 * same index. setReportData sets the selected period and hides each period whose flag says it has
 * no data. A tap stores the new period and recolours the labels before it calls the listener, so
 * the new highlight is already drawn when the listener runs.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.network.bean.FinanceDataFlags;

/**
 * The report-period bar under the main-business pages: every report (-1), annual (1) and
 * semi-annual (4). A period shows only when it has data; the selected one is highlighted, and a tap
 * tells the listener the period and whether it was already the selected one.
 */
public class FinanceBottomReportView extends LinearLayout {

    public interface BottomReportClickListener {
        void onBottomReportClick(int period, boolean isPreFinished);
    }

    /**
     * PERIODS, LABELS and the available array built in setReportData are matched by index, so
     * adding a period means changing all three together.
     */
    private static final int[] PERIODS = {-1, 1, 4};
    private static final int[] LABELS = {R.string.finance_report_period_all, R.string.finance_report_period_annual,
            R.string.finance_report_period_semi_annual};

    private final TextView[] periodViews = new TextView[PERIODS.length];
    private BottomReportClickListener bottomReportClick;
    private int period = -1;

    public FinanceBottomReportView(Context context) {
        this(context, null);
    }

    public FinanceBottomReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 12 dp converted to pixels with the screen density; at density 3 that gives 36 px on
        // every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PERIODS.length; i++) {
            TextView view = new TextView(context);
            view.setText(LABELS[i]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            final int clicked = PERIODS[i];
            view.setOnClickListener(v -> {
                // The comparison runs before period is overwritten, so tapping the period already
                // selected gives isPreFinished true. The listener is still called in that case.
                boolean isPreFinished = clicked == period;
                period = clicked;
                updateSelection();
                if (bottomReportClick != null) {
                    bottomReportClick.onBottomReportClick(clicked, isPreFinished);
                }
            });
            periodViews[i] = view;
            // A width of 0 with weight 1 shares the row evenly among the visible labels. A label
            // set to GONE gives its share to the others.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setmBottomReportClick(BottomReportClickListener listener) {
        this.bottomReportClick = listener;
    }

    /**
     * flags must not be null. This sets the period without calling the listener. If the given
     * period has no data, its label is hidden and no visible label is highlighted.
     */
    public void setReportData(int period, FinanceDataFlags flags) {
        this.period = period;
        boolean[] available = {flags.hasAllData, flags.hasAnnualData, flags.hasSemiAnnualData};
        for (int i = 0; i < PERIODS.length; i++) {
            periodViews[i].setVisibility(available[i] ? VISIBLE : GONE);
        }
        updateSelection();
    }

    private void updateSelection() {
        // Both colours are resolved from the current theme on every update rather than cached.
        int selected = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001);
        int normal = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003);
        for (int i = 0; i < PERIODS.length; i++) {
            periodViews[i].setTextColor(PERIODS[i] == period ? selected : normal);
        }
    }
}
