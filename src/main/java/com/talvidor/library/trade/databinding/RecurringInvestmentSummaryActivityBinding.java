/*
 * Gives the summary screen typed, non-null references to twelve views of the
 * recurring_investment_summary_activity layout. An instance comes from inflate, which builds the
 * view tree and hands its root to bind, or from bind called directly on a tree that already
 * exists. bind finds the views by id in a fixed order and stops at the first one that is absent,
 * throwing with that id's resource name. Only when every lookup succeeds does it pass all twelve
 * views to the private constructor. No field changes after that, so the binding reflects the tree
 * as it was when bind ran.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

public final class RecurringInvestmentSummaryActivityBinding implements ViewBinding {
    /**
     * The layout's outermost view, returned by getRoot; it is the same object bind received, cast
     * to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field here, this is set once by the constructor from a view that bind has
     * already checked for null.
     */
    @NonNull
    public final TalvidorTextView activeLabel;

    @NonNull
    public final TalvidorTextView activeNumText;

    @NonNull
    public final TalvidorTextView createText;

    @NonNull
    public final ConstraintLayout headLayout;

    @NonNull
    public final TalvidorTextView nextOrderDate;

    @NonNull
    public final TalvidorTextView pausedLabel;

    @NonNull
    public final TalvidorTextView pausedNumText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final WbSwipeRefreshLayout refreshLayout;

    @NonNull
    public final ConsecutiveScrollerLayout scrollerLayout;

    @NonNull
    public final TalvidorTextView tickerIconView;

    @NonNull
    public final TalvidorTextView totalAmountText;

    /**
     * Private so that instances come only from bind; the argument order must match the
     * assignments, since many arguments share the TalvidorTextView type and a swap would still
     * compile.
     */
    private RecurringInvestmentSummaryActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull TalvidorTextView activeLabel, @NonNull TalvidorTextView activeNumText,
            @NonNull TalvidorTextView createText, @NonNull ConstraintLayout headLayout,
            @NonNull TalvidorTextView nextOrderDate, @NonNull TalvidorTextView pausedLabel,
            @NonNull TalvidorTextView pausedNumText, @NonNull RecyclerView recyclerView,
            @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull ConsecutiveScrollerLayout scrollerLayout,
            @NonNull TalvidorTextView tickerIconView, @NonNull TalvidorTextView totalAmountText) {
        this.rootView = rootView;
        this.activeLabel = activeLabel;
        this.activeNumText = activeNumText;
        this.createText = createText;
        this.headLayout = headLayout;
        this.nextOrderDate = nextOrderDate;
        this.pausedLabel = pausedLabel;
        this.pausedNumText = pausedNumText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.scrollerLayout = scrollerLayout;
        this.tickerIconView = tickerIconView;
        this.totalAmountText = totalAmountText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes produce no layout params until the view is
     * later added to a container.
     */
    @NonNull
    public static RecurringInvestmentSummaryActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecurringInvestmentSummaryActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Passing parent with a false flag lets the inflater build layout params for the parent's
        // type without adding the view, so bind always receives the inflated root itself.
        View root = inflater.inflate(R.layout.recurring_investment_summary_activity, parent, false);
        // When attachToRoot is true, parent must be non-null, because addView is called on it
        // directly and a null parent throws before bind runs.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches the root and all of its descendants, and each result is cast to its
     * field's class, so a view of another type under one of these ids throws ClassCastException
     * rather than the missing-view error.
     */
    @NonNull
    public static RecurringInvestmentSummaryActivityBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it still holds the id of the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.activeLabel;
            TalvidorTextView activeLabel = (TalvidorTextView) rootView.findViewById(id);
            if (activeLabel == null) {
                break missingId;
            }

            id = R.id.activeNumText;
            TalvidorTextView activeNumText = (TalvidorTextView) rootView.findViewById(id);
            if (activeNumText == null) {
                break missingId;
            }

            id = R.id.createText;
            TalvidorTextView createText = (TalvidorTextView) rootView.findViewById(id);
            if (createText == null) {
                break missingId;
            }

            id = R.id.headLayout;
            ConstraintLayout headLayout = (ConstraintLayout) rootView.findViewById(id);
            if (headLayout == null) {
                break missingId;
            }

            id = R.id.nextOrderDate;
            TalvidorTextView nextOrderDate = (TalvidorTextView) rootView.findViewById(id);
            if (nextOrderDate == null) {
                break missingId;
            }

            id = R.id.pausedLabel;
            TalvidorTextView pausedLabel = (TalvidorTextView) rootView.findViewById(id);
            if (pausedLabel == null) {
                break missingId;
            }

            id = R.id.pausedNumText;
            TalvidorTextView pausedNumText = (TalvidorTextView) rootView.findViewById(id);
            if (pausedNumText == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.scrollerLayout;
            ConsecutiveScrollerLayout scrollerLayout = (ConsecutiveScrollerLayout) rootView.findViewById(id);
            if (scrollerLayout == null) {
                break missingId;
            }

            id = R.id.tickerIconView;
            TalvidorTextView tickerIconView = (TalvidorTextView) rootView.findViewById(id);
            if (tickerIconView == null) {
                break missingId;
            }

            id = R.id.totalAmountText;
            TalvidorTextView totalAmountText = (TalvidorTextView) rootView.findViewById(id);
            if (totalAmountText == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; the cast throws ClassCastException
            // if the tree's root is not a ConstraintLayout.
            return new RecurringInvestmentSummaryActivityBinding((ConstraintLayout) rootView, activeLabel,
                    activeNumText, createText, headLayout, nextOrderDate, pausedLabel, pausedNumText, recyclerView,
                    refreshLayout, scrollerLayout, tickerIconView, totalAmountText);
        }
        // Turns the numeric id into its package:type/name resource name; for example, if
        // activeLabel and createText are both absent, the first check breaks with id equal to
        // R.id.activeLabel, so only activeLabel is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
