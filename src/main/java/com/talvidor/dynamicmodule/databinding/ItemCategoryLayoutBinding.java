/*
 * Binds the item_category_layout layout, a ConstraintLayout root with a divider, an
 * IconFontTextView and a StateTextView title. Both inflate overloads produce the root and pass it
 * to bind, which finds the three children by ID in a fixed order and builds the binding only when
 * all exist. The first one missing raises a NullPointerException naming its resource.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemCategoryLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Plain View with no cast in bind, so any view class may carry this ID.
     */
    @NonNull
    public final View itemGroupCategoryDiv;

    @NonNull
    public final IconFontTextView itemGroupCategoryIcon;

    @NonNull
    public final StateTextView itemGroupCategoryTitle;

    private ItemCategoryLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull View itemGroupCategoryDiv, @NonNull IconFontTextView itemGroupCategoryIcon,
            @NonNull StateTextView itemGroupCategoryTitle) {
        this.rootView = rootView;
        this.itemGroupCategoryDiv = itemGroupCategoryDiv;
        this.itemGroupCategoryIcon = itemGroupCategoryIcon;
        this.itemGroupCategoryTitle = itemGroupCategoryTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes get no LayoutParams from a container, so
        // callers placing it in a list or group should use the three-argument form with that
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only builds LayoutParams from the root's layout attributes;
        // attaching is left to the flag below, and a true flag with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_category_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCategoryLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.item_group_category_div;
            View itemGroupCategoryDiv = rootView.findViewById(id);
            if (itemGroupCategoryDiv == null) {
                break missingId;
            }

            id = R.id.item_group_category_icon;
            IconFontTextView itemGroupCategoryIcon = (IconFontTextView) rootView.findViewById(id);
            if (itemGroupCategoryIcon == null) {
                break missingId;
            }

            id = R.id.item_group_category_title;
            StateTextView itemGroupCategoryTitle = (StateTextView) rootView.findViewById(id);
            if (itemGroupCategoryTitle == null) {
                break missingId;
            }

            // Requires the layout root to be a ConstraintLayout; the cast throws
            // ClassCastException otherwise.
            return new ItemCategoryLayoutBinding((ConstraintLayout) rootView, itemGroupCategoryDiv,
                    itemGroupCategoryIcon, itemGroupCategoryTitle);
        }
        // id still holds the failed lookup's ID, for example package:id/item_group_category_title
        // when only the title is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
