/*
 * Decides whether acting on an A-share region needs the user to enable A-share trading first, and
 * if so shows a dialog. showAShareDialogIfNeeded shows nothing and returns false unless the region
 * is A-share, the account for broker id 9 has status active or audit_success, and A-share is not
 * yet open. Confirming the dialog runs openAShareWebPage, which verifies the trade token before it
 * starts the web page for that account.
 */
package com.talvidor.library.broker.wbhk.guard;

import android.content.Context;

import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class AShareGuard {
    public static boolean showAShareDialogIfNeeded(Context context, int regionId) {
        if (!ColorUtils.isAShareRegion(regionId)) {
            return false;
        }

        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        if (accountInfo == null || (!"active".equals(accountInfo.status)
                && !"audit_success".equals(accountInfo.status))) {
            return false;
        }

        if (accountInfo.isAShareOpen()) {
            return false;
        }

        String dialogContent = null;
        String confirmText = null;
        String cancelText = null;
        // An UNOPEN status gets an open prompt with confirm and cancel buttons; any other not-open
        // status gets a pending notice with a single button, because its cancel text is empty.
        if ("UNOPEN".equals(accountInfo.ashareStatus)) {
            dialogContent = context.getString(R.string.Android_wb_hk_ashare_status_unopen);
            confirmText = context.getString(R.string.wb_hk_trade_alert_1002);
            cancelText = context.getString(R.string.wb_hk_trade_alert_1003);

        } else {
            dialogContent = context.getString(R.string.Android_wb_hk_ashare_status_pending);
            confirmText = context.getString(R.string.GRZX_Help_63_1011);
            cancelText = "";
        }

        DialogHelper.showDialogWithResult(context, "", dialogContent,
                confirmText, cancelText, new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openAShareWebPage(context, accountInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        // True means the dialog was shown, whatever the user later picks; cancel does nothing.
        return true;
    }

    public static void openAShareWebPage(Context context, AccountInfo accountInfo) {
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // The account's secAccountId fills the URL template, with "-1" when no account is
                // passed; a failed token check opens nothing.
                String url = String.format(HkAccountUrl.TALVIDOR_HK_TRADE_ASTOCK.toUrl(),
                        accountInfo == null ? "-1" : accountInfo.secAccountId);

                TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceType());
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
