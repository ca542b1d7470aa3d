package com.talvidor.library.broker.common.home.view.state.active.overview.position;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live quotes for the positions of a page. Subclasses fill stockIds and optionIds from their
 * positions and ask for quotes; pushed quotes are kept in quotes by ticker id, and the page is
 * told to draw again while it is visible. Pushes stop on onPause and start again on onResume.
 */
public class PositionOverviewState<T> implements MqttMessageListener {

    // 订阅行情的股票 tickerId
    protected final List<Integer> stockIds = new ArrayList<>();
    // 订阅行情的期权 tickerId
    protected final List<Integer> optionIds = new ArrayList<>();
    // 推送行情，key 为 tickerId
    protected final Map<String, TickerQuote> quotes = new ConcurrentHashMap<>();
    // 最近一次更新持仓的时间
    protected long lastCloseTime;
    protected PositionPageCallback uiRefreshListener;

    private T data;
    private MqttSubscription stockSubscription;
    private MqttSubscription optionSubscription;
    private boolean paused = false;

    public PositionOverviewState(PositionPageCallback uiRefreshListener) {
        this.uiRefreshListener = uiRefreshListener;
    }

    public synchronized void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public boolean isSupportedBrokerId(int brokerId) {
        return TradeHelper.isSupportedBrokerId(brokerId);
    }

    /**
     * Subscribes the pushes of stockIds, dropping the previous stock subscription.
     */
    protected void requestStockQuotes() {
        if (stockSubscription != null) {
            MqttPushManager.unsubscribe(stockSubscription);
            stockSubscription = null;
        }
        if (paused || CollectionUtils.isEmpty(stockIds)) return;
        stockSubscription = MqttPushManager.subscribeTickers(MqttTopic.TICKER_TOPIC, stockIds, this);
    }

    /**
     * Subscribes the pushes of optionIds, dropping the previous option subscription.
     */
    protected void requestOptionQuotes() {
        if (optionSubscription != null) {
            MqttPushManager.unsubscribe(optionSubscription);
            optionSubscription = null;
        }
        if (paused || CollectionUtils.isEmpty(optionIds)) return;
        optionSubscription = MqttPushManager.subscribeTickers(MqttTopic.OPTION, optionIds, this);
    }

    @Override
    public void onMessageReceived(String topic, byte[] payload, String flag) {
        final TickerQuote quote = PushMessageParser.parse(payload, flag);
        if (quote == null || TextUtils.isEmpty(quote.getTickerId())) return;
        quotes.put(quote.getTickerId(), quote);
        // The page draws on the main thread.
        TaskExecutor.post(this::refreshProfitLoss);
    }

    /**
     * Asks the page to draw again; it then recomputes its values from quotes.
     */
    protected void refreshProfitLoss() {
        if (paused || uiRefreshListener == null || !uiRefreshListener.isPageVisible()) return;
        uiRefreshListener.onRefreshUI();
    }

    public void onPause() {
        paused = true;
        if (stockSubscription != null) {
            MqttPushManager.unsubscribe(stockSubscription);
            stockSubscription = null;
        }
        if (optionSubscription != null) {
            MqttPushManager.unsubscribe(optionSubscription);
            optionSubscription = null;
        }
    }

    public void onResume() {
        paused = false;
        requestStockQuotes();
        requestOptionQuotes();
    }

    /**
     * The price a quote gives for a position: an option's last price; a stock's extended-hours
     * price when there is one, else its last price. Null when the quote has no valid price.
     */
    public static BigDecimal getQuotePrice(TickerQuote quote, boolean isOption) {
        String text = getPushPriceText(quote, isOption);
        return NumberUtils.isValid(text) ? NumberUtils.toBigDecimal(text) : null;
    }

    /**
     * The text of the price getQuotePrice reads, or "" when there is none.
     */
    public static String getPushPriceText(TickerQuote quote, boolean isOption) {
        if (quote == null) return "";
        if (!isOption && NumberUtils.isValid(quote.getpPrice())) {
            return quote.getpPrice();
        }
        return NumberUtils.isValid(quote.getClose()) ? quote.getClose() : "";
    }

    /**
     * currentPrice minus lastPrice, or null when either is missing or not a number.
     */
    public static BigDecimal calculateDifference(BigDecimal currentPrice, String lastPrice) {
        if (currentPrice == null || !NumberUtils.isValid(lastPrice)) return null;
        return currentPrice.subtract(NumberUtils.toBigDecimal(lastPrice));
    }
}
