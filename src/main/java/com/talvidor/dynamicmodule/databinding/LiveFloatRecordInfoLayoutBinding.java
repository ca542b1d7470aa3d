/*
 * Wraps the floating live-record info layout, a merge layout whose eight children go straight into
 * a caller's container. The children are a message background, the message container and
 * LiveMessageView list, the heart animation layout, the record view, and three state icons named
 * for stop, share and menu. Because the layout has no root of its own, inflate requires a parent
 * and binds against it, and getRoot returns that parent as a plain View. bind resolves all eight
 * ids in field order against rootView's subtree and builds the holder only when all are found.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.live.view.LiveMessageView;
import com.talvidor.dynamicmodule.live.view.heart.HeartViewLayout;

public final class LiveFloatRecordInfoLayoutBinding implements ViewBinding {
    public final View liveMessageBgView;
    public final FrameLayout liveFloatMsgContainer;
    public final LiveMessageView liveMsgRecycler;
    public final HeartViewLayout liveHeartAnimView;
    public final View liveRecordView;
    public final StateIconFontTextView stopLiveIcon;
    public final StateIconFontTextView shareLiveIcon;
    public final StateIconFontTextView liveFloatMenuIcon;
    /**
     * Typed as View rather than a layout class, since it is whatever container the merge children
     * were inflated into.
     */
    private final View rootView;

    private LiveFloatRecordInfoLayoutBinding(View rootView, View liveMessageBgView, FrameLayout liveFloatMsgContainer, LiveMessageView liveMsgRecycler, HeartViewLayout liveHeartAnimView, View liveRecordView, StateIconFontTextView stopLiveIcon, StateIconFontTextView shareLiveIcon, StateIconFontTextView liveFloatMenuIcon) {
        this.rootView = rootView;
        this.liveMessageBgView = liveMessageBgView;
        this.liveFloatMsgContainer = liveFloatMsgContainer;
        this.liveMsgRecycler = liveMsgRecycler;
        this.liveHeartAnimView = liveHeartAnimView;
        this.liveRecordView = liveRecordView;
        this.stopLiveIcon = stopLiveIcon;
        this.shareLiveIcon = shareLiveIcon;
        this.liveFloatMenuIcon = liveFloatMenuIcon;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Merge content needs a parent to receive it, so this is the only inflate method and it takes
     * no attach flag.
     */
    public static LiveFloatRecordInfoLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The layout is a merge: its views go straight into parent, which becomes the root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent because parent is non-null, so the children
        // are already in place when bind runs.
        inflater.inflate(R.layout.live_float_record_info_layout, parent);
        return bind(parent);
    }

    /**
     * rootView may be any ancestor of the merge children. findViewById searches its whole subtree
     * and returns the first match it reaches for each id.
     */
    public static LiveFloatRecordInfoLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            id = R.id.liveMessageBgView;
            View liveMessageBgView = rootView.findViewById(id);
            if (liveMessageBgView == null) {
                break missingId;
            }
            id = R.id.liveFloatMsgContainer;
            FrameLayout liveFloatMsgContainer = rootView.findViewById(id);
            if (liveFloatMsgContainer == null) {
                break missingId;
            }
            id = R.id.liveMsgRecycler;
            LiveMessageView liveMsgRecycler = rootView.findViewById(id);
            if (liveMsgRecycler == null) {
                break missingId;
            }
            id = R.id.liveHeartAnimView;
            HeartViewLayout liveHeartAnimView = rootView.findViewById(id);
            if (liveHeartAnimView == null) {
                break missingId;
            }
            id = R.id.liveRecordView;
            View liveRecordView = rootView.findViewById(id);
            if (liveRecordView == null) {
                break missingId;
            }
            id = R.id.stopLiveIcon;
            StateIconFontTextView stopLiveIcon = rootView.findViewById(id);
            if (stopLiveIcon == null) {
                break missingId;
            }
            id = R.id.shareLiveIcon;
            StateIconFontTextView shareLiveIcon = rootView.findViewById(id);
            if (shareLiveIcon == null) {
                break missingId;
            }
            id = R.id.liveFloatMenuIcon;
            StateIconFontTextView liveFloatMenuIcon = rootView.findViewById(id);
            if (liveFloatMenuIcon == null) {
                break missingId;
            }
            // No cast is applied to rootView, so a root of any View type is accepted.
            return new LiveFloatRecordInfoLayoutBinding(rootView, liveMessageBgView, liveFloatMsgContainer, liveMsgRecycler, liveHeartAnimView, liveRecordView, stopLiveIcon, shareLiveIcon, liveFloatMenuIcon);
        }
        // For example, with the first seven views present and liveFloatMenuIcon absent, id is
        // R.id.liveFloatMenuIcon here and the message ends in id/liveFloatMenuIcon.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
