/*
 * Gives typed access to the single tvLabel view of the item_finance_main_business_label_v8 layout
 * under a ConstraintLayout root, either by inflating that layout or by binding a root inflated
 * elsewhere.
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

public final class ItemFinanceMainBusinessLabelV8Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AutoResizeTextView tvLabel;

    private ItemFinanceMainBusinessLabelV8Binding(@NonNull ConstraintLayout rootView,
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
    public static ItemFinanceMainBusinessLabelV8Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceMainBusinessLabelV8Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent but attaching waits for the flag below; with
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_finance_main_business_label_v8, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFinanceMainBusinessLabelV8Binding bind(@NonNull View rootView) {
        // With one required view a plain if stands in for the labeled block the multi-view
        // bindings use; the error names tvLabel's resource name when it is absent.
        int id = R.id.tvLabel;
        AutoResizeTextView tvLabel = rootView.findViewById(id);
        if (tvLabel == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a ConstraintLayout throws ClassCastException here even when tvLabel
        // was found.
        return new ItemFinanceMainBusinessLabelV8Binding((ConstraintLayout) rootView, tvLabel);
    }
}
