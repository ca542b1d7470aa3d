/*
 * Gathers secAccountId, startTime, endTime and timeZone from the query of host and opens
 * TradeService.openExerciseResult with them. The account id is normalized and then converted to a
 * long with NumberUtils.toLong. The three time values pass through as raw strings and are null
 * when absent.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;

/**
 * 列表行权结果
 */
public class ListExerciseResultJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/listExerciseResult";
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
            String start = uri.getQueryParameter("startTime");
            String end = uri.getQueryParameter("endTime");
            String timeZone = uri.getQueryParameter("timeZone");

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // Nothing here parses the time values or checks startTime against endTime, so
                // their format is whatever the caller put in the URI. A null service skips the
                // call, and true is returned either way.
                tradeService.openExerciseResult(context, NumberUtils.toLong(accountId), start, end, timeZone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
