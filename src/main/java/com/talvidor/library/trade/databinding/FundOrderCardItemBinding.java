/*
 * Wraps a fund order card layout so callers get typed references to its ConstraintLayout root and
 * five text views, instead of repeated lookups. Both inflate overloads end in bind. bind resolves
 * each child by id and either returns a binding holding them all or throws, naming the first one
 * that is absent. The fields are final and set once in the private constructor, so a binding
 * always points at the same views.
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
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;

public final class FundOrderCardItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the same object as rootView, because bind casts the root itself instead of looking
     * up a child.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final TalvidorTextView label1;

    @NonNull
    public final TalvidorTextView label12;

    @NonNull
    public final TalvidorTextView label2;

    @NonNull
    public final TalvidorAutoResizeTextView label3;

    @NonNull
    public final TalvidorTextView label4;

    private FundOrderCardItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout headerLayout, @NonNull TalvidorTextView label1,
            @NonNull TalvidorTextView label12, @NonNull TalvidorTextView label2,
            @NonNull TalvidorAutoResizeTextView label3, @NonNull TalvidorTextView label4) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.label1 = label1;
        this.label12 = label12;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FundOrderCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent until some caller adds
        // it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FundOrderCardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still lets a non-null parent supply layout
        // params. The root is then added by hand, so the view returned is the layout's own root
        // and not the parent.
        View root = inflater.inflate(R.layout.fund_order_card_item, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FundOrderCardItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
            // a ClassCastException rather than the missing-view error.
            ConstraintLayout headerLayout = (ConstraintLayout) rootView;

            id = R.id.label1;
            TalvidorTextView label1 = rootView.findViewById(id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.label1_2;
            TalvidorTextView label12 = rootView.findViewById(id);
            if (label12 == null) {
                break missingId;
            }

            id = R.id.label2;
            TalvidorTextView label2 = rootView.findViewById(id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.label3;
            TalvidorAutoResizeTextView label3 = rootView.findViewById(id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.label4;
            TalvidorTextView label4 = rootView.findViewById(id);
            if (label4 == null) {
                break missingId;
            }

            return new FundOrderCardItemBinding((ConstraintLayout) rootView, headerLayout, label1,
                    label12, label2, label3, label4);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
