/*
 * Loads the real-time quote of one ticker and turns each successful quote into a
 * TickerRealtimeViewModel for display, keeping both the raw quote and the view model for readers.
 * Quotes arrive either from this model's own requests through handleResult or from outside through
 * postQuote, and both paths go through applyQuote. The endpoint is chosen from the ticker id:
 * crypto first, then Hong Kong warrant, otherwise V4 or V3 by the useV4 flag. The context is held
 * weakly, and while it is gone incoming quotes are dropped.
 */
package com.talvidor.ticker.detail.model;

import android.content.Context;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.utils.TickerIdWhitelist;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.HkWarrantChecker;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TickerRealTimeModelV2 extends SinglePageModel<FastjsonQuoteGwInterface, TickerQuote> {

    /**
     * Assigned only in applyQuote, together with realTimeData, so the two come from the same
     * quote.
     */
    private TickerQuote latestQuote;
    private final String tickerId;
    private String regionId;
    private boolean useV4;
    private boolean bidAskEnabled;
    private int orderSize = 50;
    /**
     * Set at the start of every request attempt, including attempts stopped by an invalid ticker
     * id.
     */
    long lastRequestTime;
    private final WeakReference<Context> contextRef;

    private TickerRealtimeViewModel realTimeData;

    @Override
    protected void onDataLoadFinish(int code, String msg, TickerQuote data) {
        TickerQuote tickerQuote = (TickerQuote) data;
        handleResult(code, msg, tickerQuote);
    }

    public TickerRealTimeModelV2(String tickerId, Context context, String regionId) {
        this.contextRef = new WeakReference<>(context);
        this.tickerId = tickerId;
        this.regionId = regionId;
    }

    public TickerRealtimeViewModel getRealTimeData() {
        return realTimeData;
    }

    public TickerQuote getQuote() {
        return latestQuote;
    }

    protected void handleResult(int code, String msg, TickerQuote quote) {
        Logger2.debug("ticker test, realtime data receive start");
        if (code == 1) {
            applyQuote(quote, false);
        }
        sendMessageToUI(code, msg, false);
        Logger2.debug("ticker test, realtime data receive end");
    }

    private void applyQuote(TickerQuote tickerQuote, boolean postBehindQuotes) {
        if (null != contextRef.get()) {
            try {
                // With bid-ask enabled, an ntvSize of 30 or more, for example "40", sets the
                // quote's baSize to "1". A value such as "20" leaves baSize as sent.
                if (bidAskEnabled) {
                    if (tickerQuote.getNtvSize() != null) {
                        int ntvSize = Integer.parseInt(tickerQuote.getNtvSize());
                        if (ntvSize >= 30) {
                            tickerQuote.setBaSize("1");
                        }
                    }
                }
                if (tickerQuote.assetType != null) {
                    boolean isMoney = tickerQuote.isFundMUTFByMoney();
                    String key = "cache_ticker_fund_money_" + tickerQuote.getTickerId();
                    PreferenceExtensionsKt.put(key, Boolean.valueOf(isMoney));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Built after the adjustments above, so it sees any changed baSize. postBehindQuotes
            // tells it whether the quote came through postQuote.
            realTimeData = new TickerRealtimeViewModel(tickerQuote, contextRef.get(), regionId, postBehindQuotes);

            latestQuote = tickerQuote;
        } else {
            Logger2.info("TickerRealtimeV2Model ,mContext is null");
        }
    }

    public void postQuote(TickerQuote tickerQuote) {
        // Defers the update through ThreadUtils.post2 instead of applying it on the caller's
        // stack. Listeners are not notified on this path.
        ThreadUtils.post2(() -> {
            applyQuoteNow(tickerQuote);
        });
    }

    private void applyQuoteNow(TickerQuote tickerQuote) {
        applyQuote(tickerQuote, true);
    }

    public void setBidAskEnabled(boolean bidAskEnabled) {
        this.bidAskEnabled = bidAskEnabled;
    }

    @Override
    protected void sendNetworkRequest() {
        Logger2.info("testbidasdk", "TickerRealtimeV2Model sendNetworkRequest");
        lastRequestTime = System.currentTimeMillis();
        // An id that ColorUtils.isValidId rejects sends no request.
        if (!ColorUtils.isValidId(tickerId)) {
            return;
        }
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        params.put("includeSecu", "1");
        params.put("tickerId", tickerId);
        // An orderSize of 0 leaves the parameter out. The default is 50.
        if (orderSize != 0) {
            params.put("orderSize", "" + orderSize);
        }
        if (TickerIdWhitelist.Companion.isCryptoTickerId(tickerId)) {
            ((FastjsonQuoteGwInterface) mApiService).getCryptoRealTimeTickerV3(params);
        } else if (HkWarrantChecker.checkIsHkWarrant(tickerId)) {
            ((FastjsonQuoteGwInterface) mApiService).getRealTimeWarrant(params);
        } else {
            // useV4 starts false, so the V3 endpoint is used until setUseV4(true) is called.
            if (useV4) {
                ((FastjsonQuoteGwInterface) mApiService).getRealTimeTickerV4(params);
            } else {
                ((FastjsonQuoteGwInterface) mApiService).getRealTimeTickerV3(params);
            }
        }
    }

    public void setUseV4(boolean useV4) {
        this.useV4 = useV4;
    }

    public String getTickerId() {
        return tickerId;
    }

    /**
     * The ticker this model loads: a Hong Kong warrant is noted, so that the first request already
     * goes to the warrant endpoint.
     */
    public void setTickerBase(TickerBase tickerBase) {
        HkWarrantChecker.record(tickerBase);
    }
}
