/*
 * A chart view that binds one ticker to the TickerFloatingChartManager singleton, draws the trend
 * rows the manager delivers, and relays status rows and quotes to a FloatingTrendListener. Binding
 * a new ticker subscribes to pushes, starts the real-time model and registers the view. Becoming
 * visible re-registers, and becoming invisible or detaching unregisters. With auto-refresh off,
 * the view keeps the first matching trend it receives and stops listening.
 */
package com.talvidor.ticker.manager.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.core.framework.baseui.views.UserVisibilityAware;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.financechats.common.StringMatchUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

public class TickerFloatingTrendView extends FloatingChartView implements UserVisibilityAware, TickerFloatingChartManager.TrendUpdateListener {
    private String tickerId;
    private boolean autoRefresh = true;
    /**
     * Turns false after the first trend update when auto-refresh is off, and from then on
     * onUserVisible no longer re-registers.
     */
    private boolean chartActive = true;
    private boolean microTrendEnd = true;
    private boolean visibleToUser;
    private String tradeStatus;
    private FloatingTrendListener listener;

    public void bindTicker(Context context, TickerKey tickerKey, String tradeStatus, FloatingTrendListener listener) {
        this.listener = listener;
        this.tradeStatus = tradeStatus;
        //新的TickerId
        if (!TextUtils.equals(tickerId, tickerKey.tickerId)) {
            visibleToUser = true;
            this.tickerId = tickerKey.tickerId;
            Logger2.log("chart_log", "registerListener  新的TickerId :" + tickerId);
            TickerFloatingChartManager.getInstance().subscribe(this.tickerId);
            TickerFloatingChartManager.getInstance().startRealTime(tickerKey, context);
            TickerFloatingChartManager.getInstance().registerListener(this.tickerId, this);
        }
    }


    public void setAutoRefreshData(boolean isAutoRefresh) {
        this.autoRefresh = isAutoRefresh;
    }

    public TickerFloatingTrendView(Context context) {
        super(context);
    }

    public TickerFloatingTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickerFloatingTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onUserVisible() {
        visibleToUser = true;
        // Re-registering also starts a fresh full load for the ticker in the manager.
        if (!CollectionUtils.isEmpty(this.tickerId) && chartActive) {
            Logger2.log("chart_log", "onUserVisible registerListener  新的TickerId :" + tickerId);
            TickerFloatingChartManager.getInstance().registerListener(this.tickerId, this);
            TickerFloatingChartManager.getInstance().subscribe(this.tickerId);
        }
    }

    @Override
    public void onUserInvisible() {
        visibleToUser = false;
        if (!CollectionUtils.isEmpty(this.tickerId)) {
            Logger2.log("chart_log", "onUserInvisible unRegisterListener  新的TickerId :" + tickerId);
            unregisterListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!CollectionUtils.isEmpty(this.tickerId)) {
            Logger2.log("chart_log", "onDetachedFromWindow unRegisterListener  TickerId :" + tickerId);
            unregisterListener();
        }
    }

    /**
     * The manager keeps one listener, so this clears whichever view is registered and stops its
     * timer, push subscription and real-time model listener.
     */
    private void unregisterListener() {
        TickerFloatingChartManager.getInstance().unregisterListener();
    }

    @Override
    public void onTrendChanged(String tickerId, KLineData data, boolean isEnded) {
        Logger2.log("chart_log", "onMicroTrendChanged  TickerId :" + this.tickerId + "  tickerId :" + tickerId);
        // Updates for any ticker other than the bound one are ignored, including callbacks posted
        // before a rebind.
        if (!CollectionUtils.isEmpty(tickerId) && tickerId.equals(this.tickerId)) {
            setData(data, tradeStatus);
            this.microTrendEnd = isEnded;
            // The manager passes false after merging incremental rows, and only then is the first
            // row reported along with the pre-close values.
            if (!isEnded && listener != null && data != null && !ListUtils.isEmpty(data.data)) {
                listener.onStatusChanged(data.data.get(0), data.realPreClose, data.preClose);
            }
            // With auto-refresh off, the first accepted update ends listening until the view is
            // bound to a different ticker.
            if (!autoRefresh) {
                unregisterListener();
                chartActive = false;
            }
        }
    }

    @Override
    public void onQuoteUpdate(TickerQuote tickerQuote) {
        if (listener != null) {
            // A non-empty status first replaces the stored one. The quote's trade status then
            // overrides it when the updated value passes isValidFlag and differs from it.
            if (!TextUtils.isEmpty(tickerQuote.getStatus())) {
                tradeStatus = tickerQuote.getStatus();
            }
            if (!TextUtils.isEmpty(tickerQuote.getTradeStatus()) && StringMatchUtils.isValidFlag(tradeStatus)) {
                if (!tickerQuote.getTradeStatus().equals(tradeStatus)) {
                    tradeStatus = tickerQuote.getTradeStatus();
                }
            }
            // The stored trade status is what the next onTrendChanged passes to setData.
            listener.onQuoteChanged(tickerQuote);
        }
    }

    public interface FloatingTrendListener {
        void onStatusChanged(String data, String realPreClose, String preClose);
        void onQuoteChanged(TickerQuote quoteData);
    }
}
