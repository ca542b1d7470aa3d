/*
 * Keeps the logged-in user's trade account list: both a network result and a cached JSON copy pass
 * through applyAccountList, which filters the accounts, rebuilds a host-to-rzone map and hands the
 * list to AdvisorAccountRegistry and DefaultBrokerManager. The constructor starts restoreFromCache
 * on a background thread, so cached accounts can reach the UI before the first network result. The
 * list, the map and the trade-tab flag are all guarded by a lock on the BaseTradeAccountDataModel
 * class object, so every instance of every subclass shares one lock. Callers read copies, while
 * status and default changes mutate the stored AccountInfo objects and then notify the UI.
 */
package com.talvidor.library.trade.mananger.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AccountListResponse;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.robot.advisor.accounts.AdvisorAccountRegistry;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * S is handed to FastjsonSinglePageModel and becomes the type of the subclasses' mApiService; T is
 * the account bean parsed both from responses and from the cache.
 */
public abstract class BaseTradeAccountDataModel<S,T extends AccountInfo> extends FastjsonSinglePageModel<S, AccountListResponse<T>> {
    /**
     * Kept because T is erased at runtime; restoreFromCache needs the concrete class for
     * JSON.parseArray.
     */
    private final Class<T> accountClass;
    /**
     * Filtered list of accounts shown to callers; mutated only under the class lock, and its
     * elements are the same objects that came from the response or cache.
     */
    private final ArrayList<AccountInfo> accounts = new ArrayList<>();
    /**
     * Maps a trade API host, as returned by URI.getHost, to the rzone of the last account
     * processed for that host; a later account on the same host overwrites an earlier one.
     */
    private final HashMap<String, String> brokerHostMap = new HashMap<>();

    public BaseTradeAccountDataModel(Class<T> accountClass) {
        this.accountClass = accountClass;
        ThreadUtils.runInBackground(this::restoreFromCache);
    }

    /**
     * True only when the kept list is non-empty and, for network results, the response also asks
     * for the trade tab.
     */
    private boolean hasTradeTab = false;

    /**
     * The username suffix keeps each user's cached list apart; without a LoginService the bare
     * prefix is used.
     */
    protected String buildCacheKey() {
        LoginService loginService = ServiceKt.getService(LoginService.class);
        return "talvidor_trade_sec_account_list_model" + (loginService == null ? "" : loginService.getUsername());
    }

    @Override
    protected void onDataLoadFinish(int errorCode, String msg, AccountListResponse<T> t) {
        handleAccountListResult(errorCode, msg, t);
    }

    /**
     * errorCode 1 is treated as success only together with a non-null body; caching, applying and
     * the flag update share one lock so a concurrent restoreFromCache cannot interleave. The UI is
     * messaged in every case, and on failure the previous list stays in place.
     */
    protected void handleAccountListResult(int errorCode, String msg, AccountListResponse<T> t) {
        if (errorCode == 1 && t != null) {
            synchronized (BaseTradeAccountDataModel.class) {
                CacheManager.getInstance().put(buildCacheKey(), JSON.toJSONString(t.summaries));
                applyAccountList(t.summaries);
                // Example: tradeTabDisplay true and two accounts kept gives true; tradeTabDisplay
                // false gives false no matter how many accounts there are.
                hasTradeTab = !t.tradeTabDisplay || CollectionUtils.isEmpty(accounts) ? false : true;
            }
        }
        sendMessageToUI(errorCode, msg, isDataEmpty());
    }

