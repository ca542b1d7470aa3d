/*
 * Wraps the second header layout, item_us_chart_title_head_new_v2. It has the same four child IDs
 * and view classes as ItemUsChartTitleHeadNewBinding, so callers can treat the two instances the
 * same way. inflate creates the tree, and bind checks the children in order and throws naming the
 * first missing ID.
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

public final class ItemUsChartTitleHeadNewV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * These fields are assigned once, by the private constructor that bind calls, and are never
     * reassigned.
     */
    @NonNull
    public final IconFontTextView chartArrowDown;

    @NonNull
    public final IconFontTextView chartSort;

    @NonNull
    public final IconFontTextView chartSortTitle;

    @NonNull
    public final TalvidorTextView headTitle;

    private ItemUsChartTitleHeadNewV2Binding(@NonNull ConstraintLayout rootView,
                                             @NonNull IconFontTextView chartArrowDown, @NonNull IconFontTextView chartSort,
                                             @NonNull IconFontTextView chartSortTitle, @NonNull TalvidorTextView headTitle) {
        this.rootView = rootView;
        this.chartArrowDown = chartArrowDown;
        this.chartSort = chartSort;
        this.chartSortTitle = chartSortTitle;
        this.headTitle = headTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUsChartTitleHeadNewV2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsChartTitleHeadNewV2Binding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Only this resource differs from the head_new binding. parent supplies layout params, and
        // attaching happens below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_us_chart_title_head_new_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsChartTitleHeadNewV2Binding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Lookups follow the order chartArrowDown, chartSort, chartSortTitle, headTitle. If
        // chartArrowDown alone is missing, the break happens at the first step with id at
        // R.id.chartArrowDown.
        missingId: {
            id = R.id.chartArrowDown;
            IconFontTextView chartArrowDown = rootView.findViewById(id);
            if (chartArrowDown == null) {
                break missingId;
            }

            id = R.id.chartSort;
            IconFontTextView chartSort = rootView.findViewById(id);
            if (chartSort == null) {
                break missingId;
            }

            id = R.id.chartSortTitle;
            IconFontTextView chartSortTitle = rootView.findViewById(id);
            if (chartSortTitle == null) {
                break missingId;
            }

            id = R.id.headTitle;
            TalvidorTextView headTitle = rootView.findViewById(id);
            if (headTitle == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded. The cast throws ClassCastException if the
            // v2 layout's root is not a ConstraintLayout.
            return new ItemUsChartTitleHeadNewV2Binding((ConstraintLayout) rootView,
                    chartArrowDown, chartSort, chartSortTitle, headTitle);
        }
        // id holds the failed ID, which is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
