/*
 * Keeps the signed-in user's simulated trade accounts in memory and in a cache entry for each user
 * and language, and resolves lookups against them. The singleton loads the cache when it is
 * constructed. It then listens to the list model, to login events and to preference id 1.
 * refreshAccountList and queryAccount both start a model load. onLoadFinish writes the result to
 * the cache and, if a query is pending, answers its callback from the new data. Most reads and
 * writes of the shared list run under a lock on the class object.
 */
package com.talvidor.trade.simulated.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SimulatedTradeAccountManager extends LoginListener implements BaseModel.ModelListener, PreferenceService.PreferenceChangeListener {

    private final static String TAG = "SimulatedTradeAccountManager";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SimulatedTradeAccountManager instance;

    /**
     * In-memory copy of the cached accounts, replaced as a whole by loadCache, updateData and
     * clearCache.
     */
    private List<SimulatedTradeAccount> cachedAccounts;
    private SimulatedTradeAccountListModel listModel;

    /**
     * State of the single query waiting on a network load. A new queryAccount overwrites it, and
     * onLoadFinish clears it after answering.
     */
    private String pendingId;
    private String pendingPaperId;
    private AccountQueryCallback pendingCallback;

    private SimulatedTradeAccountManager() {
        cachedAccounts = new ArrayList<>();
        // Reads whatever is cached under the current user and language before any network load.
        loadCache();

        listModel = new SimulatedTradeAccountListModel();
        // Registering routes the model's load results to onLoadFinish.
        listModel.register(this);

        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(this);
        }

        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            // Registered under id 1; onPreferenceChange reloads the cache only for that id.
            preferenceService.addListener(1, this);
        }
    }

    public static synchronized SimulatedTradeAccountManager getInstance() {
        if (instance == null) {
            instance = new SimulatedTradeAccountManager();
        }
        return instance;
    }

    /**
     * The list is cleared before parsing, so an unreadable or missing entry leaves it empty rather
     * than holding the previous user's data.
     */
    private void loadCache() {
        String dataString = CacheManager.getInstance().get(getCacheFileName());
        try {
            cachedAccounts.clear();

            List<SimulatedTradeAccount> accounts = JSON.parseArray(dataString, SimulatedTradeAccount.class);
            if (!CollectionUtils.isEmpty(accounts)) {
                cachedAccounts.addAll(accounts);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "read cache error");
        }
    }

    private String getCacheFileName() {
        String username = "";
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            username = loginService.getUsername();
        }
        // The key joins the username and the device language. Logging in as another user or
        // changing the language therefore reads and writes a separate entry. Without a login
        // service, the username part is empty.
        return "talvidor_simulated_trade_account_list_cache_file_" + username + "_language" + DeviceUtils.getLanguage();
    }

    /**
     * Replaces the list and rewrites the cache entry under the lock; a null or empty list stores
     * an empty array.
     */
    public void updateData(List<SimulatedTradeAccount> list) {
        Logger2.info(TAG, "updateData :" + JSON.toJSONString(list));
        synchronized (SimulatedTradeAccountManager.class) {
            cachedAccounts.clear();
            if (!CollectionUtils.isEmpty(list)) {
                cachedAccounts.addAll(list);
            }
            CacheManager.getInstance().put(getCacheFileName(), JSON.toJSONString(cachedAccounts));
        }
    }

    /**
     * Persists an empty array, so a later loadCache also yields nothing.
     */
    public void clearCache() {
        Logger2.info(TAG, "clear cache data");
        synchronized (SimulatedTradeAccountManager.class) {
            cachedAccounts.clear();
            CacheManager.getInstance().put(getCacheFileName(), JSON.toJSONString(cachedAccounts));
        }
    }

    /**
     * Binds the first account with paperType 0 to the given ids and saves the cache.
     *
     * @param paperId paper id
     * @param id      account id
     * @return the bound account, or null if none
     */
    public SimulatedTradeAccount bindAccount(String paperId, String id) {
        // The matching account is changed in place, so objects already handed out see the new ids.
        // The cache is rewritten even when no account matched.
        synchronized (SimulatedTradeAccountManager.class) {
            SimulatedTradeAccount retAccount = null;
            if (!CollectionUtils.isEmpty(cachedAccounts)) {
                for (SimulatedTradeAccount account : cachedAccounts) {
                    if (null != account && 0 == account.paperType) {
                        account.paperId = NumberUtils.parseLong(paperId);
                        account.id = NumberUtils.parseLong(id);
                        retAccount = account;
                        break;
                    }
                }
            }
            CacheManager.getInstance().put(getCacheFileName(), JSON.toJSONString(cachedAccounts));
            return retAccount;
        }
    }

    public void refreshAccountList() {
        // Excludes disabled accounts and drops any pending query, so a queryAccount still waiting
        // on a load gets no callback.
        listModel.setIncludeDisabled(false);
        pendingCallback = null;
        listModel.refresh();
    }

    /**
     * findAccountOrDefault falls back to the first paperType 0 account. A load therefore starts
     * only when nothing matches and no such account is cached; otherwise the callback fires at
     * once. The load includes disabled accounts, and a second query before it finishes replaces
     * the first one's ids and callback.
     */
    public void queryAccount(String paperId, String id, AccountQueryCallback callback) {
        if (callback == null) return;
        SimulatedTradeAccount existedAccount = findAccountOrDefault(paperId, id);
        if (existedAccount == null) {
            callback.onLoading();
            pendingPaperId = paperId;
            pendingId = id;
            pendingCallback = callback;
            listModel.setIncludeDisabled(true);
            listModel.refresh();
        } else {
            callback.onAccountFound(existedAccount);
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmptyData, boolean isFirstPage, boolean hasMoreData) {
        // Ignores results from any other model that reports to this listener.
        if (model != listModel) return;

        if (code == 1) {
            // Code 1 stores the loaded accounts even when nobody is waiting, as happens after
            // refreshAccountList.
            updateData(listModel.getAccounts());
            if (pendingCallback == null) return;
            // The same default fallback applies here, so a default account present after loading
            // is reported as found.
            SimulatedTradeAccount foundAccount = findAccountOrDefault(pendingPaperId, pendingId);
            if (foundAccount != null) {
                pendingCallback.onAccountFound(foundAccount);
            } else {
                pendingCallback.onAccountNotFound();
            }
        } else {
            // Any other code leaves the cache untouched and passes the message to the waiting
            // callback.
            if (pendingCallback == null) return;
            pendingCallback.onError(msg);
        }
        // Cleared so that a later load, such as a plain refresh, does not answer this callback
        // again.
        pendingPaperId = null;
        pendingId = null;
        pendingCallback = null;
    }

    /**
     * Returns the first cached account with this paper id, or null, with no default fallback.
     */
    public SimulatedTradeAccount findByPaperId(long paperId) {
        synchronized (SimulatedTradeAccountManager.class) {
            if (!CollectionUtils.isEmpty(cachedAccounts)) {
                for (SimulatedTradeAccount account : cachedAccounts) {
                    if (account != null && account.paperId == paperId) {
                        return account;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The id must equal the account id's decimal text, so "42" matches id 42 but "042" and a null
     * id never match. The paper id is compared only when it is non-empty, and there is no default
     * fallback.
     */
    public SimulatedTradeAccount findAccount(String paperId, String id) {
        synchronized (SimulatedTradeAccountManager.class) {
            if (!CollectionUtils.isEmpty(cachedAccounts)) {
                for (SimulatedTradeAccount account : cachedAccounts) {
                    if (account == null) continue;
                    if (!TextUtils.equals(id, String.valueOf(account.id))) continue;
                    if (!CollectionUtils.isEmpty(paperId) && !(paperId.equals(String.valueOf(account.paperId)))) {
                        continue;
                    }
                    return account;
                }
            }
        }
        return null;
    }


    public SimulatedTradeAccount findAccountOrDefault(String paperId, String id) {
        // When both keys are empty, the first loop looks only for the default account. For
        // example, paperId "7" with an empty id returns the first account whose paperId is 7, or
        // the default account if none has it.
        boolean returnFirst = CollectionUtils.isEmpty(paperId) && CollectionUtils.isEmpty(id);
        synchronized (SimulatedTradeAccountManager.class) {
            if (!CollectionUtils.isEmpty(cachedAccounts)) {
                for (SimulatedTradeAccount account : cachedAccounts) {
                    if (account == null) continue;
                    if (returnFirst) {
                        if (0 == account.paperType) {
                            return account;
                        } else {
                            continue;
                        }
                    }

                    if (!CollectionUtils.isEmpty(paperId) && !(paperId.equals(String.valueOf(account.paperId)))) {
                        continue;
                    }
                    if (!CollectionUtils.isEmpty(id) && !(id.equals(String.valueOf(account.id)))) {
                        continue;
                    }
                    return account;
                }
            }

            // fall back to the default account
            if (!CollectionUtils.isEmpty(cachedAccounts)) {
                for (SimulatedTradeAccount account : cachedAccounts) {
                    if (account == null) continue;
                    if (0 == account.paperType) {
                        return account;
                    } else {
                        continue;
                    }
                }
            }

            // Null is reached only when nothing matched and the list holds no paperType 0 account.
            return null;
        }
    }

    @Override
    public void onRegister() {

    }

    @Override
    public void onLogin() {
        // Reloads under the new user's cache key, then fetches a fresh list.
        synchronized (SimulatedTradeAccountManager.class) {
            loadCache();
        }
        refreshAccountList();
    }

    @Override
    public void onLogout() {
        // Only memory is cleared; the persisted entry stays for the next login as the same user.
        synchronized (SimulatedTradeAccountManager.class) {
            cachedAccounts.clear();
        }
    }

    @Override
    public void onCancel() {

    }

    public void jumpToSimulatedHome(Context context, String paperId, String id) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // When logged out, this asks the login service to refresh the account and does not
        // navigate. With no login service, it goes on to the query.
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.refreshAccount();
            return;
        }

        queryAccount(paperId, id, new AccountQueryCallback() {
            @Override
            public void onLoading() {
                // Shown only when queryAccount needs a network load; each of the other outcomes
                // hides it.
                LoadingDialogManager.showLoading(context, "");
            }

            @Override
            public void onAccountFound(SimulatedTradeAccount account) {
                LoadingDialogManager.hideLoading();
                JumpRouter.jumpWithFlags(context, ActionCollection.simulateTradeHomeUrl(String.valueOf(account.paperId), String.valueOf(account.id)), Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            @Override
            public void onAccountNotFound() {
                LoadingDialogManager.hideLoading();
                Logger2.error(TAG, "jumpToSimulatedHomeActivity, onNotExist");
                ToastHelper.showToast("error");
            }

            @Override
            public void onError(String msg) {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void onPreferenceChange(int id) {
        // Only preference id 1 reloads, using the current user and language key.
        if (1 == id) {
            synchronized (SimulatedTradeAccountManager.class) {
                loadCache();
            }
        }
    }
}
