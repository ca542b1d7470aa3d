/*
 * Builds an IndicatorDataSet in mode 2 whose parameter arrays come from the shared color palette.
 * The palette's main parameter array goes in slot 0, and its other parameter arrays follow in
 * order.
 */
package com.talvidor.financechats.indicator;

import com.talvidor.financechats.common.IndicatorParamArray;
import com.talvidor.financechats.common.ChartStyle.ColorPalette;
import com.talvidor.financechats.config.ChartSettings;

public class ChartIndicatorSet extends IndicatorDataSet {
    private ColorPalette indicatorConfig;
    private IndicatorParamArray<Integer> mainIndicator;
    public ChartIndicatorSet(int dataSetId){
        super(dataSetId);
        this.mode =2;
        indicatorConfig = ChartSettings.getInstance().getColorPalette();
        // Must be set before buildIndicatorArray runs, because that method writes this field into
        // slot 0.
        mainIndicator = indicatorConfig.mainParamArray;
        paramArrays = buildIndicatorArray(indicatorConfig.paramArrays);
    }

    private IndicatorParamArray<Integer>[] buildIndicatorArray(IndicatorParamArray[] indi){
        // An existing array is kept when it is already long enough; for example, three palette
        // arrays need a length of 4.
        if(paramArrays==null){
            paramArrays = new IndicatorParamArray[indi.length + 1];
        }
        else if(paramArrays.length<indi.length+1){
            paramArrays = new IndicatorParamArray[indi.length + 1];
        }
        paramArrays[0] = mainIndicator;
        System.arraycopy(indi, 0, paramArrays, 1, indi.length);
        return paramArrays;
    }

    @Override
    public void setParamArrays(IndicatorParamArray<Integer>[] indis){
        super.setParamArrays(indis);
    }
}
