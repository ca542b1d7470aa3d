/*
 * Gives typed access to the tvLabel view of the item_finance_main_index_v8 layout and its
 * ConstraintLayout root; it uses the same view types and id as the main business label binding but
 * inflates a different layout.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.ticker.R;

public final class ItemFinanceMainIndexV8Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AutoResizeTextView tvLabel;

    private ItemFinanceMainIndexV8Binding(@NonNull ConstraintLayout rootView,
            @NonNull AutoResizeTextView tvLabel) {
        this.rootView = rootView;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFinanceMainIndexV8Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceMainIndexV8Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for the root's layout params; attaching needs attachToParent true
        // and then a non-null parent.
        View root = inflater.inflate(R.layout.item_finance_main_index_v8, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFinanceMainIndexV8Binding bind(@NonNull View rootView) {
        // The only lookup; if findViewById returns null, the exception message carries the
        // resource name of R.id.tvLabel.
        int id = R.id.tvLabel;
        AutoResizeTextView tvLabel = rootView.findViewById(id);
        if (tvLabel == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Cast requires the layout root to be a ConstraintLayout.
        return new ItemFinanceMainIndexV8Binding((ConstraintLayout) rootView, tvLabel);
    }
}
