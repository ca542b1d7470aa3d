/*
 * Binds a submit-button layout, made of a shadow wrapper, a gradient background, a loading
 * animation and a label, that is inflated directly into a caller's parent. inflate requires a
 * non-null parent, adds the layout's content to it and binds the parent as root. bind resolves
 * four IDs in a fixed order and stops with a NullPointerException at the first one missing.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.core.common.views.ButtonAnimationLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientRelativeLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

public final class ViewGradientShadowLayoutBinding implements ViewBinding {
    public final GradientRelativeLayout submitBack;
    public final ButtonAnimationLayout submitLoading;
    public final ShadowLayout submitShadowLayout;
    public final StateTextView submitTv;
    /**
     * Set to the parent passed to inflate; getRoot therefore returns the caller's own container.
     */
    private final View rootView;

    private ViewGradientShadowLayoutBinding(View rootView, GradientRelativeLayout submitBack, ButtonAnimationLayout submitLoading, ShadowLayout submitShadowLayout, StateTextView submitTv) {
        this.rootView = rootView;
        this.submitBack = submitBack;
        this.submitLoading = submitLoading;
        this.submitShadowLayout = submitShadowLayout;
        this.submitTv = submitTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static ViewGradientShadowLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            // Attaches the layout's content to parent, then binds parent rather than the value
            // returned by inflate.
            inflater.inflate(R.layout.view_gradient_shadow_layout, parent);
            return bind(parent);
        }
        // Thrown only for a null parent, before anything is inflated.
        throw new NullPointerException("parent");
    }

    public static ViewGradientShadowLayoutBinding bind(View rootView) {
        // The lookups run in the order background, loading, shadow, label. For example, if
        // submitLoading is absent, id stays submitLoading and the shadow and label lookups never
        // run.
        int id = R.id.submitBack;
        GradientRelativeLayout submitBack = (GradientRelativeLayout) rootView.findViewById(id);
        if (submitBack != null) {
            id = R.id.submitLoading;
            ButtonAnimationLayout submitLoading = (ButtonAnimationLayout) rootView.findViewById(id);
            if (submitLoading != null) {
                id = R.id.submitShadowLayout;
                ShadowLayout submitShadowLayout = (ShadowLayout) rootView.findViewById(id);
                if (submitShadowLayout != null) {
                    id = R.id.submitTv;
                    StateTextView submitTv = (StateTextView) rootView.findViewById(id);
                    if (submitTv != null) {
                        // No cast on the root, so bind works for any view tree that contains these
                        // four IDs.
                        return new ViewGradientShadowLayoutBinding(rootView, submitBack, submitLoading, submitShadowLayout, submitTv);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
