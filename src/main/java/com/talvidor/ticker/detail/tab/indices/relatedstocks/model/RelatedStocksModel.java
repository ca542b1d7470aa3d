/*
 * Loads pages of quotes related to one ticker through the quote gateway, turns them into list
 * rows, and keeps those rows live through MQTT pushes. sendNetworkRequest asks for a page at the
 * current offset. onDataLoadFinish then appends converted rows (after a group header on refresh),
 * records the ticker ids, moves the offset and resubscribes when realtime is enabled. Push
 * messages on the ticker topic are matched to an existing row on a background task, and a row is
 * reported to the EtfListener, with its list index, only when it has changed. The items list and
 * the id set are shared between the load path and the push task.
 */
package com.talvidor.ticker.detail.tab.indices.relatedstocks.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.position.model.GroupHeaderData;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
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

public class RelatedStocksModel extends MultiPageModel<FastjsonQuoteGwInterface, List<TickerQuote>> implements MqttMessageListener {
    /**
     * Offset sent as the page argument of the next request. The presenter resets it to 0 before a
     * refresh, and each successful load sets it to the current row count.
     */
    private int pageIndex;
    /**
     * Held while a subscription is being made in subscribePush.
     */
    protected final Object lock = new Object();
    /**
     * Handle of the latest subscription. Each subscribePush call replaces it, and unsubscribePush
     * releases only this one.
     */
    private MqttSubscription pushRequest;
    protected EtfListener etfListener;
    /**
     * Never changed here, so every request sends the STOCK code 2.
     */
    private RelatedStocksType stockType = RelatedStocksType.STOCK;
    private final String tickerId;
    /**
     * Size of the last successful page, and -1 until one arrives.
     */
    private int totalCount = -1;
    /**
     * Rows read directly by the presenter: an optional GroupHeaderData at index 0, then one
     * TickerItemData per quote in server order.
     */
    private ArrayList<PositionItem> items= new ArrayList<>();
    private boolean realtimeEnabled = true;
    /**
     * Numeric ids of every quote loaded since the last refresh. Being a set, it keeps one copy of
     * each id for the subscription.
     */
    private Set<Integer> tickerIds = new HashSet<>();

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRealtimeEnabled(boolean realtimeEnabled) {
        this.realtimeEnabled = realtimeEnabled;
    }

    public List<PositionItem> getItems() {
        return items;
    }

    public RelatedStocksModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected boolean isDataEmpty()  {
        return items.isEmpty() || items.size() == 0;
    }

    @Override
    public boolean hasNextPage() {
        // A full page means more may follow. With pageSize 20, a page of 20 rows gives true and a
        // page of 19 gives false, so a total that is an exact multiple of pageSize needs one more
        // request that returns nothing.
        return totalCount == pageSize;
    }

    @Override
    protected void onDataLoadFinish(boolean refresh, int status, String errorMsg, List<TickerQuote> data) {
        // Only status 1 with a body changes state. Any other result goes straight to the UI call
        // below and leaves the rows untouched.
        if (status == 1 && data != null) {
            totalCount = data.size();
            // A refresh drops old rows and ids first. The header is added only when the new page
            // has rows, so an empty refresh leaves items empty and isDataEmpty true.
            if (refresh) {
                items.clear();
                tickerIds.clear();
                if (data != null && data.size() > 0) {
                    GroupHeaderData header = new GroupHeaderData();
                    header.viewType = 3;
                    items.add(header);
                }
            }
            for (int i = 0; i < data.size(); i++) {
                TickerItemData itemData = TickerRowConverter.convert(data.get(i));
                items.add(itemData);
                // Rows with an empty ticker id are still shown but never subscribed.
                // Integer.valueOf throws NumberFormatException on a non-numeric id.
                if (!CollectionUtils.isEmpty(data.get(i).getTickerId()))
                    tickerIds.add(Integer.valueOf(data.get(i).getTickerId()));
            }
            // The next request offset is the row count, header excluded. A header plus 20 rows
            // gives an offset of 20.
            pageIndex = items.size() - (items.size() > 0 && items.get(0) instanceof GroupHeaderData ? 1 : 0);

            // The subscription covers the whole id set, so after page two it includes the ids of
            // both pages.
            subscribePush();
        }
        // Reached on failure too, so registered listeners hear back after every load.
        sendMessageToUI(status, errorMsg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    public void subscribePush() {
        // With realtime off, nothing is subscribed and pushRequest keeps its previous value.
        if (realtimeEnabled) {
            synchronized (lock) {
                if (tickerIds != null && tickerIds.size() > 0) {
                    try {
                        pushRequest = MqttPushManager.subscribeTickers(MqttTopic.tickerTopic,
                                new ArrayList<>(tickerIds), this);
                    } catch (Exception e) {
                        // A failed subscribe is only printed. The list still shows, but without
                        // live updates.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void unsubscribePush() {
        if (pushRequest != null)
            MqttPushManager.unsubscribe(pushRequest);
    }

    public void setEtfListener(EtfListener etfListener) {
        this.etfListener = etfListener;
    }

    @Override
    public void onMessageReceived(String topic, byte[] message, String type) {
        // Messages from any other topic are ignored.
        if (!MqttTopic.tickerTopic.getTopic().equals(topic)) return;
        final TickerQuote quote = PushMessageParser.parse(message, type);
        // With no rows there is nothing to match, so the parsed quote is dropped.
        if (CollectionUtils.isEmpty(items)) return;
        // Matching and diffing run on TaskExecutor, not on the thread that delivered the push.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TickerItemData findItem = null;
                int index = -1;
                TickerItemData newItem = TickerRowConverter.convert(quote);
                // Finds the first TickerItemData with the same tickerId and skips the header. The
                // reported index therefore counts the header: after a refresh, the first quote row
                // is index 1.
                for (int i = 0; i < items.size(); i++) {
                    if (!(items.get(i) instanceof TickerItemData)) continue;
                    TickerItemData originItem = (TickerItemData) items.get(i);
                    if (originItem != null && newItem != null && newItem.tickerId == originItem.tickerId) {
                        findItem = originItem;
                        index = i;
                        break;
                    }
                }
                // Only a row whose isChange reports a difference reaches the listener, and it
                // carries the change that convertChange builds from the new and old rows.
                if (findItem != null && findItem.isChange(newItem)) {
                    if (etfListener != null && index >= 0) {
                        etfListener.onItemChanged(index, TickerRowConverter.convertChange(newItem, findItem));
                    }
                }
            }
        });

    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getIndexEtfList(tickerId, stockType.getType(), -1, pageIndex, pageSize);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    /**
     * Server type codes for the related list: STOCK 2, ETF 3, FUTURES 4.
     */
    public enum RelatedStocksType {
        STOCK(2), ETF(3), FUTURES(4);

        private final int mType;

        RelatedStocksType(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    };
}
