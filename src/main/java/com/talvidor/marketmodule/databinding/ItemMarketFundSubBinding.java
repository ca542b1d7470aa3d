/*
 * Binds the item_market_fund_sub layout, whose root is an ItemFundSubItemView with no bound
 * children, and exposes it only through getRoot. Inflation and direct binding both reach bind,
 * which checks for null and casts.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.fund.ItemFundSubItemView;

public final class ItemMarketFundSubBinding implements ViewBinding {
    @NonNull
    private final ItemFundSubItemView rootView;

    private ItemMarketFundSubBinding(@NonNull ItemFundSubItemView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ItemFundSubItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketFundSubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketFundSubBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the inflated ItemFundSubItemView instead of parent, so the cast in bind
        // applies to the right view. Attachment follows only on request.
        View root = inflater.inflate(R.layout.item_market_fund_sub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketFundSubBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails with ClassCastException.
        return new ItemMarketFundSubBinding((ItemFundSubItemView) rootView);
    }
}
