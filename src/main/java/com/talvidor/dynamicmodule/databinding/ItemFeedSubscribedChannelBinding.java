/*
 * Wraps the item_feed_subscribed_channel layout: a ConstraintLayout root holding a StateTextView
 * with id tabNameTv. inflate builds the view tree and hands it to bind, which looks up tabNameTv
 * and stores it together with the cast root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemFeedSubscribedChannelBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final StateTextView tabNameTv;

    private ItemFeedSubscribedChannelBinding(ConstraintLayout rootView, StateTextView tabNameTv) {
        this.rootView = rootView;
        this.tabNameTv = tabNameTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemFeedSubscribedChannelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false and added by hand afterwards, so a non-null
     * parent's layout params apply either way. attachToParent true with a null parent throws at
     * addView.
     */
    public static ItemFeedSubscribedChannelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_feed_subscribed_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFeedSubscribedChannelBinding bind(View rootView) {
        // findViewById searches the root and its descendants. A missing id throws
        // NullPointerException whose message carries the full resource name from getResourceName.
        StateTextView tabNameTv = (StateTextView) rootView.findViewById(R.id.tabNameTv);
        if (tabNameTv == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tabNameTv);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemFeedSubscribedChannelBinding((ConstraintLayout) rootView, tabNameTv);
    }
}
