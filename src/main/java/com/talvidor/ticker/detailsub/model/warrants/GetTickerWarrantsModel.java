/*
 * Loads pages of warrants for one underlying ticker, sorted and filtered as configured, and
 * exposes them as view items. Setters store the sort order, sec type, issuer, end date and a
 * WarrantFilter. sendNetworkRequest copies the active ones into a WarrantListRequest, adds the
 * base class's page index and size, and posts it as JSON. onDataLoadFinish turns each returned
 * quote into a WarrantItem and reports emptiness, first-page status and whether more pages remain.
 */
package com.talvidor.ticker.detailsub.model.warrants;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.warrants.GetWarrantListResponse;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModelForInitPage1;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.detailsub.activity.warrants.dialog.WarrantFilter;
import com.talvidor.ticker.detailsub.viewtype.TickerViewTypes;
import com.talvidor.ticker.detailsub.viewtype.WarrantItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class GetTickerWarrantsModel extends FastjsonMultiPageModelForInitPage1<FastjsonQuoteGwInterface, GetWarrantListResponse> {
    private Ticker tickerParams;
    private boolean hasMore = false;
    /**
     * Holds only the items of the latest response, since each result clears it first.
     */
    private List<TickerViewTypes> warrants = new ArrayList<>();
    public String order;
    /**
     * The default -1 is sent together with order; with 0, neither order nor direction is sent.
     */
    public int direction = -1;
    private int secType = 9; // 9: no sec type filter
    private int issuerId = -100; // -100: no issuer filter
    private String endDate;
    private WarrantFilter filter;

    public GetTickerWarrantsModel(Ticker ticker) {
        super();
        this.tickerParams = ticker;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(warrants);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    //不能更改传出的数据
    public List<TickerViewTypes> getWarrants() {
        synchronized (this) {
            return new ArrayList<>(warrants);
        }
    }

    public void setOrderAndDirection(String order, int direction) {
        this.order = order;
        this.direction = direction;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

    public void setIssuerId(int issuerId) {
        this.issuerId = issuerId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFilter(WarrantFilter filter) {
        this.filter = filter;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int status, String msg, GetWarrantListResponse data) {
        synchronized (this) {
            // Cleared even on failure, so a failed load leaves no items, while hasMore keeps its
            // last value.
            warrants.clear();
            if (status == 1 && data != null) {
                if (!CollectionUtils.isEmpty(data.data)) {
                    for (TickerQuote item : data.data) {
                        // Null quotes are skipped, so the item count can be lower than the
                        // response size.
                        if (item != null) {
                            warrants.add(new WarrantItem(item));
                        }
                    }
                }
                hasMore = data.hasMore;
            }
            // Sent while still holding the lock, after warrants and hasMore are updated for this
            // result.
            sendMessageToUI(status, msg, isDataEmpty(), isFirstPage, hasNextPage());
        }
    }

    @Override
    protected void sendNetworkRequest() {
        WarrantListRequest warrantListRequest = new WarrantListRequest();

        if (tickerParams != null) {
            warrantListRequest.tickerId = tickerParams.getTickerId();
        }

        // Sort fields are sent only as a pair: a non-empty order together with a non-zero
        // direction.
        if (!CollectionUtils.isEmpty(order) && direction != 0) {
            warrantListRequest.order = order;
            warrantListRequest.direction = direction;
        }

        if (secType != 9) {
            warrantListRequest.secType = secType;
        }

        if (issuerId != -100) {
            warrantListRequest.issuerId = issuerId;
        }


        if (!CollectionUtils.isEmpty(endDate)) {
            warrantListRequest.endDate = endDate;
        }

        // currentPage and pageSize come from the multi-page base class.
        warrantListRequest.pageIndex = currentPage;
        warrantListRequest.pageSize = pageSize;

        // Reads the field once so that every check below uses the same filter, even if setFilter
        // runs in the meantime.
        WarrantFilter filterCopy = filter;
        if (filterCopy != null) {

            if (!CollectionUtils.isEmpty(filterCopy.itmOtm)) {
                warrantListRequest.itmOtm = filterCopy.itmOtm;
            }

            // "all" means no gearing filter and is left out, the same as an empty value.
            if (!CollectionUtils.isEmpty(filterCopy.gearing) && !"all".equals(filterCopy.gearing)) {
                warrantListRequest.gearing = filterCopy.gearing;
            }

            // -1 means no list-status filter, so the field stays null.
            if (filterCopy.listStatus != -1) {
                warrantListRequest.listStatus = filterCopy.listStatus;
            }

            // Each range getter's value is sent only when it is a non-empty string; unset fields
            // stay null in the request.
            String filterStr = filterCopy.getStrikePrice();
            if (!CollectionUtils.isEmpty(filterStr)) {
                warrantListRequest.strikePrice = filterStr;
            }

            filterStr = filterCopy.getOutstandingRatio();
            if (!CollectionUtils.isEmpty(filterStr)) {
                warrantListRequest.outstandingRatio = filterStr;
            }

            filterStr = filterCopy.getConversionRatio();
            if (!CollectionUtils.isEmpty(filterStr)) {
                warrantListRequest.conversionRatio = filterStr;
            }

            filterStr = filterCopy.getPremium();
            if (!CollectionUtils.isEmpty(filterStr)) {
                warrantListRequest.premium = filterStr;
            }

            filterStr = filterCopy.getRecoveryPrice();
            if (!CollectionUtils.isEmpty(filterStr)) {
                warrantListRequest.recoveryPrice = filterStr;
            }

            filterStr = filterCopy.getImpliedVolatility();
            if (!CollectionUtils.isEmpty(filterStr)) {
                warrantListRequest.impliedVolatility = filterStr;
            }
        }

        FastjsonQuoteGwInterface service = (FastjsonQuoteGwInterface) mApiService;
        service.getWarrantList(
                RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(warrantListRequest)));
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
