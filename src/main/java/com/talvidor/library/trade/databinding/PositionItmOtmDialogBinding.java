/*
 * Wraps an inflated position_itm_otm_dialog layout, rooted in a ConstraintLayout, and exposes its
 * ten child views as typed final fields. Both inflate overloads create a detached root, optionally
 * add it to a parent, and hand it to bind. bind resolves every required ID in a fixed order and
 * throws with the resource name of the first one absent. The private constructor runs only after
 * all lookups succeed, so every field is non-null for the life of the binding.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class PositionItmOtmDialogBinding implements ViewBinding {
    /**
     * Kept private; getRoot exposes it with its ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView descView;

    @NonNull
    public final View divider;

    @NonNull
    public final View divider1;

    @NonNull
    public final ImageView itmIcon;

    @NonNull
    public final TalvidorTextView itmView;

    @NonNull
    public final ImageView nonStandardIcon;

    @NonNull
    public final TalvidorTextView nonStandardView;

    @NonNull
    public final ImageView otmIcon;

    @NonNull
    public final TalvidorTextView otmView;

    @NonNull
    public final TalvidorTextView titleView;

    /**
     * Arguments arrive from bind in the same order as the lookups; divider and divider1 are
     * separate views with separate IDs.
     */
    private PositionItmOtmDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TalvidorTextView descView,
            @NonNull View divider, @NonNull View divider1, @NonNull ImageView itmIcon,
            @NonNull TalvidorTextView itmView, @NonNull ImageView nonStandardIcon,
            @NonNull TalvidorTextView nonStandardView, @NonNull ImageView otmIcon, @NonNull TalvidorTextView otmView,
            @NonNull TalvidorTextView titleView) {
        this.rootView = rootView;
        this.descView = descView;
        this.divider = divider;
        this.divider1 = divider1;
        this.itmIcon = itmIcon;
        this.itmView = itmView;
        this.nonStandardIcon = nonStandardIcon;
        this.nonStandardView = nonStandardView;
        this.otmIcon = otmIcon;
        this.otmView = otmView;
        this.titleView = titleView;
    }

    /**
     * Covariant return: callers receive the ConstraintLayout without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no container LayoutParams; the three-argument form
     * supplies them when the view is headed for a ViewGroup.
     */
    @NonNull
    public static PositionItmOtmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PositionItmOtmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the call returns the new root; when a parent is given, it
        // only shapes the root's LayoutParams.
        View root = inflater.inflate(R.layout.position_itm_otm_dialog, parent, false);
        // Adding here requires a non-null parent; with attachToParent false, the caller decides
        // where the root goes.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if itmIcon is absent, the block is left with id equal to R.id.itmIcon, and the
     * lookups for the remaining views never run.
     */
    @NonNull
    public static PositionItmOtmDialogBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.descView;
            TalvidorTextView descView = rootView.findViewById(id);
            if (descView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider1;
            View divider1 = rootView.findViewById(id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.itmIcon;
            ImageView itmIcon = rootView.findViewById(id);
            if (itmIcon == null) {
                break missingId;
            }

            id = R.id.itmView;
            TalvidorTextView itmView = rootView.findViewById(id);
            if (itmView == null) {
                break missingId;
            }

            id = R.id.nonStandardIcon;
            ImageView nonStandardIcon = rootView.findViewById(id);
            if (nonStandardIcon == null) {
                break missingId;
            }

            id = R.id.nonStandardView;
            TalvidorTextView nonStandardView = rootView.findViewById(id);
            if (nonStandardView == null) {
                break missingId;
            }

            id = R.id.otmIcon;
            ImageView otmIcon = rootView.findViewById(id);
            if (otmIcon == null) {
                break missingId;
            }

            id = R.id.otmView;
            TalvidorTextView otmView = rootView.findViewById(id);
            if (otmView == null) {
                break missingId;
            }

            id = R.id.titleView;
            TalvidorTextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            // The cast requires the view passed in to be a ConstraintLayout; any other type throws
            // ClassCastException here, after all lookups succeed.
            return new PositionItmOtmDialogBinding((ConstraintLayout) rootView, descView, divider, divider1, itmIcon,
                    itmView, nonStandardIcon, nonStandardView, otmIcon, otmView, titleView);
        }
        // Turns the int ID into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
