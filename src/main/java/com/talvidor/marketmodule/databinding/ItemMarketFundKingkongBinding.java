/*
 * Binds the item_market_fund_kingkong layout, whose root is an ItemKingKongView with no separately
 * bound children, so getRoot is the only accessor. Both inflate overloads end in bind, which
 * rejects null and casts the root.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.fund.kingkong.ItemKingKongView;

public final class ItemMarketFundKingkongBinding implements ViewBinding {
    @NonNull
    private final ItemKingKongView rootView;

    private ItemMarketFundKingkongBinding(@NonNull ItemKingKongView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ItemKingKongView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketFundKingkongBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketFundKingkongBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent applies its layout params to the root, while false returns the
        // root itself. A true attachToParent then adds the root by hand and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_market_fund_kingkong, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketFundKingkongBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemMarketFundKingkongBinding((ItemKingKongView) rootView);
    }
}
