/*
 * Analytics support rules from app config: each exchange code paired with the ticker type numbers
 * it accepts.
 */
package com.talvidor.ticker.analytics;

import java.io.Serializable;

public class AnalyticsConfig implements Serializable {

    /**
     * 支持的交易所配置列表
     */
    public ExchangeRule[] exchanges;

    public static class ExchangeRule implements Serializable {
        public String exchangeCode;
        public int[] tickerType;
    }

}
