/*
 * Reads and clears a persisted flag, defaulting to true, that decides whether the option day-trade
 * tips should still be shown.
 */
package com.talvidor.library.trade.order.common.confirm.waring.option;

import com.talvidor.networkapi.logging.AppSettings;

public class OptionDayTradeTips {
    public static boolean shouldShowTips() {
        return AppSettings.getInstance().getBoolean("sp_key_option_day_trade_tips", true);
    }

    public static void disableTips() {
        AppSettings.getInstance().putBoolean("sp_key_option_day_trade_tips", false);
    }
}
