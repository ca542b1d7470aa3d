package com.talvidor.core.framework.bean;

/**
 * One level of the best bid and offer (BBO) book: a {@link TickerQuote.DepthLevel}, by the name the
 * BBO lists of the quote beans use.
 */
public class BboLevel extends TickerQuote.DepthLevel {

    public BboLevel() {
    }

    public BboLevel(String price) {
        super(price);
    }
}
