/*
 * Binds item_finance_detail_foot_row, whose LinearLayout root also serves as
 * addFinanceItemButtonLayout, and finds one required child, tvAddFinanceItemButton. inflate
 * produces the root, optionally adds it to a parent, and passes it to bind, which builds the
 * binding or throws NullPointerException naming the missing ID.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemFinanceDetailFootRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root returned by getRoot, because bind assigns the cast root view to it
     * rather than searching by ID.
     */
    @NonNull
    public final LinearLayout addFinanceItemButtonLayout;

    @NonNull
    public final TalvidorTextView tvAddFinanceItemButton;

    private ItemFinanceDetailFootRowBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout addFinanceItemButtonLayout,
            @NonNull TalvidorTextView tvAddFinanceItemButton) {
        this.rootView = rootView;
        this.addFinanceItemButtonLayout = addFinanceItemButtonLayout;
        this.tvAddFinanceItemButton = tvAddFinanceItemButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFinanceDetailFootRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceDetailFootRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_finance_detail_foot_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the other bindings here, the root cast comes before any lookup, so a non-LinearLayout
     * root throws ClassCastException even when tvAddFinanceItemButton is also missing.
     */
    @NonNull
    public static ItemFinanceDetailFootRowBinding bind(@NonNull View rootView) {
        // Looks up the required child; if it is missing, breaks out and reports its ID.
        LinearLayout addFinanceItemButtonLayout = (LinearLayout) rootView;
        int id;
        missingId: {
            id = R.id.tvAddFinanceItemButton;
            TalvidorTextView tvAddFinanceItemButton = rootView.findViewById(id);
            if (tvAddFinanceItemButton == null) {
                break missingId;
            }

            // rootView is cast a second time here; both of the first two arguments refer to one
            // view.
            return new ItemFinanceDetailFootRowBinding((LinearLayout) rootView,
                    addFinanceItemButtonLayout, tvAddFinanceItemButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
