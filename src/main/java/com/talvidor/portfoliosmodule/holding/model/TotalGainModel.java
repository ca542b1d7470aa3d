/*
 * Holds the total gain across all portfolios of the logged-in user as one shared instance. refresh
 * and requests run only while a user is logged in. The cache file name includes the session uuid,
 * so each user has their own cached gain. On success the data is kept for getGainData, and a
 * result with totalHasTrade marks the simulated-position setting.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AllPortfolioGainBase;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioSettingConfig;

public class TotalGainModel extends SinglePageModel {

    /**
     * getInstance is synchronized, so concurrent first calls still create only one instance.
     */
    private static TotalGainModel instance;
    private AllPortfolioGainBase gainData;
    private LoginService accountManager = ServiceRegistry.getInstance().getService(LoginService.class);

    public synchronized static TotalGainModel getInstance() {
        if (instance == null) {
            instance = new TotalGainModel();
        }
        return instance;
    }

    private TotalGainModel() {

    }

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        handleGainResult(code, message, (AllPortfolioGainBase) data);
    }

    @Override
    protected String getCacheFileName() {
        if (accountManager.isLoggedIn()) {
            // The session uuid keeps one user's cached gain apart from another's.
            return "totalGainModelcache" + accountManager.getSession().getUuid();
        } else {
            return "";
        }
    }

    protected void handleGainResult(int what, String message, AllPortfolioGainBase result) {
        Logger.debug("jdoe:loadgaindata onDataLoadFinish...");
        if (what == 1) {   //成功
            // The setting is marked only when the result has totalHasTrade and the setting is not
            // already marked.
            if (result != null && result.totalHasTrade) {
                if (!PortfolioSettingConfig.getInstance().isSimulatedPositionShown()) {
                    PortfolioSettingConfig.getInstance().markSimulatedPositionShown();
                }
            }
            // A successful null result clears gainData.
            gainData = result;
        }
        sendMessageToUI(what, message, result == null);
    }


    @Override
    public void refresh() {
        // When logged out, refresh does nothing, so no request is made and no message reaches the
        // UI.
        if (accountManager.isLoggedIn()) {
            super.refresh();
        }
    }

    @Override
    protected void sendNetworkRequest() {
        // The login check is repeated for request paths that do not go through refresh.
        if (accountManager.isLoggedIn()) {
            ((FastjsonQuoteGwInterface) mApiService).getAllPortfolioGain();
        }
    }

    public AllPortfolioGainBase getGainData() {
        return gainData;
    }

}
