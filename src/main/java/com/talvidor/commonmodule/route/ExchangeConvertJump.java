/*
 * Takes secAccountId from the query of host and passes it to TradeService.showTradeEntryBySymbol.
 * convertUrl returns an empty string, so only handleJump acts on the route.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;

public class ExchangeConvertJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/exchangeConvert";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            // The value is passed exactly as read and is null when the parameter is absent. It is
            // not run through NumberUtils.normalizeAccountId, which DailyStatementJump applies
            // before the same call.
            String accountId = uri.getQueryParameter("secAccountId");
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.showTradeEntryBySymbol(context, accountId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
