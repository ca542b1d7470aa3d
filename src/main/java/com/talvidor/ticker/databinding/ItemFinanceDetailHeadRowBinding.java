/*
 * Gives typed, direct access to the views of the item_finance_detail_head_row layout. An inflate
 * overload inflates that layout and hands the new root to bind, and bind can also be called on a
 * root inflated elsewhere. bind looks up seven required child ids in a fixed order and either
 * builds the binding from all of them or throws for the first one it cannot find, so every public
 * field is set to a view inside the tree returned by getRoot.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailHorizontalScrollView;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailValueRowView;

public final class ItemFinanceDetailHeadRowBinding implements ViewBinding {
    /**
     * Kept private and returned only by getRoot; typed ConstraintLayout because bind casts the
     * root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final FinanceDetailValueRowView financeDetailValueRowView;

    @NonNull
    public final FinanceDetailHorizontalScrollView financeRowScrollLayout;

    @NonNull
    public final TalvidorTextView leftTitle;

    @NonNull
    public final RedPointView leftTitlePoint;

    @NonNull
    public final LinearLayout rowLeftLayout;

    @NonNull
    public final LinearLayout rowRightLayout;

    private ItemFinanceDetailHeadRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull View bottomDivider,
            @NonNull FinanceDetailValueRowView financeDetailValueRowView,
            @NonNull FinanceDetailHorizontalScrollView financeRowScrollLayout,
            @NonNull TalvidorTextView leftTitle, @NonNull RedPointView leftTitlePoint,
            @NonNull LinearLayout rowLeftLayout, @NonNull LinearLayout rowRightLayout) {
        this.rootView = rootView;
        this.bottomDivider = bottomDivider;
        this.financeDetailValueRowView = financeDetailValueRowView;
        this.financeRowScrollLayout = financeRowScrollLayout;
        this.leftTitle = leftTitle;
        this.leftTitlePoint = leftTitlePoint;
        this.rowLeftLayout = rowLeftLayout;
        this.rowRightLayout = rowRightLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no layout params are generated for the root and it stays
     * detached.
     */
    @NonNull
    public static ItemFinanceDetailHeadRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceDetailHeadRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout params can be generated for the root; attaching is
        // left to the step below.
        View root = inflater.inflate(R.layout.item_finance_detail_head_row, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFinanceDetailHeadRowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before each lookup, so a break carries the id that just failed; for example,
        // if bottomDivider is found but financeDetailValueRowView is not, id is
        // R.id.financeDetailValueRowView and the other five lookups never run.
        missingId: {
            id = R.id.bottomDivider;
            View bottomDivider = rootView.findViewById(id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.financeDetailValueRowView;
            FinanceDetailValueRowView financeDetailValueRowView = rootView.findViewById(id);
            if (financeDetailValueRowView == null) {
                break missingId;
            }

            id = R.id.financeRowScrollLayout;
            FinanceDetailHorizontalScrollView financeRowScrollLayout = rootView.findViewById(id);
            if (financeRowScrollLayout == null) {
                break missingId;
            }

            id = R.id.leftTitle;
            TalvidorTextView leftTitle = rootView.findViewById(id);
            if (leftTitle == null) {
                break missingId;
            }

            id = R.id.leftTitlePoint;
            RedPointView leftTitlePoint = rootView.findViewById(id);
            if (leftTitlePoint == null) {
                break missingId;
            }

            id = R.id.rowLeftLayout;
            LinearLayout rowLeftLayout = rootView.findViewById(id);
            if (rowLeftLayout == null) {
                break missingId;
            }

            id = R.id.rowRightLayout;
            LinearLayout rowRightLayout = rootView.findViewById(id);
            if (rowRightLayout == null) {
                break missingId;
            }

            // Reached only when all seven views were found; a root that is not a ConstraintLayout
            // fails this cast.
            return new ItemFinanceDetailHeadRowBinding((ConstraintLayout) rootView, bottomDivider,
                    financeDetailValueRowView, financeRowScrollLayout, leftTitle, leftTitlePoint,
                    rowLeftLayout, rowRightLayout);
        }
        // Turns the numeric id into its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
