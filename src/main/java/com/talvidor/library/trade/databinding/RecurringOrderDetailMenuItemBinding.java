/*
 * Exposes six views of the recurring_order_detail_menu_item layout as final fields: two
 * guidelines, a divider and three text views. inflate builds the item, attaches it to a parent
 * only on request, and hands the root to bind. bind resolves each id in order and throws with the
 * first missing id's name rather than returning a partial binding.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class RecurringOrderDetailMenuItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline bottomGuide;

    @NonNull
    public final TalvidorTextView descText;

    @NonNull
    public final View divider;

    @NonNull
    public final TalvidorTextView label;

    @NonNull
    public final TalvidorTextView textView;

    @NonNull
    public final Guideline topGuide;

    private RecurringOrderDetailMenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline bottomGuide,
            @NonNull TalvidorTextView descText, @NonNull View divider, @NonNull TalvidorTextView label,
            @NonNull TalvidorTextView textView, @NonNull Guideline topGuide) {
        this.rootView = rootView;
        this.bottomGuide = bottomGuide;
        this.descText = descText;
        this.divider = divider;
        this.label = label;
        this.textView = textView;
        this.topGuide = topGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for no parent and no attach, which leaves the layout params unset until the item
     * is added somewhere else.
     */
    @NonNull
    public static RecurringOrderDetailMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecurringOrderDetailMenuItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent here only informs the layout params; attaching is handled below, so the root
        // passed to bind is always this item's own view.
        View root = inflater.inflate(R.layout.recurring_order_detail_menu_item, parent, false);
        // A caller asking to attach must pass a real parent, since a null one makes addView throw
        // NullPointerException.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecurringOrderDetailMenuItemBinding bind(@NonNull View rootView) {
        // After a failed lookup this still holds the id that was tried, and the error path turns
        // it into a resource name.
        int id;
        missingId: {
            id = R.id.bottomGuide;
            Guideline bottomGuide = (Guideline) rootView.findViewById(id);
            if (bottomGuide == null) {
                break missingId;
            }

            id = R.id.descText;
            TalvidorTextView descText = (TalvidorTextView) rootView.findViewById(id);
            if (descText == null) {
                break missingId;
            }

            // The divider is taken as a plain View, so the layout may use any view class for it;
            // the other five lookups are cast and throw ClassCastException on a wrong type.
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.label;
            TalvidorTextView label = (TalvidorTextView) rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = R.id.textView;
            TalvidorTextView textView = (TalvidorTextView) rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.topGuide;
            Guideline topGuide = (Guideline) rootView.findViewById(id);
            if (topGuide == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed; otherwise
            // ClassCastException is thrown even though every child was found.
            return new RecurringOrderDetailMenuItemBinding((ConstraintLayout) rootView, bottomGuide, descText, divider,
                    label, textView, topGuide);
        }
        // For example, if label is the only missing view, the bottomGuide, descText and divider
        // checks pass, the label check breaks, and the message names label.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
