/*
 * Decides how to start account deletion for a single account. Accounts matching isBroker88 only
 * get an alert and stop there. For all other accounts, a chain of broker checks picks a
 * delete-account URL template and fills in secAccountId. The resulting page is then opened in
 * TalvidorTradeWebViewActivity, either at once or after a trade token check passes.
 */
package com.talvidor.library.broker.talvidor.account.delete;

import android.content.Context;

import com.talvidor.commonmodule.webview.url.AccountCenterUrl;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.commonmodule.webview.url.AuUrl;
import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.commonmodule.trade.TradeCallback;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class DeleteAccountHelper {
    public static void openDeleteAccount(Context context, AccountInfo accountInfo) {
        // Checked first, so these accounts never reach the URL choice or the token check.
        if (TradeHelper.isBroker88(accountInfo)) {
            AlertDialogKt.showAlertDialog(context,
                    ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_US_robo_1219),
                    ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_US_robo_1218),
                    ResourceKt.getFormattedString(R.string.Operate_Button_Prs_1007),
                    "");
            return;
        }
        // Stays the empty string when none of the checks below match, and the web page is then
        // started with it.
        String url = "";

        // Only the first matching check counts, so an account that satisfies two of them gets the
        // earlier URL.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            // String.format substitutes secAccountId into the template returned by toUrl().
            url = String.format(AccountWebUrl.DELETE_ACCOUNT.toUrl(), accountInfo.secAccountId);
        } else if (TradeHelper.isBroker9(accountInfo)) {
            url = String.format(HkAccountUrl.DELETE_ACCOUNT.toUrl(), accountInfo.secAccountId);
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            url = String.format(SgAccountUrl.DELETE_ACCOUNT.toUrl(), accountInfo.secAccountId);
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            url = String.format(AccountCenterUrl.DELETE_ACCOUNT.toUrl(), accountInfo.secAccountId);
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            url = String.format(AuUrl.DELETE_ACCOUNT.toUrl(), accountInfo.secAccountId);
        }

        // url is reassigned above, so it is not effectively final; the anonymous Runnable can
        // capture only this copy.
        String resolvedUrl = url;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                TalvidorTradeWebViewActivity.start(context, resolvedUrl, "", DeviceUtils.getDeviceType());
            }
        };

        // Approved accounts (or when required) must pass the trade token check before the page opens
        if (TradeHelper.isTradeTokenRequired() || "audit_success".equals(accountInfo.status)) {
            // On success the page opens. onFailure is empty, so a failed check ends the flow and
            // nothing is opened.
            TradeTokenGuard.ensureToken(context, true, new TradeCallback() {
                @Override
                public void onSuccess() {
                    runnable.run();
                }

                @Override
                public void onFailure() {
                }
            });
        } else {
            runnable.run();
        }
    }
}
