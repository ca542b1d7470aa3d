/*
 * Wraps the dialog_screener_drag_root_layout tree, rooted in a DragBottomRelativeLayout, and
 * exposes a FrameLayout and one plain View found inside it. inflate and bind follow the same
 * pattern as the other bindings: build or take a tree, look both children up by ID, and throw if
 * either is absent.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout;
import com.talvidor.marketmodule.R;

public final class DialogScreenerDragRootLayoutBinding implements ViewBinding {
    @NonNull
    private final DragBottomRelativeLayout rootView;

    @NonNull
    public final FrameLayout flStepContent;

    /**
     * Declared as plain View, so any view class at R.id.topIcon satisfies the lookup.
     */
    @NonNull
    public final View topIcon;

    private DialogScreenerDragRootLayoutBinding(@NonNull DragBottomRelativeLayout rootView,
            @NonNull FrameLayout flStepContent, @NonNull View topIcon) {
        this.rootView = rootView;
        this.flStepContent = flStepContent;
        this.topIcon = topIcon;
    }

    @Override
    @NonNull
    public DragBottomRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScreenerDragRootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScreenerDragRootLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so root is the DragBottomRelativeLayout itself and not
        // parent.
        View root = inflater.inflate(R.layout.dialog_screener_drag_root_layout, parent, false);
        // Requires a non-null parent when attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScreenerDragRootLayoutBinding bind(@NonNull View rootView) {
        int id;
        // fl_step_content is checked first, so when both children are absent its ID is the one
        // reported.
        missingId: {
            id = R.id.fl_step_content;
            FrameLayout flStepContent = rootView.findViewById(id);
            if (flStepContent == null) {
                break missingId;
            }

            id = R.id.topIcon;
            View topIcon = rootView.findViewById(id);
            if (topIcon == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a DragBottomRelativeLayout.
            return new DialogScreenerDragRootLayoutBinding((DragBottomRelativeLayout) rootView, flStepContent, topIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
