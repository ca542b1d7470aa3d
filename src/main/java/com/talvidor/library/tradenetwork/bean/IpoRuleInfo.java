package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * The allotment and penalty rules of an IPO; popFlag asks to show the penalty rule before
 * subscribing.
 */
public class IpoRuleInfo implements Serializable {
    public String distributionRule;
    public String punishRule;
    public boolean popFlag;
}
