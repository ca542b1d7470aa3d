/*
 * Wraps the root of the item_finance_detail_row_space layout; no child views are looked up, so the
 * binding carries just that root.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

import java.util.Objects;

public final class ItemFinanceDetailRowSpaceBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ItemFinanceDetailRowSpaceBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFinanceDetailRowSpaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceDetailRowSpaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but false generates layout params without attaching; addView below
        // then attaches only on request, and needs parent non-null.
        View root = inflater.inflate(R.layout.item_finance_detail_row_space, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFinanceDetailRowSpaceBinding bind(@NonNull View rootView) {
        // Fails fast with a NullPointerException naming rootView; no cast is made, so the root may
        // be any View.
        Objects.requireNonNull(rootView, "rootView");

        return new ItemFinanceDetailRowSpaceBinding(rootView);
    }
}
