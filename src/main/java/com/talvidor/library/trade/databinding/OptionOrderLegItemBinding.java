/*
 * Wraps an inflated option_order_leg_item layout so callers can reach its twelve child views
 * through typed final fields instead of repeated findViewById calls. Either inflate overload
 * creates the layout and hands the root to bind. bind looks up every required ID once, in a fixed
 * order, and fails fast with the resource name of the first one absent. The fields are set only in
 * the private constructor, so a binding is either complete or never built. getRoot returns the
 * ConstraintLayout that callers place on screen.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.trade.R;

public final class OptionOrderLegItemBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and reached through getRoot, which keeps its
     * narrower ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StateTextView amFlag;

    @NonNull
    public final View clickView;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout editLayout;

    @NonNull
    public final View guideLine;

    @NonNull
    public final TalvidorTextView ivLegEdit;

    @NonNull
    public final ConstraintLayout optionFutureGroup;

    @NonNull
    public final TradeCustomHorizontalScrollView scrollLayout;

    @NonNull
    public final TalvidorTextView titleFirstLabel;

    @NonNull
    public final TalvidorAutoResizeTextView tvAction;

    @NonNull
    public final TalvidorAutoResizeTextView tvExpireDate;

    /**
     * Private so that every instance comes from bind, which has already checked each argument; the
     * final fields are never reassigned afterwards.
     */
    private OptionOrderLegItemBinding(@NonNull ConstraintLayout rootView, @NonNull StateTextView amFlag,
            @NonNull View clickView, @NonNull LinearLayout contentView, @NonNull View divider,
            @NonNull LinearLayout editLayout, @NonNull View guideLine, @NonNull TalvidorTextView ivLegEdit,
            @NonNull ConstraintLayout optionFutureGroup, @NonNull TradeCustomHorizontalScrollView scrollLayout,
            @NonNull TalvidorTextView titleFirstLabel, @NonNull TalvidorAutoResizeTextView tvAction,
            @NonNull TalvidorAutoResizeTextView tvExpireDate) {
        this.rootView = rootView;
        this.amFlag = amFlag;
        this.clickView = clickView;
        this.contentView = contentView;
        this.divider = divider;
        this.editLayout = editLayout;
        this.guideLine = guideLine;
        this.ivLegEdit = ivLegEdit;
        this.optionFutureGroup = optionFutureGroup;
        this.scrollLayout = scrollLayout;
        this.titleFirstLabel = titleFirstLabel;
        this.tvAction = tvAction;
        this.tvExpireDate = tvExpireDate;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use
     * constraint-layout methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's layout_ attributes are not turned into container
     * LayoutParams until the caller adds the view somewhere.
     */
    @NonNull
    public static OptionOrderLegItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionOrderLegItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build LayoutParams of the parent's type;
        // attachToRoot stays false, so the call returns the new root rather than the parent, and
        // that root is what bind needs.
        View root = inflater.inflate(R.layout.option_order_leg_item, parent, false);
        // addView is called on parent, so attachToParent true needs a non-null parent; with false,
        // the caller places the root itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view already inflated from this layout and searches rootView and its
     * descendants for each ID in field order. Example: if amFlag is found but clickView is not, id
     * equals R.id.clickView when the block is left, and the message names that resource.
     */
    @NonNull
    public static OptionOrderLegItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's ID.
        int id;
        // Labeled block used as a jump: every break skips the constructor call and falls through
        // to the throw below.
        missingId: {
            id = R.id.amFlag;
            StateTextView amFlag = rootView.findViewById(id);
            if (amFlag == null) {
                break missingId;
            }

            id = R.id.clickView;
            View clickView = rootView.findViewById(id);
            if (clickView == null) {
                break missingId;
            }

            id = R.id.contentView;
            LinearLayout contentView = rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.editLayout;
            LinearLayout editLayout = rootView.findViewById(id);
            if (editLayout == null) {
                break missingId;
            }

            id = R.id.guideLine;
            View guideLine = rootView.findViewById(id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.ivLegEdit;
            TalvidorTextView ivLegEdit = rootView.findViewById(id);
            if (ivLegEdit == null) {
                break missingId;
            }

            id = R.id.optionFutureGroup;
            ConstraintLayout optionFutureGroup = rootView.findViewById(id);
            if (optionFutureGroup == null) {
                break missingId;
            }

            // The resource ID is written scroll_layout while the field is scrollLayout, so
            // searching the layout XML for the field name will not find it.
            id = R.id.scroll_layout;
            TradeCustomHorizontalScrollView scrollLayout = rootView.findViewById(id);
            if (scrollLayout == null) {
                break missingId;
            }

            id = R.id.titleFirstLabel;
            TalvidorTextView titleFirstLabel = rootView.findViewById(id);
            if (titleFirstLabel == null) {
                break missingId;
            }

            id = R.id.tvAction;
            TalvidorAutoResizeTextView tvAction = rootView.findViewById(id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tvExpireDate;
            TalvidorAutoResizeTextView tvExpireDate = rootView.findViewById(id);
            if (tvExpireDate == null) {
                break missingId;
            }

            // The cast requires the view passed to bind to be a ConstraintLayout; any other type
            // throws ClassCastException here, after all lookups have succeeded.
            return new OptionOrderLegItemBinding((ConstraintLayout) rootView, amFlag, clickView, contentView, divider,
                    editLayout, guideLine, ivLegEdit, optionFutureGroup, scrollLayout, titleFirstLabel, tvAction,
                    tvExpireDate);
        }
        // getResourceName turns the int ID into its readable resource name, so the exception names
        // the absent view instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning null, keeps the @NonNull contract of bind and of
        // both inflate overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
