/*
 * Drives a bank-link flow from static state. start records the context, the broker id and an
 * action code taken from the "IN" or "OUT" action string, registers one shared listener on the
 * broker's AccountStore, and opens either the Plaid web view or the first micro-deposit step. When
 * the store later reports a created or linked ACH account, the listener looks the account up again
 * by the stored id and opens the second verification step, the bank list, or the deposit or
 * withdraw submit screen. release, called with the same broker id, removes the listener and clears
 * the state.
 */
package com.talvidor.library.trade.funds.talvidor.bank;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankFirstStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.ach.plaid.PlaidWebViewActivity;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositSubmitActivity;
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.networkapi.logging.Logger;

import java.util.HashMap;

public class AchLinkHelper {

    /**
     * Broker id from the last start call, which the listener callbacks use to look up the account;
     * onLinkError and release set it to -1.
     */
    private static int accountId;
    // 0 add bank card 1 Deposit 2 withdraw
    private static int actionType = 0;
    private static Context linkContext = null;

    public static void start(Context context, int brokerId, String channelName, String action) {
        linkContext = context;
        accountId = brokerId;
        // The action code is stored before the parameter check, so even a rejected call overwrites
        // it until onLinkError resets it to 0. For example, "OUT" gives 2, while any other string
        // or null gives 0.
        if ("IN".equals(action)) {
            actionType = 1;
        } else if ("OUT".equals(action)) {
            actionType = 2;
        } else {
            actionType = 0;
        }
        AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        // This check runs after the static fields are written; on failure onLinkError hides
        // loading, shows the message and clears those fields again.
        if (account == null || context == null) {
            onLinkError("error params");
            return;
        }

        // The listener is a single static instance, so every start adds the same object; only
        // release removes it.
        AccountStore.forBroker(account.brokerId).addListener(tradeListener);
        // A channel name other than "Plaid" or "Micro" registers the listener but opens no screen.
        // The Plaid path sends a JSON object that sets only iavChannel, with false as the
        // change-account flag.
        if ("Plaid".equals(channelName)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("iavChannel", "PLAID");
            PlaidWebViewActivity.start(linkContext, account, JSON.toJSONString(map), false);
        } else if ("Micro".equals(channelName)) {
            // To verify micro deposit
            CreateACHBankFirstStepActivity.launch(linkContext, account);
        }
    }

    /**
     * Shared failure path: it hides any loading dialog, shows a toast only for a non-empty
     * message, logs the message, and restores the fields to their reset values.
     */
    private static void onLinkError(String message) {
        LoadingDialogManager.hideLoading();
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
        Logger.error("LinkBankAccountHelp", message);
        linkContext = null;
        accountId = -1;
        actionType = 0;
    }

    private static AccountChangeListener tradeListener = new AccountChangeListener() {

        @Override
        public void onCreateStart() {

        }

        @Override
        public void onCreateFailed(String msg) {

        }

        @Override
        public void onCreateSuccess(AchAccount achAccount) {
            // The callbacks start screens from BaseApplication.instance rather than the stored
            // context, and re-read the account by the stored broker id, returning silently when it
            // does not resolve.
            AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountId);
            if(account == null) {
                return;
            }
            // A PENDING account still needs the second native verification step; any other status,
            // or a null account, opens the bank list with the stored action code.
            if (achAccount != null && "PENDING".equals(achAccount.status)) {
                // Need to go to the next step
                CreateACHBankSecondStepActivity.start(BaseApplication.instance,account, achAccount);
            } else {
                BankAccountListActivity.openBankAccountList(BaseApplication.instance, account, actionType);
            }
        }

        @Override
        public void onLinkStart() {

        }

        @Override
        public void onLinkFailed(String msg) {

        }

        @Override
        public void onLinkSuccess(AchAccount achAccount) {
            AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountId);
            if(account == null) {
                return;
            }
            // Only deposit (1) and withdraw (2) continue to a submit screen; action 0 does nothing
            // on link success.
            if (actionType == 1) {
                DepositSubmitActivity.start(BaseApplication.instance, achAccount, account);
            } else if (actionType == 2) {
                WithdrawSubmitActivity.start(BaseApplication.instance, achAccount, account);
            }
        }

        @Override
        public void onUpdateStart() {

        }

        @Override
        public void onUpdateFailed(String msg) {

        }

        @Override
        public void onUpdateSuccess(AchAccount achAccount) {

        }
    };

    /**
     * Counterpart of start: it clears the same fields as onLinkError and also unregisters the
     * listener from the given broker's store.
     */
    public static void release(int brokerId) {
        AccountStore.forBroker(brokerId).removeListener(tradeListener);
        linkContext = null;
        accountId = -1;
        actionType = 0;
    }

}
