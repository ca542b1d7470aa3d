/*
 * Inflates and binds the option expiry date item. It exposes two text views, a state-aware
 * container and a point view. bind checks the four IDs in field order and stores them with the
 * root. It throws on the first one missing, naming its resource, so a layout change that drops any
 * of them fails when the item is created.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.ticker.R;

public final class ItemOptionExpireDateBinding implements ViewBinding {
    public final TalvidorTextView optionDiffDays;
    public final StateLinearLayout optionEventContentContainer;
    /**
     * Typed as a plain View, so the layout may use any widget with this ID.
     */
    public final View optionEventPoint;
    public final TalvidorTextView optionExpireDate;
    private final ConstraintLayout rootView;

    private ItemOptionExpireDateBinding(ConstraintLayout constraintLayout, TalvidorTextView talvidorTextView, StateLinearLayout stateLinearLayout, View view, TalvidorTextView talvidorTextView2) {
        this.rootView = constraintLayout;
        this.optionDiffDays = talvidorTextView;
        this.optionEventContentContainer = stateLinearLayout;
        this.optionEventPoint = view;
        this.optionExpireDate = talvidorTextView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemOptionExpireDateBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemOptionExpireDateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens through addView below, which
        // needs a non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.item_option_expire_date, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemOptionExpireDateBinding bind(View view) {
        // i always holds the ID under test; if the third lookup fails, for example, the message
        // names optionEventPoint.
        int i = R.id.optionDiffDays;
        TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
        if (talvidorTextView != null) {
            i = R.id.optionEventContentContainer;
            StateLinearLayout stateLinearLayout = (StateLinearLayout) view.findViewById(i);
            if (stateLinearLayout != null) {
                i = R.id.optionEventPoint;
                // No cast here, so any view type with this ID passes the null check.
                View findViewById = view.findViewById(i);
                if (findViewById != null) {
                    i = R.id.optionExpireDate;
                    TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(i);
                    if (talvidorTextView2 != null) {
                        // The root is cast to ConstraintLayout; a different root type throws
                        // ClassCastException instead of the NullPointerException used for missing
                        // views.
                        return new ItemOptionExpireDateBinding((ConstraintLayout) view, talvidorTextView, stateLinearLayout, findViewById, talvidorTextView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
