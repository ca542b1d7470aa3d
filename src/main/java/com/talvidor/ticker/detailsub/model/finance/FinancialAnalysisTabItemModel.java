/*
 * Loads an industry ranking list for one ticker and analysis type. The list is narrowed by the
 * fiscal period, fiscal year, industry, region and type factor given to setFilter. Every request
 * asks for page 0 with a page size of 9999. onDataLoadFinish clears items on the first page and
 * appends the returned ranks. It keeps the response's data object for getData and sets hasMore by
 * comparing the number of rows received with the page size. The UI then gets the code, an
 * emptiness flag and hasMore.
 */
package com.talvidor.ticker.detailsub.model.finance;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FinancialAnalysisTabItemDetailBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceIndustryDetailResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceIndustryDetailResponseData;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FinancialAnalysisTabItemModel extends MultiPageModel<FastjsonQuoteGwInterface, FinanceIndustryDetailResponse> {

    private String tickerId;
    private int type;
    /**
     * Sent as "pageSize"; hasMore becomes true only when one response returns at least this many
     * rows.
     */
    private int pageSize = 9999;
    private int fiscalPeriod;
    private int fiscalYear;
    private String industry;
    private String typeFactor;
    private String regionId;

    private boolean hasMore;
    private List<FinancialAnalysisTabItemDetailBean> items = new ArrayList<>();

    private FinanceIndustryDetailResponseData data;

    public FinancialAnalysisTabItemModel(String tickerId, int type) {
        this.tickerId = tickerId;
        this.type = type;
    }

    public void setFilter(int fiscalPeriod, int fiscalYear, String industry, String regionId, String typeFactor) {
        this.fiscalPeriod = fiscalPeriod;
        this.fiscalYear = fiscalYear;
        this.industry = industry;
        this.regionId = regionId;
        this.typeFactor = typeFactor;
    }

    /**
     * A new list is assigned instead of clearing the old one, so a list obtained earlier from
     * getItems keeps its old contents.
     */
    public void clearItems() {
        items = new ArrayList<>();
    }

    public List<FinancialAnalysisTabItemDetailBean> getItems() {
        return items;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, FinanceIndustryDetailResponse financeFilterListResponse) {
        int dataSize = 0;
        // When the code is not 1 or the response is null, items, data and hasMore all keep their
        // previous values, but the UI is still notified.
        if (code == 1 && financeFilterListResponse != null) {
            if (isFirstPage) {
                items.clear();
            }
            // Overwritten even when null, so getData can return null after a successful response
            // that has no data.
            data = financeFilterListResponse.getData();
            if (data != null) {
                List<FinancialAnalysisTabItemDetailBean> _items = data.getRanks();
                if (_items != null) {
                    dataSize = _items.size();
                    items.addAll(_items);
                }
            }
            if (!CollectionUtils.isEmpty(items)) {
                // dataSize counts only this response, not the accumulated items: 9999 rows gives
                // true and 120 rows gives false.
                hasMore = dataSize < pageSize ? false : true;
            } else {
                hasMore = false;
            }
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isFirstPage, hasMore);
    }

    public FinanceIndustryDetailResponseData getData() {
        return data;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> requestParams = new MediaTypes.ParamHashMap<>();
        requestParams.put("tickerId", tickerId);
        requestParams.put("fiscalYear", fiscalYear + "");
        requestParams.put("fiscalPeriod", fiscalPeriod + "");
        // If setFilter has not been called, typeFactor, industry and regionId are sent as "null"
        // and the int filters as "0".
        requestParams.put("typeFactor", typeFactor + "");
        requestParams.put("type", type + "");
        requestParams.put("industry", industry + "");
        requestParams.put("regionId", regionId + "");
        requestParams.put("currentPage", 0 + "");
        requestParams.put("pageSize", pageSize + "");

        mApiService.getFinancialAnalysisDetail(requestParams);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
