/*
 * Inflates or wraps fragment_lite_talvidor_deposit_submit_layout and keeps references to its
 * scroll container, text views and submit button. Both inflate overloads hand the inflated view to
 * bind, which searches the ids in order and constructs the binding only after each lookup
 * succeeds; the first failure becomes a NullPointerException naming that id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

/**
 * Binding for fragment_lite_talvidor_deposit_submit_layout. Its four child views are all required,
 * and the root must be a ConstraintLayout.
 */
public final class FragmentLiteTalvidorDepositSubmitLayoutBinding implements ViewBinding {
    public final NestedScrollView containerView;
    public final TalvidorTextView rowValueTv1;
    private final ConstraintLayout rootView;
    public final SubmitButton submitTv;
    public final TalvidorTextView waringTv;

    /**
     * rowValueTv1 and waringTv share a type, so the argument order here must match the call in
     * bind.
     */
    private FragmentLiteTalvidorDepositSubmitLayoutBinding(ConstraintLayout rootView, NestedScrollView containerView, TalvidorTextView rowValueTv1, SubmitButton submitTv, TalvidorTextView waringTv) {
        this.rootView = rootView;
        this.containerView = containerView;
        this.rowValueTv1 = rowValueTv1;
        this.submitTv = submitTv;
        this.waringTv = waringTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLiteTalvidorDepositSubmitLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLiteTalvidorDepositSubmitLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the layout root is returned; when attachToParent is true,
        // the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_lite_talvidor_deposit_submit_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLiteTalvidorDepositSubmitLayoutBinding bind(View rootView) {
        // id follows the current lookup, so a missing submitTv, for example, leaves id at
        // R.id.submitTv and waringTv is never searched.
        int id = R.id.containerView;
        NestedScrollView containerView = (NestedScrollView) rootView.findViewById(id);
        if (containerView != null) {
            id = R.id.rowValueTv1;
            TalvidorTextView rowValueTv1 = (TalvidorTextView) rootView.findViewById(id);
            if (rowValueTv1 != null) {
                id = R.id.submitTv;
                SubmitButton submitTv = (SubmitButton) rootView.findViewById(id);
                if (submitTv != null) {
                    id = R.id.waringTv;
                    TalvidorTextView waringTv = (TalvidorTextView) rootView.findViewById(id);
                    if (waringTv != null) {
                        return new FragmentLiteTalvidorDepositSubmitLayoutBinding((ConstraintLayout) rootView, containerView, rowValueTv1, submitTv, waringTv);
                    }
                }
            }
        }
        // getResourceName turns the saved int id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
