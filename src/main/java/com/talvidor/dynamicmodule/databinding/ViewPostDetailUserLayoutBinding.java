/*
 * Binds the post-detail user header: date, dot, follow, forwarding-label, label and name text
 * views plus a community avatar view. Unlike the inflate-and-attach pattern, this layout is
 * inflated straight into a required parent and bound against that parent. As a result, rootView is
 * the caller's container rather than a view created here, and getRoot returns it. bind checks the
 * seven children in field order and throws a NullPointerException with the resource name of the
 * first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.CommunityUserView;

public final class ViewPostDetailUserLayoutBinding implements ViewBinding {
    /**
     * Typed as a plain View because it holds whatever container was passed to inflate or bind; no
     * cast is applied to it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TalvidorTextView tvDateShow;

    @NonNull
    public final TalvidorTextView tvDot;

    @NonNull
    public final TalvidorTextView tvFollow;

    @NonNull
    public final TalvidorTextView tvForwardingTextLabel;

    @NonNull
    public final TalvidorTextView tvLabel;

    @NonNull
    public final TalvidorTextView tvName;

    @NonNull
    public final CommunityUserView userAvatar;

    private ViewPostDetailUserLayoutBinding(@NonNull View rootView, @NonNull TalvidorTextView tvDateShow,
        @NonNull TalvidorTextView tvDot, @NonNull TalvidorTextView tvFollow,
        @NonNull TalvidorTextView tvForwardingTextLabel, @NonNull TalvidorTextView tvLabel,
        @NonNull TalvidorTextView tvName, @NonNull CommunityUserView userAvatar) {
        this.rootView = rootView;
        this.tvDateShow = tvDateShow;
        this.tvDot = tvDot;
        this.tvFollow = tvFollow;
        this.tvForwardingTextLabel = tvForwardingTextLabel;
        this.tvLabel = tvLabel;
        this.tvName = tvName;
        this.userAvatar = userAvatar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPostDetailUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // Checks the argument at runtime despite the annotation, so a null parent from code that
        // ignores annotations fails with the message parent before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to parent, so the children become
        // descendants of parent. That is why the lookups in bind, run on parent, find them there.
        inflater.inflate(R.layout.view_post_detail_user_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewPostDetailUserLayoutBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first view that was not found.
        int id;
        missingId: {
            // The lookup order fixes which id the message names when several are absent. For
            // example, a layout missing both tv_dot and tv_name reports tv_dot, since the chain
            // stops at the first failure.
            id = R.id.tv_date_show;
            TalvidorTextView tvDateShow = rootView.findViewById(id);
            if (tvDateShow == null) {
                break missingId;
            }

            id = R.id.tv_dot;
            TalvidorTextView tvDot = rootView.findViewById(id);
            if (tvDot == null) {
                break missingId;
            }

            id = R.id.tvFollow;
            TalvidorTextView tvFollow = rootView.findViewById(id);
            if (tvFollow == null) {
                break missingId;
            }

            id = R.id.tv_forwarding_text_label;
            TalvidorTextView tvForwardingTextLabel = rootView.findViewById(id);
            if (tvForwardingTextLabel == null) {
                break missingId;
            }

            id = R.id.tv_label;
            TalvidorTextView tvLabel = rootView.findViewById(id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.user_avatar;
            CommunityUserView userAvatar = rootView.findViewById(id);
            if (userAvatar == null) {
                break missingId;
            }

            return new ViewPostDetailUserLayoutBinding(rootView, tvDateShow, tvDot, tvFollow,
                tvForwardingTextLabel, tvLabel, tvName, userAvatar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
