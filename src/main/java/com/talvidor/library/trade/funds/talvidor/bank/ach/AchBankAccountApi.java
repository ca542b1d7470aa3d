/*
 * Wraps the network calls for ACH accounts used by the details screen. Deleting first runs the
 * trade token check and only then calls the delete request. Fetching goes straight to the detail
 * query with the given transfer type and ids.
 */
package com.talvidor.library.trade.funds.talvidor.bank.ach;

import android.content.Context;

import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;

public class AchBankAccountApi {

    /**
     * desc: remove bank account
     */
    public static void removeAccount(Context context, final long secAccountId, final String bankAccountId, final ApiCallback<Void> callback) {
        // If the token check fails, the callback is never called, so the caller's global loading
        // dialog is hidden here instead.
        TradeTokenGuard.ensureToken(context, false, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                deleteAccount(secAccountId, bankAccountId, callback);
            }

            @Override
            public void onFailure() {
                LoadingDialogManager.hideLoading();
            }
        });
    }

    private static void deleteAccount(final long secAccountId, final String bankAccountId, final ApiCallback<Void> callback) {
        UsTradeRequests.deleteAchAccount(secAccountId, bankAccountId, callback);
    }

    /**
     * desc: query the account info by account id
     */
    public static void fetchAccountDetail(final Context context, final long secAccountId, final String type,
                                          final String bankAccountId, final ApiCallback<AchAccount> callback) {
        // The context argument is not passed on; the results go only to callback.
        UsTradeRequests.queryAchAccountDetails(secAccountId, type, bankAccountId, callback);
    }


}
