package com.talvidor.financechats.indicator;

import com.talvidor.financechats.common.IndicatorParamArray;

/**
 * Indicator configuration whose line colours come from a palette of parameter arrays.
 */
public class IndicatorDataSet extends IndicatorConfig {

    public IndicatorDataSet(int dataSetId) {
        super(dataSetId);
    }

    @SuppressWarnings("unchecked")
    public IndicatorDataSet(int dataSetId, int mode, IndicatorParamArray[] paramArrays) {
        super(dataSetId);
        this.mode = mode;
        this.paramArrays = paramArrays;
    }
}
