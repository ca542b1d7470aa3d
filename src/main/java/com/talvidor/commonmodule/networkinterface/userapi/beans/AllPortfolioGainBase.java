package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * The gain over all of the user's portfolios; totalHasTrade when any of them holds trades.
 */
public class AllPortfolioGainBase extends PortfolioGainBase implements Serializable {
    public boolean totalHasTrade;
}
