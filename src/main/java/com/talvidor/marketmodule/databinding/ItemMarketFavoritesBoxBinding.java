/*
 * Wraps the item_market_favorites_box layout, whose root is itself a BoxFavoritesView with no
 * child views bound, so the binding exposes only that root through getRoot. Both inflate overloads
 * finish in bind, which only checks for null and casts.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.boxfavorites.BoxFavoritesView;

public final class ItemMarketFavoritesBoxBinding implements ViewBinding {
    @NonNull
    private final BoxFavoritesView rootView;

    private ItemMarketFavoritesBoxBinding(@NonNull BoxFavoritesView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public BoxFavoritesView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketFavoritesBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketFavoritesBoxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the inflated root, so bind receives the BoxFavoritesView
        // rather than parent.
        View root = inflater.inflate(R.layout.item_market_favorites_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketFavoritesBoxBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Casting throws ClassCastException when the view is not a BoxFavoritesView.
        return new ItemMarketFavoritesBoxBinding((BoxFavoritesView) rootView);
    }
}
