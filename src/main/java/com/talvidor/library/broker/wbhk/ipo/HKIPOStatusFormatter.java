/*
 * Maps an IPO order status code to a localized label, with several codes sharing one label.
 */
package com.talvidor.library.broker.wbhk.ipo;

import android.content.Context;

import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.StringUtils;

public class HKIPOStatusFormatter {

    public static String getStatusText(Context context, String status, String defaultStatus) {
        // A null or empty status returns an empty string even when a default is given.
        if (StringUtils.isEmpty(status)) {
            return "";
        }
        // Unmatched codes return defaultStatus unchanged. The string switch is case-sensitive, so
        // lowercase "filled" falls through to the default.
        String desc = defaultStatus;
        switch (status) {
            case "SUBMITTED":
                desc = context.getString(R.string.HK_IPO_Order_1058);
                break;
            case "FILLED":
                desc = context.getString(R.string.HK_IPO_Order_1060);
                break;
            case "CHECKED":
            // CHECKED, DEDUCTED, ALLOCATED and REFUNDED all produce the same label.
            case "DEDUCTED":
            case "ALLOCATED":
            case "REFUNDED":
                desc = context.getString(R.string.HK_IPO_Order_1032);
                break;
            case "CANCELLED":
                desc = context.getString(R.string.HK_IPO_Order_1063);
                break;
            case "FAILED":
            // FAILED and REJECTED share one label.
            case "REJECTED":
                desc = context.getString(R.string.HK_IPO_Order_1062);
                break;
            case "UNFILLED":
                desc = context.getString(R.string.HK_IPO_Order_1033);
                break;
            default:
                break;
        }
        return desc;
    }
}
