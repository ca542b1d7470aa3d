/*
 * Lets the user pick a currency from a list with hot currencies first and the rest grouped under
 * letter headers, then returns the choice to the caller. start launches it for a result with the
 * current choice in the "selected" extra, initData reads it back, and loadData builds the list
 * before creating the adapter and the section header decoration, which asks getSectionTitle for
 * each row's header. Choosing a currency returns it under the "Currency" extra with RESULT_OK and
 * closes the page.
 */
package com.talvidor.portfoliosmodule.list.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.adapter.CurrencyAdapter;
import com.talvidor.portfoliosmodule.holding.bean.Currency;
import com.talvidor.portfoliosmodule.holding.widget.IndexableRecyclerView;
import com.talvidor.portfoliosmodule.holding.widget.SectionHeaderDecoration;
import com.talvidor.portfoliosmodule.list.model.CurrencyObtainModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCurrencyActivity extends BaseActivity implements CurrencyAdapter.CurrencySelectListener, SectionHeaderDecoration.SectionTitleProvider {

    private IndexableRecyclerView recyclerView;
    /**
     * Built once in initCurrencies and shared by the adapter and getSectionTitle, so both see the
     * same order.
     */
    private List<Currency> currencies;
    private CurrencyAdapter adapter;
    private String selected;

    /**
     * The caller gets the result in onActivityResult under the given request code.
     */
    public static void start(Activity activity, String selected, int request) {
        Intent intent = new Intent(activity, SelectCurrencyActivity.class);
        intent.putExtra("selected", selected);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void initData() {
        selected = getIntentExtra("selected");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_currency;
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void initListeners() {
        recyclerView = (IndexableRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.Portfolio_Choice_Scl_1007);
    }

    @Override
    protected boolean isDarkStatusBarPage() {
        return true;
    }

    @Override
    protected void loadData() {
        // Must run before the adapter is created, since the adapter is given this list.
        initCurrencies();
        adapter = new CurrencyAdapter(this, currencies, this, selected, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFastScrollEnabled(true);
        recyclerView.addItemDecoration(new SectionHeaderDecoration(this, this));
    }

    @Override
    public String getSectionTitle(int position) {
        // A position past the end of the list has no header and gets null.
        if (currencies != null && currencies.size() > position) {
            return currencies.get(position).header;
        } else {
            return null;
        }
    }

    @Override
    public void onCurrencySelected(Currency currency) {
        Intent intent = new Intent();
        intent.putExtra("Currency", currency);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Hot currencies first, then all others sorted and grouped by first letter
    private void initCurrencies() {
        String[] array = CurrencyObtainModel.getInstance().getCurrencySymbols();
        String[] hot = getResources().getStringArray(R.array.hot_currency);
        // Both lists are sized from the source arrays, and a null array gives an empty list.
        List<Currency> hotCurrency = new ArrayList<>(hot == null ? 0 : hot.length);
        List<Currency> rowCurrencyList = new ArrayList<>(array == null ? 0 : array.length);
        if (hot != null) {
            for (String s : hot) {
                // Every hot currency shares one header from a string resource, so together they
                // form the first section.
                Currency currency = new Currency(s, s, getResources().getString(R.string.Community_Comment_Intct_1009), "0", false);
                // Duplicates, as judged by Currency.equals, are dropped while first-seen order is
                // kept.
                if (!hotCurrency.contains(currency)) {
                    hotCurrency.add(currency);
                }
            }
        }
        if (array != null) {
            for (String s : array) {
                // The uppercased first character becomes the header, so "usd" falls under "U".
                String x = s.substring(0, 1).toUpperCase();
                Currency currency = new Currency(s, s, x, x, false);
                if (!rowCurrencyList.contains(currency)) {
                    rowCurrencyList.add(currency);
                }
            }
            // Only the other currencies are sorted, using a Currency as the comparator; the hot
            // list keeps its resource order.
            Collections.sort(rowCurrencyList, new Currency());
        }

        currencies = new ArrayList<>(hotCurrency.size() + rowCurrencyList.size());
        if (hotCurrency.size() > 0) {
            this.currencies.addAll(hotCurrency);
        }
        if (rowCurrencyList.size() > 0) {
            // Inserting at the current size appends the sorted currencies after the hot ones.
            this.currencies.addAll(this.currencies.size(), rowCurrencyList);
        }
    }
}
