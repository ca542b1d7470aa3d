/*
 * Builds a small rounded badge that shows an icon glyph followed by the bold text "PM", both
 * colored from the current theme. The initViews override fills the inherited iconView and
 * textView, gives each a fixed dp-sized box, and adds them in order, icon first. A tap goes to
 * onPaperTradingClick, which opens a bottom info dialog built from two string resources.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.dialog.PaddingBottomInfoDialogLauncher;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class PmIconTextLabelView extends IconTextLabelView {
    public PmIconTextLabelView(Context context) {
        super(context);
    }

    public PmIconTextLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        // Both colors come from theme attributes, so the badge follows the active theme. The one
        // text color is shared by the icon and the label.
        int bgColor = ThemeUtils.resolveThemeColor(context, R.attr.pm_bg_color);
        int textColor = ThemeUtils.resolveThemeColor(context, R.attr.pm_text_color);

        // The 8dp corner radius is converted to pixels and passed as a single-element radius
        // array.
        setBackground(DrawableUtils.createRoundDrawable(bgColor, new float[]{DisplayKt.dpToPx(8, context)}));


        // The icon is a text glyph taken from a string resource, which is why text color and text
        // gravity apply to it.
        iconView.setText(com.talvidor.core.R.string.icon_pm);
        iconView.setTextColor(textColor);
        iconView.setGravity(Gravity.CENTER);

        // The icon gets a fixed 18x16dp box with a 5dp left inset and is centered vertically in
        // the row.
        LinearLayout.LayoutParams paramsIcon = new LinearLayoutCompat.LayoutParams(
                DisplayKt.dpToPx(18, context), DisplayKt.dpToPx(16, context));
        paramsIcon.leftMargin = DisplayKt.dpToPx(5, context);
        paramsIcon.gravity = Gravity.CENTER_VERTICAL;
        addView(iconView, paramsIcon);

        textView.setText("PM");
        textView.setBold(true);
        textView.setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels. Passing the value
        // as SP would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dd09));
        textView.setTextColor(textColor);

        // The label gets a 16x14dp box, a 1dp gap after the icon and an 8dp right margin that
        // closes the badge.
        LinearLayout.LayoutParams paramR2 = new LinearLayoutCompat.LayoutParams(
                DisplayKt.dpToPx(16, context), DisplayKt.dpToPx(14, context));
        paramR2.leftMargin = DisplayKt.dpToPx(1, context);
        paramR2.rightMargin = DisplayKt.dpToPx(8, context);
        paramR2.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, paramR2);

        setClickListener(v -> onPaperTradingClick(context,v));
    }

    /**
     * The context is cast to FragmentActivity, so this view must be created with such an activity
     * as its context. Any other context type throws ClassCastException on tap.
     */
    private static void onPaperTradingClick(Context context, View v) {
        PaddingBottomInfoDialogLauncher.newInstance(
                context.getResources().getString(com.talvidor.core.R.string.App_Updates_PaperTrading_0015),
                context.getResources().getString(com.talvidor.core.R.string.App_Updates_PaperTrading_0013)
                ).show(((FragmentActivity) context).getSupportFragmentManager(), "PaddingBottomInfoDialog");
    }
}
