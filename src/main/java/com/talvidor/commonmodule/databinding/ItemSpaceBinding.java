/*
 * Wraps the item_space layout, whose root is itself a Space, so there are no children to look up
 * and bind never reports a missing view id.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;

import java.util.Objects;

public final class ItemSpaceBinding implements ViewBinding {
    private final Space rootView;

    public final Space space;

    private ItemSpaceBinding(Space rootView, Space space) {
        this.rootView = rootView;
        this.space = space;
    }

    @Override
    @NonNull
    public Space getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_space, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpaceBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is "rootView", before
        // any cast is tried.
        Objects.requireNonNull(rootView, "rootView");

        // rootView and space end up as the same object; a root of any other type throws
        // ClassCastException here.
        Space space = (Space) rootView;
        return new ItemSpaceBinding((Space) rootView, space);
    }
}
