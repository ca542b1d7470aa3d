/*
 * Saves the chosen trailing step type to TradeSpConfig under a fixed key, while getDefaultType
 * returns the fixed value DOLLAR.
 */
package com.talvidor.library.broker.common.order.view.trailing;

import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig;

public class TrailingTypeHelper {

    public static void saveDefaultType(String type) {
        TradeSpConfig.getInstance().putString("sp_key_wb_default_trailing_step_type", type);
    }

    public static String getDefaultType() {
        return "DOLLAR";
    }

}
