/*
 * Exposes typed handles for a dialog layout built from a title, an info text, a content container,
 * a confirm button, and two parallel rows, above and below, each with a container, an icon, a
 * label and a value text. inflate builds the tree and calls bind, which looks up twelve children
 * by ID in a fixed order, casts the root, and constructs the binding only if every lookup
 * succeeds. The root is reachable twice: through getRoot, backed by the private rootView_ field,
 * and through the public rootView field, which bind fills with that same object. A missing child
 * makes bind throw a NullPointerException that names it.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class DialogCreateAlertV2Binding implements ViewBinding {
    /**
     * Backs getRoot; holds the same instance as the public rootView field.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final ShadowButton alertConfirmBtn;

    @NonNull
    public final LinearLayout alertContent;

    @NonNull
    public final TalvidorTextView alertTitle;

    @NonNull
    public final ConstraintLayout flPriceAbove;

    @NonNull
    public final ConstraintLayout flPriceBelow;

    @NonNull
    public final IconFontTextView ivIconAbove;

    @NonNull
    public final IconFontTextView ivIconBelow;

    /**
     * Not found by ID: bind passes the cast root here, so this field and getRoot() return the same
     * view.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView tvAlertInfo;

    @NonNull
    public final TalvidorTextView tvPriceAbove;

    @NonNull
    public final TalvidorTextView tvPriceAboveValue;

    @NonNull
    public final TalvidorTextView tvPriceBelow;

    @NonNull
    public final TalvidorTextView tvPriceBelowValue;

    private DialogCreateAlertV2Binding(@NonNull ConstraintLayout rootView_, @NonNull ShadowButton alertConfirmBtn,
            @NonNull LinearLayout alertContent, @NonNull TalvidorTextView alertTitle,
            @NonNull ConstraintLayout flPriceAbove, @NonNull ConstraintLayout flPriceBelow,
            @NonNull IconFontTextView ivIconAbove, @NonNull IconFontTextView ivIconBelow,
            @NonNull ConstraintLayout rootView, @NonNull TalvidorTextView tvAlertInfo,
            @NonNull TalvidorTextView tvPriceAbove, @NonNull TalvidorTextView tvPriceAboveValue,
            @NonNull TalvidorTextView tvPriceBelow, @NonNull TalvidorTextView tvPriceBelowValue) {
        this.rootView_ = rootView_;
        this.alertConfirmBtn = alertConfirmBtn;
        this.alertContent = alertContent;
        this.alertTitle = alertTitle;
        this.flPriceAbove = flPriceAbove;
        this.flPriceBelow = flPriceBelow;
        this.ivIconAbove = ivIconAbove;
        this.ivIconBelow = ivIconBelow;
        this.rootView = rootView;
        this.tvAlertInfo = tvAlertInfo;
        this.tvPriceAbove = tvPriceAbove;
        this.tvPriceAboveValue = tvPriceAboveValue;
        this.tvPriceBelow = tvPriceBelow;
        this.tvPriceBelowValue = tvPriceBelowValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static DialogCreateAlertV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCreateAlertV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching makes the inflater return the layout root instead of the
        // parent, so bind casts the right view; with attachToParent true, parent must be non-null
        // or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_create_alert_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCreateAlertV2Binding bind(@NonNull View rootView) {
        int id;
        // Lookups follow field order and id is set before each, so a break leaves id on the first
        // absent view; e.g. with ivIconBelow missing, seven lookups run, the message names
        // ivIconBelow, and tvAlertInfo onward are never searched.
        missingId: {
            id = R.id.alertConfirmBtn;
            ShadowButton alertConfirmBtn = rootView.findViewById(id);
            if (alertConfirmBtn == null) {
                break missingId;
            }

            id = R.id.alertContent;
            LinearLayout alertContent = rootView.findViewById(id);
            if (alertContent == null) {
                break missingId;
            }

            id = R.id.alertTitle;
            TalvidorTextView alertTitle = rootView.findViewById(id);
            if (alertTitle == null) {
                break missingId;
            }

            // Each row's views are found by their own IDs from the whole tree, not from within the
            // row container, so bind does not check that a row's icon and texts sit inside
            // flPriceAbove or flPriceBelow.
            id = R.id.flPriceAbove;
            ConstraintLayout flPriceAbove = rootView.findViewById(id);
            if (flPriceAbove == null) {
                break missingId;
            }

            id = R.id.flPriceBelow;
            ConstraintLayout flPriceBelow = rootView.findViewById(id);
            if (flPriceBelow == null) {
                break missingId;
            }

            id = R.id.ivIconAbove;
            IconFontTextView ivIconAbove = rootView.findViewById(id);
            if (ivIconAbove == null) {
                break missingId;
            }

            id = R.id.ivIconBelow;
            IconFontTextView ivIconBelow = rootView.findViewById(id);
            if (ivIconBelow == null) {
                break missingId;
            }

            // The cast is unconditional: a root that is not a ConstraintLayout throws
            // ClassCastException here, after the first seven lookups succeed and before the last
            // five are tried.
            ConstraintLayout rootView_ = (ConstraintLayout) rootView;

            id = R.id.tvAlertInfo;
            TalvidorTextView tvAlertInfo = rootView.findViewById(id);
            if (tvAlertInfo == null) {
                break missingId;
            }

            id = R.id.tvPriceAbove;
            TalvidorTextView tvPriceAbove = rootView.findViewById(id);
            if (tvPriceAbove == null) {
                break missingId;
            }

            id = R.id.tvPriceAboveValue;
            TalvidorTextView tvPriceAboveValue = rootView.findViewById(id);
            if (tvPriceAboveValue == null) {
                break missingId;
            }

            id = R.id.tvPriceBelow;
            TalvidorTextView tvPriceBelow = rootView.findViewById(id);
            if (tvPriceBelow == null) {
                break missingId;
            }

            id = R.id.tvPriceBelowValue;
            TalvidorTextView tvPriceBelowValue = rootView.findViewById(id);
            if (tvPriceBelowValue == null) {
                break missingId;
            }

            // rootView_ is passed twice, filling both the getRoot backing field and the public
            // rootView field.
            return new DialogCreateAlertV2Binding(rootView_, alertConfirmBtn, alertContent, alertTitle, flPriceAbove,
                    flPriceBelow, ivIconAbove, ivIconBelow, rootView_, tvAlertInfo, tvPriceAbove, tvPriceAboveValue,
                    tvPriceBelow, tvPriceBelowValue);
        }
        // Reached only through a break; getResourceName converts the int ID to its package:id/name
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
