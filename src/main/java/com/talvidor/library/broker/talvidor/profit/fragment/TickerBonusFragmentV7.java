/*
 * The list is built in code and the fragment loads nothing itself. The host passes the dividend
 * items from its P/L summary to setData, and DividendSummaryAdapter draws them as rows.
 */
package com.talvidor.library.broker.talvidor.profit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.library.broker.talvidor.profit.adapter.DividendSummaryAdapter;
import com.talvidor.library.tradenetwork.bean.TickerPLSummayDividendItem;

import java.util.List;

/**
 * The dividend records of one ticker on the ticker P/L page, as the host hands them over from the
 * P/L summary.
 */
public class TickerBonusFragmentV7 extends BaseFragment {

    private DividendSummaryAdapter adapter;

    /**
     * Puts the account id, ticker id, symbol and date range into the fragment's arguments under
     * the keys shown. The framework keeps arguments across recreation.
     */
    public static TickerBonusFragmentV7 newInstance(long secAccountId, String tickerId, String symbol, String startDate, String endDate) {
        TickerBonusFragmentV7 fragment = new TickerBonusFragmentV7();
        Bundle args = new Bundle();
        args.putLong("sec_account_id", secAccountId);
        args.putString("ticker_id", tickerId);
        args.putString("symbol", symbol);
        args.putString("start_date", startDate);
        args.putString("end_date", endDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new DividendSummaryAdapter(getContext());
        // The list sits inside the host's scroll view, so it lays out all rows itself.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // With nested scrolling off, flings on the list go to the host's scroll view instead of to
        // this list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void setData(List<TickerPLSummayDividendItem> items) {
        // Before createContentView runs, the adapter is null and the items are dropped, so the
        // host must call setData after the view exists.
        if (adapter != null) {
            adapter.setRecords(items);
        }
    }
}
