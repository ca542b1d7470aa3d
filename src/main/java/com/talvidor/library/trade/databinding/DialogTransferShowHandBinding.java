/*
 * Binds the views of the dialog_transfer_show_hand layout: it inflates or accepts a root view,
 * resolves thirteen required children by id and returns them as public final fields beside the
 * root. Control runs from either inflate overload into bind. From bind it goes either into the
 * private constructor or, at the first missing id, into an exception that names that id. Each
 * binding is independent and keeps no state beyond the references it was built with.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

public final class DialogTransferShowHandBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object the caller gave bind, only cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout bottomLayout;

    public final GradientTextView cancelBtn;

    public final TalvidorTextView contentTv;

    public final ShadowButton continueBtn;

    public final LinearLayout ll1;

    public final LinearLayout ll2;

    public final TalvidorTextView nFeesTipsTv;

    public final TalvidorTextView nFeesTv;

    public final TalvidorTextView quantityTipsTv;

    public final TalvidorTextView quantityTv;

    public final TalvidorTextView titleTv;

    public final TalvidorTextView totalTipsTv;

    public final TalvidorTextView totalTv;

    /**
     * Takes the root plus the thirteen children in bind's lookup order and stores them as given
     * with no checks, which is why it stays private behind bind.
     */
    private DialogTransferShowHandBinding(ConstraintLayout rootView,
            ConstraintLayout bottomLayout, GradientTextView cancelBtn,
            TalvidorTextView contentTv, ShadowButton continueBtn, LinearLayout ll1,
            LinearLayout ll2, TalvidorTextView nFeesTipsTv, TalvidorTextView nFeesTv,
            TalvidorTextView quantityTipsTv, TalvidorTextView quantityTv,
            TalvidorTextView titleTv, TalvidorTextView totalTipsTv,
            TalvidorTextView totalTv) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.cancelBtn = cancelBtn;
        this.contentTv = contentTv;
        this.continueBtn = continueBtn;
        this.ll1 = ll1;
        this.ll2 = ll2;
        this.nFeesTipsTv = nFeesTipsTv;
        this.nFeesTv = nFeesTv;
        this.quantityTipsTv = quantityTipsTv;
        this.quantityTv = quantityTv;
        this.titleTv = titleTv;
        this.totalTipsTv = totalTipsTv;
        this.totalTv = totalTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogTransferShowHandBinding inflate(LayoutInflater inflater) {
        // For callers with no container: the view comes back detached, and the caller must place
        // getRoot() into a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    public static DialogTransferShowHandBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false; with true, LayoutInflater would return parent
        // instead of the layout root, and bind would then search the parent's tree.
        View root = inflater.inflate(R.layout.dialog_transfer_show_hand, parent, false);
        if (attachToParent) {
            // Adds the fresh root as the last child of parent; parent must be non-null here or
            // this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogTransferShowHandBinding bind(View rootView) {
        int id;
        // Every break jumps past the return to the exception code, and the block otherwise ends in
        // a return, so each call ends in exactly one of a new binding or a thrown exception.
        missingId: {
            // Checks run in alphabetical order of the id names, so when several views are missing
            // only the first in that order is reported; a layout lacking both ll2 and totalTv
            // reports ll2.
            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.cancelBtn;
            GradientTextView cancelBtn = (GradientTextView) rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.contentTv;
            TalvidorTextView contentTv = (TalvidorTextView) rootView.findViewById(id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.continueBtn;
            ShadowButton continueBtn = (ShadowButton) rootView.findViewById(id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.ll1;
            LinearLayout ll1 = (LinearLayout) rootView.findViewById(id);
            if (ll1 == null) {
                break missingId;
            }

            id = R.id.ll2;
            LinearLayout ll2 = (LinearLayout) rootView.findViewById(id);
            if (ll2 == null) {
                break missingId;
            }

            id = R.id.nFeesTipsTv;
            TalvidorTextView nFeesTipsTv = (TalvidorTextView) rootView.findViewById(id);
            if (nFeesTipsTv == null) {
                break missingId;
            }

            id = R.id.nFeesTv;
            TalvidorTextView nFeesTv = (TalvidorTextView) rootView.findViewById(id);
            if (nFeesTv == null) {
                break missingId;
            }

            id = R.id.quantityTipsTv;
            TalvidorTextView quantityTipsTv = (TalvidorTextView) rootView.findViewById(id);
            if (quantityTipsTv == null) {
                break missingId;
            }

            id = R.id.quantityTv;
            TalvidorTextView quantityTv = (TalvidorTextView) rootView.findViewById(id);
            if (quantityTv == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.totalTipsTv;
            TalvidorTextView totalTipsTv = (TalvidorTextView) rootView.findViewById(id);
            if (totalTipsTv == null) {
                break missingId;
            }

            id = R.id.totalTv;
            TalvidorTextView totalTv = (TalvidorTextView) rootView.findViewById(id);
            if (totalTv == null) {
                break missingId;
            }

            // Every local passed here was checked non-null above, so all fields of the new binding
            // are non-null; only the rootView cast can still fail.
            return new DialogTransferShowHandBinding((ConstraintLayout) rootView, bottomLayout,
                    cancelBtn, contentTv, continueBtn, ll1, ll2, nFeesTipsTv, nFeesTv, quantityTipsTv,
                    quantityTv, titleTv, totalTipsTv, totalTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix with the resource name; for a missing quantityTv it
        // ends in id/quantityTv.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
