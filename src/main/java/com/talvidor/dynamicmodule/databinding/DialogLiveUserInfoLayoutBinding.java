/*
 * Binds the live user info dialog layout to typed fields. inflate turns the layout resource into a
 * view tree under a LinearLayout root and passes it to bind, which looks up twelve child views by
 * id in order and returns a holder only when all are present. Three of the fields are
 * LinearLayouts, looked up the same way as the text views, so each is held as its own reference
 * whatever views it contains. The references are set once and never change.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

/**
 * Fields are final and set only in the private constructor, so inflate and bind are the only ways
 * to get a holder.
 */
public final class DialogLiveUserInfoLayoutBinding implements ViewBinding {
    public final RoundedImageView userAvatarImg;
    public final TalvidorTextView userNameTv;
    public final TalvidorTextView liveReportView;
    public final LinearLayout myselfContainer;
    public final TalvidorTextView followerTv;
    public final TalvidorTextView followingTv;
    public final TalvidorTextView postCountTv;
    public final LinearLayout optionContainer;
    public final LinearLayout followUserLayout;
    public final TalvidorTextView followIconTv;
    public final TalvidorTextView followUserTv;
    public final TalvidorTextView userHomePageTv;
    /**
     * Kept as a LinearLayout because bind casts the root to that type.
     */
    private final LinearLayout rootView;

    private DialogLiveUserInfoLayoutBinding(LinearLayout rootView, RoundedImageView userAvatarImg, TalvidorTextView userNameTv, TalvidorTextView liveReportView, LinearLayout myselfContainer, TalvidorTextView followerTv, TalvidorTextView followingTv, TalvidorTextView postCountTv, LinearLayout optionContainer, LinearLayout followUserLayout, TalvidorTextView followIconTv, TalvidorTextView followUserTv, TalvidorTextView userHomePageTv) {
        this.rootView = rootView;
        this.userAvatarImg = userAvatarImg;
        this.userNameTv = userNameTv;
        this.liveReportView = liveReportView;
        this.myselfContainer = myselfContainer;
        this.followerTv = followerTv;
        this.followingTv = followingTv;
        this.postCountTv = postCountTv;
        this.optionContainer = optionContainer;
        this.followUserLayout = followUserLayout;
        this.followIconTv = followIconTv;
        this.followUserTv = followUserTv;
        this.userHomePageTv = userHomePageTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Delegates with a null parent and no attaching; the result is a detached root.
     */
    public static DialogLiveUserInfoLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false so LayoutInflater returns the root itself, then attaches
     * by hand when asked. A non-null parent still supplies layout parameters from the root's XML
     * attributes. A null parent with attachToParent true throws at addView.
     */
    public static DialogLiveUserInfoLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_live_user_info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogLiveUserInfoLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // Each step sets id before its lookup, so a break leaves id on the missing view and the
        // following lookups never run. Only the first missing view in this order is reported.
        missingId:
        {
            id = R.id.userAvatarImg;
            RoundedImageView userAvatarImg = rootView.findViewById(id);
            if (userAvatarImg == null) {
                break missingId;
            }
            id = R.id.userNameTv;
            TalvidorTextView userNameTv = rootView.findViewById(id);
            if (userNameTv == null) {
                break missingId;
            }
            id = R.id.liveReportView;
            TalvidorTextView liveReportView = rootView.findViewById(id);
            if (liveReportView == null) {
                break missingId;
            }
            id = R.id.myselfContainer;
            LinearLayout myselfContainer = rootView.findViewById(id);
            if (myselfContainer == null) {
                break missingId;
            }
            id = R.id.followerTv;
            TalvidorTextView followerTv = rootView.findViewById(id);
            if (followerTv == null) {
                break missingId;
            }
            id = R.id.followingTv;
            TalvidorTextView followingTv = rootView.findViewById(id);
            if (followingTv == null) {
                break missingId;
            }
            id = R.id.postCountTv;
            TalvidorTextView postCountTv = rootView.findViewById(id);
            if (postCountTv == null) {
                break missingId;
            }
            id = R.id.optionContainer;
            LinearLayout optionContainer = rootView.findViewById(id);
            if (optionContainer == null) {
                break missingId;
            }
            // followUserLayout and the two follow text views are looked up separately, so each
            // must be present on its own even if one sits inside another.
            id = R.id.followUserLayout;
            LinearLayout followUserLayout = rootView.findViewById(id);
            if (followUserLayout == null) {
                break missingId;
            }
            id = R.id.followIconTv;
            TalvidorTextView followIconTv = rootView.findViewById(id);
            if (followIconTv == null) {
                break missingId;
            }
            id = R.id.followUserTv;
            TalvidorTextView followUserTv = rootView.findViewById(id);
            if (followUserTv == null) {
                break missingId;
            }
            id = R.id.userHomePageTv;
            TalvidorTextView userHomePageTv = rootView.findViewById(id);
            if (userHomePageTv == null) {
                break missingId;
            }
            // Reached only when all twelve lookups returned non-null; the cast throws
            // ClassCastException for a root that is not a LinearLayout.
            return new DialogLiveUserInfoLayoutBinding((LinearLayout) rootView, userAvatarImg, userNameTv, liveReportView, myselfContainer, followerTv, followingTv, postCountTv, optionContainer, followUserLayout, followIconTv, followUserTv, userHomePageTv);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
