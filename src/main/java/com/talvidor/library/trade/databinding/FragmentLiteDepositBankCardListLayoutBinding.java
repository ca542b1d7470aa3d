/*
 * Inflates or wraps fragment_lite_deposit_bank_card_list_layout and exposes its list view and
 * refresh container as final fields, with the root available through getRoot. Both inflate
 * overloads route to bind, which looks up the two ids in order and builds the binding only when
 * both exist, otherwise throwing a NullPointerException that names the first id not found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.trade.R;

public final class FragmentLiteDepositBankCardListLayoutBinding implements ViewBinding {
    public final RecyclerView cardRecyclerView;
    public final WbSwipeRefreshLayout refreshLayout;
    private final ConstraintLayout rootView;

    private FragmentLiteDepositBankCardListLayoutBinding(ConstraintLayout rootView, RecyclerView cardRecyclerView, WbSwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.cardRecyclerView = cardRecyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLiteDepositBankCardListLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLiteDepositBankCardListLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout root; with attachToParent
        // true, the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_lite_deposit_bank_card_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLiteDepositBankCardListLayoutBinding bind(View rootView) {
        // id tracks the current lookup, so if cardRecyclerView is absent the error names
        // R.id.cardRecyclerView and refreshLayout is never searched.
        int id = R.id.cardRecyclerView;
        RecyclerView cardRecyclerView = (RecyclerView) rootView.findViewById(id);
        if (cardRecyclerView != null) {
            id = R.id.refreshLayout;
            WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView.findViewById(id);
            if (refreshLayout != null) {
                return new FragmentLiteDepositBankCardListLayoutBinding((ConstraintLayout) rootView, cardRecyclerView, refreshLayout);
            }
        }
        // getResourceName converts the saved int id into a readable package:type/entry name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
