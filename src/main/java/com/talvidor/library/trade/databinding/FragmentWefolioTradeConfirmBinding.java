/*
 * Binds fragment_wefolio_trade_confirm: a ConstraintLayout root and nineteen required children,
 * mostly TalvidorTextViews, plus an ImageView, a LinearLayout, a nested ConstraintLayout, a
 * RecyclerView and a SubmitButton. Callers either inflate, which builds the tree from the resource
 * and forwards it to bind, or call bind on a tree they already hold. bind resolves the children
 * one by one in field order and builds the holder only when all are found; otherwise it throws and
 * names the first absent ID. The fields are final, so a binding's view references never change.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class FragmentWefolioTradeConfirmBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to ConstraintLayout; it is distinct from titleLayout,
     * which is a child found by ID.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView accountTitleTv;

    @NonNull
    public final TalvidorTextView accountTv;

    @NonNull
    public final TalvidorTextView amountTitleTv;

    @NonNull
    public final TalvidorTextView amountTv;

    @NonNull
    public final ImageView basketIv;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TalvidorTextView buyTv;

    @NonNull
    public final TalvidorTextView orderTips;

    @NonNull
    public final TalvidorTextView orderTypeTv;

    @NonNull
    public final SubmitButton submitBtn;

    /**
     * Only the RecyclerView reference is held; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView tickerListRv;

    @NonNull
    public final TalvidorTextView timeInForceTitleTv;

    @NonNull
    public final TalvidorTextView timeInForceTv1;

    @NonNull
    public final TalvidorTextView timeInForceTv2;

    /**
     * A nested ConstraintLayout found by ID, separate from the root; both share a type, so only
     * the ID tells them apart.
     */
    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final TalvidorTextView tradingHoursTitleTv;

    @NonNull
    public final TalvidorTextView tradingHoursTv1;

    @NonNull
    public final TalvidorTextView tradingHoursTv2;

    @NonNull
    public final TalvidorTextView wefolioNameTv;

    private FragmentWefolioTradeConfirmBinding(@NonNull ConstraintLayout rootView,
            @NonNull TalvidorTextView accountTitleTv, @NonNull TalvidorTextView accountTv,
            @NonNull TalvidorTextView amountTitleTv, @NonNull TalvidorTextView amountTv, @NonNull ImageView basketIv,
            @NonNull LinearLayout bottomLayout, @NonNull TalvidorTextView buyTv, @NonNull TalvidorTextView orderTips,
            @NonNull TalvidorTextView orderTypeTv, @NonNull SubmitButton submitBtn, @NonNull RecyclerView tickerListRv,
            @NonNull TalvidorTextView timeInForceTitleTv, @NonNull TalvidorTextView timeInForceTv1,
            @NonNull TalvidorTextView timeInForceTv2, @NonNull ConstraintLayout titleLayout,
            @NonNull TalvidorTextView tradingHoursTitleTv, @NonNull TalvidorTextView tradingHoursTv1,
            @NonNull TalvidorTextView tradingHoursTv2, @NonNull TalvidorTextView wefolioNameTv) {
        this.rootView = rootView;
        this.accountTitleTv = accountTitleTv;
        this.accountTv = accountTv;
        this.amountTitleTv = amountTitleTv;
        this.amountTv = amountTv;
        this.basketIv = basketIv;
        this.bottomLayout = bottomLayout;
        this.buyTv = buyTv;
        this.orderTips = orderTips;
        this.orderTypeTv = orderTypeTv;
        this.submitBtn = submitBtn;
        this.tickerListRv = tickerListRv;
        this.timeInForceTitleTv = timeInForceTitleTv;
        this.timeInForceTv1 = timeInForceTv1;
        this.timeInForceTv2 = timeInForceTv2;
        this.titleLayout = titleLayout;
        this.tradingHoursTitleTv = tradingHoursTitleTv;
        this.tradingHoursTv1 = tradingHoursTv1;
        this.tradingHoursTv2 = tradingHoursTv2;
        this.wefolioNameTv = wefolioNameTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers need no
        // cast.
        return rootView;
    }

    @NonNull
    public static FragmentWefolioTradeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so the root is neither attached nor given parent-based
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWefolioTradeConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root for bind; a non-null
        // parent still lends its layout params.
        View root = inflater.inflate(R.layout.fragment_wefolio_trade_confirm, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must not be null, because addView is invoked on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWefolioTradeConfirmBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing ID is reported.
        int id;
        // The labeled block lets each failed lookup break straight to the error path with id set
        // to the ID that was not found; success returns from inside the block.
        missingId: {
            id = R.id.accountTitleTv;
            TalvidorTextView accountTitleTv = rootView.findViewById(id);
            if (accountTitleTv == null) {
                break missingId;
            }

            id = R.id.accountTv;
            TalvidorTextView accountTv = rootView.findViewById(id);
            if (accountTv == null) {
                break missingId;
            }

            id = R.id.amountTitleTv;
            TalvidorTextView amountTitleTv = rootView.findViewById(id);
            if (amountTitleTv == null) {
                break missingId;
            }

            // Example: if amountTv is absent, the three earlier lookups have passed, id now equals
            // R.id.amountTv, and the break makes the message name amountTv even if later views are
            // missing too.
            id = R.id.amountTv;
            TalvidorTextView amountTv = rootView.findViewById(id);
            if (amountTv == null) {
                break missingId;
            }

            id = R.id.basketIv;
            // The generic findViewById casts to the declared type, so a view with this ID that is
            // not an ImageView throws ClassCastException here.
            ImageView basketIv = rootView.findViewById(id);
            if (basketIv == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.buyTv;
            TalvidorTextView buyTv = rootView.findViewById(id);
            if (buyTv == null) {
                break missingId;
            }

            id = R.id.orderTips;
            TalvidorTextView orderTips = rootView.findViewById(id);
            if (orderTips == null) {
                break missingId;
            }

            id = R.id.orderTypeTv;
            TalvidorTextView orderTypeTv = rootView.findViewById(id);
            if (orderTypeTv == null) {
                break missingId;
            }

            id = R.id.submitBtn;
            SubmitButton submitBtn = rootView.findViewById(id);
            if (submitBtn == null) {
                break missingId;
            }

            id = R.id.tickerListRv;
            // findViewById returns the first matching view it reaches in the tree, so a reused ID
            // binds whichever of those views is found first.
            RecyclerView tickerListRv = rootView.findViewById(id);
            if (tickerListRv == null) {
                break missingId;
            }

            id = R.id.timeInForceTitleTv;
            TalvidorTextView timeInForceTitleTv = rootView.findViewById(id);
            if (timeInForceTitleTv == null) {
                break missingId;
            }

            id = R.id.timeInForceTv1;
            TalvidorTextView timeInForceTv1 = rootView.findViewById(id);
            if (timeInForceTv1 == null) {
                break missingId;
            }

            id = R.id.timeInForceTv2;
            TalvidorTextView timeInForceTv2 = rootView.findViewById(id);
            if (timeInForceTv2 == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            ConstraintLayout titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.tradingHoursTitleTv;
            TalvidorTextView tradingHoursTitleTv = rootView.findViewById(id);
            if (tradingHoursTitleTv == null) {
                break missingId;
            }

            id = R.id.tradingHoursTv1;
            TalvidorTextView tradingHoursTv1 = rootView.findViewById(id);
            if (tradingHoursTv1 == null) {
                break missingId;
            }

            id = R.id.tradingHoursTv2;
            TalvidorTextView tradingHoursTv2 = rootView.findViewById(id);
            if (tradingHoursTv2 == null) {
                break missingId;
            }

            id = R.id.wefolioNameTv;
            TalvidorTextView wefolioNameTv = rootView.findViewById(id);
            if (wefolioNameTv == null) {
                break missingId;
            }

            // The root is cast only after all nineteen lookups succeed, so a root of another type
            // fails here with ClassCastException instead of the missing-view error.
            return new FragmentWefolioTradeConfirmBinding((ConstraintLayout) rootView, accountTitleTv, accountTv,
                    amountTitleTv, amountTv, basketIv, bottomLayout, buyTv, orderTips, orderTypeTv, submitBtn,
                    tickerListRv, timeInForceTitleTv, timeInForceTv1, timeInForceTv2, titleLayout, tradingHoursTitleTv,
                    tradingHoursTv1, tradingHoursTv2, wefolioNameTv);
        }
        // getResourceName gives the package:type/entry form of the ID, so the exception text names
        // the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the rule that any returned binding holds all nineteen views; no partial
        // binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
