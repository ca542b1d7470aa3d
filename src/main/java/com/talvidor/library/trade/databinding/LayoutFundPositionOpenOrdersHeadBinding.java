/*
 * Binds the layout_fund_position_open_orders_head layout to typed fields. inflate loads the layout
 * and passes the root to bind, which looks up placeEmpty and then tvQty. An instance exists only
 * when both are found and the root is a LinearLayout; otherwise bind throws, naming the first
 * missing id or failing a cast.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutFundPositionOpenOrdersHeadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed View, so its lookup needs no cast and can fail only by the view being absent.
     */
    @NonNull
    public final View placeEmpty;

    @NonNull
    public final TalvidorTextView tvQty;

    private LayoutFundPositionOpenOrdersHeadBinding(@NonNull LinearLayout rootView, @NonNull View placeEmpty,
            @NonNull TalvidorTextView tvQty) {
        this.rootView = rootView;
        this.placeEmpty = placeEmpty;
        this.tvQty = tvQty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFundPositionOpenOrdersHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFundPositionOpenOrdersHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching still applies the root's layout attributes from parent,
        // and returns the inflated root so bind can search it.
        View root = inflater.inflate(R.layout.layout_fund_position_open_orders_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFundPositionOpenOrdersHeadBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.placeEmpty;
            View placeEmpty = rootView.findViewById(id);
            if (placeEmpty == null) {
                break missingId;
            }

            id = R.id.tvQty;
            TalvidorTextView tvQty = (TalvidorTextView) rootView.findViewById(id);
            // id was set to R.id.tvQty just above, so a miss here names tvQty in the message even
            // though placeEmpty was found.
            if (tvQty == null) {
                break missingId;
            }

            return new LayoutFundPositionOpenOrdersHeadBinding((LinearLayout) rootView, placeEmpty, tvQty);
        }
        // Reached only through a break. getResourceName gives the package:type/entry form of
        // whichever id failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
