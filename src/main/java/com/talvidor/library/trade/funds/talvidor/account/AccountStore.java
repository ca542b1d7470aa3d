package com.talvidor.library.trade.funds.talvidor.account;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.trade.funds.talvidor.manager.AccountLoadCallback;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.TransferAccountOverview;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;

/**
 * One hub per broker: holds the broker's bank accounts (ACH and wire) as the transfer summary
 * last returned them, and tells every registered AccountChangeListener when they load or change.
 * Screens register with addListener and must leave with removeListener on the same brokerId.
 */
public class AccountStore {

    private static final Map<Integer, AccountStore> STORES = new HashMap<>();

    private final int brokerId;
    private final List<AccountChangeListener> listeners = new CopyOnWriteArrayList<>();
    private List<AchAccount> accounts;

    private AccountStore(int brokerId) {
        this.brokerId = brokerId;
    }

    public static synchronized AccountStore forBroker(int brokerId) {
        AccountStore store = STORES.get(brokerId);
        if (store == null) {
            store = new AccountStore(brokerId);
            STORES.put(brokerId, store);
        }
        return store;
    }

    /**
     * Drops the stores of every broker, as when the trade session ends.
     */
    public static synchronized void clear() {
        STORES.clear();
    }

    public void addListener(AccountChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks the server for the broker's transfer summary and keeps its bank list. The callback may
     * be null; listeners hear of the start, the result and any change of the list.
     */
    public void loadAccounts(Context context, AccountLoadCallback callback) {
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountInfo == null) {
            onLoadFailed(callback, "");
            return;
        }
        for (AccountChangeListener l : listeners) {
            l.onLoadStart();
            l.onRefreshStart();
        }
        UsTradeRequests.queryTalvidorTransferSummary(accountInfo.secAccountId, new ApiCallback<TransferAccountOverview>() {
            @Override
            public void onSuccess(Call<TransferAccountOverview> call, TransferAccountOverview data) {
                setBankAccounts(data != null ? data.bankAccountList : null);
                for (AccountChangeListener l : listeners) {
                    l.onLoadSuccess();
                    l.onLoadFinish();
                    l.onRefreshFinish();
                    l.onAccountsLoaded();
                    l.onAchAccountsLoaded();
                    l.onAccountListRefreshed();
                    l.onAccountsSynced();
                }
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onError(ErrorResponse errorData) {
                Context c = context != null ? context : BaseApplication.instance;
                onLoadFailed(callback, errorData == null ? "" : ErrorMessageMapper.getErrorMessage(c, errorData.code, errorData.msg));
            }
        });
    }

    public void loadAchAccounts(Context context, AccountLoadCallback callback) {
        loadAccounts(context, callback);
    }

    public void refresh() {
        loadAccounts(null, null);
    }

    private void onLoadFailed(AccountLoadCallback callback, String errorMsg) {
        for (AccountChangeListener l : listeners) {
            l.onLoadFailed();
            l.onLoadError(errorMsg);
            l.onErrorMessage(errorMsg);
            l.onLoadFinish();
            l.onRefreshFinish();
        }
        if (callback != null) {
            callback.onLoadFailed(errorMsg);
        }
    }

    /**
     * Replaces the stored list with the server's and tells the listeners; an empty list and a
     * pending account are told as well.
     */
    public void setBankAccounts(List<AchAccount> bankAccounts) {
        accounts = bankAccounts == null ? new ArrayList<>() : new ArrayList<>(bankAccounts);
        AchAccount pending = getPendingAccount();
        for (AccountChangeListener l : listeners) {
            if (accounts.isEmpty()) {
                l.onEmpty();
            }
            if (getAchAccounts().isEmpty()) {
                l.onAchListEmpty();
            }
            if (pending != null) {
                l.onPending(pending.id);
            }
        }
        notifyListChanged();
    }

    private void notifyListChanged() {
        for (AccountChangeListener l : listeners) {
            l.onAccountListChanged();
            l.onAccountsChanged();
        }
    }

    public List<AchAccount> getAccounts() {
        return accounts;
    }

    public List<AchAccount> getAllAccounts() {
        return getAccountList();
    }

    /**
     * Never null: the stored accounts, or an empty list before the first load.
     */
    public List<AchAccount> getAccountList() {
        return accounts == null ? new ArrayList<>() : new ArrayList<>(accounts);
    }

    public List<AchAccount> getAvailableAccounts() {
        List<AchAccount> result = new ArrayList<>();
        for (AchAccount account : getAccountList()) {
            if (account.isCardAvailable()) {
                result.add(account);
            }
        }
        return result;
    }

    private List<AchAccount> ofType(String type) {
        List<AchAccount> result = new ArrayList<>();
        for (AchAccount account : getAccountList()) {
            if (TextUtils.equals(type, account.type)) {
                result.add(account);
            }
        }
        return result;
    }

    public List<AchAccount> getAchAccounts() {
        return ofType(AchAccount.TYPE_ACH);
    }

    /**
     * For a deposit every linked ACH account counts (a PENDING one still has its setup step to
     * finish); for a withdrawal only the usable ones.
     */
    public List<AchAccount> getAchAccounts(boolean deposit) {
        if (deposit) {
            return getAchAccounts();
        }
        List<AchAccount> result = new ArrayList<>();
        for (AchAccount account : getAchAccounts()) {
            if (account.isCardAvailable()) {
                result.add(account);
            }
        }
        return result;
    }

    public List<AchAccount> getAchList(boolean deposit) {
        return getAchAccounts(deposit);
    }

    public List<AchAccount> getWireAccounts() {
        return ofType(AchAccount.TYPE_WIRE);
    }

    public boolean hasAchAccount() {
        return !getAchAccounts().isEmpty();
    }

    /**
     * The usable ACH account marked default for the direction (defaultIn for a deposit, defaultOut
     * for a withdrawal), else the first usable one; null when there is none.
     */
    public AchAccount getDefaultAccount(boolean deposit) {
        AchAccount first = null;
        for (AchAccount account : getAchAccounts()) {
            if (!account.isCardAvailable()) {
                continue;
            }
            if (deposit ? account.defaultIn : account.defaultOut) {
                return account;
            }
            if (first == null) {
                first = account;
            }
        }
        return first;
    }

    /**
     * The most recently added ACH account for the direction (the list's last), or null.
     */
    public AchAccount getLatestAch(boolean deposit) {
        List<AchAccount> list = getAchAccounts(deposit);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public AchAccount getPendingAccount() {
        for (AchAccount account : getAchAccounts()) {
            if (AchAccount.STATUS_PENDING.equals(account.status)) {
                return account;
            }
        }
        return null;
    }

    private AchAccount find(String id) {
        for (AchAccount account : getAccountList()) {
            if (TextUtils.equals(id, account.id)) {
                return account;
            }
        }
        return null;
    }

    private void put(AchAccount account) {
        List<AchAccount> list = getAccountList();
        AchAccount old = find(account.id);
        if (old != null) {
            list.set(list.indexOf(old), account);
        } else {
            list.add(account);
        }
        accounts = list;
    }

    /**
     * A newly created or linked account: stored, then told to the listeners. A PENDING one still
     * needs its verification step.
     */
    public void notifyAccountAdded(AchAccount account) {
        if (account == null) {
            return;
        }
        put(account);
        boolean pending = AchAccount.STATUS_PENDING.equals(account.status);
        for (AccountChangeListener l : listeners) {
            l.onCreateSuccess(account);
            l.onAccountAdded();
            l.onAccountAdded(account);
            l.onAchAccountAdded(account);
            l.onAchIdAdded(account.id);
            l.onBindSuccess(account);
            l.onAccountChanged(account);
            if (pending) {
                l.onVerifyRequired(account);
                l.onNeedSetup(account);
            }
        }
        notifyListChanged();
    }

    /**
     * An account whose details or status changed (e.g. after its micro-deposit check).
     */
    public void updateAccount(AchAccount account) {
        if (account == null) {
            return;
        }
        put(account);
        for (AccountChangeListener l : listeners) {
            l.onUpdateSuccess(account);
            l.onAccountUpdated(account);
            l.onAchAccountUpdated(account);
            l.onAchAccountUpdated(account.id);
            l.onAchIdUpdated(account.id);
            l.onAccountIdChanged(account.id);
            l.onAchAccountStatusChanged(account.id);
            l.onAccountChanged(account);
            if (account.isCardAvailable()) {
                l.onAccountVerified(account);
                l.onAchAccountVerified(account);
            } else {
                l.onAchAccountUnavailable(account);
                l.onAccountDisabled(account);
            }
        }
        notifyListChanged();
    }

    public void removeAccount(String id) {
        AchAccount account = find(id);
        List<AchAccount> list = getAccountList();
        if (account != null) {
            list.remove(account);
        }
        accounts = list;
        for (AccountChangeListener l : listeners) {
            l.onAccountRemoved();
            l.onAccountRemoved(id);
            l.onAccountIdRemoved(id);
            l.onAchAccountRemoved(id);
            l.onAchIdRemoved(id);
            l.onBankCardRemoved(id);
            l.onCardRemoved(id);
            if (account != null) {
                l.onAccountRemoved(account);
                l.onAchAccountDeleted(account);
                l.onAccountUnlinked(account);
                l.onAccountChanged(account);
            }
        }
        notifyListChanged();
    }

    /**
     * The server turned the account down: it leaves the list as REJECT.
     */
    public void onAccountRejected(String id) {
        AchAccount account = find(id);
        List<AchAccount> list = getAccountList();
        if (account != null) {
            account.status = AchAccount.STATUS_REJECT;
            list.remove(account);
        }
        accounts = list;
        for (AccountChangeListener l : listeners) {
            l.onAccountError(id);
            l.onAccountRemoved();
            l.onAccountRemoved(id);
            if (account != null) {
                l.onAccountChanged(account);
            }
        }
        notifyListChanged();
    }

    /**
     * A transfer was cancelled or went through: balances and limits moved, so the listeners are
     * told and the accounts reloaded.
     */
    public void onTransferCancelled(String transferId) {
        onTransferChanged();
    }

    public void onTransferCompleted(String transferId) {
        onTransferChanged();
    }

    private void onTransferChanged() {
        for (AccountChangeListener l : listeners) {
            l.onTradeStatusChanged();
            l.onReloadRequired();
        }
        refresh();
    }
}
