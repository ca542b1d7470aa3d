/*
 * Holds the shared state of a paged ticker search and turns each reply page into SearchItem rows,
 * while subclasses only build and send the request. setKeyword bumps searchSeq, the request echoes
 * it as clientOrder, and onPageResult keeps a reply only when the echoed value still matches and
 * cancel() has not been called since the last request. The results list holds just the latest
 * accepted page. The outcome goes to the registered listener through sendMessageToUI.
 */
package com.talvidor.library.broker.common.search;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.util.TradeFeatureChecker;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TickerSearchResponse;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索品种
 */
public abstract class BaseTradeSearchModel<S> extends TradeMultiPageModel<S, TickerSearchResponse> {
    protected AccountInfo accountInfo;
    /**
     * Replaced, not extended, on each accepted page, so a listener must append or copy it before
     * the next page arrives.
     */
    private List<SearchItem> results = new ArrayList<>();
    private boolean hasMore;
    protected String keyword;
    // 每一次变化处于加载状态的时间都是唯一，值时clientOrder
    protected int searchSeq;
    protected boolean cancelled;

    private boolean showAllTickers;

    public BaseTradeSearchModel(AccountInfo accountInfo, boolean showAllTickers) {
        this.accountInfo = accountInfo;
        this.showAllTickers = showAllTickers;
    }

    @Override
    protected boolean shouldShowLoading() {
        return hasMore;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected boolean useCache() {
        return false;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, TickerSearchResponse response) {
        if (cancelled) {
            return;
        }
        // Only code 1 is read as success; any other code skips to the notify step with results
        // left as they were.
        if (code == 1) {
            if (response == null || response.tickers == null) {
                return;
            }
            // Drops replies for an outdated keyword: typing "A" (seq 1) then "AB" (seq 2) makes a
            // late reply with clientOrder 1 return here without notifying anyone.
            if (response.clientOrder != searchSeq) {
                return;
            }
            results.clear();
            // An empty page ends paging; any non-empty page keeps hasMore true, so the end is only
            // seen once a page comes back empty.
            if (CollectionUtils.isEmpty(response.tickers)) {
                hasMore = false;
            } else {
                hasMore = true;
                // Once this setting is true no row gets the tip; otherwise only the first allowed
                // row on the page does.
                boolean hasShowedTip = AppSettings.getInstance().getBoolean("quick_trade_option_jump_tip", false);
                boolean showUsOptionTip = false;
                for (TickerSearchResponse.TickerInfo ticker : response.tickers) {
                    if (ticker == null) {
                        continue;
                    }
                    if (!showAllTickers && !ColorUtils.isDisplayAllTicker(ticker.ticker)) {
                        continue;
                    }
                    SearchItem searchItem = SearchEntryFactory.fromTicker(ticker, keyword, accountInfo);
                    if (searchItem != null) {
                        if (TradeFeatureChecker.Companion.isTradeFeatureAllowed(accountInfo, searchItem.tickerBase)) {
                            if (!showUsOptionTip && !hasShowedTip) {
                                searchItem.isShowTipsDialog = true;
                                showUsOptionTip = true;
                            }
                            searchItem.isNeedJudgmentUSOption = true;
                        }
                    }
                    results.add(searchItem);
                }
            }
        }


        sendMessageToUI(code, msg, CollectionUtils.isEmpty(results), isFirstPage, hasMore);
    }

    @Override
    public int getFirstPageIndex() {
        return 0;
    }

    public List<SearchItem> getResults() {
        return results;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        this.searchSeq++;
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

}
