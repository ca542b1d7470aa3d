/*
 * Binds item_group_edit_type_layout: a ConstraintLayout row with a type name, a type description
 * and an AppCompatImageView for the single-choice mark. inflate produces the view tree, and bind
 * resolves the three children, failing as soon as one is missing.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemGroupEditTypeLayoutBinding implements ViewBinding {
    public final TalvidorTextView itemGroupTypeDesc;
    public final TalvidorTextView itemGroupTypeName;
    public final AppCompatImageView itemGroupTypeSingleChoiceView;
    private final ConstraintLayout rootView;

    private ItemGroupEditTypeLayoutBinding(ConstraintLayout rootView, TalvidorTextView itemGroupTypeDesc, TalvidorTextView itemGroupTypeName, AppCompatImageView itemGroupTypeSingleChoiceView) {
        this.rootView = rootView;
        this.itemGroupTypeDesc = itemGroupTypeDesc;
        this.itemGroupTypeName = itemGroupTypeName;
        this.itemGroupTypeSingleChoiceView = itemGroupTypeSingleChoiceView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemGroupEditTypeLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false here, so the new root, not the parent, reaches bind. addView
     * then attaches it when requested, which needs a non-null parent.
     */
    public static ItemGroupEditTypeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_group_edit_type_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups go description, name, then choice view, and the first absent one decides the
     * message. With name and choice view both missing, the exception names item_group_type_name.
     * getResourceName expands the int id to its full resource name for that message.
     */
    public static ItemGroupEditTypeLayoutBinding bind(View rootView) {
        int missingId;
        TalvidorTextView itemGroupTypeDesc = (TalvidorTextView) rootView.findViewById(R.id.item_group_type_desc);
        if (itemGroupTypeDesc == null) {
            missingId = R.id.item_group_type_desc;
        } else {
            TalvidorTextView itemGroupTypeName = (TalvidorTextView) rootView.findViewById(R.id.item_group_type_name);
            if (itemGroupTypeName == null) {
                missingId = R.id.item_group_type_name;
            } else {
                AppCompatImageView itemGroupTypeSingleChoiceView = (AppCompatImageView) rootView.findViewById(R.id.item_group_type_single_choice_view);
                if (itemGroupTypeSingleChoiceView == null) {
                    missingId = R.id.item_group_type_single_choice_view;
                } else {
                    // The root cast comes only after all children are found, so a wrong root type
                    // surfaces as ClassCastException only when the children exist.
                    return new ItemGroupEditTypeLayoutBinding((ConstraintLayout) rootView, itemGroupTypeDesc, itemGroupTypeName, itemGroupTypeSingleChoiceView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
