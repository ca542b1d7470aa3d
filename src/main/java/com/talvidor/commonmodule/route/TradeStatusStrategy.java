package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.service.ServiceRegistry;

/**
 * Opens the trade home screen for the link's brokerId query parameter, parsed as an int. A missing
 * or non-numeric brokerId throws NumberFormatException inside the try, so nothing opens, and the
 * route still returns true.
 */
public class TradeStatusStrategy extends BaseJumpHandler {

    @Override
    public boolean handle(View view, Context context, String url, String source, int type, String paramDataStr, boolean isLoginRequired, String rightText) {
        try {
            Uri uri = Uri.parse(url);
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.openTradeHomeWithType(context, Integer.parseInt(uri.getQueryParameter("brokerId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getPath() {
        return "/tradeStatus";
    }

    /**
     * The empty string is returned because handle calls the trade service directly.
     */
    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        return "";
    }
}
