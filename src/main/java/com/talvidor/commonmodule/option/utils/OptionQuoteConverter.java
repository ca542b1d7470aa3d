/*
 * Turns an underlying TickerQuote into an OptionPriceViewModel holding its ticker id, close as
 * price, change and change ratio. The quote is read directly, so it must not be null.
 */
package com.talvidor.commonmodule.option.utils;

import com.talvidor.commonmodule.option.viewmodel.OptionPriceViewModel;
import com.talvidor.core.framework.bean.TickerQuote;

public class OptionQuoteConverter {
    public static OptionPriceViewModel toOptionQuote(TickerQuote quote) {

        OptionPriceViewModel priceViewModel = new OptionPriceViewModel();
        priceViewModel.tickerId = quote.getTickerId();
        priceViewModel.price = quote.getClose();
        priceViewModel.change = quote.getChange();
        priceViewModel.changeRatio = quote.getChangeRatio();
        return priceViewModel;
    }
}
