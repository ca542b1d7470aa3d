package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged records T (dividends, fills) of one account between two dates. The base class builds the page and date
 * params; a subclass sends them with its own service S. getItems holds the last page loaded.
 */
public abstract class BaseTickerRecordPageModel<S, T> extends TradeMultiPageModel<S, ArrayList<T>> {

    protected String dateFrom;
    protected String dateTo;
    private final List<T> items = new ArrayList<>();

    public void setDateRange(String from, String to) {
        this.dateFrom = from;
        this.dateTo = to;
    }

    /**
     * Cancels the running request and clears the loading flag.
     */
    public void stopLoading() {
        cancel();
        setLoading(false);
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("startDate", dateFrom);
        params.put("endDate", dateTo);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        requestPage(params);
    }

    protected abstract void requestPage(HashMap<String, String> params);

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String message, ArrayList<T> data) {
        if (code == 1) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        } else if (!isFirstPage) {
            // a failed next page is asked for again on the next loadNextPage
            pageIndex--;
        }
        sendMessageToUI(code, message, items.isEmpty(), isFirstPage, code == 1 && data != null && data.size() >= pageSize);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected boolean useCache() {
        return true;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
