/*
 * Wraps the emoji panel layout, a FrameLayout root with a single RecyclerView child, in a holder
 * that exposes that list as recyclerView. Both inflate paths end in bind, which does the one
 * lookup and builds the holder only when it succeeds.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class LayoutEmojiPanelBinding implements ViewBinding {
    /**
     * Never null on a constructed binding, since bind refuses to build one without it.
     */
    public final RecyclerView recyclerView;
    private final FrameLayout rootView;

    private LayoutEmojiPanelBinding(FrameLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static LayoutEmojiPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutEmojiPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets its layout params be applied to the root even when attachToParent is
        // false.
        View root = inflater.inflate(R.layout.layout_emoji_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutEmojiPanelBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            // A root that is not a FrameLayout raises ClassCastException here, after the
            // recyclerView lookup has already passed.
            return new LayoutEmojiPanelBinding((FrameLayout) rootView, recyclerView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
