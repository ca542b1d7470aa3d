/*
 * Gives typed access to the views of a finance detail header: the ticker and comparison symbol
 * texts with their point views, the finance type text, layout and arrow, the add-ticker button,
 * and the YOY label, icon and layout. Construction always goes through bind, whether it is reached
 * from an inflate overload or called on a view already inflated. bind checks thirteen child IDs in
 * a fixed order, casts the root once, and stops at the first ID that is absent. The binding keeps
 * nothing except these final references.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.ticker.R;

public final class LayoutFinanceDetailHeadLayoutBinding implements ViewBinding {
    /**
     * Same object as financeHeadVerticalLayout; bind fills both from the one root view.
     */
    private final ConstraintLayout rootView;

    public final IconFontTextView addTickerButton;

    public final FrameLayout addTickerButtonLayout;

    public final RedPointView compareSymbolPoint;

    public final StateLinearLayout compareTickerLayout;

    /**
     * Not found by ID: it is the root cast to ConstraintLayout, so it is always the same object
     * that getRoot() returns.
     */
    public final ConstraintLayout financeHeadVerticalLayout;

    public final IconFontTextView financeTabArrow;

    public final StateLinearLayout financeTypeLayout;

    public final TalvidorTextView labelYOY;

    public final RedPointView symbolPoint;

    public final TalvidorTextView tvCompareTickerSymbol;

    public final TalvidorTextView tvFinanceType;

    public final TalvidorTextView tvTickerSymbol;

    public final StateIconFontTextView yoyButtonIcon;

    public final LinearLayout yoyButtonLayout;

    /**
     * Private, so instances come only from bind, which passes non-null views for every argument.
     */
    private LayoutFinanceDetailHeadLayoutBinding(ConstraintLayout rootView,
            IconFontTextView addTickerButton, FrameLayout addTickerButtonLayout,
            RedPointView compareSymbolPoint, StateLinearLayout compareTickerLayout,
            ConstraintLayout financeHeadVerticalLayout, IconFontTextView financeTabArrow,
            StateLinearLayout financeTypeLayout, TalvidorTextView labelYOY,
            RedPointView symbolPoint, TalvidorTextView tvCompareTickerSymbol,
            TalvidorTextView tvFinanceType, TalvidorTextView tvTickerSymbol,
            StateIconFontTextView yoyButtonIcon, LinearLayout yoyButtonLayout) {
        this.rootView = rootView;
        this.addTickerButton = addTickerButton;
        this.addTickerButtonLayout = addTickerButtonLayout;
        this.compareSymbolPoint = compareSymbolPoint;
        this.compareTickerLayout = compareTickerLayout;
        this.financeHeadVerticalLayout = financeHeadVerticalLayout;
        this.financeTabArrow = financeTabArrow;
        this.financeTypeLayout = financeTypeLayout;
        this.labelYOY = labelYOY;
        this.symbolPoint = symbolPoint;
        this.tvCompareTickerSymbol = tvCompareTickerSymbol;
        this.tvFinanceType = tvFinanceType;
        this.tvTickerSymbol = tvTickerSymbol;
        this.yoyButtonIcon = yoyButtonIcon;
        this.yoyButtonLayout = yoyButtonLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFinanceDetailHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the header is created detached and without
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFinanceDetailHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to supply layout params; attaching waits until the next step, so the
        // root handed to bind is the header itself and not the parent.
        View root = inflater.inflate(R.layout.layout_finance_detail_head_layout, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, a NullPointerException is thrown here,
            // before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFinanceDetailHeadLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every failed lookup one shared error path; because id is
        // reassigned before each lookup, on a break it holds the ID that was missing.
        missingId: {
            id = R.id.addTickerButton;
            IconFontTextView addTickerButton = rootView.findViewById(id);
            if (addTickerButton == null) {
                break missingId;
            }

            id = R.id.addTickerButtonLayout;
            FrameLayout addTickerButtonLayout = rootView.findViewById(id);
            if (addTickerButtonLayout == null) {
                break missingId;
            }

            id = R.id.compareSymbolPoint;
            RedPointView compareSymbolPoint = rootView.findViewById(id);
            if (compareSymbolPoint == null) {
                break missingId;
            }

            id = R.id.compareTickerLayout;
            StateLinearLayout compareTickerLayout = rootView.findViewById(id);
            if (compareTickerLayout == null) {
                break missingId;
            }

            // The cast sits among the lookups: if the root is not a ConstraintLayout,
            // ClassCastException is thrown here, after the first four IDs were found and before
            // the remaining nine are checked.
            ConstraintLayout financeHeadVerticalLayout = (ConstraintLayout) rootView;

            id = R.id.financeTabArrow;
            IconFontTextView financeTabArrow = rootView.findViewById(id);
            if (financeTabArrow == null) {
                break missingId;
            }

            id = R.id.financeTypeLayout;
            StateLinearLayout financeTypeLayout = rootView.findViewById(id);
            if (financeTypeLayout == null) {
                break missingId;
            }

            // labelYOY, yoyButtonIcon and yoyButtonLayout are separate IDs, and each must be
            // present for binding to succeed.
            id = R.id.labelYOY;
            TalvidorTextView labelYOY = rootView.findViewById(id);
            if (labelYOY == null) {
                break missingId;
            }

            id = R.id.symbolPoint;
            RedPointView symbolPoint = rootView.findViewById(id);
            if (symbolPoint == null) {
                break missingId;
            }

            id = R.id.tvCompareTickerSymbol;
            TalvidorTextView tvCompareTickerSymbol = rootView.findViewById(id);
            if (tvCompareTickerSymbol == null) {
                break missingId;
            }

            id = R.id.tvFinanceType;
            TalvidorTextView tvFinanceType = rootView.findViewById(id);
            if (tvFinanceType == null) {
                break missingId;
            }

            id = R.id.tvTickerSymbol;
            TalvidorTextView tvTickerSymbol = rootView.findViewById(id);
            if (tvTickerSymbol == null) {
                break missingId;
            }

            id = R.id.yoyButtonIcon;
            StateIconFontTextView yoyButtonIcon = rootView.findViewById(id);
            if (yoyButtonIcon == null) {
                break missingId;
            }

            id = R.id.yoyButtonLayout;
            LinearLayout yoyButtonLayout = rootView.findViewById(id);
            if (yoyButtonLayout == null) {
                break missingId;
            }

            // At this point all thirteen lookups have succeeded and the root cast has passed, so
            // the binding never holds a null view.
            return new LayoutFinanceDetailHeadLayoutBinding((ConstraintLayout) rootView,
                    addTickerButton, addTickerButtonLayout, compareSymbolPoint, compareTickerLayout,
                    financeHeadVerticalLayout, financeTabArrow, financeTypeLayout, labelYOY,
                    symbolPoint, tvCompareTickerSymbol, tvFinanceType, tvTickerSymbol,
                    yoyButtonIcon, yoyButtonLayout);
        }
        // getResourceName turns the numeric ID into its full resource name for the message; an ID
        // with no resource entry makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
