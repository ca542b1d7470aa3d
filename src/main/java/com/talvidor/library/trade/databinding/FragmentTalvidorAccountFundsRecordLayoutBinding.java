/*
 * Wraps the funds-record screen's inflated layout so callers reach the root and the list through
 * typed fields instead of repeated findViewById calls. Either inflate overload builds the view
 * tree from the layout resource and passes it to bind, or a caller hands an existing tree straight
 * to bind. bind checks that the list is present, casts the root, and builds an immutable holder,
 * throwing when the list ID cannot be found.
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
 * Binding for fragment_talvidor_account_funds_record_layout. The root is the swipe-refresh
 * container, and the list is the only child looked up by ID.
 */
public final class FragmentTalvidorAccountFundsRecordLayoutBinding implements ViewBinding {
    @NonNull
    private final WbSwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Holds the same instance as rootView, because bind assigns the cast root to both fields.
     */
    @NonNull
    public final WbSwipeRefreshLayout swipeRefresh;

    private FragmentTalvidorAccountFundsRecordLayoutBinding(@NonNull WbSwipeRefreshLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public WbSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTalvidorAccountFundsRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTalvidorAccountFundsRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned value as the layout's own root rather than the parent,
        // so bind receives the right tree; the parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_talvidor_account_funds_record_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTalvidorAccountFundsRecordLayoutBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing ID is reported.
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The layout's root must be a WbSwipeRefreshLayout; otherwise this cast throws
            // ClassCastException.
            WbSwipeRefreshLayout swipeRefresh = (WbSwipeRefreshLayout) rootView;

            return new FragmentTalvidorAccountFundsRecordLayoutBinding((WbSwipeRefreshLayout) rootView, recyclerView,
                    swipeRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
