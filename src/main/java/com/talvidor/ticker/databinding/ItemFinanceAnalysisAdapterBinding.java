/*
 * Binds item_finance_analysis_adapter, whose root is a GradientConstraintLayout, and exposes it
 * together with one IconFontTextView and five TalvidorTextView children. bind resolves the
 * children by ID in a fixed order, casting the root partway through, and either builds the binding
 * or throws a NullPointerException naming the first missing ID. The root appears twice in the
 * result: privately behind getRoot and publicly as rowRootLayout.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.ticker.R;

public final class ItemFinanceAnalysisAdapterBinding implements ViewBinding {
    @NonNull
    private final GradientConstraintLayout rootView;

    @NonNull
    public final IconFontTextView ivRankBg;

    @NonNull
    public final TalvidorTextView rankTv;

    /**
     * Not looked up by ID; bind fills it with the root view itself, so it and getRoot() are the
     * same object.
     */
    @NonNull
    public final GradientConstraintLayout rowRootLayout;

    @NonNull
    public final TalvidorTextView tickerNameTv;

    @NonNull
    public final TalvidorTextView tickerSymbolName;

    @NonNull
    public final TalvidorTextView tvPrice;

    @NonNull
    public final TalvidorTextView valueTv;

    private ItemFinanceAnalysisAdapterBinding(@NonNull GradientConstraintLayout rootView,
            @NonNull IconFontTextView ivRankBg, @NonNull TalvidorTextView rankTv,
            @NonNull GradientConstraintLayout rowRootLayout, @NonNull TalvidorTextView tickerNameTv,
            @NonNull TalvidorTextView tickerSymbolName, @NonNull TalvidorTextView tvPrice,
            @NonNull TalvidorTextView valueTv) {
        this.rootView = rootView;
        this.ivRankBg = ivRankBg;
        this.rankTv = rankTv;
        this.rowRootLayout = rowRootLayout;
        this.tickerNameTv = tickerNameTv;
        this.tickerSymbolName = tickerSymbolName;
        this.tvPrice = tvPrice;
        this.valueTv = valueTv;
    }

    @Override
    @NonNull
    public GradientConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFinanceAnalysisAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceAnalysisAdapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_finance_analysis_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFinanceAnalysisAdapterBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
        int id;
        missingId: {
            id = R.id.ivRankBg;
            // ivRankBg must be an IconFontTextView; the generic findViewById result is cast at
            // this assignment, and a view of another class throws ClassCastException.
            IconFontTextView ivRankBg = rootView.findViewById(id);
            if (ivRankBg == null) {
                break missingId;
            }
            // Several IDs are snake_case, as rank_tv here, while the fields are camelCase; the
            // error message reports the ID form, rank_tv, not rankTv.
            id = R.id.rank_tv;
            TalvidorTextView rankTv = rootView.findViewById(id);
            if (rankTv == null) {
                break missingId;
            }

            // The root cast sits between the second and third lookups: with a root that is not a
            // GradientConstraintLayout, a layout missing ticker_name_tv throws ClassCastException
            // here, while one missing rank_tv still gets the NullPointerException.
            GradientConstraintLayout rowRootLayout = (GradientConstraintLayout) rootView;
            id = R.id.ticker_name_tv;
            TalvidorTextView tickerNameTv = rootView.findViewById(id);
            if (tickerNameTv == null) {
                break missingId;
            }
            id = R.id.ticker_symbol_name;
            TalvidorTextView tickerSymbolName = rootView.findViewById(id);
            if (tickerSymbolName == null) {
                break missingId;
            }
            id = R.id.tvPrice;
            TalvidorTextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }
            id = R.id.value_tv;
            TalvidorTextView valueTv = rootView.findViewById(id);
            if (valueTv == null) {
                break missingId;
            }

            // Passes the root twice, once as rootView and once as the already-cast rowRootLayout;
            // the four TalvidorTextView arguments after it share a type, so their order is checked
            // only by position.
            return new ItemFinanceAnalysisAdapterBinding((GradientConstraintLayout) rootView,
                    ivRankBg, rankTv, rowRootLayout, tickerNameTv, tickerSymbolName, tvPrice,
                    valueTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
