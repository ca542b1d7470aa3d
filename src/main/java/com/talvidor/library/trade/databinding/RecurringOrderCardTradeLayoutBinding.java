/*
 * Binds the five views of recurring_order_card_trade_layout after inflating that layout into a
 * caller's container, which then serves as the binding's root. inflate attaches the views to the
 * parent and calls bind on it. bind looks up each view by id in a fixed order and throws with the
 * name of the first missing one; otherwise it stores all five in final fields.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class RecurringOrderCardTradeLayoutBinding implements ViewBinding {
    /**
     * Holds the container passed to inflate, or the view given to bind, so getRoot returns the
     * caller's own parent rather than a view built here.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View emptyTail;

    @NonNull
    public final IconFontTextView ivIconModeRight;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final TalvidorTextView tvOrdersTitle;

    private RecurringOrderCardTradeLayoutBinding(@NonNull View rootView, @NonNull View emptyTail,
            @NonNull IconFontTextView ivIconModeRight, @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout titleLayout, @NonNull TalvidorTextView tvOrdersTitle) {
        this.rootView = rootView;
        this.emptyTail = emptyTail;
        this.ivIconModeRight = ivIconModeRight;
        this.recyclerView = recyclerView;
        this.titleLayout = titleLayout;
        this.tvOrdersTitle = tvOrdersTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RecurringOrderCardTradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent stops here with a NullPointerException carrying the message "parent",
        // before any inflation takes place.
        Objects.requireNonNull(parent, "parent");
        // Because the parent is non-null, this form adds the inflated views to it, and calling
        // inflate again on the same parent adds another set.
        inflater.inflate(R.layout.recurring_order_card_trade_layout, parent);
        // bind searches the whole parent; if several views share an id, findViewById returns the
        // first match in the tree, which is not necessarily one of the views just added.
        return bind(parent);
    }

    @NonNull
    public static RecurringOrderCardTradeLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.emptyTail;
            // Looked up as a plain View without a cast, so any view class may carry this id; the
            // four later lookups are cast and throw ClassCastException on a mismatched type.
            View emptyTail = rootView.findViewById(id);
            if (emptyTail == null) {
                break missingId;
            }

            id = R.id.ivIconModeRight;
            IconFontTextView ivIconModeRight = (IconFontTextView) rootView.findViewById(id);
            if (ivIconModeRight == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            ConstraintLayout titleLayout = (ConstraintLayout) rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.tvOrdersTitle;
            TalvidorTextView tvOrdersTitle = (TalvidorTextView) rootView.findViewById(id);
            if (tvOrdersTitle == null) {
                break missingId;
            }

            // rootView is passed unchanged, with no cast, because this binding's root may be any
            // view.
            return new RecurringOrderCardTradeLayoutBinding(rootView, emptyTail, ivIconModeRight, recyclerView,
                    titleLayout, tvOrdersTitle);
        }
        // For example, if titleLayout is missing and all the others are present, id stays at
        // R.id.titleLayout and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
