/*
 * Opens TradeService.openOrderPosition with the account id from the secAccountId query parameter,
 * normalized and converted to a long, together with the raw comboTickerType parameter. convertUrl
 * returns an empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;

/**
 * 订单
 */
public class OrderPositionJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/orderPosition";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {
        try {
            Uri uri = Uri.parse(host);
            String accountId = NumberUtils.normalizeAccountId(uri.getQueryParameter("secAccountId"));
            // comboTickerType is held in cornerStone. It is null when the URI lacks it and is
            // passed on without any check.
            String cornerStone = uri.getQueryParameter("comboTickerType");

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // A null service skips the call; exceptions are printed and the jump still reports
                // true.
                tradeService.openOrderPosition(context, NumberUtils.toLong(accountId), cornerStone);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
