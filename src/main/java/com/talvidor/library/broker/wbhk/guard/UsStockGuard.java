/*
 * Checks whether US stock trading is open on the account for broker id 9. When a US-region action
 * needs it and it is not open, shows a dialog that leads to the US stock web page. isUsStockOpened
 * requires an active account whose ustradeStatus is OPENED or that TradeHelper reports as US-trade
 * available. Confirming the dialog verifies the trade token before opening the page for the
 * account's secAccountId.
 */
package com.talvidor.library.broker.wbhk.guard;

import android.content.Context;

import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class UsStockGuard {
    public static boolean isUsStockOpened(AccountInfo accountInfo) {
        return accountInfo != null && accountInfo.isActive()
                && ("OPENED".equals(accountInfo.ustradeStatus) || TradeHelper.isUsTradeAvailable(accountInfo));
    }

    public static boolean showUsStockDialogIfNeeded(Context context, int regionId) {
        if (!ColorUtils.isUsRegion(regionId)) {
            return false;
        }

        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        // An inactive account returns false here instead of reaching isUsStockOpened, which would
        // report it as not opened and so show the dialog.
        if (accountInfo == null || !accountInfo.isActive()) {
            return false;
        }

        if (isUsStockOpened(accountInfo)) {
            return false;
        }

        String dialogContent = null;
        String confirmText = null;
        String cancelText = null;
        // Unlike the A-share dialog, the text and both buttons are fixed; every not-opened state
        // gets the same prompt.
        dialogContent = context.getString(R.string.HK_TRADINGUS_1025);
        confirmText = context.getString(R.string.wb_hk_trade_alert_1002);
        cancelText = context.getString(R.string.wb_hk_trade_alert_1003);


        DialogHelper.showDialogWithResult(context, "", dialogContent,
                confirmText, cancelText, new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openUsStockWebPage(context, accountInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        // True means the dialog was shown; cancel does nothing, and the caller sees true whatever
        // the user chooses.
        return true;
    }

    public static void openUsStockWebPage(Context context, AccountInfo accountInfo) {
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // With no account the template gets "-1"; a failed token check does nothing.
                String url = String.format(HkAccountUrl.WB_HK_USSTOCK_URL.toUrl(),
                        accountInfo == null ? "-1" : accountInfo.secAccountId);

                TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceType());
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
