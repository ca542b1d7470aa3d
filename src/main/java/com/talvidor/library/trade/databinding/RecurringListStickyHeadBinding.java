/*
 * Holds references to five views of the recurring_list_sticky_head layout for code that fills in
 * or shows that header. inflate builds the layout, optionally adds it to a parent, and passes the
 * root to bind. bind finds each view by id and throws with the resource name of the first missing
 * one; otherwise it builds the binding around a ConstraintLayout root.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class RecurringListStickyHeadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View emptyLine;

    @NonNull
    public final TalvidorTextView label1;

    @NonNull
    public final TalvidorTextView label2;

    @NonNull
    public final View placeEmpty;

    @NonNull
    public final TalvidorTextView tvQty;

    private RecurringListStickyHeadBinding(@NonNull ConstraintLayout rootView, @NonNull View emptyLine,
            @NonNull TalvidorTextView label1, @NonNull TalvidorTextView label2, @NonNull View placeEmpty,
            @NonNull TalvidorTextView tvQty) {
        this.rootView = rootView;
        this.emptyLine = emptyLine;
        this.label1 = label1;
        this.label2 = label2;
        this.placeEmpty = placeEmpty;
        this.tvQty = tvQty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecurringListStickyHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecurringListStickyHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToRoot) {
        // The parent is passed only so the layout params match its type; the view is attached
        // below only when asked, and in that case parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.recurring_list_sticky_head, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecurringListStickyHeadBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.emptyLine;
            // emptyLine and placeEmpty are fetched as plain View with no cast, so any view class
            // in the layout is accepted for them; the other three views are cast to
            // TalvidorTextView.
            View emptyLine = rootView.findViewById(id);
            if (emptyLine == null) {
                break missingId;
            }

            id = R.id.label1;
            TalvidorTextView label1 = (TalvidorTextView) rootView.findViewById(id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.label2;
            TalvidorTextView label2 = (TalvidorTextView) rootView.findViewById(id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.placeEmpty;
            View placeEmpty = rootView.findViewById(id);
            if (placeEmpty == null) {
                break missingId;
            }

            id = R.id.tvQty;
            TalvidorTextView tvQty = (TalvidorTextView) rootView.findViewById(id);
            if (tvQty == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; a root of another class throws
            // ClassCastException here even though every child was found.
            return new RecurringListStickyHeadBinding((ConstraintLayout) rootView, emptyLine, label1, label2,
                    placeEmpty, tvQty);
        }
        // Example: if tvQty alone is absent, the first four checks pass, id ends as R.id.tvQty,
        // and the message names tvQty.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
