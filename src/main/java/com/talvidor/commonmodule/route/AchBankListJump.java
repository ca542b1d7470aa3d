/*
 * Routes a jump whose host string is a URI. handleJump reads the brokerId and type query
 * parameters and hands both, as raw strings, to TradeService.showSymbolHintWithSide. convertUrl
 * yields an empty string, so all the work happens in handleJump.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;

/**
 * 转账银行列表
 */
public class AchBankListJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/achBankList";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        // Any exception from parsing or from the service call is printed and swallowed, and the
        // method still returns true.
        try {
            Uri uri = Uri.parse(host);
            String brokerId = uri.getQueryParameter("brokerId");
            String type = uri.getQueryParameter("type");

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.showSymbolHintWithSide(context, brokerId, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
