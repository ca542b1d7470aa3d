/*
 * Opens TradeService.openOrderDetail with the brokerId query parameter of host, normalized and
 * converted to an int with NumberUtils.toInt, plus the raw orderId and tradeAssetType parameters.
 * convertUrl returns an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;

/**
 * 订单详情
 */
public class TradeOrderDetailJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/tradeOrderDetail";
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
            // If tradeAssetType is absent, it arrives as null and the call is still made.
            String tradeAssetType = uri.getQueryParameter("tradeAssetType");

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // A null service skips the call; exceptions are printed and true is returned
                // either way.
                tradeService.openOrderDetail(context, NumberUtils.toInt(brokerId), orderId, tradeAssetType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
