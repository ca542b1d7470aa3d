/*
 * Binds fragment_group_msg_list, a FrameLayout root with a loading view, a RecyclerView and a
 * refresh layout, to typed fields. inflate creates the tree and passes it to bind. bind finds the
 * three views in order and builds the binding only if all are present, otherwise throwing with the
 * first missing ID.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;

public final class FragmentGroupMsgListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LoadingLayoutV2 groupLoadingLayout;

    @NonNull
    public final RecyclerView groupMsgRecyclerView;

    @NonNull
    public final WbSwipeRefreshLayout groupMsgWipeRefreshLayout;

    private FragmentGroupMsgListBinding(@NonNull FrameLayout rootView,
            @NonNull LoadingLayoutV2 groupLoadingLayout, @NonNull RecyclerView groupMsgRecyclerView,
            @NonNull WbSwipeRefreshLayout groupMsgWipeRefreshLayout) {
        this.rootView = rootView;
        this.groupLoadingLayout = groupLoadingLayout;
        this.groupMsgRecyclerView = groupMsgRecyclerView;
        this.groupMsgWipeRefreshLayout = groupMsgWipeRefreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupMsgListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only for layout parameters during inflation and must be non-null if
     * attachToParent is true.
     */
    @NonNull
    public static FragmentGroupMsgListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_group_msg_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupMsgListBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still naming that view, skipping the constructor call.
        missingId: {
            id = R.id.groupLoadingLayout;
            LoadingLayoutV2 groupLoadingLayout = rootView.findViewById(id);
            if (groupLoadingLayout == null) {
                break missingId;
            }

            id = R.id.group_msg_recycler_view;
            RecyclerView groupMsgRecyclerView = rootView.findViewById(id);
            if (groupMsgRecyclerView == null) {
                break missingId;
            }

            // Unlike fragment_group_menber_list, the refresh layout here is a child found by ID,
            // not the root, which is a FrameLayout.
            id = R.id.group_msg_wipeRefreshLayout;
            WbSwipeRefreshLayout groupMsgWipeRefreshLayout = rootView.findViewById(id);
            if (groupMsgWipeRefreshLayout == null) {
                break missingId;
            }

            // The FrameLayout cast requires that root type; arguments follow the constructor's
            // loading, recycler, refresh order.
            return new FragmentGroupMsgListBinding((FrameLayout) rootView, groupLoadingLayout, groupMsgRecyclerView,
                    groupMsgWipeRefreshLayout);
        }
        // For example, with groupLoadingLayout present but group_msg_recycler_view absent, id here
        // is R.id.group_msg_recycler_view and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
