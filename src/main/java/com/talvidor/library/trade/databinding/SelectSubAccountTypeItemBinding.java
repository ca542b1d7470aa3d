/*
 * Binds select_sub_account_type_item, a ConstraintLayout root holding two TalvidorTextViews, a
 * StateConstraintLayout and an IconFontTextView. Either inflate overload creates the tree and
 * passes it to bind. bind checks the four children in order and throws a NullPointerException
 * naming the first missing id, so no field of a returned binding is null.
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
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class SelectSubAccountTypeItemBinding implements ViewBinding {
    @NonNull
    public final TalvidorTextView cardItemTitle;
    @NonNull
    public final TalvidorTextView cardItemValue;
    /**
     * cardView is a child of the root, not the root itself; the root is reachable only through
     * getRoot.
     */
    @NonNull
    public final StateConstraintLayout cardView;
    @NonNull
    public final IconFontTextView ivSelectedCard;
    @NonNull
    private final ConstraintLayout rootView;

    private SelectSubAccountTypeItemBinding(@NonNull ConstraintLayout rootView, @NonNull TalvidorTextView cardItemTitle, @NonNull TalvidorTextView cardItemValue, @NonNull StateConstraintLayout cardView, @NonNull IconFontTextView ivSelectedCard) {
        this.rootView = rootView;
        this.cardItemTitle = cardItemTitle;
        this.cardItemValue = cardItemValue;
        this.cardView = cardView;
        this.ivSelectedCard = ivSelectedCard;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SelectSubAccountTypeItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root's layout_* attributes are not applied as layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SelectSubAccountTypeItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so that bind receives the item's own root. The parent only
        // provides layout params.
        View inflate = layoutInflater.inflate(R.layout.select_sub_account_type_item, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static SelectSubAccountTypeItemBinding bind(@NonNull View view) {
        // Example: if cardItemTitle and cardItemValue exist but cardView does not, the chain stops
        // with id equal to R.id.cardView and ivSelectedCard is never searched for.
        int id = R.id.cardItemTitle;
        TalvidorTextView cardItemTitle = (TalvidorTextView) view.findViewById(id);
        if (cardItemTitle != null) {
            id = R.id.cardItemValue;
            TalvidorTextView cardItemValue = (TalvidorTextView) view.findViewById(id);
            if (cardItemValue != null) {
                id = R.id.cardView;
                StateConstraintLayout cardView = (StateConstraintLayout) view.findViewById(id);
                if (cardView != null) {
                    id = R.id.ivSelectedCard;
                    IconFontTextView ivSelectedCard = (IconFontTextView) view.findViewById(id);
                    if (ivSelectedCard != null) {
                        // If the layout's root is not a ConstraintLayout, this root cast throws
                        // ClassCastException.
                        return new SelectSubAccountTypeItemBinding((ConstraintLayout) view, cardItemTitle, cardItemValue, cardView, ivSelectedCard);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
