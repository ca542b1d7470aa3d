/*
 * Inflates and binds the trade analysis date item: a state-aware date text view and a divider,
 * under a ConstraintLayout root. inflate passes the tree to bind. bind finds the date view and
 * then the divider, and throws, naming the resource of the first one missing.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;

public final class ItemTradeAnalysisDateLayoutBinding implements ViewBinding {
    public final StateTextView dateTv;
    /**
     * Held as a plain View, so any widget with this ID satisfies bind.
     */
    public final View divider;
    private final ConstraintLayout rootView;

    private ItemTradeAnalysisDateLayoutBinding(ConstraintLayout constraintLayout, StateTextView stateTextView, View view) {
        this.rootView = constraintLayout;
        this.dateTv = stateTextView;
        this.divider = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemTradeAnalysisDateLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemTradeAnalysisDateLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // inflate uses the parent only for layout params; addView attaches when asked, so
        // viewGroup must be non-null then.
        View inflate = layoutInflater.inflate(R.layout.item_trade_analysis_date_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemTradeAnalysisDateLayoutBinding bind(View view) {
        // i is updated before each lookup so the exception reports the view that was not found.
        int i = R.id.dateTv;
        StateTextView stateTextView = (StateTextView) view.findViewById(i);
        if (stateTextView != null) {
            i = R.id.divider;
            View findViewById = view.findViewById(i);
            if (findViewById != null) {
                // The root must be a ConstraintLayout for this cast to succeed.
                return new ItemTradeAnalysisDateLayoutBinding((ConstraintLayout) view, stateTextView, findViewById);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
