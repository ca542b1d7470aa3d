/*
 * Wraps item_group_empty_foot_layout, a ConstraintLayout with no child views referenced, so the
 * binding holds only its root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ItemGroupEmptyFootLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ItemGroupEmptyFootLayoutBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemGroupEmptyFootLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached so the new root, not the parent, is bound. attachToParent true with a null
     * parent throws at addView.
     */
    public static ItemGroupEmptyFootLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_group_empty_foot_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no children to look up, the only checks are the null test, which throws
     * NullPointerException "rootView", and the cast, which throws ClassCastException for a
     * non-ConstraintLayout root.
     */
    public static ItemGroupEmptyFootLayoutBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new ItemGroupEmptyFootLayoutBinding((ConstraintLayout) rootView);
    }
}
