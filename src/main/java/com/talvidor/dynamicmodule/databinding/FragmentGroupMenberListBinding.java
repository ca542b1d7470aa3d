/*
 * Binds fragment_group_menber_list, whose root is itself the refresh layout wrapping a
 * RecyclerView. With only one view to look up, bind checks it directly and needs no labeled block.
 * The refresh layout comes from casting the root rather than from a lookup.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;

public final class FragmentGroupMenberListBinding implements ViewBinding {
    @NonNull
    private final WbSwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView memberRecyclerView;

    /**
     * Refers to the same object that getRoot returns.
     */
    @NonNull
    public final WbSwipeRefreshLayout memberWipeRefreshLayout;

    private FragmentGroupMenberListBinding(@NonNull WbSwipeRefreshLayout rootView,
            @NonNull RecyclerView memberRecyclerView, @NonNull WbSwipeRefreshLayout memberWipeRefreshLayout) {
        this.rootView = rootView;
        this.memberRecyclerView = memberRecyclerView;
        this.memberWipeRefreshLayout = memberWipeRefreshLayout;
    }

    @Override
    @NonNull
    public WbSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupMenberListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupMenberListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_group_menber_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupMenberListBinding bind(@NonNull View rootView) {
        // The only lookup; a null result throws at once with the resource name of
        // member_recycler_view.
        RecyclerView memberRecyclerView = rootView.findViewById(R.id.member_recycler_view);
        if (memberRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.member_recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Not looked up by ID: the root is cast directly, so this fails with ClassCastException
        // unless the layout root is a WbSwipeRefreshLayout, and the root's own ID plays no part.
        WbSwipeRefreshLayout memberWipeRefreshLayout = (WbSwipeRefreshLayout) rootView;

        // rootView is passed twice, once as the root and once as memberWipeRefreshLayout.
        return new FragmentGroupMenberListBinding((WbSwipeRefreshLayout) rootView, memberRecyclerView,
                memberWipeRefreshLayout);
    }
}
