/*
 * Binds layout_wb_account_details_buying_power_v7 by inflating it into a required parent and
 * binding against that parent, which then serves as the root. bind locates a RecyclerView and two
 * text views, tv_deposit_key and tv_desc, by ID. It returns a holder for them or throws naming the
 * first ID not found. Setting an adapter or layout manager on the RecyclerView is left to callers.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutWbAccountDetailsBuyingPowerV7Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TalvidorTextView tvDepositKey;

    @NonNull
    public final TalvidorTextView tvDesc;

    private LayoutWbAccountDetailsBuyingPowerV7Binding(@NonNull View rootView,
                                                       @NonNull RecyclerView recyclerView, @NonNull TalvidorTextView tvDepositKey,
                                                       @NonNull TalvidorTextView tvDesc) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvDepositKey = tvDepositKey;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWbAccountDetailsBuyingPowerV7Binding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails here with message parent, since this class has no overload that
        // inflates without one.
        Objects.requireNonNull(parent, "parent");
        // Attaches the inflated layout to parent. The value LayoutInflater returns is dropped in
        // favour of binding parent itself.
        inflater.inflate(R.layout.layout_wb_account_details_buying_power_v7, parent);
        // The search covers everything already in parent, so views with the same IDs elsewhere in
        // it can be found first.
        return bind(parent);
    }

    @NonNull
    public static LayoutWbAccountDetailsBuyingPowerV7Binding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_deposit_key;
            TalvidorTextView tvDepositKey = rootView.findViewById(id);
            if (tvDepositKey == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TalvidorTextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            // No cast here, so getRoot returns exactly the parent given to inflate or the view
            // given to bind.
            return new LayoutWbAccountDetailsBuyingPowerV7Binding(rootView, recyclerView,
                    tvDepositKey, tvDesc);
        }
        // For example, if the layout lacks tv_desc, both earlier lookups succeed, id is
        // R.id.tv_desc, and the exception names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
