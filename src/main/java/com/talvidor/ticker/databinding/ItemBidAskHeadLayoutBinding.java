/*
 * Binds item_bid_ask_head_layout, exposing its LinearLayout root, a TalvidorTextView under
 * bidTitle and a StateTextView under switchLevelTv. Instances are made only by bind, which both
 * inflate overloads call after inflating without attaching and then adding to the parent by hand
 * when asked.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;

public final class ItemBidAskHeadLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TalvidorTextView bidTitle;

    @NonNull
    public final StateTextView switchLevelTv;

    /**
     * Private and free of checks; every argument has already passed bind's null tests.
     */
    private ItemBidAskHeadLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TalvidorTextView bidTitle, @NonNull StateTextView switchLevelTv) {
        this.rootView = rootView;
        this.bidTitle = bidTitle;
        this.switchLevelTv = switchLevelTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBidAskHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBidAskHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_bid_ask_head_layout, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBidAskHeadLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
        int id;
        missingId: {
            id = R.id.bidTitle;
            TalvidorTextView bidTitle = rootView.findViewById(id);
            if (bidTitle == null) {
                break missingId;
            }
            // The assignment casts the found view to StateTextView, so a plain text view under
            // switchLevelTv throws ClassCastException instead of the missing-view
            // NullPointerException.
            id = R.id.switchLevelTv;
            StateTextView switchLevelTv = rootView.findViewById(id);
            if (switchLevelTv == null) {
                break missingId;
            }

            // Only here is the root cast, so a non-LinearLayout root is caught last, after both
            // lookups succeed.
            return new ItemBidAskHeadLayoutBinding((LinearLayout) rootView, bidTitle,
                    switchLevelTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
