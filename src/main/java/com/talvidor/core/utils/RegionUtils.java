package com.talvidor.core.utils;

/**
 * Questions about a ticker's region id. Option trading and the US stock naming both go by the US
 * region.
 */
public class RegionUtils {

    /**
     * Options are traded only for tickers of the US region.
     */
    public static boolean isOptionTradeRegion(int regionId) {
        return ColorUtils.isUsRegion(regionId);
    }

    public static boolean isUSStock(int regionId) {
        return ColorUtils.isUsRegion(regionId);
    }
}
