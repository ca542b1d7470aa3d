package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Day-trade reversal risk of a margin account: its day-trading buying power and the tips to show.
 */
public class ReversalRiskInfo implements Serializable {
    public String creditDtbp;
    public List<RiskTip> riskTips;
}
