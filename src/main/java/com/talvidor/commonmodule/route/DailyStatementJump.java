/*
 * Passes the secAccountId query parameter of host, after NumberUtils.normalizeAccountId, to
 * TradeService.showTradeEntryBySymbol. Nothing else from the URI is used, and convertUrl returns
 * an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;

/**
 * 日常流水
 */
public class DailyStatementJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/dailyStatement";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            String accountId = NumberUtils.normalizeAccountId(uri.getQueryParameter("secAccountId"));

            // The service is looked up on each jump. When the registry returns null, the jump does
            // nothing but still reports true, and exceptions are printed rather than rethrown.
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
