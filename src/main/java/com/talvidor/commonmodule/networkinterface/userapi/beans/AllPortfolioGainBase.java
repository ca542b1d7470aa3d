package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * The gain over all of the user's portfolios; totalHasTrade when any of them holds trades.
 */
public class AllPortfolioGainBase extends PortfolioGainBase implements Serializable {
    public boolean totalHasTrade;
    /**
     * The currency the overview is counted in, and the gain of the positions still open.
     */
    public Integer currencyId;
    public String openGain;
    public String openGainRatio;
}
