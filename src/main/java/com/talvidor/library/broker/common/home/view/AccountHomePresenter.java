/*
 * Turns a page-type key plus account data into a page state and swaps it into the account home
 * view, which is reached through WeakHolder's get and hasValue. A swap unregisters the old state,
 * stores the new one, has it render into the view, then lets the view replay its visible
 * callbacks. switchState is also the AccountStatusCallback method, and each state is built with
 * this presenter, so a state can request a swap itself.
 */
package com.talvidor.library.broker.common.home.view;

import android.text.TextUtils;

import com.talvidor.core.utils.AccountUtils;
import com.talvidor.library.broker.common.home.view.state.active.ActivePageState;
import com.talvidor.library.broker.common.home.view.state.base.AccountStatusCallback;
import com.talvidor.library.broker.common.home.view.state.base.BaseState;
import com.talvidor.library.broker.common.home.view.state.unopen.UnopenState;
import com.talvidor.library.trade.framework.WeakHolder;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;

public class AccountHomePresenter extends WeakHolder<AccountHomeView> implements AccountStatusCallback {
    private BaseState currentStatus;

    public void createStatus(String key, AccountInfo accountInfo) {
        Logger2.debug("AccountHomeViewPresenter", "createStatus:" + key);
        // An empty key or a null account is logged and ignored, and the current state stays.
        if (TextUtils.isEmpty(key) || accountInfo == null) {
            Logger2.error("AccountHomeViewPresenter", "createStatus params error:" + (accountInfo == null ? "NULL" : "brokerId:" + accountInfo.brokerId + ", status:" + accountInfo.status + ",gifStockStatus:" + accountInfo.giftStockStatus));
            return;
        }

        BaseState state = null;
        // Only the keys "open_account" and "active" build a state. Any other key leaves state
        // null, and the current state is kept.
        switch (key) {
            case "open_account":
                // Both states receive this presenter as their callback and the uuid current at
                // creation time.
                state = new UnopenState(this, accountInfo, AccountUtils.getCurrentUuid());
                break;
            case "active":
                state = new ActivePageState(this, accountInfo, AccountUtils.getCurrentUuid());
                break;
        }
        Logger2.debug("AccountHomeViewPresenter", "createStatus -->" + (state == null ? "null" : state.toString()));
        if (state == null) {
            return;
        }
        switchState(state);
    }

    @Override
    public void switchState(BaseState state) {
        // The log shows the outgoing state, not the incoming one.
        Logger2.debug("AccountHomeViewPresenter", "setState " + (currentStatus == null ? "null" : currentStatus.toString()));
        AccountHomeView accountHomeView = get();
        // With no view held, the new state is dropped, and the old one is neither unregistered nor
        // replaced.
        if (!hasValue() || accountHomeView == null) {
            return;
        }

        if (currentStatus != null) {
            // The old state is unregistered before the new one renders.
            currentStatus.unregister();
        }
        currentStatus = state;
        state.renderTo(accountHomeView.getContext(), accountHomeView);
        // If the view is visible, this replays onVisible so the newly rendered child is told it is
        // shown.
        accountHomeView.resumeIfVisible();
    }
}
