package com.talvidor.core.utils;

import android.content.Context;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.resource.R;

import com.talvidor.networkapi.webview.ExchangeInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Colours of rises and falls, buys and sells, and the region and kind checks that pick them.
 * <p>
 * A rise (or a buy, a bid) takes the theme's c301, a fall (a sell, an ask) c302 and no change
 * c303. Signs are 1 for up, -1 for down and 0 for flat.
 */
public class ColorUtils {
    public static final int REGION_CN = 1;
    public static final int REGION_HK = 2;
    public static final int REGION_US = 6;
    /** Region ids of Australia and South Africa (the codes RegionManager's regions carry). */
    public static final int REGION_AU = 18;
    public static final int REGION_ZA = 159;

    /**
     * The colour of a sign: up, down or flat.
     */
    public static int getColorBySign(Context context, int sign) {
        int attr = sign > 0 ? R.attr.c301 : (sign < 0 ? R.attr.c302 : R.attr.c303);
        return ThemeUtils.resolveThemeColor(context, attr);
    }

    /**
     * Where a bar or fill of a sign (up, down or flat) starts: the sign's colour.
     */
    public static int getGradientStartColor(Context context, int sign) {
        return getColorBySign(context, sign);
    }

    /**
     * Where a bar or fill of a sign ends: the sign's colour at 60% alpha.
     */
    public static int getGradientEndColor(Context context, int sign) {
        return ThemeUtils.applyAlphaRatio(0.6f, getColorBySign(context, sign));
    }

    /**
     * The colour of a sign (up, down or flat) in the theme whose mode is given (0 dark, 1 light,
     * 2 black, 3 Japan), whatever theme the app shows now; home-screen widgets pick their own.
     */
    public static int getThemeColor(Context context, int sign, int themeMode) {
        return getColorBySign(new android.view.ContextThemeWrapper(context, ThemeUtils.getThemeStyleRes(themeMode)), sign);
    }

    /**
     * The rise colour when up, else the fall colour; the second flag is kept for crypto quotes,
     * which use the same colours.
     */
    public static int getColorBySign(Context context, boolean up, boolean crypto) {
        return getColorBySign(context, up ? 1 : -1);
    }

    /**
     * The colour of a sign (up, down or flat); reverse swaps the rise and fall colours.
     */
    public static int getColorBySign(Context context, int sign, boolean reverse) {
        return getColorBySign(context, reverse ? -sign : sign);
    }

    /** The rise colour when up, else the fall colour. */
    public static int getColorBySign(Context context, boolean up) {
        return getColorBySign(context, up ? 1 : -1);
    }

    public static int getChangeColor(Context context, double value) {
        return getColorBySign(context, value > 0 ? 1 : (value < 0 ? -1 : 0));
    }

    public static int getChangeColor(Context context, int value) {
        return getChangeColor(context, (double) value);
    }

    public static int getChangeColor(Context context, boolean up) {
        return getColorBySign(context, up ? 1 : -1);
    }

    /**
     * The colour of a change text such as "+1.2" or "-0.5%"; flat when it is not a number.
     */
    public static int getChangeColor(Context context, String value) {
        return getColorBySign(context, getChangeType(value));
    }

    /** The same colour, with the application's context. */
    public static int getChangeColor(String value) {
        return getChangeColor(com.talvidor.core.framework.BaseApplication.instance, value);
    }

    public static int getChangeColor(Context context, double value, boolean crypto) {
        return getChangeColor(context, value);
    }

    public static int getChangeColor(Context context, int value, boolean crypto) {
        return getChangeColor(context, (double) value);
    }

    /**
     * The colour of a sign (up, down or flat) under a rise/fall colour scheme of the settings
     * (PreferenceService.getStatus): scheme 1 rises in red (cg002) and falls in green (cg001),
     * the others the other way round; flat stays c303.
     */
    public static int getChangeColor(Context context, int sign, int colorScheme) {
        if (sign == 0) {
            return getColorBySign(context, 0);
        }
        boolean green = (sign > 0) != (colorScheme == 1);
        return ThemeUtils.resolveThemeColor(context, green ? R.attr.cg001 : R.attr.cg002);
    }

