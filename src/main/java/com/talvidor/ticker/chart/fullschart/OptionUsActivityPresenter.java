/*
 * Drives the live quote side of an option chart screen. An OptionRealTimeModel loads a snapshot
 * that reaches onLoadFinish, and an MQTT subscription on the ticker's QUOTE topic then delivers
 * pushed quotes to mqttListener. The snapshot seeds the shared fields lastPrice and baSize, and it
 * supplies the pre-close, trade time and zone values that pushes leave out. Both paths feed
 * dataHelper, quoteHelper and the view, then call notifyChartUpdated. refreshRealTimeModel and
 * cancelRealTimeModel dereference realTimeModel, so initRealTimeModel has to have run first.
 */
package com.talvidor.ticker.chart.fullschart;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.ticker.chart.common.model.base.ChartConfig;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.chart.fullschart.model.OptionRealTimeModel;
import com.talvidor.ticker.common.HandlerMessages;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detailsub.manager.TickerDetailSub;

import java.util.TimeZone;

public class OptionUsActivityPresenter extends UsChartActivityPresenter implements BaseModel.ModelListener {
    private OptionRealTimeModel realTimeModel;
    private TickerOptionBean tickerOption;
    /**
     * Fills gaps in each pushed quote from presenter state and the snapshot, then fans it out to
     * the view. Pushes are dropped when the view is gone or finishing, or when the payload does
     * not parse.
     */
    private MqttMessageListener mqttListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String topic, byte[] payload, String messageId) {
            UsChartDetailActivity activity4 = getView();
            if (activity4 != null && !activity4.isFinishing()) {
                TickerQuote quote = PushMessageParser.parse(payload, messageId);
                if (quote == null) {
                    return;
                }

                // A push without an exchange code or bid/ask size inherits the ticker's exchange
                // code and the baSize computed in onLoadFinish.
                if (quote.getExchangeCode() == null) {
                    quote.setExchangeCode(tickerData.getExchangeCode());
                }
                if (quote.getBaSize() == null) {
                    quote.setBaSize(baSize);
                }
                // lastPrice is refreshed from the quote's price only when the push carries a close
                // value.
                if (quote.getClose() != null) {
                    lastPrice = quote.getPrice();
                }

                if (quote.getPreClose() == null && realTimeModel != null && realTimeModel.getSnapshot() != null) {
                    quote.setPreClose(realTimeModel.getSnapshot().getPreClose());
                }

                // This whole block needs a snapshot. Without one, the quote keeps whatever trade
                // time and zone the push carried.
                if (realTimeModel != null && realTimeModel.getSnapshot() != null) {
                    if (quote.getTradeTime() == null) {
                        quote.setTradeTime(realTimeModel.getSnapshot().getTradeTime());
                    }
                    // When the region id maps to a known zone, the offset and name come from
                    // TimeZoneUtils for that region. Otherwise the default zone name is used,
                    // falling back to the snapshot's tzName when it is empty, and the offset comes
                    // from the snapshot.
                    if (TimeZoneUtils.getRegionTimeZone(String.valueOf(tickerData.getRegionId())) != null) {
                        quote.setUtcOffset(TimeZoneUtils.getUtcOffset(String.valueOf(tickerData.getRegionId())));
                        quote.setTzName(TimeZoneUtils.getZoneName(String.valueOf(tickerData.getRegionId())));
                    } else {
                        String tz = TimeZoneUtils.getDefaultZoneName();
                        if (TextUtils.isEmpty(tz)) {
                            tz = realTimeModel.getSnapshot().getTzName();
                        }

                        quote.setUtcOffset(realTimeModel.getSnapshot().getUtcOffset());
                        quote.setTzName(tz);

                        // An empty or "--" snapshot offset replaces the offset set just above with
                        // the device's default zone id and clears the zone name.
                        if (TextUtils.isEmpty(realTimeModel.getSnapshot().getUtcOffset()) || "--".equals(realTimeModel.getSnapshot().getUtcOffset())) {
                            quote.setUtcOffset(TimeZone.getDefault().getID());
                            quote.setTzName("");
                        }
                    }
                }

                // A fresh view model is built for every push, so header, bid/ask and total-view
                // models always reflect this quote.
                TickerRealtimeViewModel tickerRealtimeViewModel = new TickerRealtimeViewModel(quote, activity4, String.valueOf(tickerData.getRegionId()));

                // Exceptions from these UI updates are only logged, so the refresh message and
                // chart notification below still run.
                try {
                    dataHelper.updateQuote(quote, tickerRealtimeViewModel.headerModel);

                    // Exchanges flagged by ExchangeUtils as total view get the total-view ask
                    // model; all others get the plain bid/ask model.
                    if (ExchangeUtils.isTotalViewExchange(tickerData.getExchangeCode())) {
                        activity4.updateTotalView(tickerRealtimeViewModel.totalviewAskModel);
                    } else {
                        activity4.updateBidAsk(tickerRealtimeViewModel.bidAskModel);
                    }

                    activity4.onTradeTickUpdate(quote.getDeal(), quote.tradeStamp);

                    activity4.updateBidAskLayout(tickerRealtimeViewModel);
                    activity4.updateQuickTradeQuote(quote);
                    quoteHelper.applyQuote(quote);
                } catch (Exception ex) {
                    Logger2.error("OptionUsActivityPresent", ex.getMessage());
                }

                // Removing any pending REALTIME_UPDATE before posting a new one collapses a burst
                // of pushes into one queued refresh.
                uiHandler.removeMessages(HandlerMessages.REALTIME_UPDATE);
                Message.obtain(uiHandler, HandlerMessages.REALTIME_UPDATE).sendToTarget();

                notifyChartUpdated();
            }

        }
    };

    public OptionUsActivityPresenter(TickerKey initTickerKey, TickerData initTickerData, Context context,
                                     ChartConfig initConfig) {
        super(initTickerKey, initTickerData, context, initConfig);
    }

    @Override
    protected void initRealTimeModel() {
        realTimeModel = new OptionRealTimeModel(context);
        String stockId = tickerKey.stockId;
        if (TextUtils.isEmpty(stockId)) {
            stockId = tickerData.belongTickerId;
        }
        realTimeModel.setIds(stockId, tickerData.tickerId, String.valueOf(tickerData.getRegionId()));
        realTimeModel.register(this);
    }

    @Override
    protected void refreshRealTimeModel() {
        realTimeModel.refresh();
    }

    @Override
    protected void cancelRealTimeModel() {
        realTimeModel.cancel();
    }

    /**
     * Only a successful load (status 1) from OptionRealTimeModel is applied. notifyChartUpdated
     * still runs for other statuses, but it is skipped when the view is gone or when a successful
     * load has no snapshot.
     */
    @Override
    public void onLoadFinish(BaseModel model, int statusCode, String errorCode, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (getView() == null) {
            return;
        }
        if (statusCode == 1) {
            if (model instanceof OptionRealTimeModel) {
                TickerQuote quote = realTimeModel.getSnapshot();
                // The selected derivative is stored here, in the TickerDetailSub singleton and in
                // dataHelper before the null-snapshot check, so it is kept even when no quote
                // arrives.
                if (realTimeModel.getSelectedDerivative() != null) {
                    tickerOption = realTimeModel.getSelectedDerivative();
                    TickerDetailSub.getInstance().setTickerOption(tickerOption);
                    dataHelper.setTickerOption(tickerOption);
                }

                if (quote == null) {
                    return;
                }
                lastPrice = quote.getPrice();
                baSize = quote.getBaSize();
                try {
                    // A ntvSize of 30 or more forces baSize to "1". For example, "45" gives "1",
                    // while "12" keeps the snapshot's size. A non-numeric value throws, is caught,
                    // and leaves the snapshot's size in place.
                    if (quote.getNtvSize() != null && Integer.parseInt(quote.getNtvSize()) >= 30) {
                        baSize = "1";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TimeZoneUtils.updateTimeZone(quote.getTimeZone());
                // model2 may be null. In that case quoteHelper is not rebound, but null is still
                // passed to updateBidAskLayout and onRealtimeDataLoaded.
                TickerRealtimeViewModel model2 = realTimeModel.getDetailHelper();
                if (model2 != null) {
                    quoteHelper.bindData(model2.headerModel);
                }
                dataHelper.updateQuote(quote, quoteHelper.getRealtimeData());
                getView().updateQuickTradeQuote(quote);
                getView().updateBidAskLayout(model2);
                getView().onRealtimeDataLoaded(model2);
            }
        }
        notifyChartUpdated();
    }

    @Override
    protected void subscribeMqtt() {
        // The handle goes into the inherited subscription field, and every push on this ticker's
        // QUOTE topic goes through mqttListener.
        subscription = MqttPushManager.subscribeTicker(MqttTopic.QUOTE, tickerData.tickerId, mqttListener);
    }

}
