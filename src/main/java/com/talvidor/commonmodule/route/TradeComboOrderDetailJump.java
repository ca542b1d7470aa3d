/*
 * Passes the normalized brokerId and the raw comboId query parameters of host to
 * TradeService.showTradeEntryBySymbolSide. convertUrl returns an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;

public class TradeComboOrderDetailJump extends BaseJumpHandler {
    @Override
    public String getPath() {
        return "/tradeComboOrderDetail";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            String brokerId = NumberUtils.normalizeBrokerId(uri.getQueryParameter("brokerId"));
            String comboId = uri.getQueryParameter("comboId");

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // The broker id stays in its normalized string form, and comboId is null when
                // absent. A null service skips the call, exceptions are printed, and the jump
                // reports true in every case.
                tradeService.showTradeEntryBySymbolSide(context, brokerId, comboId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
