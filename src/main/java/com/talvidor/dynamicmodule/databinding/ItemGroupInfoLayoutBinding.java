/*
 * Binds item_group_info_layout: a ConstraintLayout row with member and title text views, an avatar
 * RoundedImageView, delete and show-more icon views, and a GradientConstraintLayout. inflate
 * creates the tree, and bind resolves six children by id in a fixed nested order. It builds the
 * binding only when all six exist and otherwise throws for the first one absent. The fields are
 * final, so one binding always refers to the same views.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ItemGroupInfoLayoutBinding implements ViewBinding {
    public final TalvidorTextView dialogJoinInfoMember;
    public final TalvidorTextView dialogJoinInfoTitle;
    public final RoundedImageView groupJoinInfoAvatar;
    public final IconFontTextView iconDelete;
    public final IconFontTextView iconShowMore;
    /**
     * Found by id like the other children, separately from the root, which bind casts to
     * ConstraintLayout.
     */
    public final GradientConstraintLayout itemJoinInfoLayout;
    private final ConstraintLayout rootView;

    private ItemGroupInfoLayoutBinding(ConstraintLayout rootView, TalvidorTextView dialogJoinInfoMember, TalvidorTextView dialogJoinInfoTitle, RoundedImageView groupJoinInfoAvatar, IconFontTextView iconDelete, IconFontTextView iconShowMore, GradientConstraintLayout itemJoinInfoLayout) {
        this.rootView = rootView;
        this.dialogJoinInfoMember = dialogJoinInfoMember;
        this.dialogJoinInfoTitle = dialogJoinInfoTitle;
        this.groupJoinInfoAvatar = groupJoinInfoAvatar;
        this.iconDelete = iconDelete;
        this.iconShowMore = iconShowMore;
        this.itemJoinInfoLayout = itemJoinInfoLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemGroupInfoLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToRoot false keeps the inflated root as the value handed to bind while still
     * letting a non-null parent provide layout params. The later addView attaches it only when
     * asked and needs a non-null parent.
     */
    public static ItemGroupInfoLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_group_info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order of checks: member, title, avatar, delete icon, show-more icon, then
     * item_join_info_layout. If both icon_delete and item_join_info_layout are missing, the
     * message names icon_delete, since the nested branches stop at the first null. A found view of
     * the wrong class throws ClassCastException instead of NullPointerException.
     */
    public static ItemGroupInfoLayoutBinding bind(View rootView) {
        int missingId;
        TalvidorTextView dialogJoinInfoMember = (TalvidorTextView) rootView.findViewById(R.id.dialog_join_info_member);
        if (dialogJoinInfoMember == null) {
            missingId = R.id.dialog_join_info_member;
        } else {
            TalvidorTextView dialogJoinInfoTitle = (TalvidorTextView) rootView.findViewById(R.id.dialog_join_info_title);
            if (dialogJoinInfoTitle == null) {
                missingId = R.id.dialog_join_info_title;
            } else {
                RoundedImageView groupJoinInfoAvatar = (RoundedImageView) rootView.findViewById(R.id.group_join_info_avatar);
                if (groupJoinInfoAvatar == null) {
                    missingId = R.id.group_join_info_avatar;
                } else {
                    IconFontTextView iconDelete = (IconFontTextView) rootView.findViewById(R.id.icon_delete);
                    if (iconDelete == null) {
                        missingId = R.id.icon_delete;
                    } else {
                        IconFontTextView iconShowMore = (IconFontTextView) rootView.findViewById(R.id.icon_show_more);
                        if (iconShowMore == null) {
                            missingId = R.id.icon_show_more;
                        } else {
                            GradientConstraintLayout itemJoinInfoLayout = (GradientConstraintLayout) rootView.findViewById(R.id.item_join_info_layout);
                            if (itemJoinInfoLayout == null) {
                                missingId = R.id.item_join_info_layout;
                            } else {
                                return new ItemGroupInfoLayoutBinding((ConstraintLayout) rootView, dialogJoinInfoMember, dialogJoinInfoTitle, groupJoinInfoAvatar, iconDelete, iconShowMore, itemJoinInfoLayout);
                            }
                        }
                    }
                }
            }
        }
        // Every missing branch ends here. missingId holds the int id recorded by the branch that
        // failed, and getResourceName turns it into the full resource name used in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
