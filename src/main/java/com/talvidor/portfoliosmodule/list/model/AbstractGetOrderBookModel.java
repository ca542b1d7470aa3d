/*
 * Loads order-book entries for a subclass's tickers by splitting their ids into comma-joined
 * batches, sending one request per batch and merging the replies. sendNetworkRequest filters the
 * tickers on a TaskExecutor job. requestOrderBook sends each batch and counts it in pendingCount.
 * handleResult adds each reply to cachedItems until that count reaches zero, then hands the merged
 * list to onOrderBookLoaded and notifies the UI. The requesting flag and the object's monitor are
 * shared by all three, so a new load is skipped until the current one has finished.
 */
package com.talvidor.portfoliosmodule.list.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.bean.OrderBookItem;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioCache;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGetOrderBookModel extends FastjsonSinglePageModel {
    private boolean requesting = false;
    /**
     * Batches sent but not yet answered; handleResult completes the load when this drops back to
     * zero.
     */
    private int pendingCount = 0;
    /**
     * Merged replies of the current load; cleared when each job starts and again right after
     * onOrderBookLoaded.
     */
    private List<OrderBookItem> cachedItems = new ArrayList<>();
    /**
     * Only passed back to onOrderBookLoaded; it does not change the request.
     */
    private boolean fullQuote;
    private ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    /**
     * Chooses which tickers the job keeps and sets the delay parameter to 1 or 0.
     */
    protected boolean delayed;
    /**
     * When true, delayed mode builds no batch at all, and non-delayed mode drops Hong Kong tickers
     * whenever hasHkLv1Permission is false.
     */
    boolean excludeDelayed = false;

    public abstract void onOrderBookLoaded(List<OrderBookItem> items, boolean fullQuote, boolean delayed);

    public abstract List<PortfolioTicker> getTickers();

    @Override
    protected void onDataLoadFinish(int responseCode, String msg, Object result) {
        List<OrderBookItem> items = (List<OrderBookItem>) result;
        // Every reply, failed or not, passes through here, so pendingCount drops once per request.
        handleResult(responseCode, msg, items);
    }

    public AbstractGetOrderBookModel(boolean fullQuote, boolean delayed) {
        this.fullQuote = fullQuote;
        this.delayed = delayed;
    }

    /**
     * Runs under the same monitor the dispatch loop holds, so pendingCount and cachedItems change
     * under one lock. Only code 1 replies with items are merged, but failures still count down.
     * Example: three batches answer with 50 items, an error and 20 items; the callback runs once,
     * after the third reply, with 70 items.
     */
    protected synchronized void handleResult(int responseCode, String errorCode, List<OrderBookItem> items) {
        if (responseCode == 1 && !CollectionUtils.isEmpty(items)) {
            cachedItems.addAll(items);
        }
        pendingCount--;
        if (pendingCount == 0) {
            onOrderBookLoaded(cachedItems, fullQuote,delayed);
            // The empty flag is taken from the items of the reply that arrived last, not from the
            // merged list.
            sendMessageToUI(responseCode, errorCode, CollectionUtils.isEmpty(items));
            // Cleared right after the callback, so onOrderBookLoaded must copy any items it keeps
            // rather than hold the list.
            cachedItems.clear();
            requesting = false;
        }
    }

    public void setExcludeDelayed(boolean excludeDelayed) {
        this.excludeDelayed = excludeDelayed;
    }

    /**
     * requesting stays true until handleResult sees the last reply or the job finds nothing to
     * send.
     */
    @Override
    protected synchronized void sendNetworkRequest() {
        // Skipped while batches from an earlier call are still outstanding; requesting turns
        // true as soon as a call is accepted.
        if (!requesting) {
            requesting = true;
            TaskExecutor.execute(new AsyncJob() {
                @Override
                public void job() {
                    List<String> requestIds = new ArrayList<>();
                    cachedItems.clear();
                    List<PortfolioTicker> itemList = getTickers();
                    StringBuilder idSb = new StringBuilder();
                    // ids are joined with "," and sent in batches of at most 50
                    int loops = 0;
                    // Counts the Hong Kong tickers admitted in non-delayed mode while
                    // hasHkLv1Permission is false; at 20 the rest are skipped.
                    int accountTimes = 0;
                    if (!CollectionUtils.isEmpty(itemList)) {
                        for (PortfolioTicker portfolioTicker : itemList) {
                            if (ColorUtils.isValidId(portfolioTicker.getTickerId())) {
                                //用户没有港股权限 且 港股不是实时债券 且 区分延时
                                if (delayed){
                                    // Delayed mode keeps only Hong Kong tickers that fail both
                                    // permission checks, and none while excludeDelayed is set; all
                                    // other tickers are left out.
                                    if (!hasHkLv1Permission() && ExchangeUtils.isHkExchange(portfolioTicker.getExchangeCode()) && !PortfolioCache.getInstance().hasPermission(portfolioTicker) && !excludeDelayed){
                                        idSb.append(portfolioTicker.getTickerId()).append(",");
                                        loops++;
                                        // A batch closes when its 50th id is appended, and the
                                        // substring drops the trailing comma. Example: 120
                                        // qualifying ids give batches of 50, 50 and 20.
                                        if (loops < 50) continue;
                                        requestIds.add(idSb.substring(0, idSb.length() - 1));
                                        loops = 0;
                                        idSb.delete(0, idSb.length());
                                    }
                                }else {
                                    // Non-delayed mode keeps every other valid ticker. A Hong Kong
                                    // ticker seen without hasHkLv1Permission is kept only if
                                    // excludeDelayed is false, PortfolioCache grants it and fewer
                                    // than 20 have been admitted.
                                    if (!hasHkLv1Permission() && ExchangeUtils.isHkExchange(portfolioTicker.getExchangeCode())){
                                        if (excludeDelayed ||
                                                !PortfolioCache.getInstance().hasPermission(portfolioTicker) ||
                                                accountTimes >= 20) continue;
                                        accountTimes++;
                                    }
                                    idSb.append(portfolioTicker.getTickerId()).append(",");
                                    loops++;
                                    if (loops < 50) continue;
                                    requestIds.add(idSb.substring(0, idSb.length() - 1));
                                    loops = 0;
                                    idSb.delete(0, idSb.length());
                                }
                            }
                        }
                    }
                    // Flushes the last partial batch.
                    if (!CollectionUtils.isEmpty(idSb.toString())) {
                        requestIds.add(idSb.substring(0, idSb.length() - 1));
                    }
                    if (!CollectionUtils.isEmpty(requestIds)) {
                        // Every batch is sent while holding the monitor that handleResult needs. A
                        // reply handled on another thread therefore waits until pendingCount holds
                        // the full batch count, and it cannot end the load early.
                        synchronized (AbstractGetOrderBookModel.this) {
                            for (String ids : requestIds) {
                                requestOrderBook(ids);
                            }
                        }
                    } else {
                        synchronized (AbstractGetOrderBookModel.this) {
                            requesting = false;
                        }
                        // The UI hears of an empty result only when getTickers returned nothing;
                        // tickers that all failed the filter produce no message.
                        if (CollectionUtils.isEmpty(itemList)) {
                            sendMessageToUI(1, "", true);
                        }
                    }
                }
            });
        }

    }

    /**
     * Counts the batch as pending before sending it. ids is omitted when empty.
     */
    private void requestOrderBook(String ids) {
        synchronized (this) {
            requesting = true;
            pendingCount++;
            MediaTypes.ParamHashMap<String, String> paramMap = new MediaTypes.ParamHashMap<>();
            if (!TextUtils.isEmpty(ids)) {
                paramMap.put("ids", ids);
            }
            paramMap.put("delay", delayed?"1":"0");
            ((FastjsonQuoteGwInterface) mApiService).getTickerOrderBook(paramMap);
        }
    }

    /**
     * 是否有港股lv1的权限
     */
    private boolean hasHkLv1Permission() {
        // Treated as lacking the permission when no subscription service is registered.
        if (subscriptionService != null) {
            return subscriptionService.hasHKLv1Permission();
        }
        return false;
    }
}
