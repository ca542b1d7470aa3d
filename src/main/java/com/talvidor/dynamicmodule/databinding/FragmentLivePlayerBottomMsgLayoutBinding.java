/*
 * Resolves the nine views of fragment_live_player_bottom_msg_layout, which has a ConstraintLayout
 * root, so callers can reach them as public final fields instead of repeating lookups. Both
 * inflate overloads produce a root and pass it to bind. bind is the single place where views are
 * resolved and the only caller of the private constructor. It searches the root's subtree by id in
 * a fixed order and stops at the first id it cannot find. The Group is looked up like any other
 * view, although in ConstraintLayout it is a helper that refers to other views.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.live.view.LiveMessageView;
import com.talvidor.dynamicmodule.live.view.heart.HeartViewLayout;

public final class FragmentLivePlayerBottomMsgLayoutBinding implements ViewBinding {
    public final LiveMessageView liveMsgView;
    public final HeartViewLayout liveHeartAnimView;
    public final LinearLayout bottomLayout;
    public final TalvidorTextView liveMsgSendMsgTv;
    public final ImageView hideMsgView;
    public final TalvidorTextView shareLiveIcon;
    public final TalvidorTextView liveSendCoinView;
    public final TalvidorTextView liveMsgLikeView;
    public final Group liveMsgGroup;
    private final ConstraintLayout rootView;

    private FragmentLivePlayerBottomMsgLayoutBinding(ConstraintLayout rootView, LiveMessageView liveMsgView, HeartViewLayout liveHeartAnimView, LinearLayout bottomLayout, TalvidorTextView liveMsgSendMsgTv, ImageView hideMsgView, TalvidorTextView shareLiveIcon, TalvidorTextView liveSendCoinView, TalvidorTextView liveMsgLikeView, Group liveMsgGroup) {
        this.rootView = rootView;
        this.liveMsgView = liveMsgView;
        this.liveHeartAnimView = liveHeartAnimView;
        this.bottomLayout = bottomLayout;
        this.liveMsgSendMsgTv = liveMsgSendMsgTv;
        this.hideMsgView = hideMsgView;
        this.shareLiveIcon = shareLiveIcon;
        this.liveSendCoinView = liveSendCoinView;
        this.liveMsgLikeView = liveMsgLikeView;
        this.liveMsgGroup = liveMsgGroup;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLivePlayerBottomMsgLayoutBinding inflate(LayoutInflater inflater) {
        // A null parent means the inflated root gets no layout params from a container and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    public static FragmentLivePlayerBottomMsgLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps this call returning the layout's root rather than parent. parent is
        // still supplied so the root's layout params match that container.
        View root = inflater.inflate(R.layout.fragment_live_player_bottom_msg_layout, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLivePlayerBottomMsgLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // The label lets each failed lookup skip the constructor call and jump to the error path.
        // id is assigned before every break, which is what makes it definitely assigned at
        // getResourceName. A new lookup added here must set id before its own null check.
        missingId:
        {
            id = R.id.liveMsgView;
            LiveMessageView liveMsgView = rootView.findViewById(id);
            if (liveMsgView == null) {
                break missingId;
            }
            id = R.id.liveHeartAnimView;
            HeartViewLayout liveHeartAnimView = rootView.findViewById(id);
            if (liveHeartAnimView == null) {
                break missingId;
            }
            id = R.id.bottomLayout;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }
            id = R.id.liveMsgSendMsgTv;
            TalvidorTextView liveMsgSendMsgTv = rootView.findViewById(id);
            if (liveMsgSendMsgTv == null) {
                break missingId;
            }
            id = R.id.hideMsgView;
            ImageView hideMsgView = rootView.findViewById(id);
            if (hideMsgView == null) {
                break missingId;
            }
            id = R.id.shareLiveIcon;
            TalvidorTextView shareLiveIcon = rootView.findViewById(id);
            if (shareLiveIcon == null) {
                break missingId;
            }
            id = R.id.liveSendCoinView;
            TalvidorTextView liveSendCoinView = rootView.findViewById(id);
            if (liveSendCoinView == null) {
                break missingId;
            }
            id = R.id.liveMsgLikeView;
            TalvidorTextView liveMsgLikeView = rootView.findViewById(id);
            if (liveMsgLikeView == null) {
                break missingId;
            }
            id = R.id.liveMsgGroup;
            Group liveMsgGroup = rootView.findViewById(id);
            if (liveMsgGroup == null) {
                break missingId;
            }
            // The cast throws ClassCastException if bind is given a root that is not a
            // ConstraintLayout. It runs only after all nine lookups succeed. findViewById also
            // checks the root itself, so an id placed on the root would match here.
            return new FragmentLivePlayerBottomMsgLayoutBinding((ConstraintLayout) rootView, liveMsgView, liveHeartAnimView, bottomLayout, liveMsgSendMsgTv, hideMsgView, shareLiveIcon, liveSendCoinView, liveMsgLikeView, liveMsgGroup);
        }
        // The message names the first absent view in lookup order. For example, a layout lacking
        // both hideMsgView and liveMsgGroup reports only hideMsgView.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
