/*
 * Chooses between two TradeService calls by the amount query parameter of host. Without an amount,
 * only brokerId goes to showSymbolHint; with one, both values go to openSymbolTrade. convertUrl
 * returns an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.networkapi.logging.CollectionUtils;

public class DepositJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/deposit";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            // The service is fetched before any parameter is read, so a null service ends the jump
            // without reading the URI further.
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                String amount = uri.getQueryParameter("amount");
                // For example, "?brokerId=8&amount=100" calls openSymbolTrade(context, "8",
                // "100"), while "?brokerId=8" calls showSymbolHint(context, "8").
                if (CollectionUtils.isEmpty(amount)) {
                    tradeService.showSymbolHint(context, uri.getQueryParameter("brokerId"));
                } else {
                    tradeService.openSymbolTrade(context, uri.getQueryParameter("brokerId"), amount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
