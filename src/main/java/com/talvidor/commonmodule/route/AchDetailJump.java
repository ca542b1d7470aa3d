/*
 * Reads brokerId and achId from the query of host, converts brokerId to an int and passes both to
 * TradeService.showTradeSettingsWithText. Unlike most handlers here, convertUrl returns host
 * unchanged rather than an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.commonmodule.navigation.UrlPaths;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;

public class AchDetailJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return UrlPaths.applyUnFreezePath;
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            String brokerIdStr = uri.getQueryParameter("brokerId");
            String achId = uri.getQueryParameter("achId");
            // A missing or non-numeric brokerId makes parseInt throw, so the service is never
            // called. The empty catch leaves no trace, and true is still returned.
            int brokerId =Integer.parseInt(brokerIdStr);
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.showTradeSettingsWithText(context, brokerId, achId);
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return host;
    }
}
