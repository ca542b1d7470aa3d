/*
 * Shows the fills of one ticker in a paper account over a date range by reusing
 * TickerTradeFragment with a presenter bound to the paper account. newInstance stores the ids, the
 * ticker and both dates in the arguments. parseArguments reads them back and keeps only the
 * ticker's id. createPresenter then passes the fields to SimulatedTradeTickerTradePresenter, so
 * parseArguments has to run first or the presenter gets nulls.
 */
package com.talvidor.trade.simulated.profit.ticker.details.trade;

import android.os.Bundle;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.talvidor.profit.fragment.TickerTradeFragment;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseTickerTradePresenter;

/**
 * Fills of one ticker in a paper account over the chosen range.
 */
public class SimulatedTradeTickerTradeFragment extends TickerTradeFragment {

    private String paperId;
    private String accountId;
    private String tickerId;
    private String startDate;
    private String endDate;

    /**
     * The symbol is not stored: the ticker carries it.
     */
    public static SimulatedTradeTickerTradeFragment newInstance(String paperId, String accountId, TickerBase ticker,
                                                                String symbol, String startDate, String endDate) {
        SimulatedTradeTickerTradeFragment fragment = new SimulatedTradeTickerTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paper_id", paperId);
        bundle.putString("account_id", accountId);
        // The whole ticker goes in as a Serializable, but only its id is read back.
        bundle.putSerializable("ticker", ticker);
        bundle.putString("start_date", startDate);
        bundle.putString("end_date", endDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void parseArguments() {
        // Without arguments every field stays null.
        if (getArguments() == null) {
            return;
        }
        paperId = getArguments().getString("paper_id");
        accountId = getArguments().getString("account_id");
        TickerBase ticker = (TickerBase) getArguments().getSerializable("ticker");
        // A missing ticker leaves the ticker id null instead of throwing.
        tickerId = ticker == null ? null : ticker.getTickerId();
        startDate = getArguments().getString("start_date");
        endDate = getArguments().getString("end_date");
    }

    @Override
    protected BaseTickerTradePresenter createPresenter() {
        return new SimulatedTradeTickerTradePresenter(paperId, accountId, tickerId, startDate, endDate);
    }
}
