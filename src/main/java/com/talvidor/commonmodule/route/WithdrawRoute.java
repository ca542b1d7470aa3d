/*
 * Passes the link's brokerId to TradeService.openTradeHomeBySymbol. It matches the transfer route
 * except for the service method, and resolveUrl returns the empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.service.ServiceRegistry;

public class WithdrawRoute extends BaseJumpHandler {
    @Override
    public String getPath() {
        return "/withdraw";
    }

    @Override
    public String resolveUrl(String base, String sourcePage, int notificationID, String jsonData) {
        return "";
    }

    @Override
    public boolean handle(View v, Context context, String url, String sourcePage, int notificationID, String jsonData, boolean isUseStandardBackWebview, String webViewTransformJson) {
        try {
            Uri uri = Uri.parse(url);
            // A missing brokerId is passed on as null.
            String brokerId = uri.getQueryParameter("brokerId");
            TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
            if(service != null) {
                service.openTradeHomeBySymbol(context, brokerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True is returned whether or not TradeService was found and whether or not the call
        // succeeded.
        return true;
    }
}
