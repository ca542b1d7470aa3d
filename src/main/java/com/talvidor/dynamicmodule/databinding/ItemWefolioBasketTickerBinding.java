/*
 * Binds the item_wefolio_basket_ticker layout, a ConstraintLayout root with seven required
 * children, to public final fields. Both inflate overloads end in bind, which finds each child by
 * id, reports the first one it cannot find, and otherwise builds the binding through the private
 * constructor. The object holds view references only and keeps no other state.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemWefolioBasketTickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as IconFontTextView; the matching view in the layout must be that class or a subclass,
     * or the lookup in bind fails with a cast error.
     */
    @NonNull
    public final IconFontTextView btnRemoveStock;

    /**
     * Declared as a plain View, so any view class carrying the itemDivider id satisfies this
     * lookup.
     */
    @NonNull
    public final View itemDivider;

    @NonNull
    public final TalvidorTextView tvChange;

    @NonNull
    public final TalvidorTextView tvChangeRatio;

    @NonNull
    public final TalvidorTextView tvClose;

    @NonNull
    public final TalvidorTextView tvName;

    @NonNull
    public final TalvidorTextView tvSymbol;

    private ItemWefolioBasketTickerBinding(@NonNull ConstraintLayout rootView,
            @NonNull IconFontTextView btnRemoveStock, @NonNull View itemDivider, @NonNull TalvidorTextView tvChange,
            @NonNull TalvidorTextView tvChangeRatio, @NonNull TalvidorTextView tvClose, @NonNull TalvidorTextView tvName,
            @NonNull TalvidorTextView tvSymbol) {
        this.rootView = rootView;
        this.btnRemoveStock = btnRemoveStock;
        this.itemDivider = itemDivider;
        this.tvChange = tvChange;
        this.tvChangeRatio = tvChangeRatio;
        this.tvClose = tvClose;
        this.tvName = tvName;
        this.tvSymbol = tvSymbol;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWefolioBasketTickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the returned root has no parent and no
        // layout params derived from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWefolioBasketTickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the value returned is the inflated root itself;
        // attaching, when asked for, happens in the next step.
        View root = inflater.inflate(R.layout.item_wefolio_basket_ticker, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null; the view is added before bind
            // checks its children.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWefolioBasketTickerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Ids are checked in field order, so the reported view is the first one missing in
            // this sequence, not necessarily the only one.
            id = R.id.btnRemoveStock;
            IconFontTextView btnRemoveStock = rootView.findViewById(id);
            if (btnRemoveStock == null) {
                break missingId;
            }

            id = R.id.itemDivider;
            // The generic findViewById result is cast to the declared type on assignment; for this
            // plain View field no cast can fail.
            View itemDivider = rootView.findViewById(id);
            if (itemDivider == null) {
                break missingId;
            }

            id = R.id.tvChange;
            TalvidorTextView tvChange = rootView.findViewById(id);
            if (tvChange == null) {
                break missingId;
            }

            id = R.id.tvChangeRatio;
            TalvidorTextView tvChangeRatio = rootView.findViewById(id);
            if (tvChangeRatio == null) {
                break missingId;
            }

            id = R.id.tvClose;
            TalvidorTextView tvClose = rootView.findViewById(id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tvName;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvSymbol;
            TalvidorTextView tvSymbol = rootView.findViewById(id);
            if (tvSymbol == null) {
                break missingId;
            }

            // The argument order must match the constructor. Adjacent TalvidorTextView arguments can
            // be swapped without a compile error.
            return new ItemWefolioBasketTickerBinding((ConstraintLayout) rootView, btnRemoveStock, itemDivider,
                    tvChange, tvChangeRatio, tvClose, tvName, tvSymbol);
        }
        // Only a failed lookup leads here; the message carries the resource name of the id stored
        // last before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
