/*
 * Gives typed access to the pop_window_feed_detail_view layout, whose root is a StateLinearLayout
 * holding five TalvidorTextView views. Either inflate overload creates that root and passes it to
 * bind. bind can also wrap an existing tree: it checks the five ids in order and throws, naming
 * the first one missing. The binding stores only these references.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.dynamicmodule.R;

public final class PopWindowFeedDetailViewBinding implements ViewBinding {
    /**
     * Same view as was passed to bind, cast to StateLinearLayout; getRoot exposes it with that
     * type.
     */
    @NonNull
    private final StateLinearLayout rootView;

    @NonNull
    public final TalvidorTextView tvCollected;

    @NonNull
    public final TalvidorTextView tvDefriend;

    @NonNull
    public final TalvidorTextView tvDelete;

    @NonNull
    public final TalvidorTextView tvReport;

    @NonNull
    public final TalvidorTextView tvShare;

    private PopWindowFeedDetailViewBinding(@NonNull StateLinearLayout rootView,
            @NonNull TalvidorTextView tvCollected, @NonNull TalvidorTextView tvDefriend,
            @NonNull TalvidorTextView tvDelete, @NonNull TalvidorTextView tvReport,
            @NonNull TalvidorTextView tvShare) {
        this.rootView = rootView;
        this.tvCollected = tvCollected;
        this.tvDefriend = tvDefriend;
        this.tvDelete = tvDelete;
        this.tvReport = tvReport;
        this.tvShare = tvShare;
    }

    @Override
    @NonNull
    public StateLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopWindowFeedDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is created without LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopWindowFeedDetailViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; when attaching is requested it is done by hand below, so
        // bind receives the layout's root rather than the parent.
        View root = inflater.inflate(R.layout.pop_window_feed_detail_view, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopWindowFeedDetailViewBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks to the throw below, with id holding the id that was not found.
        missingId: {
            id = R.id.tv_collected;
            TalvidorTextView tvCollected = rootView.findViewById(id);
            if (tvCollected == null) {
                break missingId;
            }

            id = R.id.tv_defriend;
            TalvidorTextView tvDefriend = rootView.findViewById(id);
            if (tvDefriend == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TalvidorTextView tvDelete = rootView.findViewById(id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_report;
            TalvidorTextView tvReport = rootView.findViewById(id);
            if (tvReport == null) {
                break missingId;
            }

            id = R.id.tv_share;
            TalvidorTextView tvShare = rootView.findViewById(id);
            if (tvShare == null) {
                break missingId;
            }

            // The cast requires the view passed to bind to be a StateLinearLayout; a tree with
            // another root type fails with ClassCastException even after all five lookups succeed.
            return new PopWindowFeedDetailViewBinding((StateLinearLayout) rootView, tvCollected, tvDefriend, tvDelete,
                    tvReport, tvShare);
        }
        // For example, if tv_report is missing, tv_collected, tv_defriend and tv_delete are found,
        // id is left at tv_report's id and the exception names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
