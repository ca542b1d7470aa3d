/*
 * Binds R.layout.view_market_fund_sub_tab_item, a LinearLayout that holds a MagicIndicator and a
 * CustomViewPager. bind resolves the indicator first and the pager second, and returns a binding
 * only when both are found; otherwise it throws a NullPointerException naming the first missing
 * id. Each field is final and set once.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ViewMarketFundSubTabItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MagicIndicator magicIndicatorMarketFundListItem;

    @NonNull
    public final CustomViewPager vpMarketFundListItem;

    private ViewMarketFundSubTabItemBinding(@NonNull LinearLayout rootView,
            @NonNull MagicIndicator magicIndicatorMarketFundListItem,
            @NonNull CustomViewPager vpMarketFundListItem) {
        this.rootView = rootView;
        this.magicIndicatorMarketFundListItem = magicIndicatorMarketFundListItem;
        this.vpMarketFundListItem = vpMarketFundListItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMarketFundSubTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; the view is inflated unattached and
     * added afterwards so that bind receives the layout's own root.
     */
    @NonNull
    public static ViewMarketFundSubTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_market_fund_sub_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMarketFundSubTabItemBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break, it identifies the missing view.
        int id;
        missingId: {
            id = R.id.magic_indicator_market_fund_list_item;
            MagicIndicator magicIndicatorMarketFundListItem = rootView.findViewById(id);
            if (magicIndicatorMarketFundListItem == null) {
                break missingId;
            }

            id = R.id.vp_market_fund_list_item;
            // A view with this id that is not a CustomViewPager causes ClassCastException here.
            CustomViewPager vpMarketFundListItem = rootView.findViewById(id);
            if (vpMarketFundListItem == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ViewMarketFundSubTabItemBinding((LinearLayout) rootView, magicIndicatorMarketFundListItem,
                    vpMarketFundListItem);
        }
        // getResourceName throws Resources.NotFoundException if the id is not defined in these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
