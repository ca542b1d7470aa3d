/*
 * Puts the ids and date range into an arguments bundle, reads them back in parseArguments, and
 * hands them to the presenter it creates. Keeping them as arguments lets a fragment recreated by
 * the system build the same presenter again. parseArguments has to run before createPresenter, or
 * the presenter gets null fields.
 */
package com.talvidor.trade.simulated.profit.ticker.details.bonus;

import android.os.Bundle;

import com.talvidor.library.broker.talvidor.profit.fragment.TickerBonusFragment;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseTickerBonusPresenter;

/**
 * Dividends of one ticker in a paper account over the chosen range.
 */
public class SimulatedTradeTickerBonusFragment extends TickerBonusFragment {

    private String paperId;
    private String accountId;
    private String tickerId;
    private String startDate;
    private String endDate;

    /**
     * The symbol is not stored: the list is asked for by ticker id.
     */
    public static SimulatedTradeTickerBonusFragment newInstance(String paperId, String accountId, String tickerId,
                                                                String symbol, String startDate, String endDate) {
        SimulatedTradeTickerBonusFragment fragment = new SimulatedTradeTickerBonusFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones parseArguments reads; renaming one side alone leaves that
        // field null.
        bundle.putString("paper_id", paperId);
        bundle.putString("account_id", accountId);
        bundle.putString("ticker_id", tickerId);
        bundle.putString("start_date", startDate);
        bundle.putString("end_date", endDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void parseArguments() {
        // With no arguments, every field stays null and the presenter is built with nulls.
        if (getArguments() == null) {
            return;
        }
        paperId = getArguments().getString("paper_id");
        accountId = getArguments().getString("account_id");
        tickerId = getArguments().getString("ticker_id");
        startDate = getArguments().getString("start_date");
        endDate = getArguments().getString("end_date");
    }

    @Override
    protected BaseTickerBonusPresenter createPresenter() {
        // Passes the fields in the order the presenter's constructor takes them: paper id, account
        // id, ticker id, start date, end date.
        return new SimulatedTradeTickerBonusPresenter(paperId, accountId, tickerId, startDate, endDate);
    }
}
