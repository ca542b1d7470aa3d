/*
 * Entry point for an IRA wire deposit. It first asks the server whether a wire deposit record
 * exists for the account. launch stores the context and account in static fields, shows a loading
 * dialog that cannot be cancelled, and starts WireDepositRecordModel. The shared listener then
 * either opens the record's web page or starts IRAWireDepositActivity, and clears the stored
 * state.
 */
package com.talvidor.library.trade.funds.talvidor.deposit.ira.wire;

import android.app.Activity;
import android.content.Context;

import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * IRA账号的电汇入口
 */
public class WireDepositLauncher {

    /**
     * Holds the caller only between launch and the listener callback. A second launch before the
     * reply overwrites both fields.
     */
    private static Context context;

    private static AccountInfo account;

    private static BaseModel.ModelListener listener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (model instanceof WireDepositRecordModel) {
                LoadingDialogManager.hideLoading();

                // Only status 1 leads anywhere. Any other status shows the message and leaves the
                // user where they were.
                if (status == 1) {
                    WireDepositRecordModel recordModel = (WireDepositRecordModel) model;
                    if (recordModel.hasRecord()) {
                        TalvidorTradeWebViewActivity.start(context,
                                TradeHelper.getIraWireDepositUrl(account, recordModel.getRecordId()),
                                "",
                                DeviceUtils.getDeviceId());
                    } else {
                        IRAWireDepositActivity.start(context, account);
                    }
                } else {
                    ToastHelper.showToast(msg);
                }
            }

            // Runs after every callback, whatever the model type or status, so the static
            // references are dropped once the reply arrives.
            resetState();
        }
    };

    static void resetState() {
        clearState();
    }

    public static void launch(Activity paramContext, AccountInfo paramAccount) {
        // A null activity or account returns early, without a dialog or a request.
        if (paramContext == null || paramAccount == null) return;
        context = paramContext;
        account = paramAccount;

        LoadingDialogManager.showLoadingNotCancelable(paramContext, "");

        WireDepositRecordModel recordModel = new WireDepositRecordModel(paramAccount);
        recordModel.register(listener);
        recordModel.load();
    }

    private static void clearState() {
        context = null;
        account = null;
    }

}
