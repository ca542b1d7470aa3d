package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.view.SimpleBidAskView;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

/**
 * The best bid and ask strip that the full-screen chart puts between its main and sub charts in
 * portrait: the simple bid/ask view fed with the page's real-time quotes.
 */
public class BidAskLayout extends SimpleBidAskView {
    private TickerKey tickerKey;
    private boolean hasData;
    private boolean refreshing;

    public BidAskLayout(Context context) {
        super(context);
    }

    public BidAskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
        super.setTickerKey(tickerKey);
        if (tickerKey != null) {
            setNbbo(ColorUtils.isBboExchange(tickerKey.getExchangeCode()));
        }
    }

    /** The exchange's data level: its quotes are the NBBO when the level says so. */
    public void setDataLevel(DataLevelBean dataLevel) {
        if (dataLevel != null && dataLevel.data != null) {
            setNbbo(dataLevel.data.isNbboOwer());
        }
    }

    /** Crypto and options show the plain bid and ask, without exchange labels. */
    public void initSimpleMode() {
        setIsCrypto(tickerKey != null && tickerKey.isCrypto());
    }

    public boolean hasData() {
        return hasData;
    }

    /** The page's quote came or was pushed; a paused strip keeps the last quote. */
    public void updateData(TickerRealtimeViewModel realtime) {
        if (realtime == null || realtime.bidAskModel == null || !refreshing) {
            return;
        }
        hasData = true;
        setData(realtime.bidAskModel);
    }

    public void startRefresh() {
        refreshing = true;
        refresh();
    }

    public void stopRefresh() {
        refreshing = false;
        clearData();
    }

    public void release() {
        stopRefresh();
        hasData = false;
    }
}
