package com.talvidor.ticker.detail.homepage.totalview.totalbidask;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.totalview.TotalViewListener;

/**
 * Holds the depth book of the full total-view page: the loaded snapshot and the pushes that
 * follow replace it, and refreshView draws the latest one. While paused nothing is drawn; resume
 * draws what came in meanwhile.
 */
public class TotalBidAskPresenter extends BaseTickerSubViewPresenter<TotalBidAskView> {
    private TickerQuote depth;
    private boolean paused;

    public TotalBidAskPresenter(TickerData tickerData) {
        super(tickerData);
    }

    /**
     * Only quotes that carry ask or bid levels replace the book; others leave it as it is.
     */
    public void updateData(TickerQuote quote) {
        if (quote == null || (CollectionUtils.isEmpty(quote.getAskList()) && CollectionUtils.isEmpty(quote.getBidList()))) {
            return;
        }
        depth = quote;
    }

    public void refreshView() {
        if (paused || depth == null || getAttachedView() == null) {
            return;
        }
        getAttachedView().setData(new TotalViewListener(depth));
    }

    public void resume() {
        paused = false;
        onActive();
        refreshView();
    }

    public void pause() {
        paused = true;
        onSuspend();
    }
}
