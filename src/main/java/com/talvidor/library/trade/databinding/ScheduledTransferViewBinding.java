/*
 * Binds the scheduled_transfer_view layout directly into a caller-supplied parent, and getRoot
 * returns that parent rather than a separately inflated view. inflate requires the parent,
 * inflates into it with attachment, then runs bind on the parent. bind finds a RecyclerView and
 * two text views, and throws a NullPointerException naming the first id it does not find.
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

public final class ScheduledTransferViewBinding implements ViewBinding {
    @NonNull
    public final RecyclerView continueRecyclerView;
    /**
     * Typed as plain View because it holds whatever view bind was given, which after inflate is
     * the parent itself.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TalvidorTextView titleView;
    @NonNull
    public final TalvidorTextView viewMore;

    private ScheduledTransferViewBinding(@NonNull View rootView, @NonNull RecyclerView continueRecyclerView, @NonNull TalvidorTextView titleView, @NonNull TalvidorTextView viewMore) {
        this.rootView = rootView;
        this.continueRecyclerView = continueRecyclerView;
        this.titleView = titleView;
        this.viewMore = viewMore;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ScheduledTransferViewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent fails here with a NullPointerException whose message is "parent", before
        // any inflation happens.
        Objects.requireNonNull(viewGroup, "parent");
        // This overload attaches the inflated views to viewGroup. The lookups in bind therefore
        // run over the whole parent, including any children it already had.
        layoutInflater.inflate(R.layout.scheduled_transfer_view, viewGroup);
        return bind(viewGroup);
    }

    @NonNull
    public static ScheduledTransferViewBinding bind(@NonNull View view) {
        int id = R.id.continueRecyclerView;
        RecyclerView continueRecyclerView = (RecyclerView) view.findViewById(id);
        if (continueRecyclerView != null) {
            id = R.id.titleView;
            TalvidorTextView titleView = (TalvidorTextView) view.findViewById(id);
            if (titleView != null) {
                id = R.id.viewMore;
                TalvidorTextView viewMore = (TalvidorTextView) view.findViewById(id);
                if (viewMore != null) {
                    // The view passed in becomes the root unchanged, with no cast, so any View
                    // type is accepted as the root.
                    return new ScheduledTransferViewBinding(view, continueRecyclerView, titleView, viewMore);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
