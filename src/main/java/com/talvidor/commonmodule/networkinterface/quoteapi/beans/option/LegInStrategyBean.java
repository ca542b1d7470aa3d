package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import java.io.Serializable;

/**
 * One strategy that an open position can be completed into ("leg in"): the side of the new leg
 * ("Buy" or "Sell"), the strategy name ("Vertical", "Calendar", "CoveredStock" ...) and the
 * option direction ("call" or "put").
 */
public class LegInStrategyBean implements Serializable {
    public String action;
    public String legInStrategy;
    public String direction;

    public LegInStrategyBean() {
    }

    public LegInStrategyBean(String action, String legInStrategy, String direction) {
        this.action = action;
        this.legInStrategy = legInStrategy;
        this.direction = direction;
    }
}
