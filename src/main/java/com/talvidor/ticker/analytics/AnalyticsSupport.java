/*
 * Decides whether a ticker gets the analytics feature by combining a region check, a remote on/off
 * switch and per-exchange rules. The config wrapper is fetched lazily from AppConfigManager on the
 * first call and cached in a static field. A null result is fetched again on later calls. When the
 * wrapper carries exchange rules, they alone decide. Otherwise a built-in exchange list with
 * ticker types 1 and 2 is used.
 */
package com.talvidor.ticker.analytics;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.config.ConfigWrapper;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.financechats.util.ChartValueParser;

public class AnalyticsSupport {
    private static ConfigWrapper<AnalyticsConfig> config;

    /**
     * Fallback exchanges, consulted only when no server rule list is available.
     */
    private static final String[] defaultExchanges = new String[] {
        "NAS", "NYSE", "ASE", "SHH", "SHZ",
        "HKG", "PTX", "TOR", "TSXV", "BSE",
        "SES", "CPH", "HEX", "STO", "NSQ", "NMS"
    };

    public static boolean isAvailable() {
        return !BaseApplication.instance.isJpRegion();
    }

    public static boolean isAnalyticsSupported(TickerKey tickerKey) {
        if (tickerKey == null || !isAvailable()) {
            return false;
        }

        if (config == null) {
            config = AppConfigManager.getInstance().getConfigObject("quotes.analytics.tc.support", new TypeReference<ConfigWrapper<AnalyticsConfig>>() {});
        }

        // A missing wrapper is not treated as disabled; it falls through to the local defaults.
        if (config != null && !config.enable) {
            return false;
        }

        if (TextUtils.isEmpty(tickerKey.getTickerType())) {
            return false;
        }
        int typeValue = ChartValueParser.parseInt(tickerKey.getTickerType());
        // A parsed value of 0 is rejected before any exchange is checked.
        if (typeValue == 0) {
            return false;
        }

        if (!TextUtils.isEmpty(tickerKey.getExchangeCode())) {
            // A rule list that is present but empty matches nothing and does not fall back to the
            // defaults.
            if (config != null && config.data != null && config.data.exchanges != null) {
                for (AnalyticsConfig.ExchangeRule exchange : config.data.exchanges) {
                    if (tickerKey.getExchangeCode().equalsIgnoreCase(exchange.exchangeCode)
                        && exchange.tickerType != null && exchange.tickerType.length > 0) {
                        for (int type : exchange.tickerType) {
                            if (type == typeValue) {
                                return true;
                            }
                        }
                    }
                }
            } else {
                // 服务端配置无效时，使用本地默认值
                for (String exchange : defaultExchanges) {
                    if (tickerKey.getExchangeCode().equalsIgnoreCase(exchange)) {
                        if (typeValue == 1 || typeValue == 2) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

}
