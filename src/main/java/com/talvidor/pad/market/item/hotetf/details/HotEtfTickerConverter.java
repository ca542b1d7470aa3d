/*
 * Turns one API ticker tuple into a HotEtfTickerItem whose tickerTupleV5 quote is what the detail
 * adapter reads. The numeric tickerId is turned into a string, used as the item's constructor
 * argument and as the quote's id. Position fields on the tuple go to the quote's p-prefixed
 * setters. High, low, volume and vibrateRatio feed the adapter's scroll columns.
 */
package com.talvidor.pad.market.item.hotetf.details;

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.WlasTickerTuple;
import com.talvidor.core.framework.bean.TickerQuote;

/**
 * Helper class for converting API ticker tuple to display model
 */
public class HotEtfTickerConverter {
    
    /**
     * Convert WlasTickerTuple to HotEtfFinderHeaderItem.HotEtfTickerItem
     */
    public static HotEtfFinderHeaderItem.HotEtfTickerItem convertTuple(WlasTickerTuple apiTuple) {
        // A null tuple yields a null item, so callers must skip nulls before adding to a list.
        if (apiTuple == null) {
            return null;
        }

        HotEtfFinderHeaderItem.HotEtfTickerItem item = new HotEtfFinderHeaderItem.HotEtfTickerItem(String.valueOf(apiTuple.tickerId));

        TickerQuote quote = new TickerQuote();
        quote.setTickerId(String.valueOf(apiTuple.tickerId));
        quote.setDisSymbol(apiTuple.disSymbol);
        quote.setName(apiTuple.name);
        quote.setName(apiTuple.name);
        quote.setDisExchangeCode(apiTuple.disExchangeCode);
        quote.setType(apiTuple.type);
        quote.setChange(apiTuple.change);
        quote.setChangeRatio(apiTuple.changeRatio);
        quote.setClose(apiTuple.close);
        quote.setStatus(apiTuple.status);
        quote.setPrice(apiTuple.price);
        quote.setpPrice(apiTuple.positionPrice);
        quote.setpChange(apiTuple.positionChange);
        quote.setpChRatio(apiTuple.positionChangeRatio);
        quote.setSecType(apiTuple.secType);
        quote.setSymbol(apiTuple.symbol);
        quote.setExchangeCode(apiTuple.exchangeCode);
        quote.setPeTtm(apiTuple.peTtm);
        quote.setHigh(apiTuple.high);
        quote.setLow(apiTuple.low);
        quote.setVolume(apiTuple.volume);
        quote.setVibrateRatio(apiTuple.vibrateRatio);

        // The quote is attached only after every field is set, so the item never carries a partly
        // filled quote.
        item.tickerTupleV5 = quote;
        return item;
    }
}
