/*
 * Opens TradeService.openSymbolOrderForm with the url query parameter of host and four account
 * filters: accountSource, accountType, lifecycle and brokerIds. The url is required; without it,
 * only a warning with the full host is logged. Unlike most handlers here, the service comes from
 * ServiceKt.getService rather than ServiceRegistry.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 选择账户
 **/
public class SelectAccountJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/selectAccount";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            // The raw host is logged before parsing, so it reaches the debug log even if parsing
            // or the service call later fails.
            Logger2.debug("HostTradeSelectAccountStrategy:" + host);
            Uri uri = Uri.parse(host);
            TradeService tradeService = ServiceKt.getService(TradeService.class);
            if (tradeService != null) {
                String accountSource = uri.getQueryParameter("accountSource");
                String accountType = uri.getQueryParameter("accountType");
                String lifecycle = uri.getQueryParameter("lifecycle");
                String brokerIds = uri.getQueryParameter("brokerIds");
                // getQueryParameter decodes percent-escapes, so a url carrying its own query must
                // be percent-encoded within host. Otherwise its & would start new parameters.
                String url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(url)) {
                    tradeService.openSymbolOrderForm(context, url, accountSource, accountType, lifecycle, brokerIds);
                } else {
                    Logger.warn("HostTradeSelectAccountStrategy", "jumpUrl is null--url:" + host);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
