/*
 * State for accounts whose page type is "open_account"; renderTo builds the matching page and
 * hands it to AccountHomeView.
 */
package com.talvidor.library.broker.common.home.view.state.unopen;

import android.content.Context;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.library.broker.common.home.view.AccountHomeView;
import com.talvidor.library.broker.common.home.view.state.base.AccountStatusCallback;
import com.talvidor.library.broker.common.home.view.state.base.BaseState;
import com.talvidor.library.broker.common.home.view.state.base.BaseStatusView;
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class UnopenState extends BaseState {
    public UnopenState(AccountStatusCallback accountStatusCallback, AccountInfo accountInfo, String userId) {
        super(accountStatusCallback, accountInfo, userId);
    }

    @Override
    public void renderTo(Context context, AccountHomeView accountHomeView) {
        BaseStatusView notLoginStatusView;
        // A null context or host view renders nothing.
        if (context == null || accountHomeView == null) {
            return;
        }
        try {
            // The login prompt is used only when the user is logged out and has logged in before.
            // A logged-in user, or one who never logged in, gets the account-opening web page.
            if (!AccountUtils.checkLoggedIn(false) && TradeSpConfig.isUserLoggedInOnce()) {
                notLoginStatusView = new NotLoginStatusView(context);
            } else {
                notLoginStatusView = new OpenAccountStatusWebView(context);
            }
            // The account is set before the page is attached; in OpenAccountStatusWebView this
            // starts the URL load.
            notLoginStatusView.setAccountInfo(this.mAccountInfo);
            accountHomeView.setChildView(notLoginStatusView);
        } catch (Exception e) {
            // Any exception while building or attaching the page goes to the application handler,
            // and renderTo returns normally.
            BaseApplication.instance.handleException(e);
        }
    }
}
