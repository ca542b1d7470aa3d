/*
 * Binds the layout_fund_today_orders_head layout to typed fields. inflate loads the layout and
 * hands the root to bind, which looks up tvQty and then tvTickerNameKey, and builds the binding
 * only when both exist. A missing id raises a NullPointerException naming it. A child of the wrong
 * type, or a root that is not a LinearLayout, raises a ClassCastException.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutFundTodayOrdersHeadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TalvidorTextView tvQty;

    /**
     * Typed HeaderSortView, not a text view, so the layout must place a HeaderSortView or a
     * subclass under this id, or the cast in bind fails.
     */
    @NonNull
    public final HeaderSortView tvTickerNameKey;

    private LayoutFundTodayOrdersHeadBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView tvQty,
            @NonNull HeaderSortView tvTickerNameKey) {
        this.rootView = rootView;
        this.tvQty = tvQty;
        this.tvTickerNameKey = tvTickerNameKey;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFundTodayOrdersHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFundTodayOrdersHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still applies the root's layout attributes
        // from parent, and returns the inflated root for bind to search.
        View root = inflater.inflate(R.layout.layout_fund_today_orders_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFundTodayOrdersHeadBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.tvQty;
            TalvidorTextView tvQty = (TalvidorTextView) rootView.findViewById(id);
            if (tvQty == null) {
                break missingId;
            }

            id = R.id.tvTickerNameKey;
            HeaderSortView tvTickerNameKey = (HeaderSortView) rootView.findViewById(id);
            // If tvQty was found but this lookup misses, id already holds R.id.tvTickerNameKey, so
            // the exception names tvTickerNameKey.
            if (tvTickerNameKey == null) {
                break missingId;
            }

            return new LayoutFundTodayOrdersHeadBinding((LinearLayout) rootView, tvQty, tvTickerNameKey);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