    public static int getChangeColor(Context context, String value, boolean crypto) {
        return getChangeColor(context, value);
    }

    /**
     * The background of a change badge: a rounded box in the colour of the change's sign.
     */
    public static android.graphics.drawable.Drawable getChangeBackground(int changeType) {
        return getChangeBackground(changeType, false);
    }

    public static android.graphics.drawable.Drawable getChangeBackground(int changeType, boolean crypto) {
        Context context = com.talvidor.core.framework.BaseApplication.instance;
        return DrawableUtils.createRoundDrawable(getChangeColor(context, changeType, crypto),
                (float) context.getResources().getDimensionPixelSize(R.dimen.dd04));
    }

    public static int getChangeColor(Context context, boolean up, boolean crypto) {
        return getChangeColor(context, up);
    }

    /**
     * The sign of a value text: 1, -1, or 0 when it is zero, empty or not a number.
     */
    public static int getChangeType(String value) {
        return StringUtils.parseSign(value);
    }

    public static int getChangeType(Double value) {
        if (value == null) {
            return 0;
        }
        return value > 0 ? 1 : (value < 0 ? -1 : 0);
    }

    /**
     * The sign of a change given as ratio and amount: the ratio's, or the amount's when the ratio
     * is flat or missing.
     */
    public static int getChangeType(String ratio, String change) {
        int sign = getChangeType(ratio);
        return sign != 0 ? sign : getChangeType(change);
    }

    /**
     * Buy, bid and long are drawn in the rise colour; sell, ask and short in the fall colour.
     */
    public static int getBidAskColor(Context context, boolean bid) {
        return getColorBySign(context, bid ? 1 : -1);
    }

    /**
     * A direction of 1 (buy) or above is drawn as a bid, anything else as an ask.
     */
    public static int getBidAskColor(Context context, int direction) {
        return getBidAskColor(context, direction >= 1);
    }

    public static int getBidAskColor(Context context, boolean bid, boolean option) {
        return getBidAskColor(context, bid);
    }

    /**
     * The colour of a support (false) or resistance (true) tag: support in the rise colour,
     * resistance in the fall colour.
     */
    public static int getTagColor(Context context, boolean resistance) {
        return getColorBySign(context, resistance ? -1 : 1);
    }

    /**
     * The state a price view shows for a quote: 3 list status 3, 4 pre-market
     * (status "F"), 5 after hours (status "A"), else 0.
     */
    public static int getChangeStatusType(com.talvidor.core.framework.bean.TickerQuote ticker) {
        if (ticker == null) {
            return 0;
        }
        if (ticker.getListStatus() == 3) {
            return 3;
        }
        if ("F".equals(ticker.getStatus())) {
            return 4;
        }
        return "A".equals(ticker.getStatus()) ? 5 : 0;
    }

    /**
     * The same state for a watchlist row.
     */
    public static int getChangeStatusType(com.talvidor.core.framework.service.services.json.convert.PortfolioTicker ticker) {
        if (ticker == null) {
            return 0;
        }
        if ("3".equals(ticker.getListStatus())) {
            return 3;
        }
        if ("F".equals(ticker.getStatus())) {
            return 4;
        }
        return "A".equals(ticker.getStatus()) ? 5 : 0;
    }

    /** The state of a halted ticker (a halt reason other than "-1" is given). */
    public static final int TICKER_STATUS_HALTED = 2;

    /**
     * The same state for a list row from its list status, trading status letter and halt reason:
     * 3 list status 3, 2 halted, 4 pre-market ("F"), 5 after hours ("A"), else 0.
     */
    public static int getTickerStatus(String listStatus, String status, String haltRsn) {
        if ("3".equals(listStatus)) {
            return 3;
        }
        if (haltRsn != null && !haltRsn.isEmpty() && !"-1".equals(haltRsn)) {
            return TICKER_STATUS_HALTED;
        }
        if ("F".equals(status)) {
            return 4;
        }
        return "A".equals(status) ? 5 : 0;
    }

    /**
     * The same for a row that also carries the extended-hours status letter (faStatus), which
     * tells the session when it is given.
     */
    public static int getTickerStatus(int listStatus, String status, String faStatus, String haltRsn) {
        return getTickerStatus(String.valueOf(listStatus), faStatus != null && !faStatus.isEmpty() ? faStatus : status, haltRsn);
    }

