/*
 * Resolves the nine views of fragment_live_player_introduce_layout under a LinearLayout root and
 * keeps them in public final fields for the caller. Both inflate overloads inflate that layout
 * detached, optionally add it to the given parent, and pass the root to bind. bind can also be
 * called directly on a root inflated elsewhere. Lookups run in the order the fields are declared,
 * so when several views are absent the error names the first of them.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class FragmentLivePlayerIntroduceLayoutBinding implements ViewBinding {
    public final TalvidorTextView liveDayTv;
    public final TalvidorTextView liveHourTv;
    public final TalvidorTextView liveMinuteTv;
    public final TalvidorTextView liveSecondTv;
    public final LinearLayout liveChannelContainer;
    public final TalvidorTextView liveTitleTv;
    public final TalvidorTextView liveDescTv;
    public final TalvidorTextView livePublisherNameTv;
    public final TalvidorTextView livePublisherSignTv;
    /**
     * Holds the view given to bind, cast to LinearLayout. It is returned by getRoot with that
     * narrowed type.
     */
    private final LinearLayout rootView;

    private FragmentLivePlayerIntroduceLayoutBinding(LinearLayout rootView, TalvidorTextView liveDayTv, TalvidorTextView liveHourTv, TalvidorTextView liveMinuteTv, TalvidorTextView liveSecondTv, LinearLayout liveChannelContainer, TalvidorTextView liveTitleTv, TalvidorTextView liveDescTv, TalvidorTextView livePublisherNameTv, TalvidorTextView livePublisherSignTv) {
        this.rootView = rootView;
        this.liveDayTv = liveDayTv;
        this.liveHourTv = liveHourTv;
        this.liveMinuteTv = liveMinuteTv;
        this.liveSecondTv = liveSecondTv;
        this.liveChannelContainer = liveChannelContainer;
        this.liveTitleTv = liveTitleTv;
        this.liveDescTv = liveDescTv;
        this.livePublisherNameTv = livePublisherNameTv;
        this.livePublisherSignTv = livePublisherSignTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLivePlayerIntroduceLayoutBinding inflate(LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment. The root's layout params are not
        // generated from any container.
        return inflate(inflater, null, false);
    }

    public static FragmentLivePlayerIntroduceLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The false flag makes the returned view this layout's root, which is what bind and the
        // LinearLayout cast expect.
        View root = inflater.inflate(R.layout.fragment_live_player_introduce_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLivePlayerIntroduceLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            // The day, hour, minute and second text views are searched first. If liveDayTv is
            // missing, id still holds R.id.liveDayTv when the block is left, and that name is
            // reported.
            id = R.id.liveDayTv;
            TalvidorTextView liveDayTv = rootView.findViewById(id);
            if (liveDayTv == null) {
                break missingId;
            }
            id = R.id.liveHourTv;
            TalvidorTextView liveHourTv = rootView.findViewById(id);
            if (liveHourTv == null) {
                break missingId;
            }
            id = R.id.liveMinuteTv;
            TalvidorTextView liveMinuteTv = rootView.findViewById(id);
            if (liveMinuteTv == null) {
                break missingId;
            }
            id = R.id.liveSecondTv;
            TalvidorTextView liveSecondTv = rootView.findViewById(id);
            if (liveSecondTv == null) {
                break missingId;
            }
            id = R.id.liveChannelContainer;
            LinearLayout liveChannelContainer = rootView.findViewById(id);
            if (liveChannelContainer == null) {
                break missingId;
            }
            id = R.id.liveTitleTv;
            TalvidorTextView liveTitleTv = rootView.findViewById(id);
            if (liveTitleTv == null) {
                break missingId;
            }
            id = R.id.liveDescTv;
            TalvidorTextView liveDescTv = rootView.findViewById(id);
            if (liveDescTv == null) {
                break missingId;
            }
            id = R.id.livePublisherNameTv;
            TalvidorTextView livePublisherNameTv = rootView.findViewById(id);
            if (livePublisherNameTv == null) {
                break missingId;
            }
            id = R.id.livePublisherSignTv;
            TalvidorTextView livePublisherSignTv = rootView.findViewById(id);
            if (livePublisherSignTv == null) {
                break missingId;
            }
            // The cast happens only after all nine lookups succeed. A root of the wrong class
            // therefore fails with ClassCastException, not with the missing-view message.
            return new FragmentLivePlayerIntroduceLayoutBinding((LinearLayout) rootView, liveDayTv, liveHourTv, liveMinuteTv, liveSecondTv, liveChannelContainer, liveTitleTv, liveDescTv, livePublisherNameTv, livePublisherSignTv);
        }
        // getResourceName gives the package:type/entry form, so the message reads like "Missing
        // required view with ID: <package>:id/liveTitleTv".
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
