/*
 * Loads the related crypto list for a crypto ticker and keeps its tiles current through MQTT quote
 * pushes. The constructor builds and registers a TickerCryptoListModel only for crypto tickers,
 * and onViewReady starts the load. The load callback hands the list to the view and subscribes to
 * QUOTE pushes for the list's numeric ticker ids. Each push is parsed, wrapped in a RelatedTicker
 * and passed to the view's updateItem on the task executor. onHidden renews the subscription and
 * onDetach releases it; pushSubscription holds the current one.
 */
package com.talvidor.ticker.detail.homepage.crypto;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.bottombar.RelatedTicker;
import com.talvidor.ticker.detail.homepage.model.TickerCryptoListModel;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;
import java.util.List;

public class CryptoPresenter extends BaseTickerSubViewPresenter<CryptoContainView> implements MqttMessageListener {
    private TickerCryptoListModel cryptoListModel;
    private List<RelatedTicker> cryptoItems;
    private MqttSubscription pushSubscription;

    public CryptoPresenter(TickerData tickerData) {
        super(tickerData);
        // tickerKey is inherited state set here before use. For a non-crypto ticker,
        // cryptoListModel stays null, which makes onViewReady load nothing.
        tickerKey = tickerData.tickerKey;
        if (tickerData.tickerKey.isCrypto()) {
            cryptoListModel = new TickerCryptoListModel();
            cryptoListModel.setTickerId(tickerKey.tickerId);
            // listModelCallback is already assigned here even though it is declared below, because
            // Java runs field initializers after super() and before the rest of the constructor
            // body.
            cryptoListModel.register(listModelCallback);
        }
    }

    private BaseModel.ModelListener listModelCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel,
                                 int resultCode,
                                 String msg,
                                 boolean isEmpty,
                                 boolean isFirstPage,
                                 boolean hasNextPage) {
            // A load that finishes with no view bound is dropped without storing the list or
            // subscribing.
            if (getView() == null) {
                return;
            }
            cryptoItems = ((TickerCryptoListModel) baseModel).getCryptoList2();
            if (!CollectionUtils.isEmpty(cryptoItems)) {
                getView().setData(cryptoItems);
            }
            // Runs even for an empty or null list, in which case subscribeCryptoQuotes does
            // nothing and any earlier subscription stays as it was.
            subscribeCryptoQuotes(cryptoItems, CryptoPresenter.this);
        }
    };

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (cryptoListModel != null) {
            cryptoListModel.load();
        }

    }

    /**
     * Ids for which NumberUtils.isNumeric is false are left out of the subscription. The returned
     * subscription replaces the field without releasing the one it held, so a caller that already
     * holds one unsubscribes first, as onHidden does.
     */
    public void subscribeCryptoQuotes(List<RelatedTicker> items, MqttMessageListener listener) {
        if (!CollectionUtils.isEmpty(items)) {
            List<Integer> tickerIds = new ArrayList<>();
            for (RelatedTicker item : items) {
                if (NumberUtils.isNumeric(item.tickerId)) {
                    tickerIds.add(StringUtils.parseInt(item.tickerId));
                }
            }
            pushSubscription = MqttPushManager.subscribeTickers(MqttTopic.QUOTE, "crypto_ticker", tickerIds, listener);
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Renews the push subscription for the stored list. The old subscription is released
        // first, so it is replaced rather than doubled. Nothing happens if no list has loaded yet.
        if (!CollectionUtils.isEmpty(cryptoItems)) {
            unsubscribePush();
            subscribeCryptoQuotes(cryptoItems, this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unsubscribePush();
    }

    public void unsubscribePush() {
        if (pushSubscription != null) {
            MqttPushManager.unsubscribe(pushSubscription);
        }
    }

    @Override
    public void onTickerData(TickerChangeState event) {
        //ignore
    }

    @Override
    public void onMessageReceived(String topic, byte[] bytes, String dataType) {
        // Parsing runs on the thread that delivers the message. Only the view update is posted to
        // TaskExecutor, and the view is checked again inside the task because it may be unbound by
        // the time the task runs. A null parse result posts nothing.
        TickerQuote quote = PushMessageParser.parse(bytes, dataType);
        RelatedTicker item=new RelatedTicker(quote);
        if (quote != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) return;
                    try {
                        getView().updateItem(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
