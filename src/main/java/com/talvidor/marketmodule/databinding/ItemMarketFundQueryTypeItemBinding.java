/*
 * Holds a RecyclerView and a name text view from the item_market_fund_query_type_item layout,
 * rooted at a LinearLayout. Both inflate overloads delegate to bind, which looks up the two
 * children once and throws with the missing view's resource name if either is absent. A
 * constructed instance therefore never carries a null field.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemMarketFundQueryTypeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerViewFundQueryTypeItem;

    @NonNull
    public final TalvidorTextView tvFundQueryTypeItemName;

    private ItemMarketFundQueryTypeItemBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerViewFundQueryTypeItem,
            @NonNull TalvidorTextView tvFundQueryTypeItemName) {
        this.rootView = rootView;
        this.recyclerViewFundQueryTypeItem = recyclerViewFundQueryTypeItem;
        this.tvFundQueryTypeItemName = tvFundQueryTypeItemName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketFundQueryTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketFundQueryTypeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the root. false keeps the result the root itself,
        // so bind searches the item tree rather than the parent's.
        View root = inflater.inflate(R.layout.item_market_fund_query_type_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketFundQueryTypeItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // The RecyclerView is checked before the name text, so if both are absent the message
        // names recycler_view_fund_query_type_item.
        missingId: {
            id = R.id.recycler_view_fund_query_type_item;
            RecyclerView recyclerViewFundQueryTypeItem = rootView.findViewById(id);
            if (recyclerViewFundQueryTypeItem == null) {
                break missingId;
            }

            id = R.id.tv_fund_query_type_item_name;
            TalvidorTextView tvFundQueryTypeItemName = rootView.findViewById(id);
            if (tvFundQueryTypeItemName == null) {
                break missingId;
            }

            return new ItemMarketFundQueryTypeItemBinding((LinearLayout) rootView,
                    recyclerViewFundQueryTypeItem, tvFundQueryTypeItemName);
        }
        // The resource name, in package:type/entry form, is appended to the message so a layout
        // mismatch can be traced to a single id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
