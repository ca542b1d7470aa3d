/*
 * Gives typed access to five views of the recurring_order_comfirm_item layout: two Guideline
 * objects and three text views. inflate creates the item, optionally adds it to a parent, and
 * calls bind. bind resolves each id in turn and throws on the first one that cannot be found;
 * otherwise it wraps the results around the ConstraintLayout root.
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

public final class RecurringOrderComfirmItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A reference to this guideline lets code adjust its position at run time, for example with
     * setGuidelineBegin.
     */
    @NonNull
    public final Guideline bottomGuide;

    @NonNull
    public final TalvidorTextView descText;

    @NonNull
    public final TalvidorTextView label;

    @NonNull
    public final TalvidorTextView textView;

    @NonNull
    public final Guideline topGuide;

    private RecurringOrderComfirmItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline bottomGuide,
            @NonNull TalvidorTextView descText, @NonNull TalvidorTextView label, @NonNull TalvidorTextView textView,
            @NonNull Guideline topGuide) {
        this.rootView = rootView;
        this.bottomGuide = bottomGuide;
        this.descText = descText;
        this.label = label;
        this.textView = textView;
        this.topGuide = topGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecurringOrderComfirmItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Suits creating an item before it has a parent; on this path the root's layout_
        // attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecurringOrderComfirmItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Giving parent with a false flag lets its type decide the root's layout params while
        // leaving attachment to the check below.
        View root = inflater.inflate(R.layout.recurring_order_comfirm_item, parent, false);
        // With attachToRoot true the parent must be non-null; a null parent makes addView throw
        // before bind is reached.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecurringOrderComfirmItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The bottomGuide lookup runs first, so a layout lacking bottomGuide reports that id
            // even if the text views are missing too.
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

            // Throws ClassCastException if the root is not a ConstraintLayout; bind checks this
            // only here, after all five lookups.
            return new RecurringOrderComfirmItemBinding((ConstraintLayout) rootView, bottomGuide, descText, label,
                    textView, topGuide);
        }
        // getResourceName gives the id in package:type/name form, so the message names the missing
        // view instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
