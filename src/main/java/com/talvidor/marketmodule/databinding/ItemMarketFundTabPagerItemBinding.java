/*
 * Exposes a LoadingLayout and a LinearLayout list container from the
 * item_market_fund_tab_pager_item layout, rooted at a FrameLayout. The inflate overloads pass the
 * new root to bind, which resolves both children in one pass and throws naming the first one
 * missing. The fields are set once and are never null afterwards.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.marketmodule.R;

public final class ItemMarketFundTabPagerItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LoadingLayout ldlMarketFundPagerItem;

    @NonNull
    public final LinearLayout llMarketFundTabList;

    private ItemMarketFundTabPagerItemBinding(@NonNull FrameLayout rootView,
            @NonNull LoadingLayout ldlMarketFundPagerItem,
            @NonNull LinearLayout llMarketFundTabList) {
        this.rootView = rootView;
        this.ldlMarketFundPagerItem = ldlMarketFundPagerItem;
        this.llMarketFundTabList = llMarketFundTabList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketFundTabPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached, and its layout_ attributes yield no layout
        // params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketFundTabPagerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_market_fund_tab_pager_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketFundTabPagerItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // ldl_market_fund_pager_item is checked first. If it is present but
        // ll_market_fund_tab_list is not, control breaks with id holding the list's id, and the
        // throw below reports it.
        missingId: {
            id = R.id.ldl_market_fund_pager_item;
            LoadingLayout ldlMarketFundPagerItem = rootView.findViewById(id);
            if (ldlMarketFundPagerItem == null) {
                break missingId;
            }

            id = R.id.ll_market_fund_tab_list;
            LinearLayout llMarketFundTabList = rootView.findViewById(id);
            if (llMarketFundTabList == null) {
                break missingId;
            }

            // A root that is not a FrameLayout fails here with ClassCastException.
            return new ItemMarketFundTabPagerItemBinding((FrameLayout) rootView,
                    ldlMarketFundPagerItem, llMarketFundTabList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
