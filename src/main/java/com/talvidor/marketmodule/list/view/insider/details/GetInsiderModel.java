/*
 * Loads one page of the insider ranking from the quote gateway and turns it into list rows for the
 * presenter. sendNetworkRequest builds the sort and paging parameters and calls getInsiderRank;
 * the response comes back through onDataLoadFinish. That method swaps the shared items list for
 * the new page's rows and updates hasMore. It then reports the outcome through sendMessageToUI.
 * The sort and insider type are fields that the presenter sets before each load, so every request
 * uses the latest values.
 */
package com.talvidor.marketmodule.list.view.insider.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.insider.InsiderCardViewModel;
import com.talvidor.marketmodule.list.view.insider.MarketInsiderConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetInsiderModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {

    /**
     * The defaults, netValue with direction -1, match the sort that InsiderListAdapter shows
     * selected at start.
     */
    public String sortField = "netValue";
    public int sortDirection = -1;
    public String insiderType;

    /**
     * Set the insiderType
     *
     * @param insiderType insiderType
     */
    public void setInsiderType(String insiderType) {
        this.insiderType = insiderType;
    }

    /**
     * Set sort field and direction
     *
     * @param sortField     sort field
     * @param sortDirection sort direction
     */
    public void setSort(String sortField, int sortDirection) {
        this.sortField = sortField;
        this.sortDirection = sortDirection;
    }

    public GetInsiderModel(int regionId) {
        super(regionId);
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int errorCode, String msg, MarketRankResponse data) {
        // Only error code 1 with a body changes items. On any other result items keep their
        // previous rows, but the UI is still notified with the same code.
        if (errorCode == 1 && data != null) {
            List<CommonBaseMarketViewModel> models = new ArrayList<>();
            if (!CollectionUtils.isEmpty(data.data)) {
                // The scroll header row is added only on a refresh, so it appears once, at the top
                // of the first page.
                if (isRefresh) {
                    final ScrollHeaderViewModel scrollHeaderViewModel = new ScrollHeaderViewModel(data.rankType);
                    models.add(scrollHeaderViewModel);
                }
                for (MarketCommonItemBean bean : data.data) {
                    // Beans that convertItem cannot turn into a row come back null and are
                    // dropped, so a page may hold fewer rows than pageSize.
                    InsiderCardViewModel.InsiderItemViewModel viewModel = MarketInsiderConvertUtils.convertItem(bean);
                    if (viewModel != null) {
                        models.add(viewModel);
                    }
                }
            }
            // items ends up holding only this page. The presenter appends each non-first page to
            // its own list.
            items.clear();
            items.addAll(models);
            hasMore = data.hasMore;
        }
        sendMessageToUI(errorCode, msg, CollectionUtils.isEmpty(items), isRefresh, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        // Sorting is sent only when a field is set and the direction is not 0. Otherwise the
        // server gets no order or direction parameter.
        if (!CollectionUtils.isEmpty(sortField) && sortDirection != 0) {
            params.put("order", String.valueOf(sortField));
            params.put("direction", String.valueOf(sortDirection));
        }
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        if (!CollectionUtils.isEmpty(insiderType)) {
            // the request type is the part of the tab id after its last dot
            int lastIndex = insiderType.lastIndexOf(".");
            // For example, "insideActivity.reduce_q1" gives "reduce_q1". With no dot, lastIndexOf
            // returns -1 and the whole string is sent.
            final String transactionType = insiderType.substring(lastIndex + 1);
            mApiService.getInsiderRank(tabId, transactionType, params);
        } else {
            // With no insider type, no request is made. The UI gets code 0, an empty list, first
            // page and no next page, which the presenter handles as a failed first load.
            sendMessageToUI(0, "", true, true, false);
        }
    }
}
