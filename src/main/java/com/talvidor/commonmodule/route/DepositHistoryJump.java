/*
 * Reads brokerId from the query of host, normalizes it, converts it with NumberUtils.toInt and
 * opens TradeService.openDepositHistory with that int. convertUrl returns an empty string, so the
 * route depends only on handleJump.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;

public class DepositHistoryJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/depositHistory";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            // brokerId is normalized here before it reaches openDepositHistory.
            String brokerId = NumberUtils.normalizeBrokerId(uri.getQueryParameter("brokerId"));

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // The normalized value is held as a string and is converted only here. A null
                // service skips the call, and any exception is printed while true is still
                // returned.
                tradeService.openDepositHistory(context, NumberUtils.toInt(brokerId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
