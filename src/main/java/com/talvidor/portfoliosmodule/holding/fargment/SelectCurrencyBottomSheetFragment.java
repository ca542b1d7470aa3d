/*
 * Builds the list of currencies once per view creation and shows it in a bottom sheet.
 * loadCurrencies fills the shared currencies list: the usual codes come first, in resource order,
 * and after them every other code, sorted by first letter and then by code. CurrencyAdapter draws
 * that list. SectionHeaderDecoration asks getSectionTitle for each position's header, so the list
 * order is also the section order. A pick comes back through onCurrencySelected and goes on to the
 * listener given to newInstance, which has to set the fields before the view is created.
 */
package com.talvidor.portfoliosmodule.holding.fargment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.adapter.CurrencyAdapter;
import com.talvidor.portfoliosmodule.holding.bean.Currency;
import com.talvidor.portfoliosmodule.holding.widget.SectionHeaderDecoration;
import com.talvidor.portfoliosmodule.list.model.CurrencyObtainModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom sheet listing the currencies the holdings overview can be counted in: the usual ones
 * first, then all others by letter. The current one is marked; a tap reports the pick.
 */
public class SelectCurrencyBottomSheetFragment extends BottomSheetDialogFragment
        implements CurrencyAdapter.CurrencySelectListener, SectionHeaderDecoration.SectionTitleProvider {

    public interface OnCurrencySelectListener {
        void onCurrencySelected(Currency currency);
    }

    /**
     * Only this currency's code reaches the adapter, which marks that row; when it is null, no row
     * is marked.
     */
    private Currency current;
    private boolean inMenuActivity;
    private OnCurrencySelectListener listener;
    /**
     * The row order, and the header of each row, which getSectionTitle looks up by adapter
     * position; onCreateView refills it.
     */
    private final List<Currency> currencies = new ArrayList<>();

    public static SelectCurrencyBottomSheetFragment newInstance(Currency current, boolean inMenuActivity,
                                                                OnCurrencySelectListener listener) {
        SelectCurrencyBottomSheetFragment fragment = new SelectCurrencyBottomSheetFragment();
        fragment.current = current;
        fragment.inMenuActivity = inMenuActivity;
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list has to be complete before the adapter and the decoration are built, because
        // both read this same list object.
        loadCurrencies();
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new CurrencyAdapter(inflater.getContext(), currencies, this,
                current == null ? null : current.code, this));
        recyclerView.addItemDecoration(new SectionHeaderDecoration(inflater.getContext(), this));
        return recyclerView;
    }

    /**
     * Opened from the menu screen, the sheet starts fully open.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The instanceof test also covers a missing dialog; opened from elsewhere, the sheet keeps
        // its default state.
        if (inMenuActivity && getDialog() instanceof BottomSheetDialog) {
            ((BottomSheetDialog) getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void loadCurrencies() {
        // Cleared so that building the view a second time doesn't append every currency again.
        currencies.clear();
        String hotHeader = getString(R.string.Community_Comment_Intct_1009);
        for (String code : getResources().getStringArray(R.array.hot_currency)) {
            // Every usual currency shares one header and the sort key "0", and this block never
            // sorts them, so they stay in array order; contains compares codes, so a code listed
            // twice is kept once.
            Currency currency = new Currency(code, code, hotHeader, "0", false);
            if (!currencies.contains(currency)) {
                currencies.add(currency);
            }
        }
        List<Currency> others = new ArrayList<>();
        for (String code : CurrencyObtainModel.getInstance().getCurrencySymbols()) {
            // A null or empty code is skipped before substring(0, 1), which would throw on an
            // empty string.
            if (code == null || code.isEmpty()) {
                continue;
            }
            // The first letter, upper-cased, serves as both the header and the sort key; for
            // example "usd" becomes section "U".
            String letter = code.substring(0, 1).toUpperCase();
            Currency currency = new Currency(code, code, letter, letter, false);
            // Duplicates are checked only among the other currencies, so a code that is also a
            // usual one shows up a second time under its letter.
            if (!others.contains(currency)) {
                others.add(currency);
            }
        }
        // The empty Currency is used only as the Comparator: by letter, then by code, so "EUR"
        // comes before "GBP", and "UAH" before "USD" within "U".
        Collections.sort(others, new Currency());
        currencies.addAll(others);
    }

    @Override
    public String getSectionTitle(int position) {
        // Positions outside the list give null.
        return position >= 0 && position < currencies.size() ? currencies.get(position).header : null;
    }

    @Override
    public void onCurrencySelected(Currency currency) {
        // With no listener the pick is dropped; this method doesn't dismiss the sheet.
        if (listener != null) {
            listener.onCurrencySelected(currency);
        }
    }
}
