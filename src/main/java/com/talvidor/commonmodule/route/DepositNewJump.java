/*
 * Forwards the brokerId, amount and currency query parameters of host, unparsed, to the overload
 * of TradeService.openSymbolTrade that takes three strings. convertUrl returns an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;

/**
 * 入金页面新跳转
 */
public class DepositNewJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/depositNew";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            String brokerId = uri.getQueryParameter("brokerId");

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                String amount = uri.getQueryParameter("amount");
                String currency = uri.getQueryParameter("currency");
                // Unlike DepositJump, this handler does not branch on amount. Absent parameters
                // arrive as null and the call is made regardless. A null service skips it,
                // exceptions are printed, and true is returned either way.
                tradeService.openSymbolTrade(context, brokerId, amount, currency);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
