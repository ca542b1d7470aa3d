package com.talvidor.library.trade.funds.talvidor.withdraw.ira.confirm;

import java.io.Serializable;

/**
 * What the IRA withdraw form sends: the distribution type and reason (with their shown texts) and
 * the federal and state tax withholding.
 */
public class IraWithdrawParams implements Serializable {
    public String withdrawlReason;
    public String distributionType;
    public String distributionTypeStr;
    public String distributionReason;
    public String distributionReasonStr;
    public Withholding federalTaxWithholding;
    public Withholding stateTaxWithholding;

    /**
     * A withholding as "PERCENTAGE" (value a fraction, 0.1 for 10%) or "FIXED" (an amount).
     */
    public static class Withholding implements Serializable {
        public String valueType;
        public String value;

        public Withholding(String valueType, String value) {
            this.valueType = valueType;
            this.value = value;
        }
    }
}
