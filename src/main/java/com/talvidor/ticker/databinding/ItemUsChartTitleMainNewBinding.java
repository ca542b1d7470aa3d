/*
 * Wraps a chart indicator title row: a ConstraintLayout holding an arrow and a star as
 * IconFontTextViews, a TalvidorTextView title and a plain View line. inflate passes the tree to
 * bind. bind resolves the four children in order and fails on the first one that is absent. In
 * this layout, snake-case IDs such as chart_arrow_down map to camel-case fields such as
 * chartArrowDown.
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

public final class ItemUsChartTitleMainNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * All four fields are set once, in the private constructor, so a returned instance never holds
     * a null child.
     */
    @NonNull
    public final IconFontTextView chartArrowDown;

    @NonNull
    public final TalvidorTextView indicatorTitle;

    @NonNull
    public final IconFontTextView ivSelectStar;

    @NonNull
    public final View spaceLine;

    private ItemUsChartTitleMainNewBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull IconFontTextView chartArrowDown, @NonNull TalvidorTextView indicatorTitle,
                                           @NonNull IconFontTextView ivSelectStar, @NonNull View spaceLine) {
        this.rootView = rootView;
        this.chartArrowDown = chartArrowDown;
        this.indicatorTitle = indicatorTitle;
        this.ivSelectStar = ivSelectStar;
        this.spaceLine = spaceLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUsChartTitleMainNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a root that is not attached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsChartTitleMainNewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout params here. With attachToParent true, parent must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.item_us_chart_title_main_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsChartTitleMainNewBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Order is chart_arrow_down, indicator_title, ivSelectStar, space_line. For example, if
        // indicator_title is absent, id stays at R.id.indicator_title and ivSelectStar and
        // space_line are skipped.
        missingId: {
            id = R.id.chart_arrow_down;
            IconFontTextView chartArrowDown = rootView.findViewById(id);
            if (chartArrowDown == null) {
                break missingId;
            }

            id = R.id.indicator_title;
            TalvidorTextView indicatorTitle = rootView.findViewById(id);
            if (indicatorTitle == null) {
                break missingId;
            }

            // This ID is camel case while its neighbours are snake case. The lookup uses the name
            // exactly as given.
            id = R.id.ivSelectStar;
            IconFontTextView ivSelectStar = rootView.findViewById(id);
            if (ivSelectStar == null) {
                break missingId;
            }

            id = R.id.space_line;
            View spaceLine = rootView.findViewById(id);
            if (spaceLine == null) {
                break missingId;
            }

            // Reached only after all four lookups succeeded. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ItemUsChartTitleMainNewBinding((ConstraintLayout) rootView, chartArrowDown,
                    indicatorTitle, ivSelectStar, spaceLine);
        }
        // The ID of the failed lookup is resolved to its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
