/*
 * Binds item_group_card_view: an avatar, header and info layouts, a join icon, a member avatar
 * layout, member count and name text, two GroupPostCardViews and an unread-message text view.
 * Unlike the others here, inflate demands a parent, inflates the layout straight into it and then
 * binds the parent itself, so getRoot returns that parent rather than a freshly created view. bind
 * performs ten lookups in a fixed nested order and builds the binding only when every view is
 * found.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.feeds.views.GroupPostCardView;
import com.talvidor.group.views.MemberAvatarLayout;

import java.util.Objects;

public final class ItemGroupCardViewBinding implements ViewBinding {
    public final RoundedImageView groupAvatarIv;
    public final ConstraintLayout groupCardHeaderLayout;
    public final LinearLayoutCompat groupInfoLayout;
    public final IconFontTextView groupJoinItv;
    public final MemberAvatarLayout groupMemberAvatarLayout;
    public final TalvidorTextView groupMemberCountTv;
    public final TalvidorTextView groupNameTv;
    public final GroupPostCardView postOne;
    public final GroupPostCardView postTwo;
    /**
     * Typed as plain View because the root is whatever view was passed to inflate or bind, not a
     * view created from the layout.
     */
    private final View rootView;
    public final TalvidorTextView unreadMsgTv;

    private ItemGroupCardViewBinding(View rootView, RoundedImageView groupAvatarIv, ConstraintLayout groupCardHeaderLayout, LinearLayoutCompat groupInfoLayout, IconFontTextView groupJoinItv, MemberAvatarLayout groupMemberAvatarLayout, TalvidorTextView groupMemberCountTv, TalvidorTextView groupNameTv, GroupPostCardView postOne, GroupPostCardView postTwo, TalvidorTextView unreadMsgTv) {
        this.rootView = rootView;
        this.groupAvatarIv = groupAvatarIv;
        this.groupCardHeaderLayout = groupCardHeaderLayout;
        this.groupInfoLayout = groupInfoLayout;
        this.groupJoinItv = groupJoinItv;
        this.groupMemberAvatarLayout = groupMemberAvatarLayout;
        this.groupMemberCountTv = groupMemberCountTv;
        this.groupNameTv = groupNameTv;
        this.postOne = postOne;
        this.postTwo = postTwo;
        this.unreadMsgTv = unreadMsgTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /**
     * There is no overload without a parent. The two-argument LayoutInflater.inflate attaches the
     * inflated content to a non-null parent. The null check fails fast with NullPointerException
     * "parent" before any inflation. Calling this twice on one parent adds the layout's views a
     * second time.
     */
    public static ItemGroupCardViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.item_group_card_view, parent);
        // Binding the parent works because the lookups search the parent's whole subtree, which
        // now contains the inflated views as well as any it held before.
        return bind(parent);
    }

    /**
     * Checks run in field order, so when several views are absent the exception names the
     * earliest. For example, with postOne and unreadMsgTv both missing, the message names postOne.
     * rootView itself is never cast, so any View can serve as the root. Each child is cast to its
     * widget class, and a mismatch throws ClassCastException.
     */
    public static ItemGroupCardViewBinding bind(View rootView) {
        int missingId;
        RoundedImageView groupAvatarIv = (RoundedImageView) rootView.findViewById(R.id.groupAvatarIv);
        if (groupAvatarIv == null) {
            missingId = R.id.groupAvatarIv;
        } else {
            ConstraintLayout groupCardHeaderLayout = (ConstraintLayout) rootView.findViewById(R.id.groupCardHeaderLayout);
            if (groupCardHeaderLayout == null) {
                missingId = R.id.groupCardHeaderLayout;
            } else {
                LinearLayoutCompat groupInfoLayout = (LinearLayoutCompat) rootView.findViewById(R.id.groupInfoLayout);
                if (groupInfoLayout == null) {
                    missingId = R.id.groupInfoLayout;
                } else {
                    IconFontTextView groupJoinItv = (IconFontTextView) rootView.findViewById(R.id.groupJoinItv);
                    if (groupJoinItv == null) {
                        missingId = R.id.groupJoinItv;
                    } else {
                        MemberAvatarLayout groupMemberAvatarLayout = (MemberAvatarLayout) rootView.findViewById(R.id.groupMemberAvatarLayout);
                        if (groupMemberAvatarLayout == null) {
                            missingId = R.id.groupMemberAvatarLayout;
                        } else {
                            TalvidorTextView groupMemberCountTv = (TalvidorTextView) rootView.findViewById(R.id.groupMemberCountTv);
                            if (groupMemberCountTv == null) {
                                missingId = R.id.groupMemberCountTv;
                            } else {
                                TalvidorTextView groupNameTv = (TalvidorTextView) rootView.findViewById(R.id.groupNameTv);
                                if (groupNameTv == null) {
                                    missingId = R.id.groupNameTv;
                                } else {
                                    GroupPostCardView postOne = (GroupPostCardView) rootView.findViewById(R.id.postOne);
                                    if (postOne == null) {
                                        missingId = R.id.postOne;
                                    } else {
                                        GroupPostCardView postTwo = (GroupPostCardView) rootView.findViewById(R.id.postTwo);
                                        if (postTwo == null) {
                                            missingId = R.id.postTwo;
                                        } else {
                                            // This last lookup inverts the test: it returns on
                                            // success and otherwise falls through to record
                                            // unreadMsgTv as missing.
                                            TalvidorTextView unreadMsgTv = (TalvidorTextView) rootView.findViewById(R.id.unreadMsgTv);
                                            if (unreadMsgTv != null) {
                                                return new ItemGroupCardViewBinding(rootView, groupAvatarIv, groupCardHeaderLayout, groupInfoLayout, groupJoinItv, groupMemberAvatarLayout, groupMemberCountTv, groupNameTv, postOne, postTwo, unreadMsgTv);
                                            }
                                            missingId = R.id.unreadMsgTv;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
