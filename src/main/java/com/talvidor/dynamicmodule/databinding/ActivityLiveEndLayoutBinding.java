/*
 * Binds the live end screen layout to typed fields. inflate turns the layout resource into a view
 * tree and hands its root to bind, which looks up eight child views by id and builds the holder
 * only when all are found. Callers either inflate through this class or pass an already inflated
 * root to bind. After that the fields never change, and getRoot returns the same FrameLayout the
 * lookups ran against.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

/**
 * Holds the views found by bind and does no work after construction, so every field points at a
 * view inside rootView's tree.
 */
public final class ActivityLiveEndLayoutBinding implements ViewBinding {
    public final ImageView liveBgImg;
    public final View statusBarSpace;
    public final TalvidorTextView backView;
    public final RoundedImageView userAvatarImg;
    public final TalvidorTextView liveEndDescTv;
    public final TalvidorTextView liveEndTimeTv;
    public final TalvidorTextView followUserTv;
    public final RecyclerView liveInfoRecycler;
    /**
     * Kept as a FrameLayout because bind casts the given root to that type.
     */
    private final FrameLayout rootView;

    private ActivityLiveEndLayoutBinding(FrameLayout rootView, ImageView liveBgImg, View statusBarSpace, TalvidorTextView backView, RoundedImageView userAvatarImg, TalvidorTextView liveEndDescTv, TalvidorTextView liveEndTimeTv, TalvidorTextView followUserTv, RecyclerView liveInfoRecycler) {
        this.rootView = rootView;
        this.liveBgImg = liveBgImg;
        this.statusBarSpace = statusBarSpace;
        this.backView = backView;
        this.userAvatarImg = userAvatarImg;
        this.liveEndDescTv = liveEndDescTv;
        this.liveEndTimeTv = liveEndTimeTv;
        this.followUserTv = followUserTv;
        this.liveInfoRecycler = liveInfoRecycler;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as the three-argument form with no parent, so the view is left detached and its root
     * layout attributes have no parent to be resolved against.
     */
    public static ActivityLiveEndLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater is always told not to attach, and the root is added by hand only when asked.
     * When attaching, LayoutInflater would return the parent, so this order makes sure bind runs
     * on the inflated root. A true attachToParent with a null parent fails at addView with a
     * NullPointerException.
     */
    public static ActivityLiveEndLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_live_end_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLiveEndLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // The labelled block lets each failed lookup leave with one break. id still holds the id
        // that was not found, so the code after the block can name it.
        missingId:
        {
            id = R.id.liveBgImg;
            ImageView liveBgImg = rootView.findViewById(id);
            if (liveBgImg == null) {
                break missingId;
            }
            id = R.id.statusBarSpace;
            View statusBarSpace = rootView.findViewById(id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.backView;
            TalvidorTextView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }
            id = R.id.userAvatarImg;
            RoundedImageView userAvatarImg = rootView.findViewById(id);
            if (userAvatarImg == null) {
                break missingId;
            }
            id = R.id.liveEndDescTv;
            TalvidorTextView liveEndDescTv = rootView.findViewById(id);
            if (liveEndDescTv == null) {
                break missingId;
            }
            id = R.id.liveEndTimeTv;
            TalvidorTextView liveEndTimeTv = rootView.findViewById(id);
            if (liveEndTimeTv == null) {
                break missingId;
            }
            id = R.id.followUserTv;
            TalvidorTextView followUserTv = rootView.findViewById(id);
            if (followUserTv == null) {
                break missingId;
            }
            id = R.id.liveInfoRecycler;
            RecyclerView liveInfoRecycler = rootView.findViewById(id);
            if (liveInfoRecycler == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // the given root is not a FrameLayout.
            return new ActivityLiveEndLayoutBinding((FrameLayout) rootView, liveBgImg, statusBarSpace, backView, userAvatarImg, liveEndDescTv, liveEndTimeTv, followUserTv, liveInfoRecycler);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
