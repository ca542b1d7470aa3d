/*
 * Passes two values from the query of host to TradeService.openOrderEditor: secAccountId parsed to
 * a long, and the ticker parameter decoded from JSON into a TickerBase. convertUrl returns an
 * empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

public class ProfitJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/profit";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            String secAccountIdStr = uri.getQueryParameter("secAccountId");
            // An absent or empty secAccountId becomes -1. A non-numeric one throws and stops the
            // jump before the service is looked up.
            long secAccountId = TextUtils.isEmpty(secAccountIdStr) ? -1 : Long.parseLong(secAccountIdStr);
            String tickerStr = uri.getQueryParameter("ticker");
            // getQueryParameter decodes percent-escapes before JsonUtils.fromJson sees the value.
            // An empty ticker gives a null TickerBase instead of a parse attempt.
            TickerBase tickerBase = CollectionUtils.isEmpty(tickerStr) ? null : JsonUtils.fromJson(tickerStr, TickerBase.class);

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.openOrderEditor(context, secAccountId, tickerBase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
