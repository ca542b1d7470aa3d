/*
 * Binds the fee_explain_item layout, a ConstraintLayout holding a divider view and two text views
 * named feeTitle and showFeeText. inflate hands the root to bind, which checks the three ids in
 * order and builds the binding or throws for the first one absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class FeeExplainItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed only as View because bind does not cast it and needs only its presence; any view class
     * with this id is accepted.
     */
    public final View divider;

    public final TalvidorTextView feeTitle;

    public final TalvidorTextView showFeeText;

    private FeeExplainItemBinding(ConstraintLayout rootView, View divider,
            TalvidorTextView feeTitle, TalvidorTextView showFeeText) {
        this.rootView = rootView;
        this.divider = divider;
        this.feeTitle = feeTitle;
        this.showFeeText = showFeeText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FeeExplainItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a non-null parent and attachToParent false, the row only takes layout params from
     * parent and stays detached, so the caller keeps the job of adding it.
     */
    public static FeeExplainItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fee_explain_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FeeExplainItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.feeTitle;
            TalvidorTextView feeTitle = (TalvidorTextView) rootView.findViewById(id);
            if (feeTitle == null) {
                break missingId;
            }

            id = R.id.showFeeText;
            TalvidorTextView showFeeText = (TalvidorTextView) rootView.findViewById(id);
            if (showFeeText == null) {
                break missingId;
            }

            // Reached only after all three checks; the divider passes through uncast while the two
            // text views were already cast during lookup.
            return new FeeExplainItemBinding((ConstraintLayout) rootView, divider, feeTitle, showFeeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
