/*
 * Loads fund ratings and fund performance for one ticker in a single request and flattens them
 * into one ordered list of rows. A successful non-null response clears the list and rebuilds it,
 * ratings first and then performance, so the performance header can tell whether rows sit above
 * it. Each row's viewType is set here, both on newly built items and directly on the response
 * objects, which are added as they are. The presenter reads the result through getViewModelList
 * once the load-finished callback fires.
 */
package com.talvidor.ticker.detail.tab.funds.performance.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundRatingDisclaimerViewModel;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundRatingViewModel;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundsPerformanceListResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundsPerformanceResponse;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.tab.funds.performance.items.PerformanceDividerModel;
import com.talvidor.ticker.detail.tab.funds.performance.items.PerformanceTimeHeaderModel;
import com.talvidor.ticker.detail.tab.funds.performance.items.RatingTickerModel;
import com.talvidor.ticker.detail.tab.funds.performance.items.RatingTitleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金表现和基金评级数据
 */
public class PerformanceAndRatingDataModel extends SinglePageModel<FastjsonQuoteGwInterface, FundsPerformanceListResponse> {
    private String tickerId;
    /**
     * The list getViewModelList hands out; it is cleared and refilled in place and never
     * reassigned.
     */
    private List<ListItem> viewModelList = new ArrayList<ListItem>();

    public PerformanceAndRatingDataModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(viewModelList);
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, FundsPerformanceListResponse result) {
        // Only status 1 with a response rebuilds the list; any other outcome keeps the previous
        // rows. Listeners are notified either way, with isEmpty meaning the response itself was
        // null.
        if (statusCode == 1) {
            if (result != null) {
                viewModelList.clear();
                addRatings(result.fundRating);
                addPerformance(result.fundPerformance);
                Logger2.debug("PerformancePresenter_" + PerformanceDataModel.class.getSimpleName(), "onDataLoadFinish, viewModelList.clear, viewModelList.size:" + viewModelList.size());
            }
        }
        sendMessageToUI(statusCode, msg, result == null);
    }

    private void addPerformance(FundsPerformanceResponse result) {
        if (result != null && !CollectionUtils.isEmpty(result.fundPerforms)) {
            // hasTopDivider is true only when ratings rows were already added above.
            viewModelList.add(new PerformanceTimeHeaderModel(result.during, tickerId, !viewModelList.isEmpty()));
            viewModelList.add(new PerformanceDividerModel());
            for (int i = 0; i < result.fundPerforms.size(); ++i) {
                FundsPerformanceResponse.FundPerformanceViewModel viewModel = result.fundPerforms.get(i);
                // The last entry gets view type 100008 and the rest 100003. Four entries give
                // 100003 three times and then 100008, and a single entry gets only 100008.
                if (i == result.fundPerforms.size() - 1) {
                    viewModel.viewType = 100008;
                } else {
                    viewModel.viewType = 100003;
                }
                viewModelList.add(viewModel);
            }
        }
    }

    private void addRatings(List<FundRatingViewModel> list) {
        // A null or empty ratings list adds nothing, not even the ticker or title rows.
        if (!CollectionUtils.isEmpty(list)) {
            viewModelList.add(new RatingTickerModel(tickerId));
            viewModelList.add(new RatingTitleModel());
            for (int i = 0; i < list.size(); ++i) {
                FundRatingViewModel viewModel = list.get(i);
                viewModel.viewType = 100006;
                // With three ratings, showDiv is true for indices 0 and 1 and false for 2. In a
                // disclaimer region all three are true, and the disclaimer row is then appended
                // after them.
                viewModel.showDiv = i < (RegionManager.getInstance().isDisclaimerRegion() ? list.size() : list.size() - 1);
                viewModelList.add(viewModel);
            }
            // 展示免责声明
            if (RegionManager.getInstance().isDisclaimerRegion()) {
                FundRatingDisclaimerViewModel disclaimerViewModel = new FundRatingDisclaimerViewModel();
                disclaimerViewModel.viewType = 100009;
                viewModelList.add(disclaimerViewModel);
            }
        }
    }

    public List<ListItem> getViewModelList() {
        return viewModelList;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getFundsPerformanceAndRatings(tickerId);
    }

}
