/*
 * Builds the paged request for an IPO pricing list and turns each response into table rows. The
 * constructor fixes the region, the column set and a region-dependent title, and starts with no
 * sort. applySort translates a table sort key and direction into the order and direction values
 * that sendNetworkRequest adds to the next call. onDataLoadFinish keeps only the latest page's
 * rows in pricingList and reports the result to the registered listener, which has to gather pages
 * itself.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.fragment.pricing;

import android.content.Context;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.HKIPOPricingListInfo;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenterhk.fragment.HKIPOCenterUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HKIPOCenterPricingModel extends FastjsonMultiPageModel<FastjsonQuoteGwInterface,
        HKIPOPricingListInfo> {

    private List<ColumnBase> pricingList;
    /**
     * Stays false until a successful response arrives, so no next page is offered before the first
     * load.
     */
    protected boolean hasMore = false;
    private List<ScreenerColumn> columns;
    private int regionId;
    public String sortField;
    public String sortDirection;

    private String title;

    public HKIPOCenterPricingModel(Context context, int regionId) {
        this.regionId = regionId;
        this.columns = HKIPOCenterUtils.createColumns();

        // Region 2 gets its own title string, and every other region id gets the shared one.
        if (2 == regionId) {
            this.title = context.getString(R.string.HK_IPO_Order_1078);
        } else {
            this.title = context.getString(com.talvidor.commonmodule.R.string.SC_IPO_44_1006);
        }

        // Empty strings mean no sort, so the first request omits order and direction.
        resetSort();
    }

    public List<ColumnBase> getPricingList() {
        return pricingList;
    }

    public List<ScreenerColumn> getColumns() {
        return columns;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected boolean isDataEmpty() {
        return pricingList == null || pricingList.isEmpty();
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isFresh, int code, String msg, HKIPOPricingListInfo response) {
        // A failed response, or one with no body, leaves hasMore and pricingList from the previous
        // load untouched. Because of that, the empty flag sent below can still be false after a
        // failure.
        if (code == 1 && response != null) {
            hasMore = response.hasMore;
            // pricingList is replaced, not extended, so it holds only this page's rows.
            pricingList = HKIPOCenterUtils.toPricingList(response);
        }
        sendMessageToUI(code, msg, response == null || CollectionUtils.isEmpty(pricingList),
                isFresh, hasNextPage());
    }

    public void applySort(String column, SortDirection direction) {
        // A column key that matches none of these leaves sortField at its previous value, while
        // the direction below is still updated.
        if (column.equals(HKIPOCenterUtils.SORT_CLOSE)) {
            sortField = "close";
        } else if (column.equals(HKIPOCenterUtils.SORT_ISSUE_PRICE)) {
            sortField = "issuePrice";
        } else if (column.equals(HKIPOCenterUtils.SORT_LIST_DATE)) {
            sortField = "listDate";
        } else if (column.equals(HKIPOCenterUtils.SORT_CHANGE_RATIO_SINCE_PRICED)) {
            sortField = "changeRatioSincePriced";
        } else if (column.equals(HKIPOCenterUtils.SORT_CHANGE_RATIO_LIST_1_DAY)) {
            sortField = "changeRatioList1Day";
        } else if (column.equals(HKIPOCenterUtils.SORT_CHANGE_RATIO_LIST_30_DAY)) {
            sortField = "changeRatioList30Day";
        } else if (column.equals(HKIPOCenterUtils.SORT_CHANGE_RATIO_LIST_60_DAY)) {
            sortField = "changeRatioList60Day";
        }

        switch (direction) {
            case UP:
                sortDirection = "1";
                break;
            case DOWN:
                sortDirection = "-1";
                break;
            // No direction is sent as descending, the same as DOWN.
            case NONE:
                sortDirection = "-1";
                break;
        }
    }

    private void resetSort() {
        sortField = "";
        sortDirection = "";
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, Object> params = new HashMap<>();
        if (!CollectionUtils.isEmpty(sortField)) {
            params.put("order", sortField);
        }
        if (!CollectionUtils.isEmpty(sortDirection)) {
            params.put("direction", sortDirection);
        }
        // regionId and the page position go out on every request; currentPage and pageSize come
        // from the base model.
        params.put("regionId", regionId);
        params.put("pageIndex", currentPage);
        params.put("pageSize", pageSize);
        mApiService.getHKIPOPricingList(params);
    }


    @Override
    public int getFirstPageIndex() {
        return 1;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
