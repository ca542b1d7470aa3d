/*
 * Binds the fragment_jp_statement_list layout, whose root is a WbSwipeRefreshLayout wrapping a
 * RecyclerView. bind looks up only the list by id. The refresh layout is the root itself, so
 * refreshLayout and getRoot return the same instance.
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

public final class FragmentJpStatementListBinding implements ViewBinding {
    @NonNull
    private final WbSwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final WbSwipeRefreshLayout refreshLayout;

    private FragmentJpStatementListBinding(@NonNull WbSwipeRefreshLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull WbSwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public WbSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJpStatementListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJpStatementListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_jp_statement_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentJpStatementListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The id here is recycler_view with an underscore, unlike the field name. A layout
            // that renames it fails with this id in the message.
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Taken from the root by a cast, not by id, so the root needs no id of its own; a root
            // of another type throws ClassCastException.
            WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;

            return new FragmentJpStatementListBinding((WbSwipeRefreshLayout) rootView, recyclerView,
                    refreshLayout);
        }
        // Only the recycler_view lookup can lead here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
