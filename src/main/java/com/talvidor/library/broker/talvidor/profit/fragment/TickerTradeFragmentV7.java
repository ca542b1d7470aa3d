package com.talvidor.library.broker.talvidor.profit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.talvidor.profit.adapter.TickerPlSummaryAdapter;
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTradeItem;

import java.util.List;

/**
 * The trade records of one ticker on the ticker P/L page: the host hands over the loaded trades
 * and the list shows them, or its empty row.
 */
public class TickerTradeFragmentV7 extends BaseFragment {

    private TickerPlSummaryAdapter adapter;

    public static TickerTradeFragmentV7 newInstance(long secAccountId, TickerBase ticker, String startDate, String endDate) {
        TickerTradeFragmentV7 fragment = new TickerTradeFragmentV7();
        Bundle args = new Bundle();
        args.putLong("sec_account_id", secAccountId);
        args.putSerializable("ticker", ticker);
        args.putString("start_date", startDate);
        args.putString("end_date", endDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TickerBase ticker = getArguments() == null ? null : (TickerBase) getArguments().getSerializable("ticker");
        adapter = new TickerPlSummaryAdapter(getContext(), ticker);
        // The list sits inside the host's scroll view, so it lays out all rows itself.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Shows the given trades; the host passes every page it has loaded so far.
     */
    public void setData(List<TickerPLSummayTradeItem> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * Nothing is loaded: the list drops its rows and shows its empty row.
     */
    public void onUnload() {
        if (adapter != null) {
            adapter.setItems(null);
        }
    }
}
