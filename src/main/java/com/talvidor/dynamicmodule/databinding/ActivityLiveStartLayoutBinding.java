/*
 * Binds the live start screen layout to typed fields. inflate builds the view tree from its layout
 * resource and passes the root to bind, which looks up thirteen child views by id in a fixed order
 * and builds the holder only if every lookup succeeds. The root is a ConstraintLayout, and one
 * field is a Group, a ConstraintLayout helper that lists other views by id rather than containing
 * them. Once built, the fields never change, and getRoot returns the view the lookups ran on.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.ChildScrollableViewPager;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

/**
 * Each field is final and set once by the private constructor, so a holder can only be obtained
 * from bind or inflate.
 */
public final class ActivityLiveStartLayoutBinding implements ViewBinding {
    public final TalvidorTextView liveCloseItv;
    public final RoundedImageView userAvatarImg;
    public final TalvidorTextView userNameTv;
    public final TalvidorEditTextView liveTitleEdit;
    public final ChildScrollableViewPager liveStartPager;
    public final LinearLayout liveMenuContainerView;
    public final TalvidorTextView liveRecordTv;
    public final TalvidorTextView liveVideoTv;
    public final View liveMenuIndicatorView;
    public final FrameLayout liveStartContainer;
    public final TalvidorTextView liveStartTv;
    /**
     * A Group is a helper, not a container: changing its visibility affects the views it
     * references in the same ConstraintLayout.
     */
    public final Group liveStartGroup;
    public final ProgressBar liveStartProgress;
    /**
     * Kept as a ConstraintLayout because bind casts the root to that type.
     */
    private final ConstraintLayout rootView;

    private ActivityLiveStartLayoutBinding(ConstraintLayout rootView, TalvidorTextView liveCloseItv, RoundedImageView userAvatarImg, TalvidorTextView userNameTv, TalvidorEditTextView liveTitleEdit, ChildScrollableViewPager liveStartPager, LinearLayout liveMenuContainerView, TalvidorTextView liveRecordTv, TalvidorTextView liveVideoTv, View liveMenuIndicatorView, FrameLayout liveStartContainer, TalvidorTextView liveStartTv, Group liveStartGroup, ProgressBar liveStartProgress) {
        this.rootView = rootView;
        this.liveCloseItv = liveCloseItv;
        this.userAvatarImg = userAvatarImg;
        this.userNameTv = userNameTv;
        this.liveTitleEdit = liveTitleEdit;
        this.liveStartPager = liveStartPager;
        this.liveMenuContainerView = liveMenuContainerView;
        this.liveRecordTv = liveRecordTv;
        this.liveVideoTv = liveVideoTv;
        this.liveMenuIndicatorView = liveMenuIndicatorView;
        this.liveStartContainer = liveStartContainer;
        this.liveStartTv = liveStartTv;
        this.liveStartGroup = liveStartGroup;
        this.liveStartProgress = liveStartProgress;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and no attaching, so the returned root is detached and its own XML
     * layout attributes have no parent to resolve against.
     */
    public static ActivityLiveStartLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is never left to LayoutInflater, because it would then return the parent instead
     * of the inflated root. The root is added by hand afterwards, so a true attachToParent with a
     * null parent fails at addView.
     */
    public static ActivityLiveStartLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_live_start_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLiveStartLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // Each step writes id before its lookup, so a break leaves id holding the exact view that
        // was not found, and the later views are not looked up at all.
        missingId:
        {
            id = R.id.liveCloseItv;
            TalvidorTextView liveCloseItv = rootView.findViewById(id);
            if (liveCloseItv == null) {
                break missingId;
            }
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
            id = R.id.liveTitleEdit;
            TalvidorEditTextView liveTitleEdit = rootView.findViewById(id);
            if (liveTitleEdit == null) {
                break missingId;
            }
            // The lookups follow the order of the constructor's parameters. Adding a view means
            // adding a step here, a field and a constructor argument together.
            id = R.id.liveStartPager;
            ChildScrollableViewPager liveStartPager = rootView.findViewById(id);
            if (liveStartPager == null) {
                break missingId;
            }
            id = R.id.liveMenuContainerView;
            LinearLayout liveMenuContainerView = rootView.findViewById(id);
            if (liveMenuContainerView == null) {
                break missingId;
            }
            id = R.id.liveRecordTv;
            TalvidorTextView liveRecordTv = rootView.findViewById(id);
            if (liveRecordTv == null) {
                break missingId;
            }
            id = R.id.liveVideoTv;
            TalvidorTextView liveVideoTv = rootView.findViewById(id);
            if (liveVideoTv == null) {
                break missingId;
            }
            id = R.id.liveMenuIndicatorView;
            View liveMenuIndicatorView = rootView.findViewById(id);
            if (liveMenuIndicatorView == null) {
                break missingId;
            }
            id = R.id.liveStartContainer;
            FrameLayout liveStartContainer = rootView.findViewById(id);
            if (liveStartContainer == null) {
                break missingId;
            }
            id = R.id.liveStartTv;
            TalvidorTextView liveStartTv = rootView.findViewById(id);
            if (liveStartTv == null) {
                break missingId;
            }
            id = R.id.liveStartGroup;
            Group liveStartGroup = rootView.findViewById(id);
            if (liveStartGroup == null) {
                break missingId;
            }
            id = R.id.liveStartProgress;
            ProgressBar liveStartProgress = rootView.findViewById(id);
            if (liveStartProgress == null) {
                break missingId;
            }
            // Reached only when all thirteen views are non-null; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActivityLiveStartLayoutBinding((ConstraintLayout) rootView, liveCloseItv, userAvatarImg, userNameTv, liveTitleEdit, liveStartPager, liveMenuContainerView, liveRecordTv, liveVideoTv, liveMenuIndicatorView, liveStartContainer, liveStartTv, liveStartGroup, liveStartProgress);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
