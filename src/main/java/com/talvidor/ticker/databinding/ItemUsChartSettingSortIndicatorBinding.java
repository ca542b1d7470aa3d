/*
 * Wraps the sort-indicator item layout: a ConstraintLayout holding an IconFontTextView, a
 * TalvidorTextView and a plain View. inflate builds the view tree and passes it to bind. bind
 * looks up the three children in a fixed order and stops at the first one that is absent. The
 * instance keeps the found children in final fields, so callers can use them without looking them
 * up again.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemUsChartSettingSortIndicatorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * All three child fields are assigned once, in the private constructor, and only bind calls
     * it, so an instance always has every child set.
     */
    @NonNull
    public final IconFontTextView chartSettingDrag;

    @NonNull
    public final TalvidorTextView chartSettingMainText;

    @NonNull
    public final View spaceLine;

    private ItemUsChartSettingSortIndicatorBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull IconFontTextView chartSettingDrag, @NonNull TalvidorTextView chartSettingMainText,
                                                   @NonNull View spaceLine) {
        this.rootView = rootView;
        this.chartSettingDrag = chartSettingDrag;
        this.chartSettingMainText = chartSettingMainText;
        this.spaceLine = spaceLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUsChartSettingSortIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsChartSettingSortIndicatorBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. If attachToParent is true, addView runs on the
        // next line, and a null parent then throws NullPointerException.
        View root = inflater.inflate(R.layout.item_us_chart_setting_sort_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsChartSettingSortIndicatorBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // id is reassigned before each lookup, so after a break it holds the failing ID. For
        // example, if chart_setting_drag is found but chart_setting_main_text is not, the break
        // leaves id at R.id.chart_setting_main_text and space_line is never looked up.
        missingId: {
            id = R.id.chart_setting_drag;
            IconFontTextView chartSettingDrag = rootView.findViewById(id);
            if (chartSettingDrag == null) {
                break missingId;
            }

            id = R.id.chart_setting_main_text;
            TalvidorTextView chartSettingMainText = rootView.findViewById(id);
            if (chartSettingMainText == null) {
                break missingId;
            }

            id = R.id.space_line;
            View spaceLine = rootView.findViewById(id);
            if (spaceLine == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemUsChartSettingSortIndicatorBinding((ConstraintLayout) rootView,
                    chartSettingDrag, chartSettingMainText, spaceLine);
        }
        // getResourceName turns the int ID into its package:type/entry name, so the exception
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
