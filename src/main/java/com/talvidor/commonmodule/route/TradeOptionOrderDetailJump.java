/*
 * Forwards the normalized brokerId and the raw orderId query parameters of host to
 * TradeService.promptSymbolActionWithSide. convertUrl returns an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;

/**
 * 期权订单详情
 */
public class TradeOptionOrderDetailJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/tradeOptionOrderDetail";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            // normalizeBrokerId runs inside the try, so anything it throws is printed like a
            // failure in the service call, and the jump still reports true.
            String brokerId = NumberUtils.normalizeBrokerId(uri.getQueryParameter("brokerId"));
            String orderId = uri.getQueryParameter("orderId");

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // orderId is null when absent and is passed on without checks. A null service
                // skips the call.
                tradeService.promptSymbolActionWithSide(context, brokerId, orderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
