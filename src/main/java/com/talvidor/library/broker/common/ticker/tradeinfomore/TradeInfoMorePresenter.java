package com.talvidor.library.broker.common.ticker.tradeinfomore;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;

/**
 * Feeds the bid/ask view of one ticker. The last quote is kept, so a view attached later (the
 * order screen builds a new one when the ticker changes) starts with it. In land mode a quote
 * also refreshes the depth, for hosts that get no separate depth push.
 */
public class TradeInfoMorePresenter extends BasePresenter<BaseTradeInfoMoreView> {
    private final TickerBase ticker;
    private boolean landMode;
    private TickerQuote lastQuote;

    public TradeInfoMorePresenter(TickerBase ticker) {
        this.ticker = ticker;
    }

    public void setLandMode(boolean landMode) {
        this.landMode = landMode;
    }

    @Override
    public void attachView(BaseTradeInfoMoreView view) {
        super.attachView(view);
        if (lastQuote != null) {
            view.showQuote(lastQuote);
            view.showDepth(lastQuote);
        }
    }

    /**
     * Quotes of another ticker are ignored.
     */
    private boolean isOwnQuote(TickerQuote quote) {
        return quote != null && (ticker == null || quote.getTickerId() == null
                || quote.getTickerId().equals(ticker.getTickerId()));
    }

    public void updateQuote(TickerQuote quote) {
        if (!isOwnQuote(quote)) {
            return;
        }
        lastQuote = quote;
        BaseTradeInfoMoreView view = getView();
        if (view == null) {
            return;
        }
        view.showQuote(quote);
        if (landMode) {
            view.showDepth(quote);
        }
    }

    public void updateDepth(TickerQuote quote) {
        if (!isOwnQuote(quote)) {
            return;
        }
        BaseTradeInfoMoreView view = getView();
        if (view != null) {
            view.showDepth(quote);
        }
    }
}
