/*
 * Loads the IPO rule for one account and limits how often it is fetched from the server.
 * requestData reads a last-update timestamp from AppSettings and calls the API only when enough
 * time has passed: 30 seconds when the app is in the background and the host is not a known
 * environment, otherwise 24 hours. onDataLoaded keeps the rule for request code 1 and stamps the
 * time only for non-cache results. It always notifies listeners through sendMessage. The timestamp
 * key and the cache file name are the same string, scoped to the device and the account.
 */
package com.talvidor.library.broker.talvidor.ipo.rule;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.tradenetwork.bean.IpoRuleInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;

public class TalvidorIPORuleModel extends TradeSinglePageModel<USTradeApiInterface, IpoRuleInfo> {
    private IpoRuleInfo rule;
    private AccountInfo account;

    public TalvidorIPORuleModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected void onDataLoaded(int reqCode, String requestName, IpoRuleInfo responseData) {
        // Only request code 1 carries the rule; other codes skip storing it but still reach
        // sendMessage below.
        if (reqCode == 1) {
            rule = responseData;
            // A result served from cache leaves the timestamp alone, so showing cached data never
            // postpones the next remote fetch.
            if (!"cache".equals(requestName)) {
                AppSettings.getInstance().putLong(buildCacheKey("sp_key_talvidor_ipo_update_time"),System.currentTimeMillis());
            }
        }
        sendMessage(reqCode,requestName,isRemoteEnabled());
    }

    public IpoRuleInfo getRule() {
        return rule;
    }

    @Override
    protected String getCacheFileName() {
        return buildCacheKey("sp_key_talvidor_ipo_update_time");
    }

    /**
     * Appending the device id and secAccountId gives each account on each device its own
     * timestamp, so one account's fetch does not hold back another's.
     */
    private String buildCacheKey(String cacheKey) {
        return cacheKey + "_" + DeviceUtils.getDeviceId() + "_" + account.secAccountId;
    }

    @Override
    protected void requestData() {
        // With no stored value this reads 0, so the first call always fetches, since now minus 0
        // exceeds either interval.
        long lastUpdateTime = AppSettings.getInstance().getLong(buildCacheKey("sp_key_talvidor_ipo_update_time"), 0L);
        long interval = 0;
        boolean isBackground = BaseApplication.instance.isInBackground() && !HostConfig.isKnownEnvironment();
        // Throttle requests: every 30 seconds in this mode, otherwise once a day
        if (isBackground) {
            interval = 30 * 1000L;
        } else {
            interval = 24 * 60 * 60 * 1000L;
        }
        // Example: in background mode, a fetch 20 seconds ago gives 20000 < 30000, so it returns
        // without a request; after 31 seconds it fetches.
        if (System.currentTimeMillis() - lastUpdateTime < interval) {
            return;
        }
        apiService.getTalvidorIpoRule(account.secAccountId);
    }

}
