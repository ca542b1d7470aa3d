/*
 * Holds only the root LinearLayout of the inflated block; both inflate methods end in bind, which
 * checks for null and casts.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

/**
 * Binding for bid_ask_forex_item, the forex bid/ask block included in the quotes page. It names no
 * child views.
 */
public final class BidAskForexItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    private BidAskForexItemBinding(LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static BidAskForexItemBinding inflate(LayoutInflater layoutInflater) {
        // Without a parent, the view is neither attached nor given layout params from a parent.
        return inflate(layoutInflater, null, false);
    }

    public static BidAskForexItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params, but the view is attached only below, and only when
        // asked.
        View inflate = layoutInflater.inflate(R.layout.bid_ask_forex_item, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null when attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static BidAskForexItemBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // The root must be a LinearLayout; any other type throws ClassCastException.
        return new BidAskForexItemBinding((LinearLayout) view);
    }
}
