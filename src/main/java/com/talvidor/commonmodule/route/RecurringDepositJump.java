/*
 * Hands the raw brokerId query parameter of host to TradeService.promptSymbolAction. convertUrl
 * returns an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;

/**
 * 定投
 */
public class RecurringDepositJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/recurringDeposit";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            // Unlike FundListJump, this handler does not pass the broker id through
            // NumberUtils.normalizeBrokerId, and the value is null when the URI has none.
            String brokerId = uri.getQueryParameter("brokerId");

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // A null service skips the call; exceptions are printed and true is always
                // returned.
                tradeService.promptSymbolAction(context, brokerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
