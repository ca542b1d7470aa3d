/*
 * Server config listing the exchange codes that support second-level K-line charts.
 */
package com.talvidor.ticker.chart2;

import java.io.Serializable;

public class SecondKConfig implements Serializable {

    /**
     * 支持秒级K线的交易所列表
     */
    public String[] exchanges;

}
