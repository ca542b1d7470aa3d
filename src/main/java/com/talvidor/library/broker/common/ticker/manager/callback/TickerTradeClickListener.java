/*
 * Supplies default handling for three TickerTradeListener callbacks: an account mismatch dialog,
 * the open-account page and the set-trade-password prompt. onAccountSelected is not implemented
 * here, so a concrete subclass provides the action taken once TickerTradeClickHelper has picked a
 * broker.
 */
package com.talvidor.library.broker.common.ticker.manager.callback;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.setting.login.RequestSetTradePwdDialog;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;

public abstract class TickerTradeClickListener implements TickerTradeListener {

    protected TickerTradeClickListener() {
    }

    @Override
    public void onAccountMismatch(Context context, AccountInfo tradableAccountInfo, AccountInfo accountInfo) {
        // The message names the active account's broker first and the supporting account's broker
        // second. OK dismisses the dialog and opens the account page for the supporting account's
        // broker; the cancel button only dismisses.
        String msg = context.getString(R.string.Android_no_auth_open_other_account_tip, tradableAccountInfo.brokerName, accountInfo.brokerName);
        new CommonDialogBuilder(context).setTitleRes(R.string.Android_trade_hk_auth_error_title).setMessage(msg)
                .setPositiveButtonRes(R.string.Android_ok_string, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AccountInfo info = TradeHelper.getAccountByBrokerId(context, accountInfo.brokerId);
                        TradeAccountActivity.start(context, info, null);
                    }
                }).setNegativeButtonRes(R.string.Operate_Button_Prs_1003, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onOpenAccount(Context context, int brokerId) {
        // Two analytics events are sent before the account page for brokerId is opened.
        TalvidorReportManager.reportPageClick("Stock", SuperBaseActivity.lastPageName, "click", ReportParams.from("content_type", "openAccount_btn").create());
        TradeReportManager.reportPageActionWithBroker("ticker_page", "trade_ticker_page_trade_tab_open_account", brokerId);
        TradeAccountActivity.start(context, TradeHelper.getAccountByBrokerId(context, brokerId), null);
    }

    @Override
    public void onSetTradePassword(Context context) {
        // The dialog needs a fragment manager, so only an AppCompatActivity context gets it; any
        // other context only logs and shows nothing.
        if (context instanceof AppCompatActivity) {
            RequestSetTradePwdDialog requestSetTradePwdDialog = new RequestSetTradePwdDialog();
            requestSetTradePwdDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
        } else {
            Logger2.log("TickerTradeInfoButtonClickListener", "context is not AppCompatActivity");
        }
    }
}
