/*
 * Fetches the portfolio guide group from the quote gateway through the single-page model base
 * class and keeps the last successful result in memory. sendNetworkRequest and onDataLoadFinish
 * override the base model's hooks. The load outcome is routed to handleLoadResult, which stores
 * data only on status 1 and notifies the UI on every status. getInstance lazily creates one shared
 * instance, and the private constructor prevents any other.
 */
package com.talvidor.portfoliosmodule.guide;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.AppPortfolioGuideGroupBean;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;

public class PortfolioGuideModel extends FastjsonSinglePageModel<FastjsonQuoteGwInterface, AppPortfolioGuideGroupBean> {

    private static PortfolioGuideModel instance;

    private AppPortfolioGuideGroupBean guideGroup;

    public static PortfolioGuideModel getInstance() {
        if (instance == null) {
            instance = new PortfolioGuideModel();
        }
        return instance;
    }

    public AppPortfolioGuideGroupBean getGuideGroup() {
        return guideGroup;
    }

    private PortfolioGuideModel() {
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getMarketGuideList();
    }

    protected void handleLoadResult(int status, String msg, AppPortfolioGuideGroupBean data) {
        // Status 1 is the only status that replaces guideGroup. On any other status the previous
        // group stays, so getGuideGroup may return older data or null.
        if (status == 1) {
            this.guideGroup = data;
        }
        // The UI is notified whatever the status. The last argument is true when no data came
        // back.
        sendMessageToUI(status, msg, (data == null));
    }

    @Override
    protected String getCacheFileName() {
        // Name of the cache file the base model uses for this bean.
        return "AppPortfolioGuideGroupBean";
    }

    @Override
    protected void onDataLoadFinish(int status, String msg, AppPortfolioGuideGroupBean apiData) {
        handleLoadResult(status, msg, apiData);
    }
}
