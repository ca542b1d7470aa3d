/*
 * Loads pages of trade-by-trade deals for one ticker and turns them into display rows.
 * sendNetworkRequest picks the option, HK warrant or standard endpoint and sends the lastTimestamp
 * cursor and the page size. onDataLoadFinish unpacks the reply, updates the cursor and hasMore,
 * replaces tickerDeals through refreshDeals and notifies the UI. buildTickerDeal formats each
 * row's volume, price, regional time and buy/sell direction. refresh, resetAndRefresh and loadMore
 * differ in which cursor state they clear before a request goes out.
 */
package com.talvidor.commonmodule.ticker.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDealBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDealItem;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.BaseTickerDeal;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerDealV5;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModelForInitPage1;
import com.talvidor.core.framework.bean.HkWarrantChecker;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class BaseTickerDealModel extends FastjsonMultiPageModelForInitPage1<FastjsonQuoteGwInterface, BaseTickerDeal> {
    protected ArrayList<TradeItem> tickerDeals = new ArrayList<>();
    protected String tickerId;
    protected String tickerRegion;
    /**
     * Default only; the constructor always overwrites it.
     */
    protected int pageSize = 40;
    /**
     * True when the last successful page held at least pageSize rows. It gates loadMore and is
     * what hasNextPage reports.
     */
    protected boolean hasMore = false;
    protected boolean loading = false;
    /**
     * Paging cursor, sent as the timestamp parameter only when nonzero; 0 leaves the parameter
     * out.
     */
    protected long lastTimestamp;
    protected boolean showTrdEx;
    protected boolean isOption;
    /**
     * Sent as tid for options when nonzero. Only the option branch of refresh clears it.
     */
    protected int lastTid;

    public BaseTickerDealModel(String tickerId, String tickerRegion, int pageSize, boolean isOption) {
        this.tickerId = tickerId;
        this.tickerRegion = tickerRegion;
        this.pageSize = pageSize;
        this.isOption = isOption;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public ArrayList<TradeItem> getTickerDeals() {
        return tickerDeals;
    }

    @Override
    public void refresh() {
        // An option refresh starts over: both cursors reset and the list is emptied before the
        // request. A non-option refresh leaves lastTimestamp as it is, so the request still
        // carries the previous cursor.
        if (isOption) {
            lastTimestamp = 0;
            lastTid = 0;
            tickerDeals.clear();
        } else {
            if (!isRequesting() && getTickerDeals().isEmpty()) {
                setLoading(false);
                Logger.info("tickerdeal", "refresh detail:" + "success");
            }
        }
        super.refresh();
    }

    @Override
    public void load() {
        setLoading(false);
        super.load();
    }

    @Override
    protected void sendNetworkRequest() {
        // An option model without a tickerId marks itself as requesting and sends nothing.
        // Non-option models send the request either way.
        if (!ColorUtils.isNotEmpty(tickerId) && isOption) {
            setRequesting();
            return;
        }

        // startTime is read back in onDataLoadFinish to log the round-trip time.
        startTime = System.currentTimeMillis();
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        if (lastTimestamp != 0) {
            params.put("timestamp", lastTimestamp + "");
        }

        if (lastTid != 0 && isOption) {
            params.put("tid", String.valueOf(lastTid));
        }
        params.put("count", pageSize + "");
        if (isOption) {
            mApiService.getOptionDeals(tickerId, params);
        } else {
            // Non-option tickers go to the warrant endpoint when HkWarrantChecker recognises the
            // id, and otherwise to the V5 deals endpoint.
            if (HkWarrantChecker.checkIsHkWarrant(tickerId)) {
                mApiService.getWarrantTickerDeals(tickerId, params);
            } else {
                mApiService.getTickerDealsV5(tickerId, params);
            }
        }
    }

    /**
     * Cancels any in-flight request, clears lastTimestamp, then calls the inherited refresh
     * directly, bypassing this class's refresh. As a result, lastTid and the option list are not
     * cleared here.
     */
    public void resetAndRefresh() {
        cancel();
        resetCursor();
        setLoading(true);
        super.refresh();
    }

    public void resetCursor() {
        lastTimestamp = 0;
    }

    /**
     * Does nothing once a page has come back short. Otherwise it advances currentPage and sends
     * the request directly with the current cursor.
     */
    public void loadMore() {
        if (!hasMore) return;
        currentPage++;
        setLoading(false);
        sendNetworkRequest();
    }

    @Override
    protected boolean isDataEmpty() {
        return tickerDeals.isEmpty();
    }

    @Override
    public boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return this.loading;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String message, BaseTickerDeal data) {
        long time = System.currentTimeMillis();
        if (isOption) {
            // For options, the UI is notified only when code is 1 and the payload is an
            // OptionDealBean; other outcomes send no message.
            if (code == 1) {
                Logger2.debug("tickerdeal" + (time - startTime));
                if (data instanceof OptionDealBean) {
                    OptionDealBean optionDeal = (OptionDealBean) data;

                    lastTimestamp = optionDeal.getLastTimesTamp();
                    // Example with pageSize 40: 40 returned rows set hasMore to true, and 39 set
                    // it to false.
                    hasMore = optionDeal.getDataLists().size() >= pageSize;
                    List<TickerDealItem> tickerDealItems = new ArrayList<>();
                    for (OptionDealItem item : optionDeal.getDataLists()) {
                        TickerDealItem tickerDealItem = new TickerDealItem();
                        tickerDealItem.price = item.getDeal();
                        tickerDealItem.tradeTime = item.getTradeTime();
                        tickerDealItem.trdBs = item.getTradeBsFlag();
                        tickerDealItem.volume = item.getVolume();
                        tickerDealItem.trdEx = item.getTrdEx();
                        // Trade times arrive as text. Parsing them here fills tradeStamp so that
                        // buildTickerDeal can reformat the time in the ticker's time zone.
                        tickerDealItem.tradeStamp = DateUtils2.parseCalendar(item.getTradeTime()).getTimeInMillis();
                        tickerDealItems.add(tickerDealItem);
                    }
                    refreshDeals(isOption, tickerDealItems);
                    sendMessageToUI(code, message, isDataEmpty(), isFirstPage(), hasNextPage());
                }
            }
        } else {
            // Non-option replies always notify the UI. The rows, cursor and showTrdEx change only
            // on code 1 with a TickerDealV5 that carries non-null data.
            if (code == 1) {
                Logger2.debug("tickerdeal" + (time - startTime));
                if (data instanceof TickerDealV5) {
                    TickerDealV5 tickerDeal = (TickerDealV5) data;
                    if (tickerDeal.data != null) {
                        hasMore = tickerDeal.data.size() >= pageSize;
                        refreshDeals(isOption, tickerDeal.data);
                        lastTimestamp = tickerDeal.lastTimestamp;
                        showTrdEx = tickerDeal.showTrdEx > 0;
                    }
                }
            }
            sendMessageToUI(code, message, isDataEmpty(), isFirstPage(), hasNextPage());
        }

        Logger.info("send2UI Time caculate", String.valueOf(System.currentTimeMillis() - time));
    }

    /**
     * If no cursor is set yet, takes it from the first nonzero trade time. Overrides the item's
     * tradeStamp when one is given, and returns the formatted row without adding it to
     * tickerDeals.
     */
    public TradeItem convertAndStore(TickerDealItem item, long tradeTimeZero) {
        if (lastTimestamp == 0 && tradeTimeZero != 0) {
            lastTimestamp = tradeTimeZero;
        }

        if (tradeTimeZero != 0) {
            item.tradeStamp = tradeTimeZero;
        }

        return buildTickerDeal(item, tickerRegion, isOption);
    }

    /**
     * Builds the whole new list before touching tickerDeals, then replaces its contents, so each
     * page replaces the previous rows instead of appending to them. Conversion reads the isOption
     * field, not the isOption argument.
     */
    private void refreshDeals(boolean isOption, List<TickerDealItem> list) {
        ArrayList<TradeItem> targetTradeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TradeItem item = buildTickerDeal(list.get(i), tickerRegion, this.isOption);
            targetTradeList.add(item);
        }

        tickerDeals.clear();
        tickerDeals.addAll(targetTradeList);
    }

    protected static TradeItem buildTickerDeal(TickerDealItem dealItem, String mTickerRegion, boolean isOption) {
        TradeItem item = new TradeItem();
        item.volume = NumberUtils.formatVolume(dealItem.volume, "--", 1);
        TimeZone tz = TimeZoneUtils.getRegionTimeZone(mTickerRegion);
        // Options whose region yields no time zone fall back to New York time.
        if(isOption && tz==null){
            tz = TimeZone.getTimeZone("America/New_York");
        }
        // Without a time zone or a nonzero stamp, the raw tradeTime text is shown as it came.
        if (tz != null && dealItem.tradeStamp != 0) {
            item.time = DateUtils2.formatTime(dealItem.tradeStamp, tz, "HH:mm:ss");
        } else {
            item.time = dealItem.tradeTime;
        }
        item.showTime = item.time;
        item.price = NumberUtils.formatPrice((Object) dealItem.price);

        item.trdBs = dealItem.trdBs;
        item.trdEx = dealItem.trdEx;
        String trdBs = dealItem.trdBs;
        // B maps to 1, S to -1, L to -2 and G to 2. Any other flag leaves direction unset.
        if ("B".equals(trdBs)) {
            item.direction = 1;
        } else if ("S".equals(trdBs)) {
            item.direction = -1;
        } else if ("L".equals(trdBs)) {
            item.direction = -2;
        } else if ("G".equals(trdBs)) {
            item.direction = 2;
        }
        return item;
    }
}