    /**
     * The class lock is reentrant, so callers already holding it can call this safely. A null
     * account or one whose brokerId BrokerIdsByRegion does not support is skipped entirely,
     * neither listed nor mapped to a host.
     */
    private void applyAccountList(List<T> accountList) {
        synchronized (BaseTradeAccountDataModel.class) {
            // Clearing first means a null or empty input leaves both collections empty, and the
            // downstream registries then receive an empty list.
            accounts.clear();
            brokerHostMap.clear();
            if(!CollectionUtils.isEmpty(accountList)) {
                for (T account : accountList) {
                    if (account == null || !BrokerIdsByRegion.getInstance().isBrokerIdSupported(account.brokerId)) {
                        continue;
                    }
                    if (TradeHelper.isBroker88(account)) {
                        // A broker-88 account is listed only when it is active and this flag is on
                        // (false if unset), but it still gets its host mapping below even when not
                        // listed.
                        boolean isActivated = ABTestManager.getInstance().getBoolean("us_wm_advisor_account", false);
                        if (account.isActive() && isActivated) {
                            accounts.add(account);
                        }
                    } else {
                        accounts.add(account);
                    }
                    // 记录各券商交易域名对应的rzone
                    switch (account.brokerId) {
                        case 12:
                        case 120001:
                        case 120002:
                            try {
                                URI wmUri = new URI(DnsManager.getUrl(HostConfig.ApiType.TRADEAPI_JP));
                                brokerHostMap.put(wmUri.getHost(), account.rzone);
                            } catch (URISyntaxException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 8:
                        case 80:
                        case 88:
                        case 11:
                            try {
                                URI wbUri = new URI(DnsManager.getUrl(HostConfig.ApiType.TRADEAPI_US));
                                brokerHostMap.put(wbUri.getHost(), account.rzone);
                            } catch (URISyntaxException ex) {
                                ex.printStackTrace();
                            }
                            // These brokers map two hosts, the trade API and the trade upload API,
                            // so both resolve to the same rzone.
                            try {
                                URI wbUri = new URI(DnsManager.getUrl(HostConfig.ApiType.UPLOAD_API_TRADE_US));
                                brokerHostMap.put(wbUri.getHost(), account.rzone);
                            } catch (URISyntaxException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 6:
                            try {
                                URI wbUri = new URI(DnsManager.getUrl(HostConfig.ApiType.TRADEAPI_SG));
                                brokerHostMap.put(wbUri.getHost(), account.rzone);
                            } catch (URISyntaxException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        default: {
                            // Other broker ids get a host entry only when they belong to group 13;
                            // all the rest get none.
                            if (TradeHelper.isBrokerGroup13Id(account.brokerId)) {
                                try {
                                    URI wbUri = new URI(DnsManager.getUrl(HostConfig.ApiType.TRADEAPI_AU));
                                    brokerHostMap.put(wbUri.getHost(), account.rzone);
                                } catch (URISyntaxException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            // Both registries are updated on every apply, including with an empty list.
            AdvisorAccountRegistry.setAccounts(accounts);
            DefaultBrokerManager.getInstance().updateAccounts(accounts);
        }
    }

    /**
     * Only the list and the advisor registry are cleared; brokerHostMap, hasTradeTab, the cache
     * and DefaultBrokerManager keep their current values.
     */
    public void clearAccounts() {
        synchronized (BaseTradeAccountDataModel.class) {
            accounts.clear();
            AdvisorAccountRegistry.setAccounts(Collections.emptyList());
        }
    }

    /**
     * Only summaries are cached, so here the trade-tab flag depends only on whether any account
     * survives filtering. A parse failure is swallowed and the UI is not messaged.
     */
    public void restoreFromCache() {
        String cached = CacheManager.getInstance().get(buildCacheKey());
        if (!TextUtils.isEmpty(cached)) {
            try {
                List<T> aList = JSON.parseArray(cached, accountClass);
                synchronized (BaseTradeAccountDataModel.class) {
                    applyAccountList(aList);
                    hasTradeTab = !CollectionUtils.isEmpty(accounts);
                }
                sendMessageToUI(1, "", isDataEmpty());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Promotes audit_success accounts to active in memory only; DefaultBrokerManager is not
     * re-run, so its region lists stay as computed at the last apply. The UI is messaged only when
     * the list is non-empty.
     */
    public void activateAuditedAccounts() {
        synchronized (BaseTradeAccountDataModel.class) {
            if (accounts != null && !accounts.isEmpty()) {
                for (AccountInfo account : accounts) {
                    if (account != null && "audit_success".equals(account.status)) {
                        account.status = "active";
                    }
                }
                sendMessageToUI(1, "", isDataEmpty());
            }
        }
    }

    /**
     * Marks exactly the accounts with this brokerId as default and clears the flag on all others;
     * nothing is written to the cache or to DefaultBrokerManager.
     */
    public void setDefaultBroker(int brokerId) {
        synchronized (BaseTradeAccountDataModel.class) {
            if (accounts != null && !accounts.isEmpty()) {
                for (AccountInfo account : accounts) {
                    if (account != null) {
                        account.isDefault = account.brokerId == brokerId;
                    }
                }
                sendMessageToUI(1, "", isDataEmpty());
            }
        }
    }

    /**
     * brokerUrl must be a bare host in the form produced by URI.getHost, not a full URL; a host
     * with no entry yields an empty string.
     */
    public String getRegionZone(String brokerUrl){
        synchronized (BaseTradeAccountDataModel.class) {
            String des = "";
            if(brokerHostMap != null && !brokerHostMap.isEmpty() && brokerHostMap.containsKey(brokerUrl)) {
                des = brokerHostMap.get(brokerUrl);
            }
            return des;
        }
    }

    /**
     * Returns a new list without broker-88 accounts; any exception while copying yields an empty
     * list instead.
     */
    public List<AccountInfo> getAccountsExcludingAdvisor() {
        try {
            List<AccountInfo> filtered = new ArrayList<>();
            synchronized (BaseTradeAccountDataModel.class) {
                for (int i = 0; i < accounts.size(); i++) {
                    AccountInfo account = accounts.get(i);
                    if (account != null && !TradeHelper.isBroker88(account)) {
                        filtered.add(account);
                    }
                }
            }
            return filtered;
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    /**
     * Shallow copy: the list is new, but the AccountInfo objects are the shared ones.
     */
    public List<AccountInfo> getAccountsCopy() {
        synchronized (BaseTradeAccountDataModel.class) {
            return new ArrayList<>(accounts);
        }
    }

    public boolean isTradeTabDisplayed() {
        synchronized (BaseTradeAccountDataModel.class) {
            return hasTradeTab;
        }
    }
}
