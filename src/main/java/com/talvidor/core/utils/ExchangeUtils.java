package com.talvidor.core.utils;

import android.text.TextUtils;

import com.talvidor.core.framework.bean.TickerBase;

/**
 * What a ticker's exchange or region allows: the markets the app trades and shows in full, and
 * the over-the-counter exchanges, whose tickers take limit orders only, have no bid/ask ladder and
 * no extended hours.
 */
public final class ExchangeUtils {

    private ExchangeUtils() {
    }

    private static String codeOf(TickerBase ticker) {
        return ticker == null ? null : ticker.getExchangeCode();
    }

    /**
     * Over-the-counter exchange codes: OTC markets (OTC, OTCBB, OTCQX, OTCQB ...), pink and grey
     * sheets.
     */
    public static boolean isOtcExchange(String exchangeCode) {
        if (TextUtils.isEmpty(exchangeCode)) {
            return false;
        }
        String code = exchangeCode.toUpperCase();
        return code.startsWith("OTC") || "PINK".equals(code) || "GREY".equals(code);
    }

    public static boolean isExchangeCodeValid(String exchangeCode) {
        return !TextUtils.isEmpty(exchangeCode) && !TextUtils.isEmpty(exchangeCode.trim());
    }

    public static boolean isHkExchange(String exchangeCode) {
        return ColorUtils.isHkExchange(exchangeCode);
    }

    public static boolean isHongKongExchange(String exchangeCode) {
        return ColorUtils.isHkExchange(exchangeCode);
    }

    public static boolean isHkRegion(int regionId) {
        return ColorUtils.isHkRegion(regionId);
    }

    public static boolean isUsRegion(int regionId) {
        return ColorUtils.isUsRegion(regionId);
    }

    public static boolean isUsStock(String exchangeCode, int regionId) {
        return ColorUtils.isUsMarket(exchangeCode, regionId);
    }

    /**
     * The Beijing stock exchange of mainland China.
     */
    public static boolean isCnBjExchange(String exchangeCode, int regionId) {
        return ColorUtils.isCnRegion(regionId) && ("BSE".equalsIgnoreCase(exchangeCode) || "BJS".equalsIgnoreCase(exchangeCode));
    }

    public static boolean isCryptoExchange(String exchangeCode) {
        return "CRYPTO".equalsIgnoreCase(exchangeCode);
    }

    public static boolean isCryptoRegion(int regionId) {
        return ColorUtils.isCryptoRegion(regionId);
    }

    /**
     * The CBOE index data (CSMI) is licensed for the US region.
     */
    public static boolean isCsmiRegion(String regionId) {
        return String.valueOf(ColorUtils.REGION_US).equals(regionId);
    }

    /**
     * Exchanges with a full depth view: the US ones and Hong Kong.
     */
    public static boolean isTotalViewExchange(String exchangeCode) {
        return ColorUtils.isUsMarket(exchangeCode, 0) || ColorUtils.isHkExchange(exchangeCode);
    }

    public static boolean isExcludedExchange(String exchangeId) {
        return isOtcExchange(exchangeId);
    }

    public static boolean isExchangeExcluded(String exchangeCode) {
        return isOtcExchange(exchangeCode);
    }

    /**
     * Exchanges whose quotes the app keeps live: the US, Hong Kong and mainland China ones.
     */
    public static boolean isSupportedExchange(String exchangeCode) {
        return ColorUtils.isUsMarket(exchangeCode, 0) || ColorUtils.isHkExchange(exchangeCode)
                || "SHH".equalsIgnoreCase(exchangeCode) || "SHZ".equalsIgnoreCase(exchangeCode);
    }

    public static boolean isTradableExchange(String exchangeCode) {
        return isSupportedExchange(exchangeCode) && !isOtcExchange(exchangeCode);
    }

    public static boolean isTradableRegion(int regionId) {
        return ColorUtils.isSupportedRegion(regionId);
    }

    public static boolean isNeedRefresh(int regionId) {
        return ColorUtils.isSupportedRegion(regionId) || ColorUtils.isCnRegion(regionId);
    }

    public static boolean isOption(TickerBase ticker) {
        return ticker != null && ticker.isOption();
    }

    /**
     * A ticker outside mainland China, Hong Kong and the US.
     */
    public static boolean isOverseasExchange(TickerBase ticker) {
        return ticker != null && ColorUtils.isOverseasRegion(ticker.getRegionId());
    }

    public static boolean isOtc(TickerBase ticker) {
        return isOtcExchange(codeOf(ticker));
    }

    public static boolean isOtcStockTicker(TickerBase ticker) {
        return isOtc(ticker) && (ticker.isStock() || ticker.isETF());
    }

    public static boolean isLimitOnlyTicker(TickerBase ticker) {
        return isOtc(ticker);
    }

    public static boolean isLimitOrderOnly(TickerBase ticker) {
        return isOtc(ticker);
    }

    /**
     * OTC tickers take no advanced or combo orders.
     */
    public static boolean isRestrictedTicker(TickerBase ticker) {
        return isOtc(ticker);
    }

    public static boolean isBidAskUnsupported(TickerBase ticker) {
        return isOtc(ticker);
    }

    public static boolean isBidAskUnsupportedCode(String exchangeCode) {
        return isOtcExchange(exchangeCode);
    }

    public static boolean isExtendedHoursExcluded(TickerBase ticker) {
        return isOtc(ticker);
    }

    /**
     * Options cannot be traded on OTC underlyings.
     */
    public static boolean isUnsupportedExchange(TickerBase ticker) {
        return isOtc(ticker);
    }

    /**
     * OTC positions are closed in full only.
     */
    public static boolean isCloseAllOnly(TickerBase ticker) {
        return isOtc(ticker);
    }

    /**
     * Orders the quick order panel does not take go to the full order page: options, warrants
     * and OTC tickers.
     */
    public static boolean shouldOpenFullOrderPage(TickerBase ticker) {
        return ticker != null && (ticker.isOption() || ticker.isWarrant() || isOtc(ticker));
    }

    /**
     * Quotes from the CBOE index exchanges, whose delayed data is restricted.
     */
    public static boolean isExempt(TickerBase quote) {
        String code = codeOf(quote);
        return code != null && code.toUpperCase().startsWith("CBOE");
    }
}
