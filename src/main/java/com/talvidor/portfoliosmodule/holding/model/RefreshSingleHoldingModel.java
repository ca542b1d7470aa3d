/*
 * Refreshes the gain figures of one portfolio account. sendNetworkRequest asks for the account's
 * gain only when accountId is non-empty. A successful result is kept for getPortfolioGain2 and
 * also saved into the PortfolioService taken from the ServiceRegistry.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.PortfolioGainBase;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.utils.StringUtils;

public class RefreshSingleHoldingModel extends SinglePageModel {

    private int portfolioType;
    private String accountId;
    /**
     * Looked up once when the model is constructed.
     */
    private PortfolioService holdingService = ServiceRegistry.getInstance()
            .getService(PortfolioService.class);

    private PortfolioGainBase portfolioGain;


    public RefreshSingleHoldingModel(int portfolioType, String accountId) {
        this.accountId = accountId;
        this.portfolioType = portfolioType;
    }

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        handleGainResult(code, message, (PortfolioGainBase) data);
    }

    protected void handleGainResult(int what, String message, PortfolioGainBase result) {
        if (what == 1) {
            // keep the latest gain in the local portfolio service
            portfolioGain = result;
            if (portfolioGain != null) {
                // Each of the five values passes through StringUtils.safeText before it is saved
                // for accountId.
                holdingService.saveHoldingGain(accountId, StringUtils.safeText(portfolioGain.dayGain),
                        StringUtils.safeText(portfolioGain.dayGainRatio), StringUtils.safeText(portfolioGain.marketValue),
                        StringUtils.safeText(portfolioGain.totalGain), StringUtils.safeText(portfolioGain.totalGainRatio));

            }
        }
        // The empty flag is true whenever result is null, on failures as well as successes.
        sendMessageToUI(what, message, result == null);
    }

    @Override
    protected void sendNetworkRequest() {
        // With an empty account id no request is made.
        if (!StringUtils.isEmpty(accountId)) {
            ((FastjsonQuoteGwInterface) mApiService).getPortfolioGain(accountId);
        }
    }

    public PortfolioGainBase getPortfolioGain2() {
        return portfolioGain;
    }


}
