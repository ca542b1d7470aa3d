/*
 * Serializable row of call and put figures, their ratios, a strikes value and a total volume, all
 * held as strings.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic;

import java.io.Serializable;

public class OptionCallPutProfile implements Serializable {

    public String calls;
    public String callsRatio;
    public String strikes;
    public String putsRatio;
    public String puts;
    public String totalVolume;
}
