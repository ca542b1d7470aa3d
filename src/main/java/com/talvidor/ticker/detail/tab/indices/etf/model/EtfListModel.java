/*
 * Pages through a list of quotes from the quote gateway, turns each into a display row under a
 * header row on a non-empty first page, and keeps those rows current through MQTT quote pushes.
 * Each successful page appends rows and ticker ids, moves startIndex to the next offset and
 * subscribes push for all ids held, then reports to listeners through sendMessageToUI. Pushed
 * quotes are matched to a row by ticker id in a TaskExecutor task, and only real changes reach the
 * EtfListener callback, together with the row's index.
 */
package com.talvidor.ticker.detail.tab.indices.etf.model;

import com.talvidor.commonmodule.position.model.GroupHeaderData;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.chart.TickerRowConverter;
import com.talvidor.ticker.detail.tab.indices.etf.listener.EtfListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EtfListModel extends MultiPageModel<FastjsonQuoteGwInterface, List<TickerQuote>> implements MqttMessageListener {
    protected final Object lock = new Object();
    protected EtfListener callback;

    /**
     * sendNetworkRequest sends getType as the list type; listType is never reassigned in this
     * class, so requests always carry ETF's value.
     */
    public enum ListType {
        STOCK(2), ETF(3), FUTURES(4);

        private final int mType;

        ListType(int type) {
            this.mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    private final String tickerId;
    private int startIndex;
    private MqttSubscription pushRequest;
    private ListType listType = ListType.ETF;
    private int totalCount = -1;
    private boolean pushEnabled = true;
    /**
     * getItems returns this same list, so callers see later pages appended to it and the header,
     * when present, at index 0.
     */
    private ArrayList<PositionItem> items = new ArrayList<>();
    /**
     * Ids from every page since the last first page; being a set, it subscribes a ticker that is
     * listed twice only once.
     */
    private Set<Integer> tickerIds = new HashSet<>();

    public EtfListModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public List<PositionItem> getItems() {
        return items;
    }

    @Override
    protected boolean isDataEmpty() {
        return items.isEmpty() || items.size() == 0;
    }

    @Override
    public boolean hasNextPage() {
        // A full page suggests more rows: with pageSize 20, a page of 20 gives true, while a page
        // of 13 or 0 gives false.
        return totalCount == pageSize;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getIndexEtfList(tickerId, listType.getType(), -1, startIndex, pageSize);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<TickerQuote> data) {
        // Any other code, or null data, leaves rows, ids, offset and subscription as they were,
        // yet listeners are still told.
        if (code == 1 && data != null) {
            totalCount = data.size();
            if (isFirstPage) {
                items.clear();
                tickerIds.clear();
                // An empty first page gets no header, so items stays empty and isDataEmpty is
                // true.
                if (totalCount > 0) {
                    GroupHeaderData groupHeader = new GroupHeaderData();
                    groupHeader.viewType = 3;
                    items.add(groupHeader);
                }
            }
            for (int i = 0; i < data.size(); i++) {
                TickerItemData item = TickerRowConverter.convert(data.get(i));
                items.add(item);
                // A quote whose id CollectionUtils.isEmpty rejects still gets a row but no push
                // subscription.
                if (!CollectionUtils.isEmpty(data.get(i).getTickerId())) {
                    tickerIds.add(Integer.valueOf(data.get(i).getTickerId()));
                }
            }
            // The next offset leaves out the header row: a first page of 20 rows gives 21 items,
            // so startIndex becomes 20.
            startIndex = !items.isEmpty() && items.get(0) instanceof GroupHeaderData ? items.size() - 1 : items.size();
            // Subscribes with the whole id set, so after page two the request still covers page
            // one's tickers.
            subscribePush();
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    public void subscribePush() {
        if (pushEnabled) {
            synchronized (lock) {
                if (tickerIds != null && tickerIds.size() > 0) {
                    pushRequest = MqttPushManager.subscribeTickers(MqttTopic.TICKER_QUOTE, new ArrayList<>(tickerIds), this);
                }
            }
        }
    }

    public void unsubscribePush() {
        if (pushEnabled) {
            if (pushRequest != null) {
                // Stopping hands the last request to MqttPushManager.unsubscribe. pushRequest is
                // kept, and a later subscribePush replaces it.
                MqttPushManager.unsubscribe(pushRequest);
            }
        }
    }

    public void setCallback(EtfListener callback) {
        this.callback = callback;
    }

    @Override
    public void onMessageReceived(String topic, byte[] payload, String message) {
        if (!MqttTopic.TICKER_QUOTE.getTopic().equals(topic)) {
            return;
        }
        TickerQuote data = PushMessageParser.parse(payload, message);
        // Pushes are dropped until a list has loaded; the lookup and the comparison run in a
        // TaskExecutor task.
        if (!CollectionUtils.isEmpty(this.items)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    int changeIndex = -1;
                    TickerItemData newInfo = TickerRowConverter.convert(data);
                    TickerItemData oldTicker = null;
                    // Takes the first TickerItemData with the pushed tickerId, skipping the
                    // header; its index in items is what the UI rebinds.
                    for (int index = 0; index < items.size(); index++) {
                        if (!(items.get(index) instanceof TickerItemData)) {
                            continue;
                        }
                        TickerItemData candidate = (TickerItemData) items.get(index);
                        if (newInfo.tickerId == candidate.tickerId) {
                            oldTicker = candidate;
                            changeIndex = index;
                            break;
                        }
                    }
                    // Only a quote that isChange reports as different reaches the callback, as a
                    // change built from the new and old rows.
                    if (oldTicker != null && oldTicker.isChange(newInfo) && callback != null && changeIndex >= 0) {
                        callback.onQuoteChanged(changeIndex, TickerRowConverter.convertChange(newInfo, oldTicker));
                    }
                }
            });
        }
    }
}
