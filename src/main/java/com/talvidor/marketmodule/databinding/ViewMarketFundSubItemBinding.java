/*
 * Binds R.layout.view_market_fund_sub_item, a FrameLayout-rooted layout that holds a LoadingLayout
 * and a ScrollDisabledRecyclerView. bind finds the two children by id, the loading layout first,
 * and runs the constructor only when both exist; otherwise it throws a NullPointerException naming
 * the first one missing.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.marketmodule.R;

public final class ViewMarketFundSubItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LoadingLayout ldlMarketFundItem;

    @NonNull
    public final ScrollDisabledRecyclerView recyclerViewMarketFundItem;

    private ViewMarketFundSubItemBinding(@NonNull FrameLayout rootView,
            @NonNull LoadingLayout ldlMarketFundItem,
            @NonNull ScrollDisabledRecyclerView recyclerViewMarketFundItem) {
        this.rootView = rootView;
        this.ldlMarketFundItem = ldlMarketFundItem;
        this.recyclerViewMarketFundItem = recyclerViewMarketFundItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMarketFundSubItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only for layout parameters, since inflation itself never attaches; it must be
     * non-null when attachToParent is true, because addView is then called on it.
     */
    @NonNull
    public static ViewMarketFundSubItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_market_fund_sub_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMarketFundSubItemBinding bind(@NonNull View rootView) {
        int id;
        // If ldl_market_fund_item is missing, the recycler lookup never runs, so the message names
        // the loading layout's id even when both views are absent.
        missingId: {
            id = R.id.ldl_market_fund_item;
            LoadingLayout ldlMarketFundItem = rootView.findViewById(id);
            if (ldlMarketFundItem == null) {
                break missingId;
            }

            id = R.id.recycler_view_market_fund_item;
            ScrollDisabledRecyclerView recyclerViewMarketFundItem = rootView.findViewById(id);
            if (recyclerViewMarketFundItem == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new ViewMarketFundSubItemBinding((FrameLayout) rootView, ldlMarketFundItem,
                    recyclerViewMarketFundItem);
        }
        // Turns the failing id into a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
