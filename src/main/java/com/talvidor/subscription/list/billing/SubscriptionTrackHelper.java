/*
 * Sends statistics events through StatisticsManager.sendGoogleEvent, using the key's enum name as
 * the first argument. trackEvent passes category and action through unchanged. trackEventWithIndex
 * instead derives the action from a type code and the label from an index code, each usually
 * prefixed by a suffix mapped from the market id.
 */
package com.talvidor.subscription.list.billing;

import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;

/**
 * description：订阅统计辅助
 */
public class SubscriptionTrackHelper {

    public static void trackEvent(StatisticsTypes.StatisticsKey key, String category, String action) {
        StatisticsManager.sendGoogleEvent(key.name(), category, action);

    }

    public static void trackEventWithIndex(StatisticsTypes.StatisticsKey key, String market, int type, int index) {
        StatisticsManager.sendGoogleEvent(key.name(), getEventAction(market, type), getEventLabel(market, index));
    }


    /**
     * Market ids outside the listed set map to an empty suffix, so their labels start directly
     * with the underscore, as in "_CLICK_LABEL".
     */
    private static String getMarketSuffix(String market) {
        switch (market) {
            case "euronext-stocks":
                return "_EURONEXT";
            case "fra-stock":
                return "_FRA";
            case "ses-stocks":
                return "_SES";
            case "london-stocks":
                return "_LONDON";
            case "nasdaq-stocks":
                return "_NASDAQ";
            case "tse-stocks":
                return "_TSE";
            case "ch-stocks":
                return "_CH";
            case "tw-stocks":
                return "_TW";
            default:
                return "";
        }
    }

    /**
     * Index 1 to 5 selects the label ending. For example, "tw-stocks" with index 2 gives
     * "_TW_BUY_LABEL", and any other index gives an empty label.
     */
    private static String getEventLabel(String market, int index) {
        if (index == 1) {
            return getMarketSuffix(market) + "_CLICK_LABEL";
        } else if (index == 2) {
            return getMarketSuffix(market) + "_BUY_LABEL";
        } else if (index == 3) {
            return getMarketSuffix(market) + "_LEARN_MORE";
        } else if (index == 4) {
            return getMarketSuffix(market) + "_CARD_CLICK";
        } else if (index == 5) {
            return getMarketSuffix(market) + "_CARD_SHUT";
        }
        return "";
    }

    /**
     * Type 1 ignores the market and returns a fixed action. Type 2 with "tw-stocks" gives
     * "_TW_ACTION", type 3 gives "_TW_CARD_ACTION", and other types give an empty string.
     */
    private static String getEventAction(String market, int type) {
        if (type == 1) {
            return "SUBSCRIPTION_PRODUCT_LIST";
        } else if (type == 2) {
            return getMarketSuffix(market) + "_ACTION";
        } else if (type == 3) {
            return getMarketSuffix(market) + "_CARD_ACTION";
        }
        return "";
    }
}
