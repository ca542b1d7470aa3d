/*
 * Base for the account-home page states, each following one broker account. The constructor
 * registers a listener with the TradeAccountDataManager singleton. When that manager reports a
 * finished update, the state looks the account up by broker id through HomeAccountManager. If
 * anything it compares has changed, the state asks its host to switch to a new ActivePageState or
 * UnopenState built from the fresh account. Account status alone picks between those two page
 * types. A replaced state needs unregister, or its listener stays on the singleton and keeps
 * reacting.
 */
package com.talvidor.library.broker.common.home.view.state.base;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.library.broker.common.home.HomeAccountManager;
import com.talvidor.library.broker.common.home.view.AccountHomeView;
import com.talvidor.library.broker.common.home.view.state.active.ActivePageState;
import com.talvidor.library.broker.common.home.view.state.unopen.UnopenState;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.networkapi.logging.Logger2;

public abstract class BaseState {
    protected AccountStatusCallback host;
    protected AccountInfo mAccountInfo;
    protected String mUserId;
    /**
     * Only onFinished reacts, and it runs a non-forced comparison; onFeatureChanged2 is ignored.
     */
    private TradeStateListener mAccountListener = new TradeStateListener() {
        @Override
        public void onFinished() {
            BaseState.this.onAccountChanged(false);
        }

        @Override
        public void onFeatureChanged2(String message) {
        }
    };

    public abstract void renderTo(Context context, AccountHomeView accountHomeView);

    public BaseState(AccountStatusCallback accountStatusCallback, AccountInfo accountInfo, String userId) {
        this.host = accountStatusCallback;
        this.mAccountInfo = accountInfo;
        this.mUserId = userId;
        TradeAccountDataManager.getInstance().addListener(this.mAccountListener);
    }

    public void unregister() {
        TradeAccountDataManager.getInstance().removeListener(this.mAccountListener);
    }

    /**
     * getPageType returns only "active" or "open_account", so exactly one branch runs. The new
     * state takes the current user id, not mUserId.
     */
    public void updateState(AccountInfo accountInfo) {
        String pageType = getPageType(accountInfo);
        if (pageType.equals("active")) {
            this.host.switchState(new ActivePageState(this.host, accountInfo, AccountUtils.getCurrentUuid()));
        } else if (pageType.equals("open_account")) {
            this.host.switchState(new UnopenState(this.host, accountInfo, AccountUtils.getCurrentUuid()));
        }
    }

    /**
     * Returns true only when the logged-in user is still mUserId and the broker id, security
     * account id, status and page type all match. Any exception counts as a change, for example a
     * null status on the first account.
     */
    private boolean isSameState(AccountInfo accountInfo, AccountInfo accountInfo2) {
        try {
            if (TextUtils.equals(this.mUserId, AccountUtils.getCurrentUuid()) && accountInfo.brokerId == accountInfo2.brokerId && accountInfo.secAccountId == accountInfo2.secAccountId && accountInfo.status.equals(accountInfo2.status) && getPageType(accountInfo2).equals(getPageType(accountInfo))) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null account or an empty status gives "open_account". For example, "audit_success" gives
     * "active" and "unopen" gives "open_account".
     */
    public static String getPageType(AccountInfo accountInfo) {
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.status)) {
            String status = accountInfo.status;
            if (status.equals("audit_success") || status.equals("active")) {
                return "active";
            }
        }
        return "open_account";
    }

    /**
     * Uses the same status mapping as getPageType.
     */
    public static String getDisplayType(AccountInfo accountInfo) {
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.status)) {
            String status = accountInfo.status;
            if (status.equals("audit_success") || status.equals("active")) {
                return "active";
            }
        }
        return "open_account";
    }

    /**
     * Without a current account nothing happens. force skips the comparison, but the listener
     * always passes false.
     */
    private void onAccountChanged(boolean force) {
        if (this.mAccountInfo == null) {
            return;
        }
        AccountInfo findAccountById = HomeAccountManager.getAccountByBrokerId(this.mAccountInfo.brokerId);
        Logger2.debug("BaseState", "onChange, mAccountInfo:" + this.mAccountInfo.toString() + ", accountInfo:" + (findAccountById == null ? null : findAccountById.toString()));
        // An account missing from HomeAccountManager is only logged, and this state is kept.
        if (findAccountById == null) {
            Logger2.error("BaseState", "onChange cannot find brocker:" + this.mAccountInfo.brokerId);
        } else if (!force && isSameState(this.mAccountInfo, findAccountById)) {
        } else {
            updateState(findAccountById);
        }
    }

    @Override
    public String toString() {
        return String.format("   %s@%s", getClass().getSimpleName(), Integer.toHexString(hashCode()));
    }
}
