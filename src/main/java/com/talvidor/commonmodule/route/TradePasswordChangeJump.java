/*
 * Ignores all routing input and only calls TradeService.promptTradeLogin with the context,
 * provided the service registry returns a service.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;

public class TradePasswordChangeJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/tradePasswordChange";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            // host, path and paramJson are never read, so no query parameter changes the result.
            // Exceptions are printed, and the jump always reports true.
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.promptTradeLogin(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
