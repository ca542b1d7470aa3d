/*
 * Inflates and binds the second chart setting indicator row, which has a main text, menu icon,
 * divider line and select star but no sub text view. inflate passes the tree to bind. bind checks
 * the four IDs in field order and keeps them with the root. The first missing view ends binding
 * with a NullPointerException naming its resource.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemUsChartSettingNewIndicatorV2Binding implements ViewBinding {
    public final TalvidorTextView chartSettingMainText;
    public final IconFontTextView chartSettingMenu;
    /**
     * Typed as a plain View, so any widget with this ID satisfies bind.
     */
    public final View dividerLine;
    public final IconFontTextView ivSelectStar;
    private final ConstraintLayout rootView;

    private ItemUsChartSettingNewIndicatorV2Binding(ConstraintLayout constraintLayout, TalvidorTextView talvidorTextView, IconFontTextView iconFontTextView, View view, IconFontTextView iconFontTextView2) {
        this.rootView = constraintLayout;
        this.chartSettingMainText = talvidorTextView;
        this.chartSettingMenu = iconFontTextView;
        this.dividerLine = view;
        this.ivSelectStar = iconFontTextView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemUsChartSettingNewIndicatorV2Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemUsChartSettingNewIndicatorV2Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params; addView attaches the view when asked, and
        // viewGroup must be non-null in that case.
        View inflate = layoutInflater.inflate(R.layout.item_us_chart_setting_new_indicator_v2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemUsChartSettingNewIndicatorV2Binding bind(View view) {
        // Each check records its ID in i before the lookup, so a failure on the star, for
        // instance, reports ivSelectStar after the first three views were found.
        int i = R.id.chartSettingMainText;
        TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
        if (talvidorTextView != null) {
            i = R.id.chartSettingMenu;
            IconFontTextView iconFontTextView = (IconFontTextView) view.findViewById(i);
            if (iconFontTextView != null) {
                i = R.id.dividerLine;
                // No cast here, unlike the icon and text lookups around it.
                View findViewById = view.findViewById(i);
                if (findViewById != null) {
                    i = R.id.ivSelectStar;
                    IconFontTextView iconFontTextView2 = (IconFontTextView) view.findViewById(i);
                    if (iconFontTextView2 != null) {
                        // The root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new ItemUsChartSettingNewIndicatorV2Binding((ConstraintLayout) view, talvidorTextView, iconFontTextView, findViewById, iconFontTextView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
