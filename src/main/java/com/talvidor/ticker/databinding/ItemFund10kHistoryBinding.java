/*
 * Gives typed access to the date text, divider and value text views of the item_fund_10k_history
 * layout under a ConstraintLayout root. inflate inflates that layout and passes the root to bind;
 * bind looks the three views up in order and builds the binding only when all exist, otherwise
 * throwing with the first missing id's resource name.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemFund10kHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView dateTv;

    /**
     * Declared as plain View, so any view class with this id satisfies bind.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final TalvidorTextView historyValueTv;

    private ItemFund10kHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull TalvidorTextView dateTv, @NonNull View dividerView,
            @NonNull TalvidorTextView historyValueTv) {
        this.rootView = rootView;
        this.dateTv = dateTv;
        this.dividerView = dividerView;
        this.historyValueTv = historyValueTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFund10kHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFund10kHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root gets layout params from parent without being attached; the add below runs only
        // for attachToParent true and then needs parent non-null.
        View root = inflater.inflate(R.layout.item_fund_10k_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFund10kHistoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each assignment to id precedes its lookup; if dateTv is found but dividerView is not,
        // the break leaves id at R.id.dividerView and historyValueTv is never looked up.
        missingId: {
            id = R.id.dateTv;
            TalvidorTextView dateTv = rootView.findViewById(id);
            if (dateTv == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.historyValueTv;
            TalvidorTextView historyValueTv = rootView.findViewById(id);
            if (historyValueTv == null) {
                break missingId;
            }

            // Only reached when all three were found; the root must be a ConstraintLayout for the
            // cast.
            return new ItemFund10kHistoryBinding((ConstraintLayout) rootView, dateTv, dividerView,
                    historyValueTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
