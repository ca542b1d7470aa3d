/*
 * Gives typed references to the root and six child views of the fragment_quotes_fund layout.
 * inflate builds the tree with LayoutInflater and optionally adds it to a parent before passing
 * its root to bind. bind finds each ID in turn, stops at the first one that is absent, and reports
 * it as a NullPointerException naming that resource. The private constructor runs only once all
 * six views are found, and the root itself must be a LinearLayout.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.rules.view.TransactionRulesView;

public final class FragmentQuotesFundBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llFundNetWorthHistoryMore;

    @NonNull
    public final ScrollDisabledRecyclerView recyclerViewNetWorth;

    @NonNull
    public final ScrollDisabledRecyclerView recyclerViewPerformance;

    @NonNull
    public final TransactionRulesView transactionRulesViewFund;

    @NonNull
    public final TalvidorTextView tvFundNetWorthHistoryTitle;

    @NonNull
    public final View vDivide;

    /**
     * Stores the arguments unchecked, since bind calls this only after every lookup has returned a
     * non-null view.
     */
    private FragmentQuotesFundBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llFundNetWorthHistoryMore,
            @NonNull ScrollDisabledRecyclerView recyclerViewNetWorth,
            @NonNull ScrollDisabledRecyclerView recyclerViewPerformance,
            @NonNull TransactionRulesView transactionRulesViewFund,
            @NonNull TalvidorTextView tvFundNetWorthHistoryTitle, @NonNull View vDivide) {
        this.rootView = rootView;
        this.llFundNetWorthHistoryMore = llFundNetWorthHistoryMore;
        this.recyclerViewNetWorth = recyclerViewNetWorth;
        this.recyclerViewPerformance = recyclerViewPerformance;
        this.transactionRulesViewFund = transactionRulesViewFund;
        this.tvFundNetWorthHistoryTitle = tvFundNetWorthHistoryTitle;
        this.vDivide = vDivide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQuotesFundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent set to true, parent must be non-null. Inflation keeps attachToRoot false
     * so that bind gets the layout's root rather than the parent, which only supplies
     * LayoutParams.
     */
    @NonNull
    public static FragmentQuotesFundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quotes_fund, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentQuotesFundBinding bind(@NonNull View rootView) {
        // At each break this holds the ID just looked up. The code after the labelled block, which
        // runs only after a break, can then name the absent view.
        int id;
        missingId: {
            id = R.id.ll_fund_net_worth_history_more;
            LinearLayout llFundNetWorthHistoryMore = (LinearLayout) rootView.findViewById(id);
            if (llFundNetWorthHistoryMore == null) {
                break missingId;
            }

            id = R.id.recycler_view_net_worth;
            // The cast runs before the null check, so a view found under this ID with another
            // class throws ClassCastException instead.
            ScrollDisabledRecyclerView recyclerViewNetWorth = (ScrollDisabledRecyclerView) rootView.findViewById(id);
            if (recyclerViewNetWorth == null) {
                break missingId;
            }

            id = R.id.recycler_view_performance;
            ScrollDisabledRecyclerView recyclerViewPerformance = (ScrollDisabledRecyclerView) rootView.findViewById(id);
            if (recyclerViewPerformance == null) {
                break missingId;
            }

            id = R.id.transactionRulesViewFund;
            TransactionRulesView transactionRulesViewFund = (TransactionRulesView) rootView.findViewById(id);
            if (transactionRulesViewFund == null) {
                break missingId;
            }

            id = R.id.tv_fund_net_worth_history_title;
            TalvidorTextView tvFundNetWorthHistoryTitle = (TalvidorTextView) rootView.findViewById(id);
            if (tvFundNetWorthHistoryTitle == null) {
                break missingId;
            }

            id = R.id.v_divide;
            View vDivide = rootView.findViewById(id);
            if (vDivide == null) {
                break missingId;
            }

            // recyclerViewNetWorth and recyclerViewPerformance share a type, so swapping them here
            // would compile but bind each field to the other list. The root cast throws
            // ClassCastException if the layout root is not a LinearLayout.
            return new FragmentQuotesFundBinding((LinearLayout) rootView, llFundNetWorthHistoryMore,
                    recyclerViewNetWorth, recyclerViewPerformance, transactionRulesViewFund,
                    tvFundNetWorthHistoryTitle, vDivide);
        }
        // Converts the numeric ID to a package:type/entry name. For example, an absent v_divide
        // yields a message ending in id/v_divide.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
