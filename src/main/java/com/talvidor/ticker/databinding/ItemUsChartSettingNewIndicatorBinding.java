/*
 * Inflates and binds a chart setting indicator row. It holds main and sub text views, a menu icon,
 * a divider line and a select star icon, under a ConstraintLayout root. inflate passes the new
 * tree to bind. bind resolves the five views in field order and stops at the first missing one,
 * throwing a NullPointerException with that ID's resource name. Callers read the public fields to
 * set texts and icon states after binding.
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

public final class ItemUsChartSettingNewIndicatorBinding implements ViewBinding {
    public final TalvidorTextView chartSettingMainText;
    /**
     * Menu and star are icon font text views, and bind casts them to that type.
     */
    public final IconFontTextView chartSettingMenu;
    public final TalvidorTextView chartSettingSubText;
    /**
     * Held as a plain View, so the divider can be any widget type in the layout.
     */
    public final View dividerLine;
    public final IconFontTextView ivSelectStar;
    private final ConstraintLayout rootView;

    private ItemUsChartSettingNewIndicatorBinding(ConstraintLayout constraintLayout, TalvidorTextView talvidorTextView, IconFontTextView iconFontTextView, TalvidorTextView talvidorTextView2, View view, IconFontTextView iconFontTextView2) {
        this.rootView = constraintLayout;
        this.chartSettingMainText = talvidorTextView;
        this.chartSettingMenu = iconFontTextView;
        this.chartSettingSubText = talvidorTextView2;
        this.dividerLine = view;
        this.ivSelectStar = iconFontTextView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemUsChartSettingNewIndicatorBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemUsChartSettingNewIndicatorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed for layout params only, with attach false; addView attaches below,
        // so viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.item_us_chart_setting_new_indicator, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemUsChartSettingNewIndicatorBinding bind(View view) {
        // i holds the ID of the lookup in progress, so the exception names exactly the first
        // missing view. For example, if only the divider is absent, the first three checks pass
        // and the message names dividerLine.
        int i = R.id.chartSettingMainText;
        TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
        if (talvidorTextView != null) {
            i = R.id.chartSettingMenu;
            IconFontTextView iconFontTextView = (IconFontTextView) view.findViewById(i);
            if (iconFontTextView != null) {
                i = R.id.chartSettingSubText;
                TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(i);
                if (talvidorTextView2 != null) {
                    i = R.id.dividerLine;
                    // No cast on this lookup, so any view type with this ID passes.
                    View findViewById = view.findViewById(i);
                    if (findViewById != null) {
                        i = R.id.ivSelectStar;
                        IconFontTextView iconFontTextView2 = (IconFontTextView) view.findViewById(i);
                        if (iconFontTextView2 != null) {
                            // The root is cast to ConstraintLayout; any other root type throws
                            // ClassCastException here rather than the missing-view exception.
                            return new ItemUsChartSettingNewIndicatorBinding((ConstraintLayout) view, talvidorTextView, iconFontTextView, talvidorTextView2, findViewById, iconFontTextView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
