/*
 * Holds one region-specific account data model and answers account queries from its list.
 * createDataModel picks the model type from region and A/B flags, and the constructor registers
 * this manager as the model's listener and as a listener for preference key 1. When the model
 * finishes a load, onLoadFinish fans success or failure out to every registered
 * TradeStateListener, each call posted to the main looper. Most queries filter
 * dataModel.getAccountsExcludingAdvisor() by status strings and TradeHelper broker checks;
 * getAvailableAccounts and hasBrokerAccount read HomeAccountManager instead. resetDataModel swaps
 * in a freshly built model under the class lock.
 */
package com.talvidor.library.trade.mananger.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.abtest.user.UserFeatures;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.broker.common.home.HomeAccountManager;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.account.au.AuTradeAccountDataModel;
import com.talvidor.library.trade.mananger.account.jp.JPTradeAccountDataModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class TradeAccountDataManager implements BaseModel.ModelListener, PreferenceService.PreferenceChangeListener {
    private static TradeAccountDataManager instance = null;

    /**
     * Every listener callback goes through this handler, so TradeStateListener methods run on the
     * main thread whichever thread reports the load result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CallbackList<TradeStateListener> listeners = new CallbackList<>();

    /**
     * Replaced only inside resetDataModel; most readers dereference it without a null check, so it
     * has to be non-null outside that block.
     */
    private BaseTradeAccountDataModel<?, ?> dataModel;
    /**
     * Set by selectBroker and cleared by both reset paths; it holds the AccountInfo reference
     * found at selection time and is not looked up again afterwards.
     */
    private AccountInfo selectedAccount;

    /**
     * The model is built before this manager registers with it. When no PreferenceService is
     * available, no preference listener is added, and key-1 changes then trigger nothing.
     */
    private TradeAccountDataManager() {
        dataModel = createDataModel();
        dataModel.register(this);

        PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);
        if (preferenceService != null) {
            preferenceService.addListener(1, this);
        }
    }

    /**
     * Checks run in order and the first match wins: JP, then AU or ZA, then SG only with the
     * migration flag on. Every other case, SG with the flag off included, gets the global model.
     * Being protected, it can be overridden by a subclass.
     */
    protected BaseTradeAccountDataModel<?, ?> createDataModel() {
        if (BaseApplication.instance.isJpRegion()) {
            return new JPTradeAccountDataModel();
        }
        if (BaseApplication.instance.isAuOrZaRegion()) {
            return new AuTradeAccountDataModel();
        }
        if (RegionManager.getInstance().isSgRegion() && ABTestManager.getInstance().isSgGlobalApiMigrateEnabled()) {
            return new SgTradeAccountDataModel();
        }
        return new GlobalTradeAccountDataModel();
    }

    public static synchronized TradeAccountDataManager getInstance() {
        if (instance == null) {
            instance = new TradeAccountDataManager();
        }
        return instance;
    }

    public void addListener(TradeStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TradeStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Does nothing unless the legacy flag is on; in that case no load runs and no listener is
     * notified.
     */
    public void refreshData() {
        if (ABTestManager.getInstance().isLegacyEnabled()) {
            dataModel.refresh();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int resultCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Every resultCode other than 1 counts as a failure: it is logged, passed to listeners
        // through onFeatureChanged2 with the message, and tracked.
        if (resultCode == 1) {
            notifyLoadSuccess();
        } else {
            Logger2.e("TradeAccountDataManager", "refresh data error:" + errorMsg);
            notifyLoadFailure(errorMsg);
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlGetSecAccountList");
        }
    }

    private void postLoadSuccess(TradeStateListener listener) {
        mainHandler.post(() -> dispatchLoadSuccess(listener));
    }

    /**
     * Posts one runnable per listener present at call time. A listener removed after posting still
     * receives the callback. saveBrokerId uses this as well.
     */
    private void notifyLoadSuccess() {
        listeners.forEach(this::postLoadSuccess);
    }

    private static void dispatchLoadSuccess(TradeStateListener listener) {
        if (listener != null) {
            Logger2.i("Trade notify TradeAccountDataLoadSuccessful:" + listener);
            listener.onFinished();
        }
    }

    private void postLoadFailure(String errorMsg, TradeStateListener listener) {
        mainHandler.post(() -> dispatchLoadFailure(listener, errorMsg));
    }

    private void notifyLoadFailure(String errorMsg) {
        listeners.forEach(listener -> postLoadFailure(errorMsg, listener));
    }

    private static void dispatchLoadFailure(TradeStateListener listener, String errorMsg) {
        if (listener != null) {
            Logger2.i("Trade notify TradeAccountDataLoadFailure:" + listener);
            listener.onFeatureChanged2(errorMsg);
        }
    }

    /**
     * 获取tab中可交易账户，包含正在审核中账号
     */
    public ArrayList<AccountInfo> getTradableAccounts() {
        return getActiveAccounts(true);
    }

    /**
     * Accounts with status "active" are always kept, and "audit_success" ones only when
     * includeAuditing is true; null entries and other statuses are dropped. A null or empty model
     * list gives a new empty list, never null.
     */
    public ArrayList<AccountInfo> getActiveAccounts(boolean includeAuditing) {
        ArrayList<AccountInfo> accountList = new ArrayList<>();
        List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();

        if (originAccountList == null || originAccountList.isEmpty()) {
            return accountList;
        }

        for (AccountInfo info : originAccountList) {
            if (info != null && "active".equals(info.status)) {
                accountList.add(info);
            } else if (info != null && includeAuditing && "audit_success".equals(info.status)) {
                accountList.add(info);
            }
        }
        return accountList;
    }

    /**
     * The accounts whose status is "active" (getActiveAccounts(false)).
     */
    public ArrayList<AccountInfo> getActiveBrokerList() {
        return getActiveAccounts(false);
    }

    /**
     * The active accounts, those still under audit_success included (getActiveAccounts(true)).
     */
    public ArrayList<AccountInfo> getWbActiveList() {
        return getActiveAccounts(true);
    }

    /**
     * The accounts that are neither active nor audit_success (getInactiveAccounts()).
     */
    public ArrayList<AccountInfo> getUnActiveBrokerList() {
        return getInactiveAccounts();
    }

    /**
     * Complement of getActiveAccounts(true): every non-null account whose status is neither value,
     * a null status included.
     */
    public ArrayList<AccountInfo> getInactiveAccounts() {
        ArrayList<AccountInfo> accountList = new ArrayList<>();
        List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();
        if (originAccountList == null || originAccountList.isEmpty()) {
            return accountList;
        }

        for (AccountInfo info : originAccountList) {
            if (info != null && !"active".equals(info.status)
                    && !"audit_success".equals(info.status)) {
                accountList.add(info);
            }
        }
        return accountList;
    }

    /**
     * 获取可用账户，包括active和audit_success账户
     */
    public ArrayList<AccountInfo> getAvailableAccounts() {
        // Reads HomeAccountManager rather than dataModel. Besides an active or audit_success
        // status, an account must pass TradeHelper.isBroker9 or have deposit set.
        ArrayList<AccountInfo> accountList = new ArrayList<>();
        List<AccountInfo> originAccountList = HomeAccountManager.getAccountList();

        if (originAccountList == null || originAccountList.isEmpty()) {
            return accountList;
        }

        for (AccountInfo info : originAccountList) {
            if (info != null && ("active".equals(info.status) || "audit_success".equals(info.status))
                    && (TradeHelper.isBroker9(info) || info.deposit)) {
                accountList.add(info);
            }
        }
        return accountList;
    }

    /**
     * Unlike the filtering methods, this returns null when the model has no list, and an empty
     * copy when the list is empty.
     */
    public ArrayList<AccountInfo> getAllAccounts() {
        List<AccountInfo> accounts = dataModel.getAccountsExcludingAdvisor();
        return accounts == null ? null : new ArrayList<>(accounts);
    }

    /**
     * True at the first account TradeHelper.isArmsBroker accepts; a null list gives false.
     */
    public boolean hasDerivativeAccount() {
        List<AccountInfo> accounts = TradeAccountDataManager.getInstance().getAllAccounts();
        if (accounts != null) {
            for (AccountInfo accountInfo : accounts) {
                if (TradeHelper.isArmsBroker(accountInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies dataModel.getAccountsCopy() instead of getAccountsExcludingAdvisor(); null passes
     * through as null.
     */
    public ArrayList<AccountInfo> getAllDataAccounts() {
        List<AccountInfo> accounts = dataModel.getAccountsCopy();
        return accounts == null ? null : new ArrayList<>(accounts);
    }

    /**
     * Counts HomeAccountManager.getAvailableAccounts(false) rather than the model, so that call
     * must return a non-null list.
     */
    public boolean hasBrokerAccount() {
        List<AccountInfo> accountArrayList = HomeAccountManager.getAvailableAccounts(false);
        return accountArrayList.size() > 0;
    }

    /**
     * 是否有激活账户
     */
    public boolean hasActiveAccount() {
        // Same status test as isAccountUsable, stopping at the first match; null entries are
        // skipped.
        List<AccountInfo> accountInfos = dataModel.getAccountsExcludingAdvisor();
        if (accountInfos != null) {
            for (AccountInfo accountInfo : accountInfos) {
                if (accountInfo == null) {
                    continue;
                }

                if (TextUtils.equals(accountInfo.status, "audit_success")
                        || TextUtils.equals(accountInfo.status, "active")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first account with this id in list order, or null. A null dataModel also gives
     * null here.
     */
    public AccountInfo getAccountByBrokerId(int brokerId) {
        AccountInfo temp = null;
        List<AccountInfo> originAccountList = dataModel != null ? dataModel.getAccountsExcludingAdvisor() : null;

        if (originAccountList == null || originAccountList.isEmpty()) {
            return temp;
        }

        for (AccountInfo info : originAccountList) {
            if (info != null && info.brokerId == brokerId) {
                temp = info;
                break;
            }
        }
        return temp;
    }

    /**
     * First match by secAccountId in list order; null entries are skipped, and no match gives
     * null.
     */
    public AccountInfo getAccountBySecId(long secAccountId) {
        List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();

        if (originAccountList != null && !originAccountList.isEmpty()) {
            for (AccountInfo info : originAccountList) {
                if (info == null) {
                    continue;
                }
                if (info.secAccountId == secAccountId) {
                    return info;
                }
            }
        }
        return null;
    }

    public AccountInfo getAuditingAccount() {
        List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();
        if (originAccountList != null && !originAccountList.isEmpty()) {
            for (AccountInfo info : originAccountList) {
                // An account is considered only if it is an arms, Singapore or AU broker, or
                // broker 9 while the default user feature is on; the first considered account with
                // status "auditing" is returned.
                if (!TradeHelper.isArmsBroker(info)
                        && !TradeHelper.isSingaporeBroker(info)
                        && !TradeHelper.isAuBroker(info)
                        && (!TradeHelper.isBroker9(info) || !UserFeatures.getInstance().isDefaultEnabled())) {
                    continue;
                }

                if ("auditing".equals(info.status)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 可使用的Broker 是的已经开过衍生品的，或者审核中的
     */
    public ArrayList<AccountInfo> getUsableAccounts() {
        ArrayList<AccountInfo> arrayList = new ArrayList<>();
        List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();
        if (originAccountList != null && !originAccountList.isEmpty()) {
            for (AccountInfo info : originAccountList) {
                // Each account goes through two independent tests. Arms accounts, and broker-9
                // ones when the default feature is on, count unless unopen or auditing. Singapore,
                // group-13 and AU accounts count when active or auditing.
                if ((TradeHelper.isArmsBroker(info) || (TradeHelper.isBroker9(info) && UserFeatures.getInstance().isDefaultEnabled()))
                        && !"unopen".equals(info.status) && !"auditing".equals(info.status)) {
                    arrayList.add(info);
                }

                if (!TradeHelper.isSingaporeBroker(info) && !TradeHelper.isBrokerGroup13(info) && !TradeHelper.isAuBroker(info)) {
                    continue;
                }

                if (info.isActive() || "auditing".equals(info.status)) {
                    arrayList.add(info);
                }
            }
        }
        return arrayList;
    }

    public ArrayList<AccountInfo> getDerivativeAccounts() {
        ArrayList<AccountInfo> arrayList = new ArrayList<>();
        List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();

        if (originAccountList != null && !originAccountList.isEmpty()) {
            for (AccountInfo info : originAccountList) {
                if (TradeHelper.isArmsBroker(info)) {
                    arrayList.add(info);
                }
            }
        }
        return arrayList;
    }

    public ArrayList<AccountInfo> getActiveDerivativeAccounts() {
        ArrayList<AccountInfo> arrayList = new ArrayList<>();
        List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();

        if (originAccountList != null && !originAccountList.isEmpty()) {
            for (AccountInfo info : originAccountList) {
                // Keeps arms accounts whose status passes isAccountUsable, i.e. active or
                // audit_success.
                if (TradeHelper.isArmsBroker(info) && isAccountUsable(info)) {
                    arrayList.add(info);
                }
            }
        }
        return arrayList;
    }

    public ArrayList<AccountInfo> getOptionAccounts() {
        return getAccountsByBrokerType(6, true);
    }

    /**
     * Keeps accounts whose broker id is among DefaultBrokerManager's ids for configType, in model
     * order. With filterByOpenType true they must also have option trading open. If either list is
     * empty, the result is empty.
     */
    public ArrayList<AccountInfo> getAccountsByBrokerType(int configType, boolean filterByOpenType) {
        List<Integer> originBrokerIds = DefaultBrokerManager.getInstance().getBrokerIds(configType);
        ArrayList<AccountInfo> arrayList = new ArrayList<>();
        List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();
        if (CollectionUtils.isEmpty(originBrokerIds) || CollectionUtils.isEmpty(originAccountList)) {
            return arrayList;
        }
        for (AccountInfo accountInfo : originAccountList) {
            if ((!filterByOpenType || accountInfo.isOpenOptionTrade()) && originBrokerIds.contains(accountInfo.brokerId)) {
                arrayList.add(accountInfo);
            }
        }
        return arrayList;
    }

    /**
     * 判断是否已经开通期权账户，如果已经开通默认使用默认期权账户， 没有开通订单约束则使用默认broker为期权列表的里已开通的的第一个券商
     *
     */
    public AccountInfo getOptionAccount() {
        // The default broker account is used if it has option trading open, whether or not it is
        // active. Otherwise the config-6 broker ids are walked in their order, and the first
        // active account with option trading wins; no match gives null.
        AccountInfo accountInfo = getAccountByConfigType(6);
        if (accountInfo != null && accountInfo.isOpenOptionTrade()) {
            return accountInfo;
        }
        List<Integer> originBrokerIds = DefaultBrokerManager.getInstance().getBrokerIds(6);
        if (!CollectionUtils.isEmpty(originBrokerIds)) {
            for (Integer brokerId : originBrokerIds) {
                if (brokerId == null) {
                    continue;
                }
                AccountInfo account = getAccountByBrokerId(brokerId);
                if (account != null && account.isActive() && account.isOpenOptionTrade()) {
                    return account;
                }
            }
        }
        return null;
    }

    public AccountInfo getAccountByConfigType(int configType) {
        // Returns the first model account whose broker id equals the stored default for
        // configType. No default, or no accounts, gives null.
        Integer brokerId = DefaultBrokerManager.getInstance().getDefaultBroker(configType);
        List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();
        if (brokerId != null && !CollectionUtils.isEmpty(originAccountList)) {
            for (AccountInfo account : originAccountList) {
                if (account != null && brokerId == account.brokerId) {
                    return account;
                }
            }
        }
        return null;
    }

    public void saveBrokerId(int configType, int brokerId) {
        DefaultBrokerManager.getInstance().setDefaultBroker(configType, brokerId);
        // Fires the load-success callback right after storing the id, so listeners get onFinished
        // without any reload running.
        notifyLoadSuccess();
    }

    /**
     * 获取用户账号是否可用
     */
    public boolean isAccountUsable(AccountInfo info) {
        return info != null && ("audit_success".equals(info.status) || "active".equals(info.status));
    }

    /**
     * 通过默认的下单券商id，判断账号是否可用
     */
    public boolean isBrokerUsable(int brokerId) {
        // A broker id with no account in the model gives false.
        AccountInfo temp = getAccountByBrokerId(brokerId);
        return isAccountUsable(temp);
    }

    public void setAccountMode(int mode) {
        dataModel.setDefaultBroker(mode);
    }

    /**
     * 账户数据是否支持刷新数据
     */
    public boolean isRefreshable() {
        return ABTestManager.getInstance().isLegacyEnabled() && dataModel.isTradeTabDisplayed();
    }

    /**
     * 设置Selected acc
     */
    public void selectBroker(int brokerId) {
        // Searches the tradable list (active or audit_success). The loop does not break, so with
        // duplicate broker ids the last match wins; with no match the previous selection stays.
        ArrayList<AccountInfo> activeAccounts = getTradableAccounts();
        if (!activeAccounts.isEmpty()) {
            for (AccountInfo info : activeAccounts) {
                if (info != null && info.brokerId == brokerId) {
                    selectedAccount = info;
                }
            }
        }
    }

    public void clearSelectedAccount() {
        selectedAccount = null;
    }

    public void resetDataModel() {
        // Uses the same class lock as static synchronized getInstance and getAccountValue, so
        // those wait while the model is swapped.
        synchronized (TradeAccountDataManager.class) {
            clearSelectedAccount();
            // The old model is cancelled, emptied and unregistered before the replacement exists,
            // so its later results are not delivered through this manager.
            if (dataModel != null) {
                dataModel.cancel();
                dataModel.clearAccounts();
                dataModel.unRegister(this);
                dataModel = null;
            }

            // createDataModel reruns the region and flag checks, so the new model may be a
            // different type. Registering before refresh lets this refresh's onLoadFinish reach
            // the listeners, and this refresh runs whether or not the legacy flag is on.
            dataModel = createDataModel();
            dataModel.register(this);
            dataModel.refresh();
        }
    }

    /**
     * Keeps the same model but drops its accounts and the selection; the reload that follows
     * happens only when the legacy flag is on.
     */
    private void resetOnPreferenceChange() {
        clearSelectedAccount();
        dataModel.clearAccounts();
        refreshData();
    }

    public void reloadData() {
        // activateAuditedAccounts runs even when the refresh that follows is skipped by the legacy
        // flag.
        dataModel.activateAuditedAccounts();
        refreshData();
    }

    public AccountInfo getSelectedAccount() {
        return selectedAccount;
    }

    @Override
    public void onPreferenceChange(int key) {
        // Only key 1, the key registered in the constructor, triggers the reset.
        if (key == 1) {
            resetOnPreferenceChange();
        }
    }

    public String getAccountValue(String key) {
        synchronized (TradeAccountDataManager.class) {
            // Holding the class lock keeps this read from interleaving with the model swap in
            // resetDataModel.
            return dataModel.getRegionZone(key);
        }
    }

    public boolean hasAccountForType(int type) {
        // If any account exists, type 6 is true at once. Type 2 needs a broker-9 or Singapore
        // account, type 13 needs a Singapore one, and every other type returns false.
        List<AccountInfo> accounts = getAllAccounts();

        if (accounts == null || accounts.isEmpty()) {
            return false;
        }

        if (type == 6) {
            return true;
        }

        if (type == 2) {
            for (AccountInfo info : accounts) {
                if (TradeHelper.isBroker9(info) || TradeHelper.isSingaporeBroker(info)) {
                    return true;
                }
            }
        } else if (type == 13) {
            for (AccountInfo info : accounts) {
                if (TradeHelper.isSingaporeBroker(info)) {
                    return true;
                }
            }
        }

        return false;
    }

    public Integer getDefaultBrokerId(int type) {
        // When no default is stored, the first model account's broker id is used (a null first
        // entry gives null). The result then goes through resolveBrokerId. Example: no default and
        // first account broker 11 gives 11, or 8 if TradeHelper.isSupportedBrokerId(11) holds.
        Integer brokerId = DefaultBrokerManager.getInstance().getDefaultBroker(type);
        if (brokerId == null) {
            // 如果brokerId为空，尝试去用户第一个账号
            List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();
            if (!CollectionUtils.isEmpty(originAccountList)) {
                AccountInfo accountInfo = originAccountList.get(0);
                brokerId = accountInfo == null ? null : accountInfo.brokerId;
            }
        }

        return resolveBrokerId(brokerId);
    }
    
    /**
     * 命中 TradeHelper.isSupportedBrokerId 的brokerId, 返回8进行兜底.
     */
    private Integer resolveBrokerId(Integer brokerId) {
        if (brokerId != null && TradeHelper.isSupportedBrokerId(brokerId)) {
            return 8;
        }
        return brokerId;
    }

    public Integer getBrokerIdByType(int type) {
        // Unlike getDefaultBrokerId, there is no first-account fallback and no resolveBrokerId
        // mapping; it returns the raw stored value or null.
        return DefaultBrokerManager.getInstance().getDefaultBroker(type);
    }

    public Integer getFundBrokerId(int type) {
        Integer brokerId = DefaultBrokerManager.getInstance().getDefaultBroker(type);
        // A stored default is returned only if its account qualifies: arms for type 6, broker 9
        // for type 2, both with funds open. If it does not qualify, the result is null without
        // searching further.
        if (brokerId != null) {
            AccountInfo account = getAccountByBrokerId(brokerId);
            if ((6 == type
                    && TradeHelper.isArmsBroker(account) && account.isOpenFund())
                    || (2 == type
                    && TradeHelper.isBroker9(account) && account.isOpenFund())) {
                return resolveBrokerId(brokerId);
            }
        }
        // Only when no default is stored does the list get scanned for the first qualifying
        // account. Types other than 6 and 2 always end in null.
        if (brokerId == null) {
            List<AccountInfo> originAccountList = dataModel.getAccountsExcludingAdvisor();
            if (!CollectionUtils.isEmpty(originAccountList)) {
                for (AccountInfo accountInfo : originAccountList) {
                    if ((6 == type
                            && TradeHelper.isArmsBroker(accountInfo) && accountInfo.isOpenFund())
                            || (2 == type
                            && TradeHelper.isBroker9(accountInfo) && accountInfo.isOpenFund())) {
                        return resolveBrokerId(accountInfo.brokerId);
                    }
                }
            }
        }
        return null;
    }
}
