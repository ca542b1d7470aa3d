package com.talvidor.library.base.permission;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.library.broker.common.home.openaccount.OpenAccountHelper;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Checks a trade entrance (a talvidor://talvidor/trade... link, a link that names a broker, or a
 * symbol handed over by a page) against the user's trade permission before it opens. Returns true
 * when the entrance was stopped and the user was shown the next step (sign in, or open the
 * broker's account); false when it is no trade entrance or the user may go on, so that the caller
 * opens it its usual way.
 */
public class TradeEntranceChecker {

    private static final String SCHEME = "talvidor";

    private TradeEntranceChecker() {
    }

    /**
     * permissionMode is the broker id the entrance needs; -1 takes the link's brokerId parameter,
     * and with none any broker account will do. An account that is not usable yet gets the open-account
     * check; with no account at all the trade home opens.
     */
    public static boolean check(Context context, String entrance, int permissionMode) {
        if (context == null || !isTradeEntrance(entrance)) {
            return false;
        }
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService == null || !loginService.isLoggedIn()) {
            if (loginService != null) {
                loginService.showLoginDialog();
            }
            return true;
        }
        int brokerId = permissionMode >= 0 ? permissionMode : getBrokerId(entrance);
        TradeAccountDataManager accounts = TradeAccountDataManager.getInstance();
        AccountInfo account = brokerId >= 0 ? accounts.getAccountByBrokerId(brokerId) : null;
        if (brokerId >= 0 ? accounts.isAccountUsable(account) : TradeHelper.isTradeAbEnabled()) {
            return false;
        }
        if (account != null) {
            OpenAccountHelper.checkOpenAccount(context, TradeHelper.getOpenAccountUrl(account, false), brokerId, false);
        } else {
            // No account to go on with: the trade home shows how to open one.
            JumpRouter.jump(context, ActionCollection.tradeHomeUrl(brokerId >= 0 ? String.valueOf(brokerId) : "", null));
        }
        return true;
    }

    /**
     * A talvidor link whose path starts with /trade or that names a broker, or a plain symbol
     * (no link at all). Web links and the app's other links are no trade entrances.
     */
    private static boolean isTradeEntrance(String entrance) {
        if (TextUtils.isEmpty(entrance)) {
            return false;
        }
        if (!entrance.contains("://")) {
            return true;
        }
        Uri uri = Uri.parse(entrance);
        if (!SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return path.startsWith("/trade") || getBrokerId(entrance) >= 0;
    }

    private static int getBrokerId(String entrance) {
        if (!entrance.contains("://")) {
            return -1;
        }
        String brokerId = Uri.parse(entrance).getQueryParameter("brokerId");
        if (TextUtils.isEmpty(brokerId)) {
            return -1;
        }
        try {
            return Integer.parseInt(brokerId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
