/*
 * Binds fragment_live_player_layout, which has a ConstraintLayout root with nine views. They are a
 * background image, a LivePlayerView, a waiting text with its Group, three FrameLayout containers,
 * a LiveClearScreenLayout and a switch text view. inflate creates the root, and bind resolves each
 * view by id in declaration order before building the instance through the private constructor.
 * The three FrameLayout ids are snake_case resource names while their fields are camelCase, so the
 * field name is not always the id to search for in the layout. Any absent view stops bind with the
 * missing id's resource name.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.live.view.LiveClearScreenLayout;
import com.talvidor.dynamicmodule.player.LivePlayerView;

public final class FragmentLivePlayerLayoutBinding implements ViewBinding {
    public final ImageView playerBgImg;
    public final LivePlayerView livePlayerView;
    public final TalvidorTextView liveWaitingTv;
    public final Group liveWaitingGroup;
    /**
     * Found under R.id.live_player_introduce_container. Renaming this field does not change the id
     * that bind looks up.
     */
    public final FrameLayout livePlayerIntroduceContainer;
    public final LiveClearScreenLayout livePlayerCoverGroup;
    /**
     * This container and the one below are found by the snake_case ids live_player_top_container
     * and live_player_bottom_container.
     */
    public final FrameLayout livePlayerTopContainer;
    public final FrameLayout livePlayerBottomContainer;
    public final TalvidorTextView switchVideoTv;
    private final ConstraintLayout rootView;

    private FragmentLivePlayerLayoutBinding(ConstraintLayout rootView, ImageView playerBgImg, LivePlayerView livePlayerView, TalvidorTextView liveWaitingTv, Group liveWaitingGroup, FrameLayout livePlayerIntroduceContainer, LiveClearScreenLayout livePlayerCoverGroup, FrameLayout livePlayerTopContainer, FrameLayout livePlayerBottomContainer, TalvidorTextView switchVideoTv) {
        this.rootView = rootView;
        this.playerBgImg = playerBgImg;
        this.livePlayerView = livePlayerView;
        this.liveWaitingTv = liveWaitingTv;
        this.liveWaitingGroup = liveWaitingGroup;
        this.livePlayerIntroduceContainer = livePlayerIntroduceContainer;
        this.livePlayerCoverGroup = livePlayerCoverGroup;
        this.livePlayerTopContainer = livePlayerTopContainer;
        this.livePlayerBottomContainer = livePlayerBottomContainer;
        this.switchVideoTv = switchVideoTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLivePlayerLayoutBinding inflate(LayoutInflater inflater) {
        // A null parent with no attachment leaves the root detached, so the caller must add it to
        // a container.
        return inflate(inflater, null, false);
    }

    public static FragmentLivePlayerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With false, the inflater returns the layout's root, and that root, not parent, is what
        // bind receives and casts.
        View root = inflater.inflate(R.layout.fragment_live_player_layout, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, or NullPointerException is
            // thrown here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLivePlayerLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // Each check below sets id first and breaks out of this block when the lookup returns
        // null. That keeps id definitely assigned for the error path after the block.
        missingId:
        {
            id = R.id.playerBgImg;
            ImageView playerBgImg = rootView.findViewById(id);
            if (playerBgImg == null) {
                break missingId;
            }
            id = R.id.livePlayerView;
            LivePlayerView livePlayerView = rootView.findViewById(id);
            if (livePlayerView == null) {
                break missingId;
            }
            id = R.id.liveWaitingTv;
            TalvidorTextView liveWaitingTv = rootView.findViewById(id);
            if (liveWaitingTv == null) {
                break missingId;
            }
            id = R.id.liveWaitingGroup;
            Group liveWaitingGroup = rootView.findViewById(id);
            if (liveWaitingGroup == null) {
                break missingId;
            }
            // The first snake_case id. A failure here reports live_player_introduce_container, not
            // the field name livePlayerIntroduceContainer.
            id = R.id.live_player_introduce_container;
            FrameLayout livePlayerIntroduceContainer = rootView.findViewById(id);
            if (livePlayerIntroduceContainer == null) {
                break missingId;
            }
            id = R.id.livePlayerCoverGroup;
            LiveClearScreenLayout livePlayerCoverGroup = rootView.findViewById(id);
            if (livePlayerCoverGroup == null) {
                break missingId;
            }
            id = R.id.live_player_top_container;
            FrameLayout livePlayerTopContainer = rootView.findViewById(id);
            if (livePlayerTopContainer == null) {
                break missingId;
            }
            id = R.id.live_player_bottom_container;
            FrameLayout livePlayerBottomContainer = rootView.findViewById(id);
            if (livePlayerBottomContainer == null) {
                break missingId;
            }
            id = R.id.switchVideoTv;
            TalvidorTextView switchVideoTv = rootView.findViewById(id);
            if (switchVideoTv == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a ConstraintLayout. The check is
            // reached only once all nine views are found.
            return new FragmentLivePlayerLayoutBinding((ConstraintLayout) rootView, playerBgImg, livePlayerView, liveWaitingTv, liveWaitingGroup, livePlayerIntroduceContainer, livePlayerCoverGroup, livePlayerTopContainer, livePlayerBottomContainer, switchVideoTv);
        }
        // For example, if only switchVideoTv is absent, the eight earlier lookups pass and the
        // message names switchVideoTv.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
