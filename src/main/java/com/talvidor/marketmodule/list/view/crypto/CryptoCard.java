/*
 * Shows a market-home crypto card as one list entry. The card holds a header entry and ticker
 * entries, and passes push subscriptions and quote updates down to its tickers.
 * CryptoCardConvertUtils fills dataList, and once it is built, getNeedPushTickerIdList and update
 * only walk it.
 */
package com.talvidor.marketmodule.list.view.crypto;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Crypto Card
 */
public class CryptoCard extends CommonBaseMarketViewModel {

    /**
     * Rows in display order. CryptoCardConvertUtils puts the header at index 0 and the ticker rows
     * after it.
     */
    public final List<CommonBaseMarketViewModel> dataList = new ArrayList<>();

    /**
     * Holds the region number as text, set by CryptoCardConvertUtils with String.valueOf.
     */
    public String regionId;
    public String cardId;
    public MarketHomeCard marketHomeCard;


    public CryptoCard(String tickerId) {
        super(tickerId);
        this.viewType = 95;
    }

    @Override
    public List<String> getNeedPushTickerIdList() {
        // The header entry is not a QuoteTickerViewModel, so only ticker ids are collected. With
        // an empty list, the base class decides what to subscribe.
        if (!CollectionUtils.isEmpty(dataList)) {
            List<String> list = new ArrayList<>();
            for (CommonBaseMarketViewModel model : dataList) {
                if (model instanceof QuoteTickerViewModel) {
                    list.add(((CryptoTicker) model).tickerId);
                }
            }
            return list;
        }
        return super.getNeedPushTickerIdList();
    }

    @Override
    public boolean update(TickerQuote ticker) {
        boolean changed = false;
        if (!CollectionUtils.isEmpty(dataList)) {
            for (CommonBaseMarketViewModel item : dataList) {
                if (item instanceof CryptoTicker) {
                    CryptoTicker cryptoTicker = (CryptoTicker) item;
                    if (TextUtils.equals(ticker.getTickerId(), cryptoTicker.tickerId)) {
                        changed |= item.update(ticker);
                    }
                }
            }
        }
        return changed;
    }


    /**
     * crypto TickerModel
     */
    public static class CryptoTicker extends QuoteTickerViewModel {
        public String icon;
        public Map<String, String> mBgColorMap;
        public TickerQuote tickerTupleV5;

        public String yield;
        public String dividend;
        public String exDate;

        /**
         * View type 97 marks a ticker row, unlike the card (95) and the header (96).
         */
        public CryptoTicker(String tickerId) {
            super(tickerId);
            this.viewType = 97;
        }

        @Override
        public List<String> getNeedPushTickerIdList() {
            List<String> list = new ArrayList<>();
            list.add(tickerId);
            return list;
        }

    }

}
