/*
 * Serializable record of a fund's assets split into bond, cash, convertible, preferred, stock and
 * other parts. Each part has an amount and a ratio string, and the record is tied to a quarter, a
 * report date and a ticker.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * 基金季报资产分析
 */
public class AssetAnalysis implements Serializable {

    public String assets;
    public String bondAssets;
    public String bondRatio;
    public String cashAssets;
    public String cashRatio;
    public String convertibleAssets;
    public String convertibleRatio;
    public String otherAssets;
    public String otherRatio;
    public String preferredAssets;
    public String preferredRatio;
    public String quarter;
    public Date reporDate;
    public String stockAssets;
    public String stockRatio;
    public int tickerId;

    /**
     * Parses assets as a double. Any failure yields 0.0 instead of an exception, whether the value
     * is null (NullPointerException) or text like "1,000" (NumberFormatException).
     */
    public double getTotalAssets() {
        try {
            return Double.parseDouble(assets);
        } catch (Exception e) {
            return 0.00;
        }
    }
}
