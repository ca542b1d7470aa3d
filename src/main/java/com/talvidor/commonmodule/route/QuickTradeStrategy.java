package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.service.ServiceRegistry;

/**
 * Opens the trade support screen for the incoming link's brokerId query parameter, passed as a
 * string and null when absent. A missing trade service does nothing, and the route always reports
 * itself handled.
 */
public class QuickTradeStrategy extends BaseJumpHandler {

    @Override
    public boolean handle(View view, Context context, String url, String source, int type, String paramDataStr, boolean isLoginRequired, String rightText) {
        try {
            Uri uri = Uri.parse(url);
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.openTradeSupportBySymbol(context, uri.getQueryParameter("brokerId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getPath() {
        return "/quickTrade";
    }

    /**
     * The empty string is returned because handle calls the trade service directly.
     */
    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        return "";
    }
}
