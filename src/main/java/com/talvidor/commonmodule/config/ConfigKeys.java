package com.talvidor.commonmodule.config;

import java.io.Serializable;

/**
 * Names of the app config entries. Those declared in ConfigKeyNames are also kept on disk by
 * AppConfigManager, so they answer before the first config fetch of a start has finished.
 */
public class ConfigKeys implements Serializable {

    /**
     * Only static String constants; each value is the key of one config entry.
     */
    public static class ConfigKeyNames implements Serializable {
        public static final String CHART_SHOW_SURFACE = "app.chart.showsurface.config";
        public static final String HELP_CENTER = "app.help.center.config";
        public static final String WEFOLIO = "app.wefolio";
        public static final String CERTS = "certs";
        public static final String CHECK_APP = "config_check_app";
        public static final String DERIVATIVE_PAGE_PUSH = "derivative.page.push";
        public static final String FREE_LV2_TICKER = "free.lv2.ticker.config";
        public static final String H5_HTTPDNS_SWITCH = "h5.httpdns.switch";
        public static final String MARKET_WARNING = "market.waring.config";
        public static final String ANALYTICS_TC_SUPPORT = "quotes.analytics.tc.support";
        public static final String CHARTS_SECONDK_SUPPORT = "quotes.charts.secondk.support";
        public static final String TICKER_ICON = "ticker.icon.config";
        public static final String TICKER_SIP_CODE = "ticker.sipCode.config";
        public static final String TICKER_OPTION_STRATEGY = "ticker.option.strategy.config";
        public static final String CRYPTO_TICKER = "quotes.apex.crypto.ticker";
        public static final String IPO_SUPPORT_EXCHANGES = "ipo.support.exchanges";
        public static final String TEST_LINK = "app.test.testlink";
        public static final String BI_DNS = "app.bi.dns.config";
    }
}
