package com.talvidor.library.trade.webview;

import android.app.Activity;
import android.content.Context;

import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;

import java.util.Map;

/**
 * Reports a trade event (e.g. "login_trade_success") with its optional parameters, under the page
 * of the screen it happened on.
 */
public class TradeTrackUtils {

    private TradeTrackUtils() {
    }

    public static void trackEvent(Context context, String event, Map<String, String> params) {
        ReportParams reportParams = ReportParams.builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                reportParams.addKeyMap(entry.getKey(), entry.getValue());
            }
        }
        String page = context instanceof Activity ? context.getClass().getSimpleName() : "Trade";
        TalvidorReportManager.reportPageWithExtra(page, event, reportParams);
    }
}