    /**
     * The text a list row shows in place of its price for a state of getTickerStatus: the list
     * status text for 3, the halted text for 2, else empty.
     */
    public static String getStatusText(Context context, int tickerStatus) {
        if (tickerStatus == TICKER_STATUS_HALTED) {
            return context.getString(com.talvidor.core.R.string.ZX_SY_ZXLB_111_1118);
        }
        return getChangeStatusTag(context, tickerStatus);
    }

    /**
     * The text shown in place of the price change: for state 3 the list-status text that the
     * chart header shows for list status 3, else empty.
     */
    public static String getChangeStatusTag(Context context, int changeStatusType) {
        return changeStatusType == 3 ? context.getString(com.talvidor.core.R.string.GGXQ_SY_Status_213_1007) : "";
    }

    /**
     * The light end of an order button: the buy or sell colour. Closing orders keep the colour
     * of their own side.
     */
    public static int getOrderActionColor(Context context, boolean isBuy, boolean isClose) {
        return getBidAskColor(context, isBuy);
    }

    /** The dark end of an order button: the order colour mixed with 20% black. */
    public static int getOrderActionDarkColor(Context context, boolean isBuy, boolean isClose) {
        return androidx.core.graphics.ColorUtils.blendARGB(getOrderActionColor(context, isBuy, isClose), android.graphics.Color.BLACK, 0.2f);
    }

    /** The flat colour of an order button in highlight mode: the order colour mixed with 15% white. */
    public static int getOrderActionHighlightColor(Context context, boolean isBuy, boolean isClose) {
        return androidx.core.graphics.ColorUtils.blendARGB(getOrderActionColor(context, isBuy, isClose), android.graphics.Color.WHITE, 0.15f);
    }

    /** The background (light) colour of a buy or sell button. */
    public static int getOrderActionBackground(Context context, boolean isSell) {
        return getOrderActionColor(context, !isSell, false);
    }

    /** The foreground (dark) colour of a buy or sell button. */
    public static int getOrderActionForeground(Context context, boolean isSell) {
        return getOrderActionDarkColor(context, !isSell, false);
    }

    /**
     * The colour with its alpha replaced by alpha (0..1) of full opacity.
     */
    public static int applyAlpha(float alpha, int color) {
        return ThemeUtils.applyAlphaRatio(alpha, color);
    }

    /**
     * The colour with its alpha replaced by alpha (0..255).
     */
    public static int applyAlpha(int alpha, int color) {
        return ThemeUtils.applyAlphaRatio(Math.max(0, Math.min(255, alpha)) / 255f, color);
    }

    public static double parseDouble(String value) {
        return StringUtils.parseDouble(value, 0d);
    }

