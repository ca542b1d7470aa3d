/*
 * Builds the dialog's body in code as a vertical column with a title above an explanation. The
 * background and both text colours are resolved from theme attributes when the view is built, so
 * they follow the theme active at that moment.
 */
package com.talvidor.commonmodule.views;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;

/**
 * The explanation of the probability analysis that its page's help icon opens: its title and how
 * to read the chart.
 */
public class ProbabilityAnalysisDialog extends BaseBottomV7Dialog {

    @Override
    protected View createContentView() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Converted once and used twice: the full value pads every side of the column, and half of
        // it separates the explanation from the title.
        int padding = DensityUtils.dpToPx(getContext(), 16);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009));

        TextView title = new TextView(getContext());
        title.setText(R.string.OT_GLFX_1_1001);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
        content.addView(title);

        TextView explain = new TextView(getContext());
        explain.setText(R.string.ticker_sub_probability_explain);
        explain.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        explain.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));
        // Only a top padding is set, so the explanation sits 8 dp under the title while its sides
        // rely on the column's own padding.
        explain.setPadding(0, padding / 2, 0, 0);
        content.addView(explain);
        return content;
    }
}
