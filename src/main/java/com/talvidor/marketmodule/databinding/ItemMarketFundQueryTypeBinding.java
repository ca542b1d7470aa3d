/*
 * Binds the item_market_fund_query_type layout, a single CheckableCellView that is both the root
 * and the one named view, so ccFundQueryTypeBg and getRoot return the same object. The inflate
 * overloads end in bind, which performs no child lookup and so cannot report a missing view.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.CheckableCellView;
import com.talvidor.marketmodule.R;

public final class ItemMarketFundQueryTypeBinding implements ViewBinding {
    @NonNull
    private final CheckableCellView rootView;

    @NonNull
    public final CheckableCellView ccFundQueryTypeBg;

    private ItemMarketFundQueryTypeBinding(@NonNull CheckableCellView rootView,
            @NonNull CheckableCellView ccFundQueryTypeBg) {
        this.rootView = rootView;
        this.ccFundQueryTypeBg = ccFundQueryTypeBg;
    }

    @Override
    @NonNull
    public CheckableCellView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketFundQueryTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketFundQueryTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the call return the CheckableCellView itself, which bind casts. Attaching is
        // then optional and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_market_fund_query_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketFundQueryTypeBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is reused as the named view without findViewById, so a root of another type
        // fails here with ClassCastException.
        CheckableCellView ccFundQueryTypeBg = (CheckableCellView) rootView;

        return new ItemMarketFundQueryTypeBinding((CheckableCellView) rootView, ccFundQueryTypeBg);
    }
}
