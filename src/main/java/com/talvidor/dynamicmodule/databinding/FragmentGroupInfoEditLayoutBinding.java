/*
 * Binds the four required views of fragment_group_info_edit_layout to typed fields. inflate
 * creates the tree and passes its root to bind. bind looks up each view by ID in order, then
 * either builds the binding through the private constructor or throws, naming the first missing
 * ID.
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
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.dynamicmodule.R;

/**
 * Every public field is non-null in any instance, because bind is the only path to the private
 * constructor and it checks each lookup first.
 */
public final class FragmentGroupInfoEditLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MenuItemView fragmentGroupEditCategory;

    @NonNull
    public final GradientTextView fragmentGroupEditProfileInput;

    @NonNull
    public final TalvidorTextView fragmentGroupEditProfileTitle;

    @NonNull
    public final MenuItemView fragmentGroupEditType;

    /**
     * Two parameters are MenuItemView, so the argument order in bind must match this order;
     * swapping category and type would compile and bind the wrong views.
     */
    private FragmentGroupInfoEditLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull MenuItemView fragmentGroupEditCategory,
            @NonNull GradientTextView fragmentGroupEditProfileInput,
            @NonNull TalvidorTextView fragmentGroupEditProfileTitle,
            @NonNull MenuItemView fragmentGroupEditType) {
        this.rootView = rootView;
        this.fragmentGroupEditCategory = fragmentGroupEditCategory;
        this.fragmentGroupEditProfileInput = fragmentGroupEditProfileInput;
        this.fragmentGroupEditProfileTitle = fragmentGroupEditProfileTitle;
        this.fragmentGroupEditType = fragmentGroupEditType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupInfoEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupInfoEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only supplies layout parameters because the inflater is told not to
        // attach; attaching happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_group_info_edit_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupInfoEditLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the failing lookup and skips the return, so control falls
        // through to the exception below.
        missingId: {
            id = R.id.fragment_group_edit_category;
            MenuItemView fragmentGroupEditCategory = rootView.findViewById(id);
            if (fragmentGroupEditCategory == null) {
                break missingId;
            }

            id = R.id.fragment_group_edit_profile_input;
            GradientTextView fragmentGroupEditProfileInput = rootView.findViewById(id);
            if (fragmentGroupEditProfileInput == null) {
                break missingId;
            }

            id = R.id.fragment_group_edit_profile_title;
            TalvidorTextView fragmentGroupEditProfileTitle = rootView.findViewById(id);
            if (fragmentGroupEditProfileTitle == null) {
                break missingId;
            }

            id = R.id.fragment_group_edit_type;
            MenuItemView fragmentGroupEditType = rootView.findViewById(id);
            if (fragmentGroupEditType == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; otherwise this throws
            // ClassCastException even after all four lookups succeeded.
            return new FragmentGroupInfoEditLayoutBinding((ConstraintLayout) rootView, fragmentGroupEditCategory,
                    fragmentGroupEditProfileInput, fragmentGroupEditProfileTitle, fragmentGroupEditType);
        }
        // For example, if fragment_group_edit_type is absent, id is that constant here and the
        // message ends with the name getResourceName gives for it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
