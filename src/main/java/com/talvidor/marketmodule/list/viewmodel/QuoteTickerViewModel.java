/*
 * Quote row for one ticker that accepts push updates and supports list diffing. update merges
 * changed quote fields into the row, and areItemsTheSame and areContentsTheSame compare rows.
 * getNeedPushTickerIdList reports which ticker id to subscribe for.
 */
package com.talvidor.marketmodule.list.viewmodel;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerTrendBean;

import java.util.ArrayList;
import java.util.List;

public class QuoteTickerViewModel extends CommonBaseMarketViewModel {

    public String tickerId;
    // 交易状态
    public String status;
    // 涨跌幅
    public String pChange;
    public String pChRatio;
    public String change;
    public String changeRatio;
    public String lastTrade;
    // 列表状态
    public String listStatus;
    // 停盘状态
    public String haltRsn;

    public TickerData tickerEntry;

    public String tickerName;
    public String tickerSymbol;
    public int tickerType;
    public String exchangeCode;

    public TickerTrendBean microTrend;
    public String template;

    public QuoteTickerViewModel(String id) {
        super(id);
    }

    @Override
    public boolean update(TickerQuote ticker) {
        boolean isChange = false;
        // Status and the price fields (through lastTrade) are replaced only when the incoming
        // value differs and is non-empty, so a push that leaves a field empty keeps the last known
        // value; for example, status "T" stays when the push status is empty.
        if (!TextUtils.equals(status, ticker.getStatus()) && !TextUtils.isEmpty(ticker.getStatus())) {
            this.status = ticker.getStatus();
            isChange = true;
        }

        if (!TextUtils.equals(pChange, ticker.getpChange()) && !TextUtils.isEmpty(ticker.getpChange())) {
            this.pChange = ticker.getpChange();
            isChange = true;
        }

        if (!TextUtils.equals(pChRatio, ticker.getpChRatio()) && !TextUtils.isEmpty(ticker.getpChRatio())) {
            this.pChRatio = ticker.getpChRatio();
            isChange = true;
        }

        if (!TextUtils.equals(change, ticker.getChange()) && !TextUtils.isEmpty(ticker.getChange())) {
            this.change = ticker.getChange();
            isChange = true;
        }

        if (!TextUtils.equals(changeRatio, ticker.getChangeRatio()) && !TextUtils.isEmpty(ticker.getChangeRatio())) {
            this.changeRatio = ticker.getChangeRatio();
            isChange = true;
        }

        if (!TextUtils.equals(lastTrade, ticker.getPrice()) && !TextUtils.isEmpty(ticker.getPrice())) {
            this.lastTrade = ticker.getPrice();
            isChange = true;
        }

        // listStatus and haltRsn are converted with String.valueOf and have no emptiness check, so
        // any differing converted value overwrites them.
        if (!TextUtils.equals(listStatus, String.valueOf(ticker.getListStatus()))) {
            this.listStatus = String.valueOf(ticker.getListStatus());
            isChange = true;
        }

        if (!TextUtils.equals(haltRsn, String.valueOf(ticker.getHltRsn()))) {
            this.haltRsn = String.valueOf(ticker.getHltRsn());
            isChange = true;
        }

        // True when at least one field was replaced.
        return isChange;
    }

    @Override
    public boolean areItemsTheSame(CommonBaseMarketViewModel other) {
        // A quote row must also have the same tickerId; for any other row type, only the base id
        // and view-type check applies.
        boolean isSuper = super.areItemsTheSame(other);
        if (other instanceof QuoteTickerViewModel) {
            QuoteTickerViewModel quoteTickerViewModel = (QuoteTickerViewModel) other;
            return isSuper && TextUtils.equals(tickerId, quoteTickerViewModel.tickerId);
        }
        return isSuper;
    }

    @Override
    public boolean areContentsTheSame(CommonBaseMarketViewModel other) {
        // Equal only when all eight quote strings match, with two nulls counting as equal under
        // TextUtils.equals, and when microTrend is null on both sides or equal; any other row type
        // gives false.
        if (other instanceof QuoteTickerViewModel) {
            QuoteTickerViewModel quoteTickerViewModel = (QuoteTickerViewModel) other;
            return TextUtils.equals(status, quoteTickerViewModel.status) && TextUtils.equals(pChange, quoteTickerViewModel.pChange) &&
                    TextUtils.equals(pChRatio, quoteTickerViewModel.pChRatio) &&
                    TextUtils.equals(change, quoteTickerViewModel.change) &&
                    TextUtils.equals(changeRatio, quoteTickerViewModel.changeRatio) &&
                    TextUtils.equals(lastTrade, quoteTickerViewModel.lastTrade) &&
                    TextUtils.equals(listStatus, quoteTickerViewModel.listStatus) &&
                    TextUtils.equals(haltRsn, quoteTickerViewModel.haltRsn) &&
                    ((microTrend == null && quoteTickerViewModel.microTrend == null) ||
                            (microTrend != null && microTrend.equals(quoteTickerViewModel.microTrend)));
        }
        return false;
    }

    @Override
    public List<String> getNeedPushTickerIdList() {
        // Always returns a one-element list holding tickerId, even when tickerId is unset.
        List<String> ids = new ArrayList<>();
        ids.add(tickerId);
        return ids;
    }
}
