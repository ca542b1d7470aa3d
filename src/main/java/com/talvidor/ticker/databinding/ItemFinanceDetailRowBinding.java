/*
 * Gives typed, direct access to the views of the item_finance_detail_row layout, which has two
 * pairs of value row view and horizontal scroll layout, one pair named YOY, plus the left title
 * views and a gradient layout. An inflate overload inflates that layout and passes the root to
 * bind, and bind can also wrap a root inflated elsewhere. bind looks up ten required ids in a
 * fixed order and either builds the binding from all of them or throws naming the first missing
 * id, so no field is null.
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

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailHorizontalScrollView;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailValueRowView;

public final class ItemFinanceDetailRowBinding implements ViewBinding {
    /**
     * Private root returned by getRoot; bind casts it to ConstraintLayout, so the layout root must
     * be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FinanceDetailValueRowView financeDetailValueRowView;

    @NonNull
    public final FinanceDetailHorizontalScrollView financeRowScrollLayout;

    /**
     * Same view class as financeDetailValueRowView but bound from its own id, so the two rows are
     * distinct instances.
     */
    @NonNull
    public final FinanceDetailValueRowView financeYOYDetailValueRowView;

    @NonNull
    public final FinanceDetailHorizontalScrollView financeYOYRowScrollLayout;

    @NonNull
    public final TalvidorTextView leftTitle;

    @NonNull
    public final RedPointView leftTitlePoint;

    /**
     * Unlike the head-row binding, this layout's rowLeftLayout is a FrameLayout, so code written
     * against one binding cannot assume the other's type.
     */
    @NonNull
    public final FrameLayout rowLeftLayout;

    @NonNull
    public final LinearLayout rowRightLayout;

    @NonNull
    public final LinearLayout rowRightYOYLayout;

    /**
     * A GradientLinearLayout rather than a plain LinearLayout; the lookup and cast require that
     * class for the yoyBgLayout id.
     */
    @NonNull
    public final GradientLinearLayout yoyBgLayout;

    private ItemFinanceDetailRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull FinanceDetailValueRowView financeDetailValueRowView,
            @NonNull FinanceDetailHorizontalScrollView financeRowScrollLayout,
            @NonNull FinanceDetailValueRowView financeYOYDetailValueRowView,
            @NonNull FinanceDetailHorizontalScrollView financeYOYRowScrollLayout,
            @NonNull TalvidorTextView leftTitle, @NonNull RedPointView leftTitlePoint,
            @NonNull FrameLayout rowLeftLayout, @NonNull LinearLayout rowRightLayout,
            @NonNull LinearLayout rowRightYOYLayout, @NonNull GradientLinearLayout yoyBgLayout) {
        this.rootView = rootView;
        this.financeDetailValueRowView = financeDetailValueRowView;
        this.financeRowScrollLayout = financeRowScrollLayout;
        this.financeYOYDetailValueRowView = financeYOYDetailValueRowView;
        this.financeYOYRowScrollLayout = financeYOYRowScrollLayout;
        this.leftTitle = leftTitle;
        this.leftTitlePoint = leftTitlePoint;
        this.rowLeftLayout = rowLeftLayout;
        this.rowRightLayout = rowRightLayout;
        this.rowRightYOYLayout = rowRightYOYLayout;
        this.yoyBgLayout = yoyBgLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFinanceDetailRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument inflate with no parent and no attaching, so no layout params
        // are generated for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceDetailRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only supplies layout params for the root; attachment waits for the check
        // below so it follows the caller's flag.
        View root = inflater.inflate(R.layout.item_finance_detail_row, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout lacking any of the ten ids fails here rather than later at first use.
        return bind(root);
    }

    @NonNull
    public static ItemFinanceDetailRowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Before every lookup id takes the next view's id, so a break leaves the id of that view;
        // for example, if the first three views exist but financeYOYRowScrollLayout does not, id
        // is R.id.financeYOYRowScrollLayout and the last six lookups are skipped.
        missingId: {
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

            id = R.id.financeYOYDetailValueRowView;
            FinanceDetailValueRowView financeYOYDetailValueRowView = rootView.findViewById(id);
            if (financeYOYDetailValueRowView == null) {
                break missingId;
            }

            id = R.id.financeYOYRowScrollLayout;
            FinanceDetailHorizontalScrollView financeYOYRowScrollLayout = rootView.findViewById(id);
            if (financeYOYRowScrollLayout == null) {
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
            FrameLayout rowLeftLayout = rootView.findViewById(id);
            if (rowLeftLayout == null) {
                break missingId;
            }

            id = R.id.rowRightLayout;
            LinearLayout rowRightLayout = rootView.findViewById(id);
            if (rowRightLayout == null) {
                break missingId;
            }

            id = R.id.rowRightYOYLayout;
            LinearLayout rowRightYOYLayout = rootView.findViewById(id);
            if (rowRightYOYLayout == null) {
                break missingId;
            }

            id = R.id.yoyBgLayout;
            GradientLinearLayout yoyBgLayout = rootView.findViewById(id);
            if (yoyBgLayout == null) {
                break missingId;
            }

            // Reached only after all ten lookups returned non-null views; the root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ItemFinanceDetailRowBinding((ConstraintLayout) rootView,
                    financeDetailValueRowView, financeRowScrollLayout, financeYOYDetailValueRowView,
                    financeYOYRowScrollLayout, leftTitle, leftTitlePoint, rowLeftLayout,
                    rowRightLayout, rowRightYOYLayout, yoyBgLayout);
        }
        // Resource name of the failed id, so the NullPointerException says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
