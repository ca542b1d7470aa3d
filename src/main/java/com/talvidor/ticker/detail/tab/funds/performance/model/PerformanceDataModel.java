/*
 * Loads only the fund performance list for one ticker and flattens it into rows: a period row, a
 * divider, then one row per performance entry. A successful non-null response clears the list and
 * rebuilds it in place, setting view types directly on the response objects. The layout matches
 * the performance part of PerformanceAndRatingDataModel, except that the leading row is a
 * PerformanceTimeModel and has no top-divider flag.
 */
package com.talvidor.ticker.detail.tab.funds.performance.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundsPerformanceResponse;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.tab.funds.performance.items.PerformanceDividerModel;
import com.talvidor.ticker.detail.tab.funds.performance.items.PerformanceTimeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金绩效
 */
public class PerformanceDataModel extends SinglePageModel<FastjsonQuoteGwInterface, FundsPerformanceResponse> {
    private final String tickerId;
    private final List<ListItem> viewModelList = new ArrayList<>();

    public PerformanceDataModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(viewModelList);
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, FundsPerformanceResponse result) {
        // Other statuses or a null result keep the earlier rows. The UI is still notified, with
        // isEmpty set only when the result is null.
        if (statusCode == 1) {
            if (result != null) {
                viewModelList.clear();
                addPerformance(result);
                Logger2.debug("PerformancePresenter_" + PerformanceDataModel.class.getSimpleName(), "onDataLoadFinish, viewModelList.clear, viewModelList.size:" + viewModelList.size());
            }
        }
        sendMessageToUI(statusCode, msg, result == null);
    }

    private void addPerformance(FundsPerformanceResponse result) {
        // A null response or an empty entry list adds no rows, so isDataEmpty is true after the
        // clear.
        if (result != null && !CollectionUtils.isEmpty(result.fundPerforms)) {
            viewModelList.add(new PerformanceTimeModel(result.during));
            viewModelList.add(new PerformanceDividerModel());
            for (int i = 0; i < result.fundPerforms.size(); ++i) {
                FundsPerformanceResponse.FundPerformanceViewModel viewModel = result.fundPerforms.get(i);
                // Only the final entry is tagged 100008; three entries give 100003, 100003,
                // 100008.
                if (i == result.fundPerforms.size() - 1) {
                    viewModel.viewType = 100008;
                } else {
                    viewModel.viewType = 100003;
                }
                viewModelList.add(viewModel);
            }
        }
    }

    public List<ListItem> getViewModelList() {
        return viewModelList;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getFundPerformanceList(tickerId);
    }
}
