package com.talvidor.ticker.common;

import com.talvidor.ticker.R;

/**
 * Reads a quote's trading status letter: "T" trading, "F" pre-market, "A" after hours, "B" and "D"
 * the other statuses the quote screens name. Statuses without a text of their own give 0, and the
 * caller shows the quote's own status label instead.
 */
public class TickerStatusUtils {

    /**
     * True in the pre-market ("F") and after-hours ("A") sessions, when the quote carries a
     * separate session price.
     */
    public static boolean isAFStatus(String status) {
        return "A".equals(status) || "F".equals(status);
    }

    public static int getStatusResId(String status) {
        if (status == null) {
            return 0;
        }
        switch (status) {
            case "T":
                return R.string.GGXQ_SY_Status_213_1001;
            case "D":
                return R.string.GGXQ_SY_Status_213_1002;
            case "B":
                return R.string.GGXQ_SY_Status_213_1004;
            case "F":
                return R.string.GGXQ_SY_Status_213_1008;
            case "A":
                return R.string.GGXQ_SY_Status_213_1009;
            default:
                return 0;
        }
    }

    /**
     * The same text as getStatusResId, under the name the option screens use.
     */
    public static int getStatusTextRes(String status) {
        return getStatusResId(status);
    }
}
