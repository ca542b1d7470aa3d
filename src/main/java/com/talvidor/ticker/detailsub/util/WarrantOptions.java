/*
 * Supplies the filter choices in the order the filters list them and turns each choice into its
 * label from the app's string resources. The two list methods give that order. The two text
 * methods map a choice back to its label, and any value they do not know gets the "all" label.
 */
package com.talvidor.ticker.detailsub.util;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.ticker.R;

import java.util.Arrays;
import java.util.List;

/**
 * The choices of the warrant list's type and expiry filters. A type is the secType the warrant
 * list request sends (9 means every type); an expiry is the endDate it sends, in months ("" means
 * every expiry).
 */
public class WarrantOptions {

    public static final int TYPE_ALL = 9;
    public static final int TYPE_CALL = 1;
    public static final int TYPE_PUT = 2;
    public static final int TYPE_BULL = 3;
    public static final int TYPE_BEAR = 4;
    public static final int TYPE_INLINE = 5;

    public static final String EXPIRE_ALL = "";
    public static final String EXPIRE_3M = "3";
    public static final String EXPIRE_6M = "6";
    public static final String EXPIRE_12M = "12";
    public static final String EXPIRE_OVER_12M = "13";

    /**
     * Arrays.asList returns a new fixed-size list on each call, so callers cannot add or remove
     * choices. TYPE_ALL comes first, so "all" heads the filter.
     */
    public static List<Integer> getWarrantTypes() {
        return Arrays.asList(TYPE_ALL, TYPE_CALL, TYPE_PUT, TYPE_BULL, TYPE_BEAR, TYPE_INLINE);
    }

    public static String getWarrantTypeText(Integer type) {
        int resId;
        // Switching on a null Integer would throw when it is unboxed, so null is first mapped to
        // TYPE_ALL. Any other value outside the cases, for example 7, also falls to the default
        // "all" label.
        switch (type == null ? TYPE_ALL : type) {
            case TYPE_CALL:
                resId = R.string.ticker_warrant_type_call;
                break;
            case TYPE_PUT:
                resId = R.string.ticker_warrant_type_put;
                break;
            case TYPE_BULL:
                resId = R.string.ticker_warrant_type_bull;
                break;
            case TYPE_BEAR:
                resId = R.string.ticker_warrant_type_bear;
                break;
            case TYPE_INLINE:
                resId = R.string.ticker_warrant_type_inline;
                break;
            default:
                resId = R.string.ticker_warrant_type_all;
                break;
        }
        // The label is resolved through BaseApplication.instance, so that instance must be set
        // before this is called.
        return BaseApplication.instance.getString(resId);
    }

    public static List<String> getExpireDateOptions() {
        return Arrays.asList(EXPIRE_ALL, EXPIRE_3M, EXPIRE_6M, EXPIRE_12M, EXPIRE_OVER_12M);
    }

    public static String getExpireDateText(String date) {
        int resId;
        // Calling equals on the constant copes with a null date. Null, EXPIRE_ALL and any unknown
        // value such as "24" all reach the final else and get the "all" label.
        if (EXPIRE_3M.equals(date)) {
            resId = R.string.ticker_warrant_expire_3m;
        } else if (EXPIRE_6M.equals(date)) {
            resId = R.string.ticker_warrant_expire_6m;
        } else if (EXPIRE_12M.equals(date)) {
            resId = R.string.ticker_warrant_expire_12m;
        } else if (EXPIRE_OVER_12M.equals(date)) {
            resId = R.string.ticker_warrant_expire_over_12m;
        } else {
            resId = R.string.ticker_warrant_expire_all;
        }
        return BaseApplication.instance.getString(resId);
    }
}
