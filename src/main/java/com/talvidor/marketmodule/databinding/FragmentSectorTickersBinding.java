/*
 * Wraps a layout whose root is a TalvidorTableView and has no child lookups. Binding can fail only
 * on a null root or a root of another type. The table is reached through conceptTableView or
 * getRoot() and is the same object either way.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TalvidorTableView;

import java.util.Objects;

/**
 * Binding for R.layout.fragment_sector_tickers, whose root is itself the table. conceptTableView
 * and rootView refer to the same TalvidorTableView.
 */
public final class FragmentSectorTickersBinding implements ViewBinding {
    @NonNull
    public final TalvidorTableView conceptTableView;

    @NonNull
    private final TalvidorTableView rootView;

    private FragmentSectorTickersBinding(@NonNull TalvidorTableView talvidorTableView, @NonNull TalvidorTableView talvidorTableView2) {
        this.rootView = talvidorTableView;
        this.conceptTableView = talvidorTableView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TalvidorTableView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSectorTickersBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentSectorTickersBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With no child ids to check, bind succeeds for any inflated tree whose root has the
        // expected type.
        View inflate = layoutInflater.inflate(R.layout.fragment_sector_tickers, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentSectorTickersBinding bind(@NonNull View view) {
        // A null view fails here with a NullPointerException whose message is "rootView". A
        // non-null root of any other type then fails at the cast with ClassCastException.
        Objects.requireNonNull(view, "rootView");
        TalvidorTableView talvidorTableView = (TalvidorTableView) view;
        return new FragmentSectorTickersBinding(talvidorTableView, talvidorTableView);
    }
}
