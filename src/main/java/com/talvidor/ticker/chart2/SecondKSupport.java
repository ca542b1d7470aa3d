/*
 * Decides whether second-level K-line charts apply to an exchange code. The config is fetched
 * lazily and cached statically. If it is disabled the answer is false; if it carries an exchange
 * list, only that list counts, compared case-insensitively. Otherwise the built-in default list is
 * used.
 */
package com.talvidor.ticker.chart2;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.config.ConfigWrapper;

public class SecondKSupport {
    private static ConfigWrapper<SecondKConfig> config;

    private static String[] defaultExchanges = new String[] {"NAS", "NYSE", "ASE", "PSE", "BAT", "NMS", "NSQ"};

    public static boolean isSecondKSupported(String exchangeCode) {
        if (config == null) {
            config = AppConfigManager.getInstance().getConfigObject("quotes.charts.secondk.support", new TypeReference<ConfigWrapper<SecondKConfig>>() {});
        }

        if (config != null && !config.enable) {
            return false;
        }

        // An empty or null exchange code is always unsupported; a server list that is present but
        // empty also rejects every code.
        if (!TextUtils.isEmpty(exchangeCode)) {
            if (config != null && config.data != null && config.data.exchanges != null) {
                for (String exchange : config.data.exchanges) {
                    if (exchangeCode.equalsIgnoreCase(exchange)) {
                        return true;
                    }
                }
            } else {
                // 服务端配置无效时，使用本地默认值
                for (String exchange : defaultExchanges) {
                    if (exchangeCode.equalsIgnoreCase(exchange)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
