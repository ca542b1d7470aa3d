/*
 * Wraps layout_stub_portfolio_indicator_bar_with_micro_trend, whose root is itself a
 * PortfolioIndicatorBarWithMicroTrendView with no children to look up. inflate creates that view
 * and may attach it, then passes it to bind. bind rejects a null root and casts the root. The root
 * and the single public field therefore refer to the same view object.
 */
package com.talvidor.portfoliosmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioIndicatorBarWithMicroTrendView;

public final class LayoutStubPortfolioIndicatorBarWithMicroTrendBinding implements ViewBinding {
    @NonNull
    private final PortfolioIndicatorBarWithMicroTrendView rootView;

    /**
     * The same object that getRoot returns, reached under a named field.
     */
    @NonNull
    public final PortfolioIndicatorBarWithMicroTrendView barWithMicroTrendView;

    /**
     * Both parameters receive the same instance from bind.
     */
    private LayoutStubPortfolioIndicatorBarWithMicroTrendBinding(
            @NonNull PortfolioIndicatorBarWithMicroTrendView rootView,
            @NonNull PortfolioIndicatorBarWithMicroTrendView barWithMicroTrendView) {
        this.rootView = rootView;
        this.barWithMicroTrendView = barWithMicroTrendView;
    }

    @Override
    @NonNull
    public PortfolioIndicatorBarWithMicroTrendView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStubPortfolioIndicatorBarWithMicroTrendBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStubPortfolioIndicatorBarWithMicroTrendBinding inflate(@NonNull LayoutInflater inflater,
                                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // addView below attaches the view, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_stub_portfolio_indicator_bar_with_micro_trend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStubPortfolioIndicatorBarWithMicroTrendBinding bind(@NonNull View rootView) {
        // Needed because no lookup follows that would fail on null. Without it, a null root would
        // cast cleanly and the binding would hold null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws ClassCastException here.
        PortfolioIndicatorBarWithMicroTrendView
                barWithMicroTrendView = (PortfolioIndicatorBarWithMicroTrendView) rootView;

        // Passes one object as both root and child view.
        return new LayoutStubPortfolioIndicatorBarWithMicroTrendBinding((PortfolioIndicatorBarWithMicroTrendView) rootView, barWithMicroTrendView);
    }
}
