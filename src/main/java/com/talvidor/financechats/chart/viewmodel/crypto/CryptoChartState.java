package com.talvidor.financechats.chart.viewmodel.crypto;

import com.talvidor.financechats.chart.viewmodel.BaseChartViewModel;

/**
 * 加密货币图表数据: chart data that also tells whether the ticker is a crypto coin, whose rise and
 * fall colours differ from the stock ones.
 */
public class CryptoChartState extends BaseChartViewModel {
    private final boolean crypto;

    public CryptoChartState(int chartType, boolean crypto) {
        super(chartType);
        this.crypto = crypto;
    }

    public boolean isCrypto() {
        return crypto;
    }
}
