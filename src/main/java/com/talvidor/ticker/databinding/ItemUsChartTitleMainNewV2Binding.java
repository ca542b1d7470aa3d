/*
 * Wraps item_us_chart_title_main_new_v2. It has the same four child IDs and classes as
 * ItemUsChartTitleMainNewBinding, so code using one instance can use the other. inflate builds the
 * tree, and bind resolves the children in order and throws naming the first one that is missing.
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

public final class ItemUsChartTitleMainNewV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * These fields are final and assigned only through the private constructor that bind calls.
     */
    @NonNull
    public final IconFontTextView chartArrowDown;

    @NonNull
    public final TalvidorTextView indicatorTitle;

    @NonNull
    public final IconFontTextView ivSelectStar;

    @NonNull
    public final View spaceLine;

    private ItemUsChartTitleMainNewV2Binding(@NonNull ConstraintLayout rootView,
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
    public static ItemUsChartTitleMainNewV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsChartTitleMainNewV2Binding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Only this resource differs from the main_new binding. parent gives layout params, and
        // attachToParent with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_us_chart_title_main_new_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsChartTitleMainNewV2Binding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Order is chart_arrow_down, indicator_title, ivSelectStar, space_line. If only space_line
        // is missing, three lookups succeed and the break happens with id at R.id.space_line.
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

            // Runs only when all four children were found. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemUsChartTitleMainNewV2Binding((ConstraintLayout) rootView, chartArrowDown,
                    indicatorTitle, ivSelectStar, spaceLine);
        }
        // The ID left in id is turned into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
