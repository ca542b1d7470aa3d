/*
 * Wraps the root of the item_finance_detail_row_head_space layout, which binds no child views, so
 * the binding only holds and returns that root.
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

public final class ItemFinanceDetailRowHeadSpaceBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ItemFinanceDetailRowHeadSpaceBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFinanceDetailRowHeadSpaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceDetailRowHeadSpaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added only when attachToParent is true, in which
        // case parent must be non-null.
        View root = inflater.inflate(R.layout.item_finance_detail_row_head_space, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFinanceDetailRowHeadSpaceBinding bind(@NonNull View rootView) {
        // The only check bind makes; getRoot returns a plain View, so any root type is accepted
        // without a cast.
        Objects.requireNonNull(rootView, "rootView");

        return new ItemFinanceDetailRowHeadSpaceBinding(rootView);
    }
}
