/*
 * Binds item_group_recommend: a GradientConstraintLayout root with one TalvidorTextView,
 * groupTitle. inflate builds the tree, and bind resolves that single child before casting the
 * root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class ItemGroupRecommendBinding implements ViewBinding {
    public final TalvidorTextView groupTitle;
    private final GradientConstraintLayout rootView;

    private ItemGroupRecommendBinding(GradientConstraintLayout rootView, TalvidorTextView groupTitle) {
        this.rootView = rootView;
        this.groupTitle = groupTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public GradientConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemGroupRecommendBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Detached inflation lets a non-null parent provide layout params while the new root, not the
     * parent, goes to bind. attachToParent true requires a non-null parent for addView.
     */
    public static ItemGroupRecommendBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_group_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing groupTitle throws NullPointerException naming its full resource name. A root that
     * is not a GradientConstraintLayout throws ClassCastException, and only after the child is
     * found.
     */
    public static ItemGroupRecommendBinding bind(View rootView) {
        TalvidorTextView groupTitle = (TalvidorTextView) rootView.findViewById(R.id.groupTitle);
        if (groupTitle == null) {
            String missingId = rootView.getResources().getResourceName(R.id.groupTitle);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemGroupRecommendBinding((GradientConstraintLayout) rootView, groupTitle);
    }
}
