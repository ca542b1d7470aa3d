/*
 * Opens the order prompt for a brokerage account named in the route's JSON payload, but only for a
 * logged-in user and only when a trade service is registered. The payload's secAccountId must be a
 * non-empty numeric string; it is converted to a long and handed to the trade service. Every
 * outcome, including a missing service, a bad payload or a thrown exception, returns true, so the
 * route always counts as handled.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.logging.CollectionUtils;

public class AccountStatementsStrategy extends BaseJumpHandler {

    @Override
    public boolean handle(View view, Context context, String url, String source, int type, String paramDataStr, boolean isLoginRequired, String rightText) {
        try {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            // A null login service or a logged-out user ends the route silently; no login screen
            // is opened here.
            if (loginService != null && loginService.isLoggedIn()) {
                if (tradeService != null) {
                    JSONObject jsonObject = JSON.parseObject(paramDataStr);
                    // When the payload parses to null there is nothing to read, so the route ends
                    // as handled without prompting.
                    if (jsonObject == null) return true;
                    String accountId = jsonObject.getString("secAccountId");
                    // The numeric check keeps toLong from receiving text; for example
                    // {"secAccountId":"12345"} prompts for account 12345L, while "abc" or an
                    // absent key prompts nothing.
                    if (!CollectionUtils.isEmpty(accountId) && NumberUtils.isNumeric((Object) accountId)) {
                        tradeService.promptOrderAction(context, NumberUtils.toLong(accountId));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getPath() {
        return "/accountStatements";
    }

    /**
     * Returns an empty string because handle acts on the trade service directly and never builds a
     * target URL.
     */
    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        return "";
    }
}
