/*
 * Wraps a chart title header: a ConstraintLayout with three IconFontTextViews and a
 * TalvidorTextView title. inflate builds the tree and passes it to bind. bind resolves the four
 * children in order and stops with an exception at the first one that is missing. Each field name
 * is the camel-case form of an ID in this layout.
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

public final class ItemUsChartTitleHeadNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The child fields are final and set only through the private constructor that bind calls, so
     * no field is ever null on a returned instance.
     */
    @NonNull
    public final IconFontTextView chartArrowDown;

    @NonNull
    public final IconFontTextView chartSort;

    @NonNull
    public final IconFontTextView chartSortTitle;

    @NonNull
    public final TalvidorTextView headTitle;

    private ItemUsChartTitleHeadNewBinding(@NonNull ConstraintLayout rootView,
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
    public static ItemUsChartTitleHeadNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a root that is not attached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsChartTitleHeadNewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false here. parent affects only layout params, and a null
        // parent with attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_us_chart_title_head_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsChartTitleHeadNewBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Order is chartArrowDown, chartSort, chartSortTitle, headTitle. For example, if chartSort
        // is missing, id stays at R.id.chartSort and the last two IDs are never looked up.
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

            // Runs only when all four lookups succeeded. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ItemUsChartTitleHeadNewBinding((ConstraintLayout) rootView,
                    chartArrowDown, chartSort, chartSortTitle, headTitle);
        }
        // getResourceName gives the package:type/entry name of the ID whose lookup failed, and
        // this goes into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
