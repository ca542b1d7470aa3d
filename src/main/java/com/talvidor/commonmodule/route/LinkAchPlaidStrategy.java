package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.service.ServiceRegistry;

/**
 * Hands the incoming link's brokerId and direction query parameters to the trade service's form
 * hint with the fixed mode "Plaid". A missing parameter is passed on as null, a missing trade
 * service does nothing, and the route always reports itself handled.
 */
public class LinkAchPlaidStrategy extends BaseJumpHandler {

    @Override
    public boolean handle(View view, Context context, String url, String source, int type, String paramDataStr, boolean isLoginRequired, String rightText) {
        try {
            Uri uri = Uri.parse(url);
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.showSymbolHintWithForm(context, uri.getQueryParameter("brokerId"), "Plaid", uri.getQueryParameter("direction"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getPath() {
        return "/linkAchPlaid";
    }

    /**
     * The empty string is returned because handle calls the trade service directly instead of
     * jumping to a URL.
     */
    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        return "";
    }
}
