/*
 * Binds fragment_live_push_top_layout, which has a LinearLayout root with ten views. They are a
 * status bar space, a publisher container with avatar, name and coin text, audienceInfoContainer,
 * three audience avatars and a count text. Both inflate overloads end in bind, which resolves the
 * views and is the only caller of the private constructor. Compared with
 * FragmentLivePlayerTopLayoutBinding, it binds no follow image or close view and adds
 * audienceInfoContainer, while the shared ids keep the same names. bind stops at the first id it
 * cannot find, in declaration order.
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

public final class FragmentLivePushTopLayoutBinding implements ViewBinding {
    public final View statusBarSpace;
    public final LinearLayout livePublisherContainer;
    public final RoundedImageView liveUserAvatarImg;
    public final TalvidorTextView liveUserNameTv;
    public final TalvidorTextView liveShowCoinTv;
    /**
     * The only field here that FragmentLivePlayerTopLayoutBinding does not have. bind looks it up
     * between liveShowCoinTv and the audience avatars.
     */
    public final LinearLayout audienceInfoContainer;
    public final RoundedImageView liveAudienceImg1;
    public final RoundedImageView liveAudienceImg2;
    public final RoundedImageView liveAudienceImg3;
    public final TalvidorTextView liveAudienceAccountTv;
    /**
     * Holds the root given to bind, cast to LinearLayout, and is returned by getRoot.
     */
    private final LinearLayout rootView;

    private FragmentLivePushTopLayoutBinding(LinearLayout rootView, View statusBarSpace, LinearLayout livePublisherContainer, RoundedImageView liveUserAvatarImg, TalvidorTextView liveUserNameTv, TalvidorTextView liveShowCoinTv, LinearLayout audienceInfoContainer, RoundedImageView liveAudienceImg1, RoundedImageView liveAudienceImg2, RoundedImageView liveAudienceImg3, TalvidorTextView liveAudienceAccountTv) {
        this.rootView = rootView;
        this.statusBarSpace = statusBarSpace;
        this.livePublisherContainer = livePublisherContainer;
        this.liveUserAvatarImg = liveUserAvatarImg;
        this.liveUserNameTv = liveUserNameTv;
        this.liveShowCoinTv = liveShowCoinTv;
        this.audienceInfoContainer = audienceInfoContainer;
        this.liveAudienceImg1 = liveAudienceImg1;
        this.liveAudienceImg2 = liveAudienceImg2;
        this.liveAudienceImg3 = liveAudienceImg3;
        this.liveAudienceAccountTv = liveAudienceAccountTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLivePushTopLayoutBinding inflate(LayoutInflater inflater) {
        // No parent and no attachment, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static FragmentLivePushTopLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as this layout's root rather than parent. parent still
        // shapes the root's layout params.
        View root = inflater.inflate(R.layout.fragment_live_push_top_layout, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLivePushTopLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // A failed lookup breaks out of this block with id still naming that view. id is assigned
        // before every break, so the code after the block may read it.
        missingId:
        {
            // Assigned to a plain View, so any view class under this id is accepted.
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
            id = R.id.audienceInfoContainer;
            LinearLayout audienceInfoContainer = rootView.findViewById(id);
            if (audienceInfoContainer == null) {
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
            // Reached only when all ten lookups succeed. It throws ClassCastException if the root
            // is not a LinearLayout.
            return new FragmentLivePushTopLayoutBinding((LinearLayout) rootView, statusBarSpace, livePublisherContainer, liveUserAvatarImg, liveUserNameTv, liveShowCoinTv, audienceInfoContainer, liveAudienceImg1, liveAudienceImg2, liveAudienceImg3, liveAudienceAccountTv);
        }
        // For example, a layout without audienceInfoContainer passes the first five lookups and
        // reports audienceInfoContainer's full resource name.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
