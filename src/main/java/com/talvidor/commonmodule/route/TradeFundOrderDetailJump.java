/*
 * Forwards the normalized brokerId and the raw orderId query parameters of host to
 * TradeService.showSymbolHintWithSide. convertUrl returns an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;

/**
 * 基金订单
 */
public class TradeFundOrderDetailJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/tradeFundOrderDetail";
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
            String orderId = uri.getQueryParameter("orderId");

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // AchBankListJump calls the same service method, passing its type parameter as the
                // second string; this handler passes the order id there and normalizes the broker
                // id first. A null service skips the call, and exceptions are printed.
                tradeService.showSymbolHintWithSide(context, brokerId, orderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
