/*
 * Binds a layout whose root is itself a RecyclerView with no separately referenced children, so
 * bind only casts the view it is given, and inflate supplies R.layout.view_box_favorites; the root
 * is reached only through getRoot.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;

public final class ViewBoxFavoritesBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    private ViewBoxFavoritesBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBoxFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBoxFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_box_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBoxFavoritesBinding bind(@NonNull View rootView) {
        // This check is explicit because no child lookups exist that would fail first; a null root
        // is rejected here despite the @NonNull annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a RecyclerView.
        return new ViewBoxFavoritesBinding((RecyclerView) rootView);
    }
}
