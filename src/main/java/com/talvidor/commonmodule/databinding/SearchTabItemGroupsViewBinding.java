package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.view.list.GroupMemberAvatarLayout;
import com.talvidor.commonmodule.views.JoinButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

/**
 * A view binding class for the layout R.layout.search_tab_item_groups_view.
 */
public final class SearchTabItemGroupsViewBinding implements ViewBinding {
    /**
     * All fields are final and set once in the constructor, so later changes to the hierarchy do
     * not update them.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat llSearchMemberLayout;

    @NonNull
    public final RoundedImageView ssGroupAvatar;

    @NonNull
    public final TalvidorTextView ssGroupDesc;

    @NonNull
    public final JoinButton ssGroupJoin;

    @NonNull
    public final GroupMemberAvatarLayout ssGroupMemberAvatar;

    @NonNull
    public final TalvidorTextView ssGroupMemberCount;

    @NonNull
    public final IconFontTextView ssGroupMemberMore;

    @NonNull
    public final TalvidorTextView ssGroupName;

    /**
     * Constructs a new instance of SearchTabItemGroupsViewBinding with the provided components.
     *
     * @param rootView the root view
     * @param llSearchMemberLayout the view representing the component ll_search_member_layout
     * @param ssGroupAvatar the view representing the component ss_group_avatar
     * @param ssGroupDesc the view representing the component ss_group_desc
     * @param ssGroupJoin the view representing the component ss_group_join
     * @param ssGroupMemberAvatar the view representing the component ss_group_member_avatar
     * @param ssGroupMemberCount the view representing the component ss_group_member_count
     * @param ssGroupMemberMore the view representing the component ss_group_member_more
     * @param ssGroupName the view representing the component ss_group_name
     */
    private SearchTabItemGroupsViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat llSearchMemberLayout, @NonNull RoundedImageView ssGroupAvatar,
            @NonNull TalvidorTextView ssGroupDesc, @NonNull JoinButton ssGroupJoin,
            @NonNull GroupMemberAvatarLayout ssGroupMemberAvatar, @NonNull TalvidorTextView ssGroupMemberCount,
            @NonNull IconFontTextView ssGroupMemberMore, @NonNull TalvidorTextView ssGroupName) {
        this.rootView = rootView;
        this.llSearchMemberLayout = llSearchMemberLayout;
        this.ssGroupAvatar = ssGroupAvatar;
        this.ssGroupDesc = ssGroupDesc;
        this.ssGroupJoin = ssGroupJoin;
        this.ssGroupMemberAvatar = ssGroupMemberAvatar;
        this.ssGroupMemberCount = ssGroupMemberCount;
        this.ssGroupMemberMore = ssGroupMemberMore;
        this.ssGroupName = ssGroupName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Static factory method for creating a new instance of SearchTabItemGroupsViewBinding from a LayoutInflater.
     *
     * @param inflater the LayoutInflater instance to be used to inflate the layout
     * @return a new instance of SearchTabItemGroupsViewBinding
     */
    @NonNull
    public static SearchTabItemGroupsViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes produce no LayoutParams, so the container
        // it is later added to decides its size.
        return inflate(inflater, null, false);
    }

    /**
     * Static factory method for creating a new instance of SearchTabItemGroupsViewBinding from a LayoutInflater.
     *
     * @param inflater the LayoutInflater instance to be used to inflate the layout
     * @param parent the parent view to which the inflated layout is added if attachToParent is true
     * @param attachToParent whether the inflated layout should be attached to the parent ViewGroup
     * @return a new instance of SearchTabItemGroupsViewBinding
     */
    @NonNull
    public static SearchTabItemGroupsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives LayoutParams that match the parent while
        // returning the layout root; inflating with attachment would return parent, which bind
        // would then search instead.
        View root = inflater.inflate(R.layout.search_tab_item_groups_view, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static factory method for binding an existing view hierarchy into a new instance of
     * SearchTabItemGroupsViewBinding.
     *
     * @param rootView the root view of the existing view hierarchy
     * @return a new instance of SearchTabItemGroupsViewBinding
     */
    @NonNull
    public static SearchTabItemGroupsViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and each break skips the rest, so when several views are
        // missing only the first one in this order is named.
        missingId: {
            id = R.id.ll_search_member_layout;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of the missing-view exception.
            LinearLayoutCompat llSearchMemberLayout = rootView.findViewById(id);
            if (llSearchMemberLayout == null) {
                break missingId;
            }

            id = R.id.ss_group_avatar;
            RoundedImageView ssGroupAvatar = rootView.findViewById(id);
            if (ssGroupAvatar == null) {
                break missingId;
            }

            id = R.id.ss_group_desc;
            TalvidorTextView ssGroupDesc = rootView.findViewById(id);
            if (ssGroupDesc == null) {
                break missingId;
            }

            id = R.id.ss_group_join;
            JoinButton ssGroupJoin = rootView.findViewById(id);
            if (ssGroupJoin == null) {
                break missingId;
            }

            id = R.id.ss_group_member_avatar;
            // GroupMemberAvatarLayout and JoinButton must be those exact classes or subclasses in
            // the layout, or this binding fails on the cast.
            GroupMemberAvatarLayout ssGroupMemberAvatar = rootView.findViewById(id);
            if (ssGroupMemberAvatar == null) {
                break missingId;
            }

            id = R.id.ss_group_member_count;
            TalvidorTextView ssGroupMemberCount = rootView.findViewById(id);
            if (ssGroupMemberCount == null) {
                break missingId;
            }

            id = R.id.ss_group_member_more;
            IconFontTextView ssGroupMemberMore = rootView.findViewById(id);
            if (ssGroupMemberMore == null) {
                break missingId;
            }

            id = R.id.ss_group_name;
            TalvidorTextView ssGroupName = rootView.findViewById(id);
            if (ssGroupName == null) {
                break missingId;
            }

            // The root cast runs only after all eight lookups succeed, so a wrong root type shows
            // up only when every child id is present.
            return new SearchTabItemGroupsViewBinding((ConstraintLayout) rootView, llSearchMemberLayout, ssGroupAvatar,
                    ssGroupDesc, ssGroupJoin, ssGroupMemberAvatar, ssGroupMemberCount, ssGroupMemberMore, ssGroupName);
        }
        // The id passed here always comes from R.id, so the lookup of its name should resolve
        // within this module's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
