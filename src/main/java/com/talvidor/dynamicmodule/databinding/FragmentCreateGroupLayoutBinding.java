/*
 * Binds the views of the fragment_create_group_layout resource to typed fields. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up four child views by id in
 * a fixed order and calls the private constructor only after all of them are found, so a binding
 * exists only when every view is present. Callers either inflate a new tree or bind one they
 * already hold, then use the public fields and getRoot().
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.groupcontrol.views.GroupTitleMenuItem;

public final class FragmentCreateGroupLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MenuItemView itemCreateGroupCategory;

    @NonNull
    public final GroupTitleMenuItem itemCreateGroupTitle;

    @NonNull
    public final MenuItemView itemCreateGroupType;

    @NonNull
    public final SubmitButton itemGroupCreateBtn;

    /**
     * Private, so bind is the only path to an instance and no field is ever null.
     */
    private FragmentCreateGroupLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull MenuItemView itemCreateGroupCategory, @NonNull GroupTitleMenuItem itemCreateGroupTitle,
            @NonNull MenuItemView itemCreateGroupType, @NonNull SubmitButton itemGroupCreateBtn) {
        this.rootView = rootView;
        this.itemCreateGroupCategory = itemCreateGroupCategory;
        this.itemCreateGroupTitle = itemCreateGroupTitle;
        this.itemCreateGroupType = itemCreateGroupType;
        this.itemGroupCreateBtn = itemGroupCreateBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach even when the caller asked to. The parent still
        // builds the root's LayoutParams, and the manual addView below lets bind receive the
        // inflated root instead of the parent.
        View root = inflater.inflate(R.layout.fragment_create_group_layout, parent, false);
        if (attachToParent) {
            // Dereferences parent, so attachToParent true with a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreateGroupLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's resource id.
        int id;
        missingId: {
            id = R.id.item_create_group_category;
            MenuItemView itemCreateGroupCategory = rootView.findViewById(id);
            if (itemCreateGroupCategory == null) {
                break missingId;
            }

            id = R.id.itemCreateGroupTitle;
            GroupTitleMenuItem itemCreateGroupTitle = rootView.findViewById(id);
            if (itemCreateGroupTitle == null) {
                break missingId;
            }

            id = R.id.itemCreateGroupType;
            MenuItemView itemCreateGroupType = rootView.findViewById(id);
            if (itemCreateGroupType == null) {
                break missingId;
            }

            id = R.id.itemGroupCreateBtn;
            SubmitButton itemGroupCreateBtn = rootView.findViewById(id);
            if (itemGroupCreateBtn == null) {
                break missingId;
            }

            return new FragmentCreateGroupLayoutBinding((ConstraintLayout) rootView, itemCreateGroupCategory,
                    itemCreateGroupTitle, itemCreateGroupType, itemGroupCreateBtn);
        }
        // Only the first absent view in lookup order is named. If both the title and the button
        // views are absent, the title lookup breaks out first and the message ends in
        // id/itemCreateGroupTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
