/*
 * Handles "updateProfitLossDate". When a dateType param is present, it saves that type, plus the
 * range if both dateStart and dateEnd are given, through TradeService.saveTradeRecord. Afterwards
 * it reports false every time, whether or not saving succeeded.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.ktx.app.service.ServiceKt;

import java.util.Map;

//更新盈亏日期
public class ProfitLossDateCommand implements CommandHandler {
    @Override
    public void handle(Context context, View sourceView, Map params, ErrorCallback errorCallback) {
        try {
            if (params != null && params.containsKey("dateType")) {
                // String.valueOf turns a null value into the text "null" instead of throwing.
                String dateTypeStr = String.valueOf(params.get("dateType"));
                // Both bounds are needed. If only one is present, the type is saved with both
                // bounds null.
                if (params.containsKey("dateStart") && params.containsKey("dateEnd")) {
                    String startTime = String.valueOf(params.get("dateStart"));
                    String endTime = String.valueOf(params.get("dateEnd"));
                    ServiceKt.getService(TradeService.class).saveTradeRecord(dateTypeStr, startTime, endTime);
                } else {
                    ServiceKt.getService(TradeService.class).saveTradeRecord(dateTypeStr, null, null);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and dropped, and the false result below is still reported.
            e.printStackTrace();
        }
        errorCallback.onResult(false);
    }

    @Override
    public String getAction() {
        return "updateProfitLossDate";
    }
}
