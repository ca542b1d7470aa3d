/*
 * Holds typed references to the views of the recurring order row layout, so callers can fill a row
 * without repeated lookups. Both inflate methods lead into bind. bind looks up each required child
 * by id and either builds an instance holding all of them or throws, naming the id it could not
 * find. The root view also serves as contentView, so getRoot() and contentView return the same
 * ConstraintLayout.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class RecurringOrderItemBinding implements ViewBinding {
    /**
     * Exposed only through getRoot(). bind fills it from the same object it uses for contentView.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView amountText;

    /**
     * Set from the root itself rather than from a child lookup, so it is never a separate view.
     */
    @NonNull
    public final ConstraintLayout contentView;

    @NonNull
    public final View divider;

    @NonNull
    public final TalvidorTextView frequencyDateText;

    @NonNull
    public final TalvidorTextView frequencyText;

    @NonNull
    public final IconFontTextView ivCancel;

    @NonNull
    public final RoundedImageView tickerIcon;

    @NonNull
    public final TalvidorTextView tickerNameText;

    @NonNull
    public final TalvidorTextView tickerSymbolText;

    private RecurringOrderItemBinding(@NonNull ConstraintLayout rootView, @NonNull TalvidorTextView amountText,
            @NonNull ConstraintLayout contentView, @NonNull View divider,
            @NonNull TalvidorTextView frequencyDateText, @NonNull TalvidorTextView frequencyText,
            @NonNull IconFontTextView ivCancel, @NonNull RoundedImageView tickerIcon,
            @NonNull TalvidorTextView tickerNameText, @NonNull TalvidorTextView tickerSymbolText) {
        this.rootView = rootView;
        this.amountText = amountText;
        this.contentView = contentView;
        this.divider = divider;
        this.frequencyDateText = frequencyDateText;
        this.frequencyText = frequencyText;
        this.ivCancel = ivCancel;
        this.tickerIcon = tickerIcon;
        this.tickerNameText = tickerNameText;
        this.tickerSymbolText = tickerSymbolText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecurringOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecurringOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater build layout params that
        // match the parent's type without adding the view. The add happens below, and only when it
        // is asked for.
        View root = inflater.inflate(R.layout.recurring_order_item, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecurringOrderItemBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the code after the block can read the id of the
        // lookup that broke out.
        int id;
        missingId: {
            id = R.id.amountText;
            TalvidorTextView amountText = rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }

            // No id lookup here. The root is cast directly, which throws ClassCastException if the
            // layout's root is any other type.
            ConstraintLayout contentView = (ConstraintLayout) rootView;

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.frequencyDateText;
            TalvidorTextView frequencyDateText = rootView.findViewById(id);
            if (frequencyDateText == null) {
                break missingId;
            }

            id = R.id.frequencyText;
            TalvidorTextView frequencyText = rootView.findViewById(id);
            if (frequencyText == null) {
                break missingId;
            }

            id = R.id.iv_cancel;
            IconFontTextView ivCancel = rootView.findViewById(id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.tickerIcon;
            RoundedImageView tickerIcon = rootView.findViewById(id);
            if (tickerIcon == null) {
                break missingId;
            }

            id = R.id.tickerNameText;
            TalvidorTextView tickerNameText = rootView.findViewById(id);
            if (tickerNameText == null) {
                break missingId;
            }

            id = R.id.tickerSymbolText;
            TalvidorTextView tickerSymbolText = rootView.findViewById(id);
            if (tickerSymbolText == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null, so no field of the new
            // binding is null.
            return new RecurringOrderItemBinding((ConstraintLayout) rootView, amountText, contentView, divider,
                    frequencyDateText, frequencyText, ivCancel, tickerIcon, tickerNameText, tickerSymbolText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
