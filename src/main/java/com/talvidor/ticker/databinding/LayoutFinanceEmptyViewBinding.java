/*
 * Binds the finance empty-state layout, giving access to its message text and its root container.
 * bind needs only one lookup, for empty_text, and reuses the root as llEmptyLayout. Any view can
 * therefore be bound if it is a LinearLayout and contains that ID.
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

public final class LayoutFinanceEmptyViewBinding implements ViewBinding {
    /**
     * Same object as llEmptyLayout; both come from the one rootView argument.
     */
    private final LinearLayout rootView;

    public final TalvidorTextView emptyText;

    public final LinearLayout llEmptyLayout;

    private LayoutFinanceEmptyViewBinding(LinearLayout rootView, TalvidorTextView emptyText,
            LinearLayout llEmptyLayout) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.llEmptyLayout = llEmptyLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFinanceEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the layout detached and with no parent layout params; the caller must attach
        // getRoot().
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFinanceEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_finance_empty_view, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFinanceEmptyViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The only lookup; if it fails, id still holds this ID, which the exception then
            // names.
            id = R.id.empty_text;
            TalvidorTextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            // No lookup here: the root itself is the empty layout, so a root that is not a
            // LinearLayout throws ClassCastException at this line rather than the missing-ID
            // error.
            LinearLayout llEmptyLayout = (LinearLayout) rootView;

            return new LayoutFinanceEmptyViewBinding((LinearLayout) rootView, emptyText, llEmptyLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
