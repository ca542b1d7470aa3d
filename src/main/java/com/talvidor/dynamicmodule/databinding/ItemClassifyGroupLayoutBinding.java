/*
 * Binds the item_classify_group_layout layout, a ConstraintLayout root with nine required children
 * of several custom view classes. Both inflate overloads produce that root and hand it to bind,
 * which looks the children up by ID in a fixed order and casts each one to its declared class. The
 * binding is built only after all nine are found. The first missing ID ends the search with a
 * NullPointerException naming that resource, while a view of the wrong class fails its cast
 * instead.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.JoinButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.views.MemberAvatarLayout;

public final class ItemClassifyGroupLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Shares its ID name with the join button in GroupActionBarLayoutBinding; each bind searches
     * only the root it is given, so the two do not conflict.
     */
    @NonNull
    public final JoinButton classifyGroupJoin;

    @NonNull
    public final RedPointView groupItemMessage;

    @NonNull
    public final RoundedImageView itemClassifyGroupAvatar;

    @NonNull
    public final TalvidorTextView itemClassifyGroupDesc;

    @NonNull
    public final MemberAvatarLayout itemClassifyGroupMemberAvatar;

    @NonNull
    public final TalvidorTextView itemClassifyGroupMemberCount;

    @NonNull
    public final IconFontTextView itemClassifyGroupMemberMore;

    @NonNull
    public final TalvidorTextView itemClassifyGroupName;

    /**
     * Declared as LinearLayoutCompat, so the layout must use that class for this ID or the cast in
     * bind fails.
     */
    @NonNull
    public final LinearLayoutCompat llClassifyMemberLayout;

    /**
     * Private so that instances come only from bind, which has already found every view, so no
     * field is ever null.
     */
    private ItemClassifyGroupLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull JoinButton classifyGroupJoin, @NonNull RedPointView groupItemMessage,
            @NonNull RoundedImageView itemClassifyGroupAvatar, @NonNull TalvidorTextView itemClassifyGroupDesc,
            @NonNull MemberAvatarLayout itemClassifyGroupMemberAvatar,
            @NonNull TalvidorTextView itemClassifyGroupMemberCount,
            @NonNull IconFontTextView itemClassifyGroupMemberMore, @NonNull TalvidorTextView itemClassifyGroupName,
            @NonNull LinearLayoutCompat llClassifyMemberLayout) {
        this.rootView = rootView;
        this.classifyGroupJoin = classifyGroupJoin;
        this.groupItemMessage = groupItemMessage;
        this.itemClassifyGroupAvatar = itemClassifyGroupAvatar;
        this.itemClassifyGroupDesc = itemClassifyGroupDesc;
        this.itemClassifyGroupMemberAvatar = itemClassifyGroupMemberAvatar;
        this.itemClassifyGroupMemberCount = itemClassifyGroupMemberCount;
        this.itemClassifyGroupMemberMore = itemClassifyGroupMemberMore;
        this.itemClassifyGroupName = itemClassifyGroupName;
        this.llClassifyMemberLayout = llClassifyMemberLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root receives no container LayoutParams; the three-argument form with
     * the target list as parent gives the root LayoutParams that match that list.
     */
    @NonNull
    public static ItemClassifyGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClassifyGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false even when the caller wants attaching, so this call returns the
        // ConstraintLayout root that bind casts, not the parent.
        View root = inflater.inflate(R.layout.item_classify_group_layout, parent, false);
        // Requires a non-null parent when true; addView on a null parent throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClassifyGroupLayoutBinding bind(@NonNull View rootView) {
        // Held outside the block so the throw below knows which lookup failed.
        int id;
        missingId: {
            id = R.id.classify_group_join;
            JoinButton classifyGroupJoin = (JoinButton) rootView.findViewById(id);
            if (classifyGroupJoin == null) {
                break missingId;
            }

            id = R.id.group_item_message;
            RedPointView groupItemMessage = (RedPointView) rootView.findViewById(id);
            if (groupItemMessage == null) {
                break missingId;
            }

            id = R.id.item_classify_group_avatar;
            RoundedImageView itemClassifyGroupAvatar = (RoundedImageView) rootView.findViewById(id);
            if (itemClassifyGroupAvatar == null) {
                break missingId;
            }

            id = R.id.item_classify_group_desc;
            TalvidorTextView itemClassifyGroupDesc = (TalvidorTextView) rootView.findViewById(id);
            if (itemClassifyGroupDesc == null) {
                break missingId;
            }

            id = R.id.item_classify_group_member_avatar;
            // bind only checks that this view exists and has the right class; it reads nothing
            // from it.
            MemberAvatarLayout itemClassifyGroupMemberAvatar = (MemberAvatarLayout) rootView.findViewById(id);
            if (itemClassifyGroupMemberAvatar == null) {
                break missingId;
            }

            id = R.id.item_classify_group_member_count;
            TalvidorTextView itemClassifyGroupMemberCount = (TalvidorTextView) rootView.findViewById(id);
            if (itemClassifyGroupMemberCount == null) {
                break missingId;
            }

            id = R.id.item_classify_group_member_more;
            IconFontTextView itemClassifyGroupMemberMore = (IconFontTextView) rootView.findViewById(id);
            if (itemClassifyGroupMemberMore == null) {
                break missingId;
            }

            id = R.id.item_classify_group_name;
            TalvidorTextView itemClassifyGroupName = (TalvidorTextView) rootView.findViewById(id);
            if (itemClassifyGroupName == null) {
                break missingId;
            }

            id = R.id.ll_classify_member_layout;
            LinearLayoutCompat llClassifyMemberLayout = (LinearLayoutCompat) rootView.findViewById(id);
            if (llClassifyMemberLayout == null) {
                break missingId;
            }

            // Arguments follow the constructor's order; the three TalvidorTextView arguments could
            // be swapped without a compile error, so keep their positions matched when editing.
            return new ItemClassifyGroupLayoutBinding((ConstraintLayout) rootView, classifyGroupJoin, groupItemMessage,
                    itemClassifyGroupAvatar, itemClassifyGroupDesc, itemClassifyGroupMemberAvatar,
                    itemClassifyGroupMemberCount, itemClassifyGroupMemberMore, itemClassifyGroupName,
                    llClassifyMemberLayout);
        }
        // For example, a layout lacking ll_classify_member_layout passes all eight earlier checks
        // and then reports package:id/ll_classify_member_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
