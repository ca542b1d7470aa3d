/*
 * Binds a LinearLayout-rooted guide layout made of a gradient content container and a triangle
 * indicator. The inflate overloads create the layout, optionally attach it, then call bind. bind
 * requires both views before casting the root, and a missing one causes a NullPointerException
 * naming its ID.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.core.framework.baseui.views.indicator.TriangleIndicatorView;

public final class ViewMaskContainerLayoutBinding implements ViewBinding {
    public final GradientFrameLayout guideContainerView;
    public final TriangleIndicatorView guideIndicatorView;
    private final LinearLayout rootView;

    private ViewMaskContainerLayoutBinding(LinearLayout rootView, GradientFrameLayout guideContainerView, TriangleIndicatorView guideIndicatorView) {
        this.rootView = rootView;
        this.guideContainerView = guideContainerView;
        this.guideIndicatorView = guideIndicatorView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ViewMaskContainerLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates detached with no parent, so no parent-derived layout params are applied.
        return inflate(inflater, null, false);
    }

    public static ViewMaskContainerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only, and attachment is done by addView. parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.view_mask_container_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewMaskContainerLayoutBinding bind(View rootView) {
        // Container first, then indicator; id keeps whichever of the two lookups failed first for
        // the error message.
        int id = R.id.guideContainerView;
        GradientFrameLayout guideContainerView = (GradientFrameLayout) rootView.findViewById(id);
        if (guideContainerView != null) {
            id = R.id.guideIndicatorView;
            TriangleIndicatorView guideIndicatorView = (TriangleIndicatorView) rootView.findViewById(id);
            if (guideIndicatorView != null) {
                // The LinearLayout cast comes after both lookups succeed, so a root of another
                // type gives a ClassCastException, not a missing-view error.
                return new ViewMaskContainerLayoutBinding((LinearLayout) rootView, guideContainerView, guideIndicatorView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
