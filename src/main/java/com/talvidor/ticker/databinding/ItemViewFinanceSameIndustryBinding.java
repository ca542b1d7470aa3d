/*
 * Wraps a finance row that compares items in the same industry. The ConstraintLayout root holds a
 * divider View and five TalvidorTextViews: a name, a value, and a rank split into number, divider
 * text and total. inflate hands the tree to bind. bind resolves the six children in a fixed order
 * and throws, naming the first missing ID, if any is absent. The instance exposes them as final
 * fields.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemViewFinanceSameIndustryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the one child typed as plain View, so it takes no TalvidorTextView methods without a
     * cast.
     */
    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TalvidorTextView industryItemName;

    /**
     * The rank is shown by three separate views: RankNum, RankDivider and RankTotal. Each can be
     * set on its own, for example a number in one and a total in another.
     */
    @NonNull
    public final TalvidorTextView industryItemRankDivider;

    @NonNull
    public final TalvidorTextView industryItemRankNum;

    @NonNull
    public final TalvidorTextView industryItemRankTotal;

    @NonNull
    public final TalvidorTextView industryItemValue;

    /**
     * Private, so bind is the only way to build an instance. Every argument has already passed its
     * null check by then.
     */
    private ItemViewFinanceSameIndustryBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull View bottomDivider, @NonNull TalvidorTextView industryItemName,
                                               @NonNull TalvidorTextView industryItemRankDivider,
                                               @NonNull TalvidorTextView industryItemRankNum,
                                               @NonNull TalvidorTextView industryItemRankTotal, @NonNull TalvidorTextView industryItemValue) {
        this.rootView = rootView;
        this.bottomDivider = bottomDivider;
        this.industryItemName = industryItemName;
        this.industryItemRankDivider = industryItemRankDivider;
        this.industryItemRankNum = industryItemRankNum;
        this.industryItemRankTotal = industryItemRankTotal;
        this.industryItemValue = industryItemValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemViewFinanceSameIndustryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemViewFinanceSameIndustryBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false. parent affects only layout params, and attaching is done
        // by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_view_finance_same_industry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemViewFinanceSameIndustryBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // id tracks the current step across six lookups. If industryItemRankNum is missing, the
        // first three succeed, the break happens with id at R.id.industryItemRankNum, and
        // RankTotal and Value are never looked up.
        missingId: {
            id = R.id.bottomDivider;
            // bottomDivider is a plain View, so any class passes. The five lookups after it are
            // cast to TalvidorTextView and throw ClassCastException on another class.
            View bottomDivider = rootView.findViewById(id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.industryItemName;
            TalvidorTextView industryItemName = rootView.findViewById(id);
            if (industryItemName == null) {
                break missingId;
            }

            id = R.id.industryItemRankDivider;
            TalvidorTextView industryItemRankDivider = rootView.findViewById(id);
            if (industryItemRankDivider == null) {
                break missingId;
            }

            id = R.id.industryItemRankNum;
            TalvidorTextView industryItemRankNum = rootView.findViewById(id);
            if (industryItemRankNum == null) {
                break missingId;
            }

            id = R.id.industryItemRankTotal;
            TalvidorTextView industryItemRankTotal = rootView.findViewById(id);
            if (industryItemRankTotal == null) {
                break missingId;
            }

            id = R.id.industryItemValue;
            TalvidorTextView industryItemValue = rootView.findViewById(id);
            if (industryItemValue == null) {
                break missingId;
            }

            // Reached only after all six lookups succeeded. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ItemViewFinanceSameIndustryBinding((ConstraintLayout) rootView, bottomDivider,
                    industryItemName, industryItemRankDivider, industryItemRankNum, industryItemRankTotal,
                    industryItemValue);
        }
        // getResourceName gives the package:type/entry name of the failed ID, so the message names
        // the view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
