package com.talvidor.financechats.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Indicator ids, default periods and the setting (line colour) ids of each indicator. A line's
 * setting id is its indicator type plus the line's 1-based index, as in the saved defaults
 * (6000 has the lines 6001, 6002 and 6003).
 */
public class IndicatorConstants {

    public static final Integer[] MA_DEFAULT_PARAMS = {5, 10, 20};

    public static final Integer[] MA_COLOR_IDS = {1001, 1002, 1003, 1004, 1005};
    public static final Integer[] MACD_COLOR_IDS = {6001, 6002, 6003};
    public static final Integer[] FSTO_COLOR_IDS = {10001, 10002};
    public static final Integer[] IC_COLOR_IDS = {22001, 22002, 22003, 22004, 22005};
    public static final Integer[] EFI_COLOR_IDS = {30001};
    public static final Integer[] CHAIKIN_OSC_COLOR_IDS = {33001};
    public static final Integer[] DC_COLOR_IDS = {37001, 37002, 37003};
    public static final Integer[] EWO_COLOR_IDS = {47001, 47002};
    public static final Integer[] FIB_LV_COLOR_IDS = {50001, 50002, 50003, 50004, 50005, 50006, 50007};
    public static final Integer[] ENV_COLOR_IDS = {51001, 51002, 51003};
    public static final Integer[] KST_COLOR_IDS = {60001, 60002};

    public static final Integer[] STOCH_RSI_SETTING_IDS = {31001, 31002};
    public static final Integer[] PERCENT_B_SETTING_IDS = {35001};
    public static final Integer[] SMI_SETTING_IDS = {38001, 38002};
    public static final Integer[] ST_SETTING_IDS = {41001};
    public static final Integer[] TRIX_SETTING_IDS = {42001};
    public static final Integer[] SKD_SETTING_IDS = {48001, 48002};
    public static final Integer[] STOCH_SETTING_IDS = {49001, 49002};
    public static final Integer[] STDV_SETTING_IDS = {52001};

    private static final int[] SUPPORTED = {1000, 6000, 10000, 22000, 30000, 31000, 33000, 35000, 37000, 38000,
            41000, 42000, 47000, 48000, 49000, 50000, 51000, 52000, 60000};

    public static boolean isSupportedIndicator(int indicatorType) {
        for (int type : SUPPORTED) {
            if (type == indicatorType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Integer lists for parameter defaults. The lists are modifiable copies, so callers may add to
     * them.
     */
    public static class IntList {
        public static List<Integer> of(Integer... values) {
            return new ArrayList<>(Arrays.asList(values));
        }

        public static List<Integer> listOf(Integer... values) {
            return of(values);
        }
    }
}
