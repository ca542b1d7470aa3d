/*
 * Shows a three-button dialog about a statement-delivery tip and handles its two actions.
 * newInstance packs the account and tip into the fragment arguments, and onInit reads them back
 * into fields that the click handlers then use. The left button records the tip's last id in
 * AppSettings, which StatementWarnView checks before showing its banner again. The right button
 * verifies the trade token and then opens a web page for the account.
 */
package com.talvidor.library.broker.talvidor.account.views.statement;

import android.os.Bundle;

import com.talvidor.commonmodule.dialog.BaseThreeButtonV7Dialog;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.home.EdocDeliveryTips;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

public class StatementWarnDialog extends BaseThreeButtonV7Dialog {
    private EdocDeliveryTips tipResponse;
    private AccountInfo accountInfo;

    public static StatementWarnDialog newInstance(AccountInfo accountInfo, EdocDeliveryTips tipResponse) {
        StatementWarnDialog dialog = new StatementWarnDialog();
        Bundle bundle = new Bundle();
        // Both objects go in as Serializable, so each bean must stay serializable for the
        // arguments to be saved with the fragment.
        bundle.putSerializable("TipResponse", tipResponse);
        bundle.putSerializable("accountInfo", accountInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onInit() {
        Bundle bundle = getArguments();
        // Each key is checked on its own, so a missing entry leaves its field null and the
        // matching click handler skips its work.
        if (bundle != null && bundle.containsKey("TipResponse")) {
            tipResponse = (EdocDeliveryTips) bundle.getSerializable("TipResponse");
        }
        if (bundle != null && bundle.containsKey("accountInfo")) {
            accountInfo = (AccountInfo) bundle.getSerializable("accountInfo");
        }
    }

    @Override
    protected void onViewsBound() {
        setMessage(R.string.JY_Account_210806_02);
        leftButton.setText(R.string.JY_Account_210806_03);
        rightButton.setText(R.string.JY_Account_210806_04);
    }

    @Override
    protected void onLeftClicked() {
        // Only a non-empty last id is stored; with an empty one there is nothing for the banner's
        // check to match, so the banner can show again on the next bind.
        if (tipResponse != null && !CollectionUtils.isEmpty(tipResponse.getLastId())) {
            AppSettings.getInstance().saveStatementWarnId(tipResponse.getLastId());
        }
        super.onLeftClicked();
    }

    @Override
    protected void onRightClicked() {
        // Without account info there is no account id to put into the URL, so the click does
        // nothing.
        if (accountInfo == null) return;
        TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {

            @Override
            public void onSuccess() {
                // The Chinese or English URL is a format string whose placeholder is filled with
                // the account's secAccountId before the web view starts.
                String url = DeviceUtils.isChinese() ? AccountWebUrl.CHANGE_OPEN_ACCOUNT_INFO_CN.toUrl() : AccountWebUrl.CHANGE_OPEN_ACCOUNT_INFO_EN.toUrl();
                TalvidorTradeWebViewActivity.start(getContext(), String.format(url, accountInfo == null ? -1L : accountInfo.secAccountId), "", "", DeviceUtils.getLanguage(), false);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
