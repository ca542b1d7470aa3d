package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * A view binding class for the layout R.layout.search_result_item_create_groups_view.
 */
public final class SearchResultItemCreateGroupsViewBinding implements ViewBinding {
    /**
     * The binding keeps this reference and groupItemContentContainer, and both point to the same
     * inflated root object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout groupItemContentContainer;

    @NonNull
    public final IconFontTextView ssJoinGroupIcon;

    @NonNull
    public final TalvidorTextView ssJoinGroupTitle;

    /**
     * Constructs a new instance of SearchResultItemCreateGroupsViewBinding with the provided components.
     *
     * @param rootView the root view
     * @param groupItemContentContainer the content container, which is the root view itself
     * @param ssJoinGroupIcon the view representing the component ss_join_group_icon
     * @param ssJoinGroupTitle the view representing the component ss_join_group_title
     */
    private SearchResultItemCreateGroupsViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout groupItemContentContainer, @NonNull IconFontTextView ssJoinGroupIcon,
            @NonNull TalvidorTextView ssJoinGroupTitle) {
        this.rootView = rootView;
        this.groupItemContentContainer = groupItemContentContainer;
        this.ssJoinGroupIcon = ssJoinGroupIcon;
        this.ssJoinGroupTitle = ssJoinGroupTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Static factory method for creating a new instance of SearchResultItemCreateGroupsViewBinding from a LayoutInflater.
     *
     * @param inflater the LayoutInflater instance to be used to inflate the layout
     * @return a new instance of SearchResultItemCreateGroupsViewBinding
     */
    @NonNull
    public static SearchResultItemCreateGroupsViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes produce no LayoutParams, so the container
        // it is later added to decides its size.
        return inflate(inflater, null, false);
    }

    /**
     * Static factory method for creating a new instance of SearchResultItemCreateGroupsViewBinding from a LayoutInflater.
     *
     * @param inflater the LayoutInflater instance to be used to inflate the layout
     * @param parent the parent view to which the inflated layout is added if attachToParent is true
     * @param attachToParent whether the inflated layout should be attached to the parent ViewGroup
     * @return a new instance of SearchResultItemCreateGroupsViewBinding
     */
    @NonNull
    public static SearchResultItemCreateGroupsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams for the
        // parent's type while still returning the layout root, which is the view bind expects.
        View root = inflater.inflate(R.layout.search_result_item_create_groups_view, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static factory method for binding an existing view hierarchy into a new instance of
     * SearchResultItemCreateGroupsViewBinding.
     *
     * @param rootView the root view of the existing view hierarchy
     * @return a new instance of SearchResultItemCreateGroupsViewBinding
     */
    @NonNull
    public static SearchResultItemCreateGroupsViewBinding bind(@NonNull View rootView) {
        // Holds the id of the last lookup tried, so after a break it names the first view that was
        // not found.
        int id;
        // The root cast below runs before any lookup, so a root that is not a ConstraintLayout
        // fails with ClassCastException rather than the missing-view exception.
        missingId: {
            // The root view doubles as the content container
            ConstraintLayout groupItemContentContainer = (ConstraintLayout) rootView;

            // Find the IconFontTextView with id ss_join_group_icon
            id = R.id.ss_join_group_icon;
            // findViewById also checks rootView itself and returns the first match in a
            // depth-first walk, so with a duplicate id the earliest view wins.
            IconFontTextView ssJoinGroupIcon = rootView.findViewById(id);
            if (ssJoinGroupIcon == null) {
                break missingId;
            }

            // Find the TalvidorTextView with id ss_join_group_title
            id = R.id.ss_join_group_title;
            TalvidorTextView ssJoinGroupTitle = rootView.findViewById(id);
            if (ssJoinGroupTitle == null) {
                break missingId;
            }

            // Return the new SearchResultItemCreateGroupsViewBinding instance with populated fields
            return new SearchResultItemCreateGroupsViewBinding((ConstraintLayout) rootView, groupItemContentContainer,
                    ssJoinGroupIcon, ssJoinGroupTitle);
        }
        // If any view is missing, throw an exception with the resource name of the missing view
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, so callers must catch that type and
        // not a resource error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
