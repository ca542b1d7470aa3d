package com.talvidor.library.trade.funds.talvidor.account;

import com.talvidor.library.tradenetwork.bean.AchAccount;

/**
 * Told by a broker's AccountStore when its bank accounts load, change, or a link/create/update
 * flow moves on. Every method does nothing by default, so a screen overrides only the events it
 * cares about; the store calls all the names a given event goes by.
 */
public interface AccountChangeListener {

    // Loading the broker's accounts from the server.
    default void onLoadStart() { }

    default void onRefreshStart() { }

    default void onLoadSuccess() { }

    default void onLoadFinish() { }

    default void onRefreshFinish() { }

    default void onAccountsLoaded() { }

    default void onAchAccountsLoaded() { }

    default void onAccountListRefreshed() { }

    default void onAccountsSynced() { }

    default void onLoadFailed() { }

    default void onLoadError(String error) { }

    default void onErrorMessage(String errorMsg) { }

    default void onEmpty() { }

    default void onAchListEmpty() { }

    default void onPending(String pendingAchId) { }

    // The stored list changed in any way.
    default void onAccountListChanged() { }

    default void onAccountsChanged() { }

    default void onReloadRequired() { }

    default void onTradeStatusChanged() { }

    default void onAccountChanged(AchAccount account) { }

    default void onAccountUnchanged(AchAccount account) { }

    // An account was added (created or linked).
    default void onCreateStart() { }

    default void onCreateFailed(String msg) { }

    default void onCreateSuccess(AchAccount achAccount) { }

    default void onLinkStart() { }

    default void onLinkFailed(String msg) { }

    default void onLinkSuccess(AchAccount achAccount) { }

    default void onLinkCancelled() { }

    default void onAddFailed(String errMsg) { }

    default void onAccountAddFailed(String error) { }

    default void onAccountAdded() { }

    default void onAccountAdded(AchAccount account) { }

    default void onAchAccountAdded(AchAccount achAcct) { }

    default void onAchIdAdded(String id) { }

    default void onBindSuccess(AchAccount account) { }

    default void onVerifyRequired(AchAccount achAccount) { }

    default void onNeedSetup(AchAccount acct) { }

    // An account was updated or verified.
    default void onUpdateStart() { }

    default void onUpdateFailed(String msg) { }

    default void onUpdateSuccess(AchAccount achAccount) { }

    default void onAccountUpdated(AchAccount account) { }

    default void onAchAccountUpdated(AchAccount achAcct) { }

    default void onAchAccountUpdated(String id) { }

    default void onAchIdUpdated(String id) { }

    default void onAccountIdChanged(String accountId) { }

    default void onAchAccountStatusChanged(String achAcctId) { }

    default void onAccountVerified(AchAccount achAccount) { }

    default void onAchAccountVerified(AchAccount achAcct) { }

    default void onVerifyFailed(String errorMsg) { }

    default void onAccountDefaultChanged(AchAccount newDefaultAccount) { }

    default void onAccountFrozen(String accntId) { }

    default void onAchAccountUnavailable(AchAccount achAccount) { }

    default void onAccountDisabled(AchAccount item) { }

    // An account was removed, cancelled or rejected.
    default void onAccountRemoved() { }

    default void onAccountRemoved(AchAccount achAccount) { }

    default void onAccountRemoved(String accntId) { }

    default void onAccountIdRemoved(String accountId) { }

    default void onAchAccountRemoved(String achAcctId) { }

    default void onAchAccountDeleted(AchAccount achAcct) { }

    default void onAchIdRemoved(String id) { }

    default void onBankCardRemoved(String cardId) { }

    default void onCardRemoved(String cardId) { }

    default void onAchAccountCancelled(String achAcctId) { }

    default void onAchAccountCanceled(String id) { }

    default void onAccountCancelled() { }

    default void onAccountClosed() { }

    default void onAccountIdClosed(String accountId) { }

    default void onAccountsCleared() { }

    default void onAccountUnlinked(AchAccount item) { }

    default void onAccountRemoveFailed(String error) { }

    default void onAccountCancelFailed(String error) { }

    default void onAccountError(String bankId) { }

    // A screen of the flow picked an account or is done.
    default void onAccountSelected(String accntId) { }

    default void onAchAccountSelected(AchAccount account) { }

    default void onFinish() { }

    default void onFinishWithMessage(String msg) { }
}
