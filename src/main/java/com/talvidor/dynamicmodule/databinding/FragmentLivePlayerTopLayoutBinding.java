/*
 * Binds the eleven views of fragment_live_player_top_layout under a LinearLayout root. They are a
 * plain View used as status bar space, a publisher container with avatar, name, coin text and
 * follow image, three audience avatars with a count text, and a close view. Each inflate overload
 * inflates the layout detached and passes the root to bind. bind resolves the views by id and
 * returns them in public final fields. FragmentLivePushTopLayoutBinding binds the same publisher
 * and audience ids, but it has audienceInfoContainer and lacks liveFollowImg and closeView.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class FragmentLivePlayerTopLayoutBinding implements ViewBinding {
    /**
     * Typed as plain View, so the layout may use any view class under R.id.statusBarSpace without
     * a ClassCastException in bind.
     */
    public final View statusBarSpace;
    public final LinearLayout livePublisherContainer;
    public final RoundedImageView liveUserAvatarImg;
    public final TalvidorTextView liveUserNameTv;
    public final TalvidorTextView liveShowCoinTv;
    public final ImageView liveFollowImg;
    /**
     * The three audience avatars are separate fields looked up one by one. Adding a fourth needs a
     * field, a constructor parameter, a lookup in bind and a constructor argument.
     */
    public final RoundedImageView liveAudienceImg1;
    public final RoundedImageView liveAudienceImg2;
    public final RoundedImageView liveAudienceImg3;
    public final TalvidorTextView liveAudienceAccountTv;
    /**
     * Declared as TalvidorTextView, so the layout element with this id must be assignable to that
     * type. Otherwise the assignment in bind throws ClassCastException.
     */
    public final TalvidorTextView closeView;
    private final LinearLayout rootView;

    private FragmentLivePlayerTopLayoutBinding(LinearLayout rootView, View statusBarSpace, LinearLayout livePublisherContainer, RoundedImageView liveUserAvatarImg, TalvidorTextView liveUserNameTv, TalvidorTextView liveShowCoinTv, ImageView liveFollowImg, RoundedImageView liveAudienceImg1, RoundedImageView liveAudienceImg2, RoundedImageView liveAudienceImg3, TalvidorTextView liveAudienceAccountTv, TalvidorTextView closeView) {
        this.rootView = rootView;
        this.statusBarSpace = statusBarSpace;
        this.livePublisherContainer = livePublisherContainer;
        this.liveUserAvatarImg = liveUserAvatarImg;
        this.liveUserNameTv = liveUserNameTv;
        this.liveShowCoinTv = liveShowCoinTv;
        this.liveFollowImg = liveFollowImg;
        this.liveAudienceImg1 = liveAudienceImg1;
        this.liveAudienceImg2 = liveAudienceImg2;
        this.liveAudienceImg3 = liveAudienceImg3;
        this.liveAudienceAccountTv = liveAudienceAccountTv;
        this.closeView = closeView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLivePlayerTopLayoutBinding inflate(LayoutInflater inflater) {
        // Same as passing no parent and no attachment. The root is returned detached.
        return inflate(inflater, null, false);
    }

    public static FragmentLivePlayerTopLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false here keeps the inflater's result equal to the layout's LinearLayout root, which
        // bind casts.
        View root = inflater.inflate(R.layout.fragment_live_player_top_layout, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLivePlayerTopLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // The label routes every failed lookup past the constructor call to the throw below. id is
        // set before each break, so it names the view that was not found.
        missingId:
        {
            id = R.id.statusBarSpace;
            View statusBarSpace = rootView.findViewById(id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.livePublisherContainer;
            LinearLayout livePublisherContainer = rootView.findViewById(id);
            if (livePublisherContainer == null) {
                break missingId;
            }
            id = R.id.liveUserAvatarImg;
            RoundedImageView liveUserAvatarImg = rootView.findViewById(id);
            if (liveUserAvatarImg == null) {
                break missingId;
            }
            id = R.id.liveUserNameTv;
            TalvidorTextView liveUserNameTv = rootView.findViewById(id);
            if (liveUserNameTv == null) {
                break missingId;
            }
            id = R.id.liveShowCoinTv;
            TalvidorTextView liveShowCoinTv = rootView.findViewById(id);
            if (liveShowCoinTv == null) {
                break missingId;
            }
            id = R.id.liveFollowImg;
            ImageView liveFollowImg = rootView.findViewById(id);
            if (liveFollowImg == null) {
                break missingId;
            }
            id = R.id.liveAudienceImg1;
            RoundedImageView liveAudienceImg1 = rootView.findViewById(id);
            if (liveAudienceImg1 == null) {
                break missingId;
            }
            id = R.id.liveAudienceImg2;
            RoundedImageView liveAudienceImg2 = rootView.findViewById(id);
            if (liveAudienceImg2 == null) {
                break missingId;
            }
            id = R.id.liveAudienceImg3;
            RoundedImageView liveAudienceImg3 = rootView.findViewById(id);
            if (liveAudienceImg3 == null) {
                break missingId;
            }
            id = R.id.liveAudienceAccountTv;
            TalvidorTextView liveAudienceAccountTv = rootView.findViewById(id);
            if (liveAudienceAccountTv == null) {
                break missingId;
            }
            id = R.id.closeView;
            TalvidorTextView closeView = rootView.findViewById(id);
            if (closeView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a LinearLayout. It runs after
            // all eleven lookups.
            return new FragmentLivePlayerTopLayoutBinding((LinearLayout) rootView, statusBarSpace, livePublisherContainer, liveUserAvatarImg, liveUserNameTv, liveShowCoinTv, liveFollowImg, liveAudienceImg1, liveAudienceImg2, liveAudienceImg3, liveAudienceAccountTv, closeView);
        }
        // For example, if liveAudienceImg3 is absent, the first eight lookups pass and id names
        // liveAudienceImg3. liveAudienceAccountTv and closeView are then never searched.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
