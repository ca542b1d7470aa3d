/*
 * Keeps a live quote for one ticker and reports it to a QuoteListener, drawing on periodic
 * snapshot requests and pushed updates. Snapshots come over HTTP or, in the legacy mode, from
 * TickerManager; each replaces the held quote with a copy and goes to onQuoteUpdated. Pushes
 * arrive through the TickerManager subscription, are merged field by field with the held quote,
 * and reach onQuoteDetail, throttled through a Handler. subscribe sets the ticker and builds the
 * poll timer, startRefresh subscribes and starts polling, stopRefresh pauses both, and destroy
 * detaches the listener.
 */
package com.talvidor.library.trade.order.common.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.utils.TickerIdWhitelist;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.HkWarrantChecker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.datamodule.ticker.TickerData;
import com.talvidor.datamodule.ticker.TickerDataListener;
import com.talvidor.datamodule.ticker.TickerLoadCallback;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.datamodule.ticker.TickerPushListener;
import com.talvidor.library.base.util.LoopTimer;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.RequestParams;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 交易模块实时数据订阅
 */
public class RealTimeSubscriptor implements TickerLoadCallback, TickerPushListener, TickerDataListener {
    private WeakReference<Activity> activityRef;
    private QuoteListener listener;
    private String tickerId;
    private String exchangeCode;
    private LoopTimer refreshTimer;
    /**
     * Running merged quote: snapshots replace it with a copy, and pushes overwrite its non-empty
     * fields and fill their own gaps from it.
     */
    private TickerQuote quote;
    /**
     * Time of the last onQuoteDetail call, used to throttle pushes.
     */
    private long lastPushTime;

    /**
     * The no-arg Handler constructor binds it to the Looper of the constructing thread, which is
     * where deferred push notifications run.
     */
    private RefreshHandler handler = new RefreshHandler();

