/*
 * Loads the paper-trading asset summary for one paper and account id pair and turns its capital
 * figures into the header's profit model. Loaded data reaches handleResult through
 * onDataLoadFinish; only success code 1 replaces the stored summary and rebuilds the overview.
 * Each outcome, success or failure, is still passed to the UI, and the getters then expose the
 * latest successful summary and overview.
 */
package com.talvidor.trade.simulated.home;

import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.tradenetwork.bean.account.WbSimulatedAssetsSummaryInfo;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

/**
 * 模拟交易首页
 */
public class SimulatedTradeHomeModel extends FastjsonSinglePageModel<FastJsonActApiInterface, WbSimulatedAssetsSummaryInfo> {

    private WbSimulatedAssetsSummaryInfo summaryInfo;
    private HeadProfitModel overviewInfo;
    private String paperId;
    private String accountId;
    @Override
    protected void onDataLoadFinish(int code, String message, WbSimulatedAssetsSummaryInfo response) {
        handleResult(code, message, response);
    }


    public SimulatedTradeHomeModel(String paperId, String account){
        this.paperId = paperId;
        this.accountId = account;
    }

    /**
     * On any code other than 1, the earlier summary and overview are kept, and only the code and
     * message reach the UI.
     */
    protected void handleResult(int code, String message, WbSimulatedAssetsSummaryInfo originResponse) {
        if (code == 1) {
            this.summaryInfo = originResponse;
            buildOverview();
        }
        sendMessageToUI(code, message, isDataEmpty());
    }

    private void  buildOverview(){
        // Builds a new model each time, so values from an earlier summary never carry over. A null
        // capital gives the default currency id, and the value, profit and ratio fields keep their
        // defaults.
        overviewInfo = new HeadProfitModel();
        if(summaryInfo != null) {
            overviewInfo.currencyId = summaryInfo.getCapital() == null ? CurrencyUtils.DEFAULT_CURRENCY_ID : CurrencyUtils.getCurrencyId(summaryInfo.getCapital().getCurrency());
            if (summaryInfo.getCapital() != null) {
                overviewInfo.marketValue = summaryInfo.getCapital().getNetLiquidationValue();
                overviewInfo.totalProfitValue = summaryInfo.getCapital().getUnrealizedProfitLoss();
                overviewInfo.totalProfitRatio = summaryInfo.getCapital().getUnrealizedProfitLossRate();
            }
        }
    }


    @Override
    protected void sendNetworkRequest() {
        // Sends the ids given to the constructor, which must be set for the request to target the
        // right account.
        mApiService.getSimulatedTradeHomeSummaryData(paperId, accountId);
    }

    public WbSimulatedAssetsSummaryInfo getSummaryInfo() {
        // Null until the first successful load.
        return summaryInfo;
    }

    public HeadProfitModel getOverviewInfo() {
        return overviewInfo;
    }


}
