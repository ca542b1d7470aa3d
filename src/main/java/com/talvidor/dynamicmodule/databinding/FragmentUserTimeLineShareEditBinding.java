/*
 * Wraps the share-edit timeline layout in five typed public fields. Its LinearLayout root holds a
 * content frame, the timeline RecyclerView, a select-all row with its icon text, and a share
 * button. Callers get an instance only through inflate or bind. bind finds all five children
 * before the private constructor runs, and getRoot hands back the LinearLayout with no cast needed
 * by the caller.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class FragmentUserTimeLineShareEditBinding implements ViewBinding {
    public final FrameLayout lastContentLayout;
    public final RecyclerView timeLineRecyclerView;
    public final LinearLayout btnSelectAllLayout;
    public final TalvidorTextView iconSelectAllShare;
    public final TalvidorTextView btnShareToCommunity;
    /**
     * Typed as LinearLayout because bind casts the root to that class; a root of another type
     * fails in bind, not here.
     */
    private final LinearLayout rootView;

    private FragmentUserTimeLineShareEditBinding(LinearLayout rootView, FrameLayout lastContentLayout, RecyclerView timeLineRecyclerView, LinearLayout btnSelectAllLayout, TalvidorTextView iconSelectAllShare, TalvidorTextView btnShareToCommunity) {
        this.rootView = rootView;
        this.lastContentLayout = lastContentLayout;
        this.timeLineRecyclerView = timeLineRecyclerView;
        this.btnSelectAllLayout = btnSelectAllLayout;
        this.iconSelectAllShare = iconSelectAllShare;
        this.btnShareToCommunity = btnShareToCommunity;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentUserTimeLineShareEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentUserTimeLineShareEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; attaching happens only through addView
        // when attachToParent is set.
        View root = inflater.inflate(R.layout.fragment_user_time_line_share_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentUserTimeLineShareEditBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            id = R.id.lastContentLayout;
            FrameLayout lastContentLayout = rootView.findViewById(id);
            if (lastContentLayout == null) {
                break missingId;
            }
            // Worked case: lastContentLayout and timeLineRecyclerView are found but
            // btnSelectAllLayout is not. id is then R.id.btnSelectAllLayout at the break, the two
            // later lookups never run, and the message ends in id/btnSelectAllLayout.
            id = R.id.timeLineRecyclerView;
            RecyclerView timeLineRecyclerView = rootView.findViewById(id);
            if (timeLineRecyclerView == null) {
                break missingId;
            }
            id = R.id.btnSelectAllLayout;
            LinearLayout btnSelectAllLayout = rootView.findViewById(id);
            if (btnSelectAllLayout == null) {
                break missingId;
            }
            id = R.id.iconSelectAllShare;
            TalvidorTextView iconSelectAllShare = rootView.findViewById(id);
            if (iconSelectAllShare == null) {
                break missingId;
            }
            id = R.id.btnShareToCommunity;
            TalvidorTextView btnShareToCommunity = rootView.findViewById(id);
            if (btnShareToCommunity == null) {
                break missingId;
            }
            return new FragmentUserTimeLineShareEditBinding((LinearLayout) rootView, lastContentLayout, timeLineRecyclerView, btnSelectAllLayout, iconSelectAllShare, btnShareToCommunity);
        }
        // getResourceName gives package:type/entry text, so the message shows the id as written in
        // the layout rather than the raw integer.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
