/*
 * Wraps the item_feed_hot_channel layout, whose root view is itself the only StateAutoFitTextView,
 * so the root and the channelNameTv field always refer to the same view object. Both inflate
 * overloads end in bind, which only checks for null and casts the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateAutoFitTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ItemFeedHotChannelBinding implements ViewBinding {
    public final StateAutoFitTextView channelNameTv;
    private final StateAutoFitTextView rootView;

    private ItemFeedHotChannelBinding(StateAutoFitTextView rootView, StateAutoFitTextView channelNameTv) {
        this.rootView = rootView;
        this.channelNameTv = channelNameTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public StateAutoFitTextView getRoot() {
        return this.rootView;
    }

    public static ItemFeedHotChannelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so a non-null parent still supplies layout params. Passing
     * attachToParent true with a null parent fails at addView.
     */
    public static ItemFeedHotChannelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_feed_hot_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFeedHotChannelBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // A root of any other type throws ClassCastException here.
        StateAutoFitTextView stateAutoFitTextView = (StateAutoFitTextView) rootView;
        return new ItemFeedHotChannelBinding(stateAutoFitTextView, stateAutoFitTextView);
    }
}
