/*
 * Gives typed references to the views of fragment_etf_recurring_investment, whose root is a
 * ConstraintLayout: a submit button, a shadow divider, a refresh layout and a table view. inflate
 * builds the tree and passes its root to bind. bind checks the four ids in order and either
 * constructs the binding or throws, naming the first id it could not find.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TalvidorTableView;

/**
 * Instances come only from bind, because the constructor is private, so every field is already
 * resolved and non-null.
 */
public final class FragmentEtfRecurringInvestmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SubmitButton btnMyRecurringInvestment;

    @NonNull
    public final BottomShadowDivView shadowView;

    /**
     * Unlike the refresh layout in FragmentEtfIndexBinding, this one is found by id rather than
     * taken from the root, so the layout must give it its own id.
     */
    @NonNull
    public final VpSwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TalvidorTableView talviDorTableView;

    private FragmentEtfRecurringInvestmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull SubmitButton btnMyRecurringInvestment, @NonNull BottomShadowDivView shadowView,
            @NonNull VpSwipeRefreshLayout swipeRefreshLayout, @NonNull TalvidorTableView talviDorTableView) {
        this.rootView = rootView;
        this.btnMyRecurringInvestment = btnMyRecurringInvestment;
        this.shadowView = shadowView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.talviDorTableView = talviDorTableView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEtfRecurringInvestmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEtfRecurringInvestmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the ConstraintLayout root and not the
        // parent; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_etf_recurring_investment, parent, false);
        // Attaching requires a non-null parent; the root is added before bind resolves any view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEtfRecurringInvestmentBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the lookup that failed and jumps past the constructor to the
        // throw.
        missingId: {
            id = R.id.btnMyRecurringInvestment;
            SubmitButton btnMyRecurringInvestment = rootView.findViewById(id);
            if (btnMyRecurringInvestment == null) {
                break missingId;
            }

            id = R.id.shadowView;
            BottomShadowDivView shadowView = rootView.findViewById(id);
            if (shadowView == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            VpSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.talviDorTableView;
            TalvidorTableView talviDorTableView = rootView.findViewById(id);
            if (talviDorTableView == null) {
                break missingId;
            }

            // Runs after all four lookups succeed; the cast to ConstraintLayout is the last check
            // and throws ClassCastException for a root of another type.
            return new FragmentEtfRecurringInvestmentBinding((ConstraintLayout) rootView, btnMyRecurringInvestment,
                    shadowView, swipeRefreshLayout, talviDorTableView);
        }
        // getResourceName maps the failing id to its package:type/entry name, which the exception
        // message then carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
