/*
 * Binds the coin transfer layout, a single FrameLayout that serves as both the root and the
 * fragment container. Because there are no children to look up, bind only checks for null and
 * casts the root.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

import java.util.Objects;

public final class ActivityCoinTransferBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Both arguments are the same FrameLayout when called from bind.
     */
    private ActivityCoinTransferBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCoinTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCoinTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout root is returned; a true attachToParent
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_coin_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCoinTransferBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is "rootView", before
        // the cast is attempted.
        Objects.requireNonNull(rootView, "rootView");

        // fragmentContainer and getRoot() are the same view; a root that is not a FrameLayout
        // throws ClassCastException.
        FrameLayout fragmentContainer = (FrameLayout) rootView;

        return new ActivityCoinTransferBinding((FrameLayout) rootView, fragmentContainer);
    }
}
