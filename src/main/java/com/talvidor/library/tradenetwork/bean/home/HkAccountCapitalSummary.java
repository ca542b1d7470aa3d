/*
 * Extends the account summary with day profit figures, a conversion-application status and a
 * single margin-call entry. Everything else, including the conversion to AccountHomeInfo, is
 * inherited unchanged.
 */
package com.talvidor.library.tradenetwork.bean.home;

import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall;

public class HkAccountCapitalSummary extends AccountCapitalSummary {
    public String dayProfitLoss;
    public String dayProfitLossRate;
    public String convertApplyStatus;
    public WbAssetsMarginCall marginCall;
    /**
     * Prints the day and unrealized figures plus the member list. Identifiers, currency and the
     * inherited totals are omitted.
     */
    @Override
    public String toString() {
        return "HKAccountCapitalSummary{" +
                ", dayProfitLoss='" + dayProfitLoss + '\'' +
                ", dayProfitLossRate='" + dayProfitLossRate + '\'' +
                ", unrealizedProfitLoss='" + unrealizedProfitLoss + '\'' +
                ", unrealizedProfitLossRate='" + unrealizedProfitLossRate + '\'' +
                ", accountMembers=" + accountMembers +
                '}';
    }
}