    public RealTimeSubscriptor(Activity activity, QuoteListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    /**
     * Starts a fresh held quote holding only the ticker id, so stale fields from a previous ticker
     * are not merged into new pushes; the timer is rebuilt but not started.
     */
    public void subscribe(String tickerId) {
        this.tickerId = tickerId;
        quote = new TickerQuote();
        quote.setTickerId(tickerId);
        resetRefreshTimer();
    }

    /**
     * 设置交易所代码
     */
    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    /**
     * 开始定时刷新
     */
    public void startRefresh() {
        Logger2.debug("RealTimeSubscriptor", "startRefresh");
        TickerManager.getInstance().subscribe(tickerId, getRefreshParams(), this);
        if (refreshTimer == null) {  // 尚未创建定时器的情况
            resetRefreshTimer();
        }
        refreshTimer.start();
    }

    public void refresh() {
        requestQuote();
    }

    private String getRefreshParams() {
        return "1,50,1";
    }

    /**
     * The timer is stopped, not cancelled, so a later startRefresh restarts the same timer;
     * pending deferred pushes are discarded.
     */
    public void stopRefresh() {
        Logger2.debug("RealTimeSubscriptor", "stopRefresh");
        TickerManager.getInstance().unsubscribe(this);
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Nulls the listener so in-flight responses and later pushes are not reported, cancels the
     * timer and drops deferred push messages.
     */
    public void destroy() {
        if (this.listener != null) {
            this.listener = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * False once the activity is collected or finishing; snapshot results and deferred pushes are
     * ignored then.
     */
    private boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null
                && !activityRef.get().isFinishing();
    }

    private void resetRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Each tick requests a fresh snapshot, and isAlive ties the loop to the activity's
        // lifetime.
        refreshTimer = new LoopTimer(150, 20000,
                new LoopTimer.LoopListener() {
                    @Override
                    public boolean isAlive() {
                        return isActivityAlive();
                    }

                    @Override
                    public void onTick() {
                        requestQuote();
                    }
                });
    }

    /**
     * 请求实时报价数据
     */
    private void requestQuote() {
        // In legacy mode the snapshot comes back through onTickerLoaded instead of
        // responseCallback.
        if (BaseApplication.instance.isCnLegacy()) {
            TickerManager.getInstance().requestTicker(tickerId, this);
        } else {
            FastjsonQuoteGwInterface service = ApiServiceFactory.getInstance().createService(FastjsonQuoteGwInterface.class, DnsManager.getUrl(HostConfig.ApiType.QUOTEAPI_GW));
            Map<String, String> params = new RequestParams.ParamHashMap<>();
            params.put("includeSecu", "1");
            params.put("tickerId", tickerId);
            params.put("orderSize", "50");
            // Crypto tickers and HK warrants use their own endpoints; all three answer through
            // responseCallback.
            if (TickerIdWhitelist.Companion.isCryptoTickerId(tickerId)) {
                service.getCryptoRealTimeTickerV3(params).enqueue(this.responseCallback);
            } else if (HkWarrantChecker.checkIsHkWarrant(tickerId)) {
                service.getRealTimeWarrant(params).enqueue(this.responseCallback);
            } else {
                service.getRealTimeTickerV3(params).enqueue(this.responseCallback);
            }
        }
    }

    private Callback<TickerQuote> responseCallback = new Callback<TickerQuote>() {
        @Override
        public void onResponse(Call<TickerQuote> call, Response<TickerQuote> response) {
            // Responses arriving after the activity is gone are dropped without any listener call.
            if (!isActivityAlive()) return;
            if (!response.isSuccessful()) {
                if (listener != null) {
                    listener.onQuoteError();
                }
                return;
            }
            TickerQuote data = response.body();
            // A null body, or a quote for another ticker such as a request still in flight after
            // subscribe switched tickers, is ignored without an error.
            if (data == null || !TextUtils.equals(data.getTickerId(), tickerId)) {
                return;
            }
            // Saved so that later pushes lacking an exchange code inherit it in mergeQuote.
            exchangeCode = data.getExchangeCode();

            // The JSON round trip makes an independent copy, so merging pushes into quote never
            // alters the object handed to onQuoteUpdated.
            quote = JSON.parseObject(JSON.toJSONString(data), TickerQuote.class);
            TimeZoneUtils.updateTimeZone(data.getTimeZone());

            if (listener != null) {
                listener.onQuoteUpdated(data);
            }
        }

        @Override
        public void onFailure(Call<TickerQuote> call, Throwable t) {
            Logger2.error("RealTimeSubscriptor", t.toString());
            if (listener != null) {
                listener.onQuoteError();
            }
        }
    };

    /**
     * Runs deferred push notifications posted by onTickerPushDataCallback; message what 293
     * carries the merged push quote.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (listener != null && msg.what == 293) {
                listener.onQuoteDetail((TickerQuote) msg.obj);
                // Counts as a delivery for the 100 ms throttle window.
                lastPushTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Same handling as the HTTP snapshot path: filter by ticker, keep the exchange code, copy into
     * quote and report onQuoteUpdated.
     */
    @Override
    public void onTickerLoaded(TickerData data) {
        if (!isActivityAlive()) {
            return;
        }
        if (data == null) {
            return;
        }

        TickerQuote tickerQuote = data.getQuote();
        if (tickerQuote == null || !TextUtils.equals(tickerQuote.getTickerId(), tickerId)) {
            return;
        }
        exchangeCode = tickerQuote.getExchangeCode();

        quote = JSON.parseObject(JSON.toJSONString(tickerQuote), TickerQuote.class);
        TimeZoneUtils.updateTimeZone(tickerQuote.getTimeZone());
        if (listener != null) {
            listener.onQuoteUpdated(tickerQuote);
        }
    }

    @Override
    public void onTickerDataFirstCallback(TickerData data) {
        // The first subscription callback is treated as a full snapshot.
        onTickerLoaded(data);
    }

    @Override
    public void onTickerPushDataCallback(TickerData data) {
        // Unlike snapshots, this path does not check the activity here; the deferred handler path
        // does.
        if (data == null) {
            return;
        }
        TickerQuote quoteData = data.getPushQuote();
        if (quoteData == null || !TextUtils.equals(quoteData.getTickerId(), tickerId)) {
            return;
        }
        // Flags the quote as pushed data for listeners.
        quoteData.isPush = true;

        // Deals are reported on every push, outside the throttle.
        if (listener != null && quoteData.getDeal() != null) {
            listener.onDealUpdated(quoteData);
        }

        // Runs before notifying, so the quote sent to onQuoteDetail already has its gaps filled
        // from the held quote.
        mergeQuote(quote, quoteData);

        // 推送过于频繁时延迟通知，避免频繁刷新界面
        handler.removeMessages(293);
        // Example: with the last delivery at 1000 ms, a push at 1060 gives 60, so it is posted for
        // 1110. A push at 1080 removes that message and posts its own, so only the latest reaches
        // the listener. A push at 1150 gives 150 and is delivered at once.
        if (System.currentTimeMillis() - lastPushTime > 100) {
            if (listener != null) {
                listener.onQuoteDetail(quoteData);
            }
            lastPushTime = System.currentTimeMillis();
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 293;
            msg.obj = quoteData;
            handler.sendMessageDelayed(msg, 50);
        }
    }

    /**
     * Each field follows one rule: a non-empty value in the push overwrites the held quote, and an
     * empty one is filled from it, so both leave with the same values. Example: a held price of
     * 10.5 and an empty pushed price gives the push a price of 10.5. Both arguments must be
     * non-null.
     */
    public void mergeQuote(TickerQuote quote, TickerQuote quoteData) {
        if (quoteData.getExchangeCode() == null && exchangeCode != null) {
            quoteData.setExchangeCode(exchangeCode);
        }

        // regionId and tradeStamp treat 0 as missing, while tradeTime and depth treat null as
        // missing.
        if (quoteData.getRegionId() != 0) {
            quote.setRegionId(quoteData.getRegionId());
        } else {
            quoteData.setRegionId(quote.getRegionId());
        }

        if (!TextUtils.isEmpty(quoteData.getPrice())) {
            quote.setPrice(quoteData.getPrice());
        } else {
            quoteData.setPrice(quote.getPrice());
        }

        if (!TextUtils.isEmpty(quoteData.getClose())) {
            quote.setClose(quoteData.getClose());
        } else {
            quoteData.setClose(quote.getClose());
        }

        if (!TextUtils.isEmpty(quoteData.getChange())) {
            quote.setChange(quoteData.getChange());
        } else {
            quoteData.setChange(quote.getChange());
        }

        if (!TextUtils.isEmpty(quoteData.getChangeRatio())) {
            quote.setChangeRatio(quoteData.getChangeRatio());
        } else {
            quoteData.setChangeRatio(quote.getChangeRatio());
        }

        if (!TextUtils.isEmpty(quoteData.getBaSize())) {
            quote.setBaSize(quoteData.getBaSize());
        } else {
            quoteData.setBaSize(quote.getBaSize());
        }

        if (!CollectionUtils.isEmpty(quoteData.getBidList())) {
            quote.setBidList(quoteData.getBidList());
        } else {
            quoteData.setBidList(quote.getBidList());
        }

        if (!CollectionUtils.isEmpty(quoteData.getAskList())) {
            quote.setAskList(quoteData.getAskList());
        } else {
            quoteData.setAskList(quote.getAskList());
        }

        if (!TextUtils.isEmpty(quoteData.getpChange())) {
            quote.setpChange(quoteData.getpChange());
        } else {
            quoteData.setpChange(quote.getpChange());
        }

        if (!TextUtils.isEmpty(quoteData.getpChRatio())) {
            quote.setpChRatio(quoteData.getpChRatio());
        } else {
            quoteData.setpChRatio(quote.getpChRatio());
        }

        if (!TextUtils.isEmpty(quoteData.getpPrice())) {
            quote.setpPrice(quoteData.getpPrice());
        } else {
            quoteData.setpPrice(quote.getpPrice());
        }

        if (quoteData.tradeStamp != 0) {
            quote.tradeStamp = quoteData.tradeStamp;
        } else {
            quoteData.tradeStamp = quote.tradeStamp;
        }

        if (quoteData.getTradeTime() != null) {
            quote.setTradeTime(quoteData.getTradeTime());
        } else {
            quoteData.setTradeTime(quote.getTradeTime());
        }

        if (!TextUtils.isEmpty(quoteData.getOpen())) {
            quote.setOpen(quoteData.getOpen());
        } else {
            quoteData.setOpen(quote.getOpen());
        }

        if (!TextUtils.isEmpty(quoteData.getVolume())) {
            quote.setVolume(quoteData.getVolume());
        } else {
            quoteData.setVolume(quote.getVolume());
        }

        if (quoteData.getDepth() != null) {
            quote.setDepth(quoteData.getDepth());
        } else {
            quoteData.setDepth(quote.getDepth());
        }

        if (!TextUtils.isEmpty(quoteData.getStatus())) {
            quote.setStatus(quoteData.getStatus());
        } else {
            quoteData.setStatus(quote.getStatus());
        }

        if (!TextUtils.isEmpty(quoteData.getStatusLabel())) {
            quote.setStatusLabel(quoteData.getStatusLabel());
        } else {
            quoteData.setStatusLabel(quote.getStatusLabel());
        }

        if (!TextUtils.isEmpty(quoteData.getTzName())) {
            quote.setTzName(quoteData.getTzName());
        } else {
            quoteData.setTzName(quote.getTzName());
        }

        if (!TextUtils.isEmpty(quoteData.getUtcOffset())) {
            quote.setUtcOffset(quoteData.getUtcOffset());
        } else {
            quoteData.setUtcOffset(quote.getUtcOffset());
        }

        if (!TextUtils.isEmpty(quoteData.getNtvSize())) {
            quote.setNtvSize(quoteData.getNtvSize());
        } else {
            quoteData.setNtvSize(quote.getNtvSize());
        }

        if (!TextUtils.isEmpty(quoteData.getBaSize())) {
            quote.setBaSize(quoteData.getBaSize());
        } else {
            quoteData.setBaSize(quote.getBaSize());
        }

        // The BBO lists are only copied forward; an empty pushed list is left empty rather than
        // filled.
        if (!CollectionUtils.isEmpty(quoteData.getBboAskList())) {
            quote.setBboAskList(quoteData.getBboAskList());
        }
        if (!CollectionUtils.isEmpty(quoteData.getBboBidList())) {
            quote.setBboBidList(quoteData.getBboBidList());
        }
    }

    /**
     * onQuoteUpdated gets full snapshots, onQuoteDetail gets merged pushes, onDealUpdated gets
     * pushes carrying a deal, and onQuoteError gets HTTP failures or unsuccessful responses.
     */
    public interface QuoteListener {
        void onQuoteUpdated(TickerQuote quote);

        void onQuoteDetail(TickerQuote quote);

        void onQuoteError();

        void onDealUpdated(TickerQuote data);
    }

}
