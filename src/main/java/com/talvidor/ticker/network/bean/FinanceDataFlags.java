package com.talvidor.ticker.network.bean;

/**
 * Which report periods have data, so the period bar offers only those.
 */
public class FinanceDataFlags {
    public boolean hasAllData;
    public boolean hasAnnualData;
    public boolean hasSemiAnnualData;
}
