/*
 * Opens the chart screen for a ticker through JumpRouter.jumpForResult, putting its portfolio id
 * into the URL. Calls are ignored within 200 ms of the last accepted one, when the
 * "app.uschart.switch" config is off, or when ticker is null.
 */
package com.talvidor.ticker.component;

import android.content.Context;

import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;

public class UsChartJumper {
    // 防止连续点击重复跳转
    private static long lastOpenTime;

    public static void openUsChartThrottled(Context context, TickerData ticker, int requestCode) {
        if (System.currentTimeMillis() - lastOpenTime < 200) return;
        if (!AppConfigManager.getInstance().getBooleanConfig("app.uschart.switch", true)) return;
        if (ticker == null) return;

        // The time is stamped only after all checks pass, so rejected calls do not extend the 200
        // ms window.
        lastOpenTime = System.currentTimeMillis();
        JumpRouter.jumpForResult(context, ActionCollection.usChartUrl(ticker, ticker.portfolioID), requestCode);
    }
}
