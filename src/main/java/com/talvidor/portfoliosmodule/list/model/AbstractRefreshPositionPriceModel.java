/*
 * Refreshes real-time quotes for a subclass's tickers. RouteManager groups the tickers for the
 * realtime quote path, each group is cut into comma-joined id batches, and requestRealTimeQuotes
 * sends one request per batch. handleResult merges the replies in cachedItems; when pendingCount
 * falls back to zero, it passes them to onQuotesLoaded and notifies the UI. The atomic requesting
 * flag lets one load run at a time and is cleared when the last reply arrives or when no batch was
 * built.
 */
package com.talvidor.portfoliosmodule.list.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.api.route.RouteManager;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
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
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractRefreshPositionPriceModel extends FastjsonSinglePageModel{
    /**
     * compareAndSet in sendNetworkRequest lets exactly one caller start a load without taking the
     * monitor.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Raised once per batch sent and lowered once per reply; the load completes at zero.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Cleared when each job starts and right after onQuotesLoaded, so the callback must copy
     * anything it keeps.
     */
    private List<TickerQuote> cachedItems = new ArrayList<>();
    /**
     * Sent as the more parameter and passed back to onQuotesLoaded.
     */
    private boolean includeMore;
    /**
     * Selects the ticker filter, sets the delay parameter and is passed back to onQuotesLoaded.
     */
    private boolean delayed;
    private ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    /**
     * When set, delayed mode builds no batch, and non-delayed mode drops Hong Kong tickers while
     * hasHkLv1Permission is false.
     */
    boolean excludeDelayed = false;

    public abstract void onQuotesLoaded(List<TickerQuote> items,boolean includeMore,boolean delayed);

    public abstract List<PortfolioTicker> getTickers();

    @Override
    protected void onDataLoadFinish(int responseCode, String msg, Object result) {
        List<TickerQuote> items = (List<TickerQuote>) result;
        // Each reply, success or failure, counts down one pending batch.
        handleResult(responseCode, msg, items);
    }

    public AbstractRefreshPositionPriceModel(boolean includeMore,boolean delayed) {
        this.includeMore = includeMore;
        this.delayed = delayed;
    }

    /**
     * Only code 1 replies with items are merged. Example: two batches answer with 40 items and
     * with an error; onQuotesLoaded gets 40 items after the second reply. The UI empty flag comes
     * from the last reply's items alone.
     */
    protected synchronized void handleResult(int responseCode, String errorCode, List<TickerQuote> items) {
        if (responseCode == 1 && !CollectionUtils.isEmpty(items)) {
            cachedItems.addAll(items);
        }
        if (pendingCount.decrementAndGet() == 0) {
            onQuotesLoaded(cachedItems,includeMore,delayed);
            sendMessageToUI(responseCode, errorCode, CollectionUtils.isEmpty(items));
            cachedItems.clear();
            requesting.set(false);
        }
    }

    public void setExcludeDelayed(boolean excludeDelayed) {
        this.excludeDelayed = excludeDelayed;
    }

    @Override
    protected void sendNetworkRequest() {
        // Skipped while an earlier call's batches are outstanding; requesting turns true as soon
        // as a call is accepted.
        if (requesting.compareAndSet(false, true)) {
            TaskExecutor.execute(new AsyncJob() {
                @Override
                public void job() {
                    List<String> requestIds = new ArrayList<>();
                    cachedItems.clear();
                    List<PortfolioTicker> itemList = getTickers();
                    // Each group gets its own builder and a flush at its end, so tickers from
                    // different groups never share a batch. A null or empty grouping leads
                    // straight to the empty branch.
                    Collection<List<PortfolioTicker>> realTimeIdItemGroups = RouteManager.getInstance().groupTickersByDomain("/api/bgw/quote/realtime",itemList);
                    StringBuilder idSb;
                    // ids are joined with "," and sent in batches of at most 50
                    int loops = 0;
                    // Caps at 20 the Hong Kong tickers admitted in non-delayed mode while
                    // hasHkLv1Permission is false. The count runs across all groups, not per
                    // group.
                    int accountTimes = 0;
                    if(!CollectionUtils.isEmpty(realTimeIdItemGroups)){
                        for (List<PortfolioTicker> realTimeIdItemGroup : realTimeIdItemGroups) {
                            idSb= new StringBuilder();
                            for (PortfolioTicker realTimeIdItem : realTimeIdItemGroup) {
                                if (ColorUtils.isValidId(realTimeIdItem.getTickerId())) {
                                    //用户没有港股权限 且 港股不是实时债券 且 区分延时
                                    if (delayed){
                                        // Delayed mode takes only Hong Kong tickers that fail both
                                        // permission checks, and none while excludeDelayed is set.
                                        if (!hasHkLv1Permission() && ExchangeUtils.isHkExchange(realTimeIdItem.getExchangeCode()) && !PortfolioCache.getInstance().hasPermission(realTimeIdItem) && !excludeDelayed){
                                            idSb.append(realTimeIdItem.getTickerId()).append(",");
                                            loops++;
                                            // A batch closes at its 50th id, and the substring
                                            // cuts the trailing comma, so "A,B,C," is sent as
                                            // "A,B,C".
                                            if (loops < 50) continue;
                                            requestIds.add(idSb.substring(0, idSb.length() - 1));
                                            loops = 0;
                                            idSb.delete(0, idSb.length());
                                        }
                                    }else {
                                        // Non-delayed mode keeps all other valid tickers. Such a
                                        // Hong Kong ticker needs excludeDelayed off,
                                        // PortfolioCache permission and fewer than 20 admitted so
                                        // far.
                                        if (!hasHkLv1Permission() && ExchangeUtils.isHkExchange(realTimeIdItem.getExchangeCode())) {
                                            if (excludeDelayed ||
                                                    !PortfolioCache.getInstance().hasPermission(realTimeIdItem) ||
                                                    accountTimes >= 20) continue;
                                            accountTimes++;
                                        }
                                        idSb.append(realTimeIdItem.getTickerId()).append(",");
                                        loops++;
                                        if (loops < 50) continue;
                                        requestIds.add(idSb.substring(0, idSb.length() - 1));
                                        loops = 0;
                                        idSb.delete(0, idSb.length());
                                    }
                                }
                            }
                            // Flushes this group's leftover ids before the next group starts with
                            // a fresh builder.
                            if (!CollectionUtils.isEmpty(idSb.toString())){
                                requestIds.add(idSb.substring(0, idSb.length() - 1));
                            }
                        }
                    }

                    if (!CollectionUtils.isEmpty(requestIds)) {
                        // Batches are sent under the monitor that handleResult also takes, so a
                        // reply handled on another thread waits until every batch is counted.
                        synchronized (AbstractRefreshPositionPriceModel.this) {
                            for (String ids : requestIds) {
                                requestRealTimeQuotes(ids);
                            }
                        }
                    } else {
                        // With no batch, the UI is notified at once with an empty result, whether
                        // or not getTickers returned anything.
                        requesting.set(false);
                        sendMessageToUI(1, "", true);
                    }
                }
            });
        }

    }

    /**
     * Counts the batch as pending before sending it. ids is omitted when empty; more and delay are
     * sent as 1 or 0, while includeQuote and includeSecu are always 1.
     */
    private void requestRealTimeQuotes(String ids) {
        synchronized (this) {
            requesting.set(true);
            pendingCount.incrementAndGet();
            MediaTypes.ParamHashMap<String, String> paramMap = new MediaTypes.ParamHashMap<>();
            if (!TextUtils.isEmpty(ids)) {
                paramMap.put("ids", ids);
            }
            paramMap.put("more",String.valueOf(includeMore==true?1:0));
            paramMap.put("delay",String.valueOf(delayed==true?1:0));
            paramMap.put("includeQuote",String.valueOf(1));
            paramMap.put("includeSecu",String.valueOf(1));
            ((FastjsonQuoteGwInterface) mApiService).getRealTimeTickersV6(paramMap);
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
