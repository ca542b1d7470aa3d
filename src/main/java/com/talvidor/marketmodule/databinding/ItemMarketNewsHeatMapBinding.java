/*
 * Binds the item_market_news_heat_map layout, whose root is a MarketNewsHeatMapView with no bound
 * children, and exposes it through getRoot. The inflate overloads and direct binding all end in
 * bind, which rejects null and casts.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.heatmap.marketnews.MarketNewsHeatMapView;

public final class ItemMarketNewsHeatMapBinding implements ViewBinding {
    @NonNull
    private final MarketNewsHeatMapView rootView;

    private ItemMarketNewsHeatMapBinding(@NonNull MarketNewsHeatMapView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MarketNewsHeatMapView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketNewsHeatMapBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is left detached, and no layout params are created from its
        // layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketNewsHeatMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_market_news_heat_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketNewsHeatMapBinding bind(@NonNull View rootView) {
        // Only null is checked here. With no child ids there is no missing-view message, and a
        // wrong root type fails at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemMarketNewsHeatMapBinding((MarketNewsHeatMapView) rootView);
    }
}
