/*
 * Wraps an inflated us_ticker_bid_item layout so a bid row's container and its four text views are
 * reachable as fields. inflate creates the tree and passes it to bind; bind can also be called on
 * a tree inflated elsewhere. bind looks the views up by id, checking them in a fixed order. It
 * builds the binding only when every view is found; otherwise it throws, naming the first id that
 * is absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

/**
 * View binding for R.layout.us_ticker_bid_item: a FrameLayout root whose bidAskItemRoot row holds
 * indexTag, itemPrice, itemValue and hkFinderCount.
 */
public final class UsTickerBidItemBinding implements ViewBinding {
    /**
     * The view given to bind is cast to FrameLayout and kept here, so bind needs the layout's own
     * root and not one of its children.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout bidAskItemRoot;

    @NonNull
    public final TextView hkFinderCount;

    @NonNull
    public final TextView indexTag;

    @NonNull
    public final TextView itemPrice;

    @NonNull
    public final TextView itemValue;

    private UsTickerBidItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bidAskItemRoot,
            @NonNull TextView hkFinderCount, @NonNull TextView indexTag, @NonNull TextView itemPrice,
            @NonNull TextView itemValue) {
        this.rootView = rootView;
        this.bidAskItemRoot = bidAskItemRoot;
        this.hkFinderCount = hkFinderCount;
        this.indexTag = indexTag;
        this.itemPrice = itemPrice;
        this.itemValue = itemValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UsTickerBidItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UsTickerBidItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is created without attaching it, even when a parent is given, so the parent
        // only shapes its layout params. addView then attaches it only on request, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.us_ticker_bid_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UsTickerBidItemBinding bind(@NonNull View rootView) {
        int id;
        // For example, if item_price is absent, the three lookups before it succeed and the break
        // runs with id set to R.id.item_price. The exception message then ends with that id's
        // resource name.
        missingId: {
            id = R.id.bid_ask_item_root;
            LinearLayout bidAskItemRoot = rootView.findViewById(id);
            if (bidAskItemRoot == null) {
                break missingId;
            }
            id = R.id.hk_finder_count;
            TextView hkFinderCount = rootView.findViewById(id);
            if (hkFinderCount == null) {
                break missingId;
            }
            id = R.id.index_tag;
            TextView indexTag = rootView.findViewById(id);
            if (indexTag == null) {
                break missingId;
            }
            id = R.id.item_price;
            TextView itemPrice = rootView.findViewById(id);
            if (itemPrice == null) {
                break missingId;
            }
            id = R.id.item_value;
            TextView itemValue = rootView.findViewById(id);
            if (itemValue == null) {
                break missingId;
            }
            // The order of the checks only decides which missing id is reported first; every one
            // of the five is required.
            return new UsTickerBidItemBinding((FrameLayout) rootView, bidAskItemRoot, hkFinderCount,
                    indexTag, itemPrice, itemValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
