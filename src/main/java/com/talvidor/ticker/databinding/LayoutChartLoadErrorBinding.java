/*
 * Holds typed references to the two views of the chart load-error layout, so callers reach the
 * status text and retry container without looking them up repeatedly. Both inflate overloads
 * delegate to bind, and bind can also be called on a view that was already inflated; bind is the
 * one place where views are resolved and checked.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class LayoutChartLoadErrorBinding implements ViewBinding {
    /**
     * Root of the layout; bind passes the same object as stateRetry, so the two fields always
     * refer to one LinearLayout.
     */
    private final LinearLayout rootView;

    public final TalvidorTextView loadStateTv;

    public final LinearLayout stateRetry;

    private LayoutChartLoadErrorBinding(LinearLayout rootView,
            TalvidorTextView loadStateTv, LinearLayout stateRetry) {
        this.rootView = rootView;
        this.loadStateTv = loadStateTv;
        this.stateRetry = stateRetry;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChartLoadErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChartLoadErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root receives layout params from it; attaching is left
        // to the next step so that bind always gets the layout's own root, never the parent.
        View root = inflater.inflate(R.layout.layout_chart_load_error, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, otherwise addView throws a
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChartLoadErrorBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block with id still set to the ID that was
        // not found, so the exception message names that ID.
        missingId: {
            id = R.id.load_state_tv;
            TalvidorTextView loadStateTv = rootView.findViewById(id);
            if (loadStateTv == null) {
                break missingId;
            }

            LinearLayout stateRetry = (LinearLayout) rootView;

            return new LayoutChartLoadErrorBinding((LinearLayout) rootView, loadStateTv, stateRetry);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
