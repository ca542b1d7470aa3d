/*
 * Loads the tip text shown when an account has no trade password set. requestData first clears the
 * stored tip. For accounts that TradeHelper.isArmsBroker accepts, it passes the account's
 * secAccountId to the subclass's requestTips; for other accounts it reports request code 1 without
 * a remote result. onDataLoaded keeps the "tips" entry only for request code 1, and getTips falls
 * back to a resource string when that entry is empty.
 */
package com.talvidor.library.broker.common.home.view.pwd.model;

import android.text.TextUtils;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;

/**
 * 交易密码未设置提示
 */
public abstract class BaseNoSetPwdTipsModel<S> extends TradeSinglePageModel<S, HashMap<String, String>> {

    public AccountInfo account;
    private String tips;

    public BaseNoSetPwdTipsModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected void onDataLoaded(int requestCode, String msg, HashMap<String, String> result) {
        if (requestCode == 1 && result != null) {
            tips = result.get("tips");
        }
        sendMessage(requestCode, msg, isRemoteEnabled());
    }

    public String getTips() {
        if (TextUtils.isEmpty(tips)) {
            return BaseApplication.getResString(R.string.GRZX_Account_Secure_Set_1002);
        } else {
            return tips;
        }
    }

    @Override
    protected void requestData() {
        // Clearing first means a skipped request, a null result or a missing entry all make
        // getTips return the resource string rather than an earlier tip.
        tips = "";
        if (TradeHelper.isArmsBroker(account)) {
            requestTips(account.secAccountId);
        } else {
            sendMessage(1, "", false);
        }
    }

    protected abstract void requestTips(long secAccountId);


}
