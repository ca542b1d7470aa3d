/*
 * Declares a panel that holds a total bid/ask view and an NOII layout view. It exposes both views
 * and a visibility switch for each, takes a listener, ticker key and NBBO flag, and receives show,
 * resume, pause and destroy callbacks.
 */
package com.talvidor.ticker.detail.homepage.totalview;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.ticker.detail.homepage.totalview.noii.NOIILayoutView;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.TotalBidAskView;

public interface TotalViewContract {

    void refresh();
    void setListener(TotalViewListener listener);
    void setTotalVisible(boolean visible);
    void setNoiiVisible(boolean visible);
    NOIILayoutView getNoiiLayoutView();
    TotalBidAskView getTotalBidAskView();

    void onShow();
    void onDestroy();
    void onResume();
    void onPause();
    void setNbbo(boolean nbbo);
    void setTickerKey(TickerKey tickerKey);
}
