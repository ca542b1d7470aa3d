/*
 * Normalizes the brokerId query parameter of host with NumberUtils.normalizeBrokerId and passes
 * the resulting string to TradeService.showTradeSettingsBySymbol. convertUrl returns an empty
 * string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;

public class FundListJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/fundList";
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

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // The broker id stays a string here, whereas DepositHistoryJump converts the same
                // normalized value to an int before its call. A null service skips the call;
                // exceptions are printed and true is returned.
                tradeService.showTradeSettingsBySymbol(context, brokerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
