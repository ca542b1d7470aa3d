/*
 * Binds select_display_account_activity, whose root view is itself a RecyclerView, so bind needs
 * no child lookups. getRoot and the public recyclerView field refer to the same object.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

import java.util.Objects;

public final class SelectDisplayAccountActivityBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private SelectDisplayAccountActivityBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RecyclerView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SelectDisplayAccountActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SelectDisplayAccountActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the RecyclerView root, not the parent, is passed to bind.
        // viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.select_display_account_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static SelectDisplayAccountActivityBinding bind(@NonNull View view) {
        // A null view fails here with the message "rootView". A non-null view that is not a
        // RecyclerView fails on the cast below with ClassCastException.
        Objects.requireNonNull(view, "rootView");
        RecyclerView recyclerView = (RecyclerView) view;
        // Both constructor arguments are the same instance, so this bind has no missing-id case.
        return new SelectDisplayAccountActivityBinding(recyclerView, recyclerView);
    }
}
