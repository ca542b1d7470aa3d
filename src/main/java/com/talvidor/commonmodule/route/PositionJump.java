/*
 * Builds the arguments for TradeService.openOrderDetailWithType from the query of host: brokerId
 * as an int, secAccountId as a long, positionId as a string, and ticker as a JSON-encoded
 * TickerBase. Absent numeric parameters become -1, and an absent ticker becomes null.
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

/**
 * 持仓
 */
public class PositionJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/position";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            String brokerIdStr = uri.getQueryParameter("brokerId");
            // A brokerId or secAccountId that is present but not numeric throws
            // NumberFormatException. The catch prints it, so no call is made.
            int brokerId = TextUtils.isEmpty(brokerIdStr) ? -1 : Integer.parseInt(brokerIdStr);
            String positionId = uri.getQueryParameter("positionId");
            String secAccountIdStr = uri.getQueryParameter("secAccountId");
            long secAccountId = TextUtils.isEmpty(secAccountIdStr) ? -1 : Long.parseLong(secAccountIdStr);
            String tickerStr = uri.getQueryParameter("ticker");
            TickerBase tickerBase = CollectionUtils.isEmpty(tickerStr) ? null : JsonUtils.fromJson(tickerStr, TickerBase.class);

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // The account id comes before the broker id in this call. For
                // "?brokerId=8&secAccountId=123&positionId=p1", the call is
                // openOrderDetailWithType(context, 123L, 8, "p1", null).
                tradeService.openOrderDetailWithType(context, secAccountId, brokerId, positionId, tickerBase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
