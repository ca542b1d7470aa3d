package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * A portfolio's value and gain: market value, today's gain and ratio, total gain and ratio.
 */
public class PortfolioGainBase implements Serializable {
    public String marketValue;
    public String dayGain;
    public String dayGainRatio;
    public String totalGain;
    public String totalGainRatio;
}
