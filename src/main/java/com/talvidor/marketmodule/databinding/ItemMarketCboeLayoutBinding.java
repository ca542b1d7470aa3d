/*
 * Binds the item_market_cboe_layout row, a ConstraintLayout holding a ticker name view and two
 * value text views, to fields typed to those views. Both inflate overloads finish in bind, which
 * rejects a tree lacking any of the three children, so a built instance always has every field
 * set.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemMarketCboeLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView secondValueTv;

    @NonNull
    public final TalvidorTextView thirdValueTv;

    @NonNull
    public final TickerNameView tickerNameView;

    private ItemMarketCboeLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TalvidorTextView secondValueTv, @NonNull TalvidorTextView thirdValueTv,
            @NonNull TickerNameView tickerNameView) {
        this.rootView = rootView;
        this.secondValueTv = secondValueTv;
        this.thirdValueTv = thirdValueTv;
        this.tickerNameView = tickerNameView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketCboeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params, and the
        // view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketCboeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the inflated root rather than parent, and attaching
        // happens separately, so bind always sees the item root.
        View root = inflater.inflate(R.layout.item_market_cboe_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketCboeLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Lookups run in the order secondValueTv, thirdValueTv, tickerNameView. The first null
        // breaks out with id still set to that view, so only the earliest missing view is reported
        // even if several are absent.
        missingId: {
            id = R.id.secondValueTv;
            TalvidorTextView secondValueTv = rootView.findViewById(id);
            if (secondValueTv == null) {
                break missingId;
            }

            id = R.id.thirdValueTv;
            TalvidorTextView thirdValueTv = rootView.findViewById(id);
            if (thirdValueTv == null) {
                break missingId;
            }

            id = R.id.tickerNameView;
            TickerNameView tickerNameView = rootView.findViewById(id);
            if (tickerNameView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is some other layout type.
            return new ItemMarketCboeLayoutBinding((ConstraintLayout) rootView, secondValueTv,
                    thirdValueTv, tickerNameView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
