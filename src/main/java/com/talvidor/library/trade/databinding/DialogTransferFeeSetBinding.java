/*
 * Holds typed references to the views of the dialog_transfer_fee_set layout so callers reach them
 * without repeated lookups. Either inflate overload inflates the layout and hands its root to
 * bind. bind looks up each required child by id and stops at the first one it cannot find;
 * otherwise it passes every view to the private constructor. The result exposes the children as
 * public final fields and the root through getRoot. Nothing is cached or shared between instances,
 * so each call builds a fresh binding over whatever view tree it was given.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

public final class DialogTransferFeeSetBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout bottomLayout;

    public final GradientTextView cancelBtn;

    public final TalvidorTextView contentTv;

    public final ShadowButton continueBtn;

    public final ConstraintLayout itemsLayout;

    /**
     * bind checks the seven p…Tv views in this same field order, so p5Tv is the last of them to be
     * checked and the last of them that can be reported missing.
     */
    public final TalvidorTextView p10Tv;

    public final TalvidorTextView p15Tv;

    public final TalvidorTextView p20Tv;

    public final TalvidorTextView p30Tv;

    public final TalvidorTextView p40Tv;

    public final TalvidorTextView p50Tv;

    public final TalvidorTextView p5Tv;

    public final TalvidorTextView tipsTv;

    public final TalvidorTextView titleTv;

    /**
     * Private, so instances come only from bind; because bind rejects every null lookup first,
     * each field set here is non-null.
     */
    private DialogTransferFeeSetBinding(ConstraintLayout rootView,
            ConstraintLayout bottomLayout, GradientTextView cancelBtn,
            TalvidorTextView contentTv, ShadowButton continueBtn,
            ConstraintLayout itemsLayout, TalvidorTextView p10Tv,
            TalvidorTextView p15Tv, TalvidorTextView p20Tv,
            TalvidorTextView p30Tv, TalvidorTextView p40Tv,
            TalvidorTextView p50Tv, TalvidorTextView p5Tv,
            TalvidorTextView tipsTv, TalvidorTextView titleTv) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.cancelBtn = cancelBtn;
        this.contentTv = contentTv;
        this.continueBtn = continueBtn;
        this.itemsLayout = itemsLayout;
        this.p10Tv = p10Tv;
        this.p15Tv = p15Tv;
        this.p20Tv = p20Tv;
        this.p30Tv = p30Tv;
        this.p40Tv = p40Tv;
        this.p50Tv = p50Tv;
        this.p5Tv = p5Tv;
        this.tipsTv = tipsTv;
        this.titleTv = titleTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogTransferFeeSetBinding inflate(LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the three-argument overload never
        // reaches parent.addView and the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static DialogTransferFeeSetBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout params from
        // parent without attaching. With true it would return parent itself, so attaching is done
        // on the next lines and bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.dialog_transfer_fee_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogTransferFeeSetBinding bind(View rootView) {
        // Holds the id of the latest lookup, so when a break leaves the block it still names the
        // view that was missing for the message built below.
        int id;
        missingId: {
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

            id = R.id.itemsLayout;
            ConstraintLayout itemsLayout = (ConstraintLayout) rootView.findViewById(id);
            if (itemsLayout == null) {
                break missingId;
            }

            id = R.id.p10Tv;
            TalvidorTextView p10Tv = (TalvidorTextView) rootView.findViewById(id);
            if (p10Tv == null) {
                break missingId;
            }

            id = R.id.p15Tv;
            TalvidorTextView p15Tv = (TalvidorTextView) rootView.findViewById(id);
            if (p15Tv == null) {
                break missingId;
            }

            id = R.id.p20Tv;
            TalvidorTextView p20Tv = (TalvidorTextView) rootView.findViewById(id);
            if (p20Tv == null) {
                break missingId;
            }

            id = R.id.p30Tv;
            TalvidorTextView p30Tv = (TalvidorTextView) rootView.findViewById(id);
            if (p30Tv == null) {
                break missingId;
            }

            id = R.id.p40Tv;
            TalvidorTextView p40Tv = (TalvidorTextView) rootView.findViewById(id);
            if (p40Tv == null) {
                break missingId;
            }

            id = R.id.p50Tv;
            TalvidorTextView p50Tv = (TalvidorTextView) rootView.findViewById(id);
            if (p50Tv == null) {
                break missingId;
            }

            id = R.id.p5Tv;
            TalvidorTextView p5Tv = (TalvidorTextView) rootView.findViewById(id);
            if (p5Tv == null) {
                break missingId;
            }

            id = R.id.tipsTv;
            TalvidorTextView tipsTv = (TalvidorTextView) rootView.findViewById(id);
            if (tipsTv == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded; the cast of rootView still throws
            // ClassCastException if the given view is not a ConstraintLayout, even when every
            // child was found.
            return new DialogTransferFeeSetBinding((ConstraintLayout) rootView, bottomLayout,
                    cancelBtn, contentTv, continueBtn, itemsLayout, p10Tv, p15Tv, p20Tv, p30Tv, p40Tv,
                    p50Tv, p5Tv, tipsTv, titleTv);
        }
        // Example: if bottomLayout and cancelBtn are found but contentTv is not, id still equals
        // R.id.contentTv. getResourceName then yields a name of the form package:id/contentTv, so
        // the message names that view, and later missing views are never reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