    /**
     * The number with two decimals, e.g. 5.28; null gives "--".
     */
    public static String formatNumber(Double value) {
        if (value == null) {
            return "--";
        }
        return java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean isCnRegion(int regionId) {
        return regionId == REGION_CN;
    }

    public static boolean isAShareRegion(int regionId) {
        return regionId == REGION_CN;
    }

    public static boolean isHkRegion(int regionId) {
        return regionId == REGION_HK;
    }

    /**
     * Whether the ticker's market shows gains in red: mainland China and Hong Kong.
     */
    public static boolean isRedUp(TickerBase ticker) {
        return ticker != null && (isCnRegion(ticker.getRegionId()) || isHkRegion(ticker.getRegionId()));
    }

    public static boolean isUsRegion(int regionId) {
        return regionId == REGION_US;
    }

    /**
     * Regions with an IPO center page: the US and Hong Kong.
     */
    public static boolean isIpoCenterRegion(int regionId) {
        return isUsRegion(regionId) || isHkRegion(regionId);
    }

    public static boolean isAuRegion(int regionId) {
        return regionId == REGION_AU;
    }

    public static boolean isZaRegion(int regionId) {
        return regionId == REGION_ZA;
    }

    /**
     * Regions whose quote permission prompts are shown (besides Hong Kong's subscription flow):
     * the US first, then mainland China, Australia and South Africa.
     */
    public static boolean isPrimaryNoticeRegion(int regionId) {
        return isUsRegion(regionId);
    }

    public static boolean isSecondaryNoticeRegion(int regionId) {
        return isCnRegion(regionId);
    }

    public static boolean isOtherSupportedRegion(int regionId) {
        return isAuRegion(regionId);
    }

    public static boolean isSubscriptionNoticeRegion(int regionId) {
        return isZaRegion(regionId);
    }

    /**
     * Regions whose bid/ask quotes need no subscription: those outside mainland China, Hong Kong
     * and the US, where the quote levels are sold.
     */
    public static boolean isBidAskFreeRegion(int regionId) {
        return isOverseasRegion(regionId);
    }

    /**
     * Regions whose tickers are shown by their full name (mainland China); other regions show the
     * symbol.
     */
    public static boolean isNameRegion(int regionId) {
        return isCnRegion(regionId);
    }

    /**
     * The other region shown by name (Hong Kong).
     */
    public static boolean isAltNameRegion(int regionId) {
        return isHkRegion(regionId);
    }

    /**
     * The regions the app trades in: Hong Kong and the US.
     */
    public static boolean isSupportedRegion(int regionId) {
        return isHkRegion(regionId) || isUsRegion(regionId);
    }

    /**
     * A known region outside mainland China, Hong Kong and the US.
     */
    public static boolean isOverseasRegion(int regionId) {
        return regionId > 0 && !isCnRegion(regionId) && !isHkRegion(regionId) && !isUsRegion(regionId);
    }

    /**
     * Regions whose tickers go by a numeric code, so the name is shown with it: mainland China and
     * Hong Kong.
     */
    public static boolean isSpecialRegion(int regionId) {
        return isNameRegion(regionId) || isAltNameRegion(regionId);
    }

    /**
     * isSpecialRegion by the exchange's region: the mainland China and Hong Kong exchanges.
     */
    public static boolean isSpecialExchange(String exchangeCode) {
        return isSpecialRegion(getRegionId(exchangeCode));
    }

    /**
     * The region whose accounts trade crypto: the US.
     */
    public static boolean isCryptoRegion(int regionId) {
        return isUsRegion(regionId);
    }

    /**
     * The region whose order quantities go by the ticker's lot size: Hong Kong.
     */
    public static boolean isLotSizeRegion(int regionId) {
        return isHkRegion(regionId);
    }

    /**
     * The other region that trades in whole lots: mainland China.
     */
    public static boolean isAltLotSizeRegion(int regionId) {
        return isCnRegion(regionId);
    }

    /**
     * The region where a holding under one lot can be sold as an odd lot: Hong Kong.
     */
    public static boolean isOddLotRegion(int regionId) {
        return isHkRegion(regionId);
    }

    /**
     * Regions whose tickers come with level-1 quotes by default (the free basic feed): the US.
     */
    public static boolean isLevel1DefaultRegion(int regionId) {
        return isUsRegion(regionId);
    }

    /**
     * The other region with level-1 quotes by default: mainland China.
     */
    public static boolean isLevel1FallbackRegion(int regionId) {
        return isCnRegion(regionId);
    }

    /**
     * The region whose real-time quotes may be taken over by another device (the quote shows it
     * was dropped): Hong Kong.
     */
    public static boolean isDidDownRegion(int regionId) {
        return isHkRegion(regionId);
    }

    /**
     * The region whose delayed quotes tell the user that real time was dropped for another
     * device: Hong Kong.
     */
    public static boolean isDidDownTipRegion(int regionId) {
        return isDidDownRegion(regionId);
    }

    /**
     * The region with its own quote and price-source rules (warrants, no price-source choice):
     * Hong Kong.
     */
    public static boolean isRestrictedRegion(int regionId) {
        return isHkRegion(regionId);
    }

    /**
     * Regions whose order price starts from the previous close, with no extended hours: mainland
     * China and Hong Kong.
     */
    public static boolean usesPreCloseRange(int regionId) {
        return isCnRegion(regionId) || isHkRegion(regionId);
    }

    /**
     * A quote that names a ticker: present and with a ticker id.
     */
    public static boolean isValidTicker(TickerBase ticker) {
        return ticker != null && ticker.getTickerId() != null && !ticker.getTickerId().trim().isEmpty();
    }

    /**
     * The columns of the bid/ask panel: bids and asks side by side (2), or one column when the
     * rows must take the whole width or the full depth is expanded on a screen narrower than
     * 600dp.
     */
    public static int getSpanCount(boolean must, boolean expand, Context context) {
        if (must) {
            return 1;
        }
        if (expand && context != null && context.getResources().getConfiguration().screenWidthDp < 600) {
            return 1;
        }
        return 2;
    }

    public static boolean isOptionTicker(TickerBase ticker) {
        return ticker != null && ticker.isOption();
    }

    /**
     * A ticker type is an option: type 7 as a number, or "OPTION" (or "7") as an order's type name.
     */
    public static boolean isOptionType(int tickerType) {
        return tickerType == 7;
    }

    public static boolean isOptionType(String tickerType) {
        return "OPTION".equalsIgnoreCase(tickerType) || "7".equals(tickerType);
    }

    /**
     * A ticker id is valid when it is a positive whole number, given as text or as a number (a
     * Double id reads "10001.0").
     */
    public static boolean isValidId(String tickerId) {
        try {
            java.math.BigDecimal id = new java.math.BigDecimal(tickerId.trim());
            return id.signum() > 0 && id.stripTrailingZeros().scale() <= 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidId(int tickerId) {
        return tickerId > 0;
    }

    /** Whether a text (a ticker id, say) is given: not null and not empty. */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * A region id is valid when it is positive; 0 means no region was given.
     */
    public static boolean isValidRegionId(int regionId) {
        return regionId > 0;
    }

    /**
     * The exchanges whose IPOs the app shows, from the app configuration.
     */
    private static List<ExchangeInfo> ipoExchanges = new ArrayList<>();

    public static void setIpoExchanges(List<ExchangeInfo> exchanges) {
        ipoExchanges = exchanges == null ? new ArrayList<>() : exchanges;
    }

    /**
     * A US ticker: quoted in the US region or on a US exchange (NYSE, Nasdaq, NYSE American).
     */
    public static boolean isUsMarket(String exchangeCode, int regionId) {
        return isUsRegion(regionId) || "NYSE".equalsIgnoreCase(exchangeCode) || "NSQ".equalsIgnoreCase(exchangeCode)
                || "NAS".equalsIgnoreCase(exchangeCode) || "NASDAQ".equalsIgnoreCase(exchangeCode) || "ASE".equalsIgnoreCase(exchangeCode);
    }

    /** The listing exchange groups getExchangeType tells apart; 0 is any other exchange. */
    public static final int EXCHANGE_NYSE = 1;
    public static final int EXCHANGE_NASDAQ = 2;
    public static final int EXCHANGE_HKG = 3;

    /**
     * The exchange group of an exchange code: NYSE (and NYSE American), Nasdaq, Hong Kong, or 0.
     */
    public static int getExchangeType(String exchangeCode) {
        if ("NSQ".equalsIgnoreCase(exchangeCode) || "NAS".equalsIgnoreCase(exchangeCode) || "NASDAQ".equalsIgnoreCase(exchangeCode)) {
            return EXCHANGE_NASDAQ;
        }
        if ("NYSE".equalsIgnoreCase(exchangeCode) || "ASE".equalsIgnoreCase(exchangeCode)) {
            return EXCHANGE_NYSE;
        }
        if (isHkExchange(exchangeCode)) {
            return EXCHANGE_HKG;
        }
        return 0;
    }

    /**
     * Whether a ticker's trades name the exchange each was made on: US tickers, whose trades come
     * from many venues.
     */
    public static boolean shouldShowExchangeCode(String exchangeCode) {
        return isUsMarket(exchangeCode, 0);
    }

    /**
     * Hong Kong exchanges: HKG, SEHK and the Hong Kong index exchange.
     */
    public static boolean isHkExchange(String exchangeCode) {
        return "HKG".equalsIgnoreCase(exchangeCode) || "SEHK".equalsIgnoreCase(exchangeCode) || "IDXHKG".equalsIgnoreCase(exchangeCode);
    }

    /**
     * Ticker type codes as the quote servers send them: "2" stock, "3" fund, "9" crypto; secType
     * 62 mutual fund and 63 HK fund.
     */
    public static boolean isStockType(String tickerType) {
        return "2".equals(tickerType);
    }

    public static boolean isStockType(int tickerType) {
        return isStockType(String.valueOf(tickerType));
    }

    /**
     * Shares: of a company (stock) or of a fund.
     */
    public static boolean isEquityType(String tickerType) {
        return isStockType(tickerType) || isFundType(tickerType);
    }

    public static boolean isFundType(String tickerType) {
        return "3".equals(tickerType);
    }

    /**
     * A fund ticker is told by its type alone; the exchange code is taken for callers that hold
     * both and does not change the answer.
     */
    public static boolean isFundTicker(String tickerType, String exchangeCode) {
        return isFundType(tickerType);
    }

    public static boolean isFundSecType(int[] secType) {
        if (secType != null) {
            for (int t : secType) {
                if (t == 62 || t == 63) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCryptoType(String tickerType) {
        return "9".equals(tickerType);
    }

    /**
     * An index ticker ("1", as TickerKey.TYPE_INDEX).
     */
    public static boolean isIndexType(String tickerType) {
        return "1".equals(tickerType);
    }

    public static boolean isCrypto(TickerBase ticker) {
        return ticker != null && ticker.isCrypto();
    }

    /**
     * A Hong Kong ticker told by its kind alone (for a TickerBase that carries only type, template
     * and secType): a warrant, the type only Hong Kong lists. Its alerts cannot be edited here.
     */
    public static boolean isHkTicker(TickerBase ticker) {
        return ticker != null && ticker.isWarrant();
    }

    /**
     * Crypto tickers have their own price style and change colours.
     */
    public static boolean hasSpecialStyle(TickerBase ticker) {
        return isCrypto(ticker);
    }

    /**
     * Crypto tickers: their own order colours, the shared maximum-buy sum, no fractional-share
     * rows.
     */
    public static boolean isSpecialTicker(TickerBase ticker) {
        return isCrypto(ticker);
    }

    /**
     * A ticker type that the Hong Kong level-1 quotes do not cover: anything but a stock, a fund
     * or a warrant.
     */
    public static boolean isUnsupportedType(String tickerType) {
        return !(isStockType(tickerType) || isFundType(tickerType) || "8".equals(tickerType));
    }

    /**
     * isSpecialTicker by the ticker's type code alone.
     */
    public static boolean isSpecialTickerType(String tickerType) {
        return isCryptoType(tickerType);
    }

    public static boolean isSpecialTickerType(int tickerType) {
        return isSpecialTickerType(String.valueOf(tickerType));
    }

    /**
     * Tickers whose quantity is any fraction (crypto): held and sold exactly, never rounded to lots.
     */
    public static boolean isFractionalTicker(TickerBase ticker) {
        return isCrypto(ticker);
    }

    /**
     * Whether a position's ticker is listed under the "all" filter: every position that has a
     * ticker.
     */
    public static boolean isDisplayAllTicker(TickerBase ticker) {
        return ticker != null;
    }

    /**
     * Whether a ticker's quotes come in real time, so its bid/ask can show without asking the
     * subscription service: crypto, or an exchange with BBO quotes or a level-1 data level.
     */
    public static boolean isRealTimeTicker(TickerBase ticker) {
        if (ticker == null) {
            return false;
        }
        return ticker.isCrypto() || isBboExchange(ticker.getExchangeCode()) || hasBidAskPermission(ticker.getExchangeCode());
    }

    /**
     * The status shown in place of a portfolio row's change, from its list status: for an option
     * 7 (list status 3) or 8 (list status 4); for a warrant 9 (list status 3), 10 (list status 2)
     * or 11 (list status 4); 0 otherwise.
     */
    public static int getTickerStatus(com.talvidor.core.framework.service.services.json.convert.PortfolioTicker ticker) {
        if (ticker == null) {
            return 0;
        }
        int listStatus = (int) StringUtils.parseDouble(ticker.getListStatus(), 0d);
        if (ticker.isOption()) {
            return listStatus == 3 ? 7 : (listStatus == 4 ? 8 : 0);
        }
        if (ticker.isWarrant()) {
            return listStatus == 3 ? 9 : (listStatus == 2 ? 10 : (listStatus == 4 ? 11 : 0));
        }
        return 0;
    }

    /**
     * For ticker beans of other modules: their isCrypto(), else their ticker type "9" or crypto
     * template.
     */
    public static boolean isCrypto(Object ticker) {
        if (ticker == null) {
            return false;
        }
        if (ticker instanceof TickerBase) {
            return ((TickerBase) ticker).isCrypto();
        }
        Object flag = call(ticker, "isCrypto");
        if (flag instanceof Boolean) {
            return (Boolean) flag;
        }
        Object type = call(ticker, "getTickerType");
        Object template = call(ticker, "getTemplate");
        return "9".equals(String.valueOf(type)) || "crypto".equals(template);
    }

    private static Object call(Object target, String method) {
        try {
            Method m = target.getClass().getMethod(method);
            return m.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The colour of a minute chart's price line: the accent colour in the regular session, the
     * neutral one for extended (pre- and after-market) minutes.
     */
    public static int getColor(Context context, boolean extendMinute) {
        return ThemeUtils.resolveThemeColor(context, extendMinute ? R.attr.c303 : R.attr.cg006);
    }

    /**
     * The BBO valve last sent in a quote of each exchange (1: the exchange has BBO quotes).
     */
    private static final Map<String, Integer> bboValves = new ConcurrentHashMap<>();

    public static void saveBboValve(String exchangeCode, int bboValve) {
        if (exchangeCode != null) {
            bboValves.put(exchangeCode, bboValve);
        }
    }

    /**
     * The quote data level last known for each exchange, as the subscription service saves it.
     */
    private static final Map<String, DataLevelBean> dataLevels = new ConcurrentHashMap<>();

    public static void saveDataLevelBean(DataLevelBean dataLevelBean) {
        if (dataLevelBean != null && dataLevelBean.data != null && dataLevelBean.data.exchangeCode != null) {
            dataLevels.put(dataLevelBean.data.exchangeCode, dataLevelBean);
        }
    }

    /** The saved data level of an exchange, or null when none is known. */
    public static DataLevelBean getDataLevelBean(String exchangeCode) {
        return exchangeCode == null ? null : dataLevels.get(exchangeCode);
    }

    /** The user may see the exchange's bid/ask: its saved data level has level 1 or more. */
    public static boolean hasBidAskPermission(String exchangeCode) {
        DataLevelBean bean = getDataLevelBean(exchangeCode);
        return bean != null && bean.data != null && bean.data.isHadLv1Permission();
    }

    /**
     * Exchanges of the US national market system, whose quotes make up the NBBO; OTC markets are
     * outside it.
     */
    public static boolean isNbboCandidateExchange(String exchangeCode) {
        return isUsMarket(exchangeCode, 0);
    }

    public static boolean isNbboExcludedExchange(String exchangeCode) {
        return "OTC".equalsIgnoreCase(exchangeCode) || "PINK".equalsIgnoreCase(exchangeCode) || "OTCBB".equalsIgnoreCase(exchangeCode);
    }

    public static boolean isBboExchange(String exchangeCode) {
        Integer valve = exchangeCode == null ? null : bboValves.get(exchangeCode);
        return valve != null && valve == 1;
    }

    /**
     * The region of an exchange: US, Hong Kong or mainland China (Shanghai, Shenzhen); 0 for
     * others.
     */
    public static int getRegionId(String exchangeCode) {
        if (isUsMarket(exchangeCode, 0)) {
            return REGION_US;
        }
        if (isHkExchange(exchangeCode)) {
            return REGION_HK;
        }
        if ("SHH".equalsIgnoreCase(exchangeCode) || "SHZ".equalsIgnoreCase(exchangeCode)) {
            return REGION_CN;
        }
        return 0;
    }

    /**
     * The regular sessions of a region as [start, end) minutes of its local day; other regions
     * keep US hours.
     */
    private static int[] getSessions(int regionId) {
        if (isHkRegion(regionId)) {
            return new int[]{570, 720, 780, 960};
        }
        if (isCnRegion(regionId)) {
            return new int[]{570, 690, 780, 900};
        }
        return new int[]{570, 960};
    }

    private static Calendar regionNow(int regionId) {
        String zone = isHkRegion(regionId) ? "Asia/Hong_Kong" : (isCnRegion(regionId) ? "Asia/Shanghai" : "America/New_York");
        return Calendar.getInstance(TimeZone.getTimeZone(zone));
    }

    private static int regionMinute(int regionId) {
        Calendar now = regionNow(regionId);
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /**
     * Monday to Friday in the region's own time zone; holidays are not known here.
     */
    public static boolean isTradingDay(int regionId) {
        int day = regionNow(regionId).get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
    }

    /**
     * Now is inside a regular session of the exchange's region, on a trading day.
     */
    public static boolean isTradingTime(String exchangeCode) {
        int regionId = getRegionId(exchangeCode);
        if (!isTradingDay(regionId)) {
            return false;
        }
        int minute = regionMinute(regionId);
        int[] sessions = getSessions(regionId);
        for (int i = 0; i + 1 < sessions.length; i += 2) {
            if (minute >= sessions[i] && minute < sessions[i + 1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The exchange's market is closed for the day: no trading day, or past its last session.
     */
    public static boolean isMarketClosed(String exchangeCode) {
        int regionId = getRegionId(exchangeCode);
        if (!isTradingDay(regionId)) {
            return true;
        }
        int[] sessions = getSessions(regionId);
        return regionMinute(regionId) >= sessions[sessions.length - 1];
    }

    /** The exchange's saved data level grants level 2 (the full order book). */
    public static boolean isLevel2Exchange(String exchangeCode) {
        DataLevelBean bean = getDataLevelBean(exchangeCode);
        return bean != null && bean.data != null && bean.data.isHadLv2Permission();
    }

    /** The colour of money flowing in (the rise colour) or out (the fall colour). */
    public static int getFlowColor(Context context, boolean inflow) {
        return getColorBySign(context, inflow);
    }

    /**
     * Whether each exchange's market had opened when its last quote came, as the ticker page
     * records it.
     */
    private static final Map<String, Boolean> marketOpened = new ConcurrentHashMap<>();

    public static void setMarketOpened(String exchangeCode, boolean opened) {
        if (exchangeCode != null) {
            marketOpened.put(exchangeCode, opened);
        }
    }

    /**
     * The real-time (level 1) quote permission last known for each exchange, and the exchanges
     * whose quotes the user gets as NBBO.
     */
    private static final Map<String, Boolean> lv1Permissions = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> nbboOwners = new ConcurrentHashMap<>();

    public static void setQuotePermission(String exchangeCode, boolean lv1, boolean nbbo) {
        if (exchangeCode != null) {
            lv1Permissions.put(exchangeCode, lv1);
            nbboOwners.put(exchangeCode, nbbo);
        }
    }

    public static void setLv1Permission(String exchangeCode, boolean lv1) {
        if (exchangeCode != null) {
            lv1Permissions.put(exchangeCode, lv1);
        }
    }

    public static boolean hasLv1Permission(String exchangeCode) {
        return exchangeCode != null && Boolean.TRUE.equals(lv1Permissions.get(exchangeCode));
    }

    public static boolean isNbboOwner(String exchangeCode) {
        return exchangeCode != null && Boolean.TRUE.equals(nbboOwners.get(exchangeCode));
    }

    /** The saved data level of the exchange includes NASDAQ TotalView. */
    public static boolean hasNtv(String exchangeCode) {
        DataLevelBean bean = getDataLevelBean(exchangeCode);
        return bean != null && bean.data != null && bean.data.hasNtv;
    }

    /** Forgets every saved quote permission and data level, as on logout. */
    public static void clearPermissions() {
        lv1Permissions.clear();
        nbboOwners.clear();
        dataLevels.clear();
    }

    /**
     * Delayed quotes need the delay tips unless the exchange's quotes are known to be real-time:
     * level-1 permission or NBBO recorded for it, or BBO quotes.
     */
    public static boolean needsDelayTips(String exchangeCode) {
        if (exchangeCode == null) {
            return false;
        }
        return !Boolean.TRUE.equals(lv1Permissions.get(exchangeCode))
                && !Boolean.TRUE.equals(nbboOwners.get(exchangeCode))
                && !isBboExchange(exchangeCode);
    }
}
