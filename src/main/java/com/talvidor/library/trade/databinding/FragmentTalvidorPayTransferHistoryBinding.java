/*
 * Gives the transfer-history screen typed access to its inflated swipe-refresh root and list. The
 * one-argument inflate delegates to the three-argument one with no parent, which inflates the
 * resource and then calls bind; bind can also be used on a tree inflated elsewhere. The fields are
 * final and set once in the private constructor, so a binding never changes after bind returns.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.trade.R;

/**
 * Binding for fragment_talvidor_pay_transfer_history: a WbSwipeRefreshLayout root holding one
 * RecyclerView found by ID.
 */
public final class FragmentTalvidorPayTransferHistoryBinding implements ViewBinding {
    @NonNull
    private final WbSwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Same object as rootView; bind reuses the cast root rather than looking up a separate view.
     */
    @NonNull
    public final WbSwipeRefreshLayout refreshView;

    private FragmentTalvidorPayTransferHistoryBinding(@NonNull WbSwipeRefreshLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout refreshView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshView = refreshView;
    }

    @Override
    @NonNull
    public WbSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTalvidorPayTransferHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTalvidorPayTransferHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_talvidor_pay_transfer_history, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTalvidorPayTransferHistoryBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing ID is reported.
        int id;
        missingId: {
            id = R.id.recyclerView;
            // findViewById checks the root itself and then its descendants, and returns null when
            // no view carries the ID.
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            WbSwipeRefreshLayout refreshView = (WbSwipeRefreshLayout) rootView;

            return new FragmentTalvidorPayTransferHistoryBinding((WbSwipeRefreshLayout) rootView, recyclerView,
                    refreshView);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, so the message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
