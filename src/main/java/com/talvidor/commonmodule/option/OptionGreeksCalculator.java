package com.talvidor.commonmodule.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Quote of a multi-leg strategy computed from its legs' quotes: prices, change, greeks and the
 * strategy's own best ask and bid. Each leg counts with its ratio (gravity), positive when it is on
 * the strategy's side and negative otherwise; a stock leg counts per option contract (its shares
 * divided by the contract multiplier).
 *
 * The side argument is "BUY" or "SELL"; anything else (a strategy key, a leg id) takes the side
 * of the strategy's leading leg.
 */
public class OptionGreeksCalculator {

    private static final int SCALE = 4;

    private OptionGreeksCalculator() {
    }

    /**
     * One field of the strategy quote: "Close", "PreClose", "Open", "Change", "ChangeRatio",
     * "Delta", "Gamma", "Theta", "Vega", "Rho" add up over the legs; "ImpVol" is the legs'
     * average, "Volume" the smallest leg volume per ratio unit, "ExpireDateType" the leading leg's.
     * Null when a leg lacks the value.
     */
    public static String calculate(List<OptionLeg> legs, String field, String side) {
        if (CollectionUtils.isEmpty(legs) || TextUtils.isEmpty(field)) {
            return null;
        }
        switch (field) {
            case "ChangeRatio": {
                BigDecimal change = sum(legs, "Change", side);
                BigDecimal preClose = sum(legs, "PreClose", side);
                if (change == null || preClose == null || preClose.signum() == 0) {
                    return null;
                }
                return format(change.divide(preClose.abs(), SCALE, RoundingMode.HALF_UP));
            }
            case "ImpVol":
                return average(legs, field);
            case "Volume":
                return minVolume(legs);
            case "ExpireDateType": {
                OptionLeg leg = LegUtils.getFirstOptionLeg(legs);
                return leg != null ? leg.getExpirationType() : null;
            }
            default:
                return format(sum(legs, field, side));
        }
    }

    /**
     * The strategy's best ask at [0] and best bid at [1]. Buying the strategy pays the ask of
     * the legs on its side and gets the bid of the others; selling is the reverse. A side is null
     * when a leg lacks the quote it needs.
     */
    public static TickerQuote.DepthLevel[] buildDepthLevels(List<OptionLeg> legs, String side) {
        TickerQuote.DepthLevel[] levels = new TickerQuote.DepthLevel[2];
        if (CollectionUtils.isEmpty(legs)) {
            return levels;
        }
        String mainSide = resolveSide(legs, side);
        BigDecimal multiplier = contractMultiplier(legs);
        BigDecimal ask = BigDecimal.ZERO;
        BigDecimal bid = BigDecimal.ZERO;
        BigDecimal askVolume = null;
        BigDecimal bidVolume = null;
        boolean hasAsk = true;
        boolean hasBid = true;
        for (OptionLeg leg : legs) {
            if (leg == null) {
                continue;
            }
            BigDecimal weight = weight(leg, multiplier);
            boolean sameSide = isSameSide(leg, mainSide);
            TickerQuote.DepthLevel legAsk = firstLevel(leg, true);
            TickerQuote.DepthLevel legBid = firstLevel(leg, false);
            // Buying the strategy: buy the same-side legs at their ask, sell the others at their bid.
            TickerQuote.DepthLevel payLevel = sameSide ? legAsk : legBid;
            TickerQuote.DepthLevel getLevel = sameSide ? legBid : legAsk;
            BigDecimal pay = toDecimal(payLevel != null ? payLevel.price : null);
            BigDecimal get = toDecimal(getLevel != null ? getLevel.price : null);
            if (pay == null) {
                hasAsk = false;
            } else {
                ask = sameSide ? ask.add(pay.multiply(weight)) : ask.subtract(pay.multiply(weight));
                askVolume = min(askVolume, perUnit(payLevel.volume, leg));
            }
            if (get == null) {
                hasBid = false;
            } else {
                bid = sameSide ? bid.add(get.multiply(weight)) : bid.subtract(get.multiply(weight));
                bidVolume = min(bidVolume, perUnit(getLevel.volume, leg));
            }
        }
        if (hasAsk) {
            levels[0] = new TickerQuote.DepthLevel(format(ask));
            levels[0].volume = askVolume != null ? askVolume.toPlainString() : null;
        }
        if (hasBid) {
            levels[1] = new TickerQuote.DepthLevel(format(bid));
            levels[1].volume = bidVolume != null ? bidVolume.toPlainString() : null;
        }
        return levels;
    }

    /**
     * The price to preset for a strategy order: the middle of its best bid and ask, or its close
     * when one of them is missing.
     */
    public static String getStrategyPrice(TickerQuote quote) {
        if (quote == null) {
            return null;
        }
        String ask = CollectionUtils.isEmpty(quote.getAskList()) ? null : quote.getAskList().get(0).price;
        String bid = CollectionUtils.isEmpty(quote.getBidList()) ? null : quote.getBidList().get(0).price;
        String mid = LegUtils.calcMidPrice(bid, ask);
        return mid != null ? mid : quote.getClose();
    }

    /**
     * The legs' ticker ids joined in leg order, "101_102".
     */
    public static String getTickerId(List<OptionLeg> legs) {
        return OptionStrategyManager.buildTickerIdKey(legs);
    }

    /**
     * The option legs' strikes, "100/105".
     */
    public static String getStrikePrice(List<OptionLeg> legs) {
        return LegUtils.formatStrikes(legs);
    }

    /**
     * The option legs' distinct expiration dates in leg order, joined with "/".
     */
    public static String getExpireDate(List<OptionLeg> legs) {
        if (CollectionUtils.isEmpty(legs)) {
            return null;
        }
        Set<String> dates = new LinkedHashSet<>();
        for (OptionLeg leg : legs) {
            if (leg != null && leg.isOption() && !TextUtils.isEmpty(leg.getDate())) {
                dates.add(leg.getDate());
            }
        }
        return TextUtils.join("/", dates);
    }

    private static BigDecimal sum(List<OptionLeg> legs, String field, String side) {
        String mainSide = resolveSide(legs, side);
        BigDecimal multiplier = contractMultiplier(legs);
        BigDecimal total = BigDecimal.ZERO;
        boolean any = false;
        for (OptionLeg leg : legs) {
            if (leg == null) {
                continue;
            }
            BigDecimal value = toDecimal(fieldValue(leg, field));
            if (value == null) {
                // A stock leg has no greeks other than its delta of one share each.
                if (leg.isStock() && isGreek(field)) {
                    if ("Delta".equals(field)) {
                        value = BigDecimal.ONE;
                    } else {
                        continue;
                    }
                } else {
                    return null;
                }
            }
            BigDecimal weighted = value.multiply(weight(leg, multiplier));
            total = isSameSide(leg, mainSide) ? total.add(weighted) : total.subtract(weighted);
            any = true;
        }
        return any ? total : null;
    }

    private static String average(List<OptionLeg> legs, String field) {
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (OptionLeg leg : legs) {
            if (leg == null || !leg.isOption()) {
                continue;
            }
            BigDecimal value = toDecimal(fieldValue(leg, field));
            if (value == null) {
                return null;
            }
            total = total.add(value);
            count++;
        }
        return count == 0 ? null : format(total.divide(BigDecimal.valueOf(count), SCALE, RoundingMode.HALF_UP));
    }

    private static String minVolume(List<OptionLeg> legs) {
        BigDecimal result = null;
        for (OptionLeg leg : legs) {
            if (leg == null || !leg.isOption()) {
                continue;
            }
            BigDecimal volume = perUnit(fieldValue(leg, "Volume"), leg);
            if (volume == null) {
                return null;
            }
            result = min(result, volume);
        }
        return result != null ? result.toPlainString() : null;
    }

    private static boolean isGreek(String field) {
        return "Delta".equals(field) || "Gamma".equals(field) || "Theta".equals(field)
                || "Vega".equals(field) || "Rho".equals(field);
    }

    /**
     * The value of field for one leg: an option from its contract quote, a stock from its quote.
     */
    private static String fieldValue(OptionLeg leg, String field) {
        TickerOptionBean option = leg.getTickerOptionBean();
        if (!leg.isStock() && option != null) {
            switch (field) {
                case "Close":
                    return option.getClose();
                case "PreClose":
                    return option.getPreClose();
                case "Open":
                    return option.getOpen();
                case "Change":
                    return option.getChange();
                case "Volume":
                    return option.getVolume();
                case "Delta":
                    return option.getDelta();
                case "Gamma":
                    return option.getGamma();
                case "Theta":
                    return option.getTheta();
                case "Vega":
                    return option.getVega();
                case "Rho":
                    return option.getRho();
                case "ImpVol":
                    return option.getImpVol();
                default:
                    return null;
            }
        }
        TickerQuote quote = leg.getTickerRealtimeV2();
        if (quote == null) {
            return null;
        }
        switch (field) {
            case "Close":
                return quote.getClose();
            case "PreClose":
                return quote.getPreClose();
            case "Open":
                return quote.getOpen();
            case "Change":
                return quote.getChange();
            default:
                return null;
        }
    }

    private static TickerQuote.DepthLevel firstLevel(OptionLeg leg, boolean ask) {
        List<TickerQuote.DepthLevel> list = null;
        TickerOptionBean option = leg.getTickerOptionBean();
        if (!leg.isStock() && option != null) {
            list = ask ? option.getAskList() : option.getBidList();
        } else if (leg.getTickerRealtimeV2() != null) {
            list = ask ? leg.getTickerRealtimeV2().getAskList() : leg.getTickerRealtimeV2().getBidList();
        }
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    private static String resolveSide(List<OptionLeg> legs, String side) {
        if (LegUtils.BUY.equalsIgnoreCase(side) || LegUtils.SELL.equalsIgnoreCase(side)) {
            return side.toUpperCase(java.util.Locale.US);
        }
        return LegUtils.getMainSide(legs, side);
    }

    private static boolean isSameSide(OptionLeg leg, String mainSide) {
        boolean legSells = LegUtils.SELL.equalsIgnoreCase(leg.getSide());
        boolean mainSells = LegUtils.SELL.equalsIgnoreCase(mainSide);
        return legSells == mainSells;
    }

    /**
     * An option leg counts its ratio; a stock leg its shares per option contract.
     */
    private static BigDecimal weight(OptionLeg leg, BigDecimal multiplier) {
        BigDecimal gravity = BigDecimal.valueOf(leg.getGravity() > 0 ? leg.getGravity() : 1);
        if (leg.isStock()) {
            return gravity.divide(multiplier, SCALE, RoundingMode.HALF_UP);
        }
        return gravity;
    }

    private static BigDecimal contractMultiplier(List<OptionLeg> legs) {
        OptionLeg option = LegUtils.getFirstOptionLeg(legs);
        BigDecimal multiplier = option != null ? toDecimal(option.getQuoteMultiplier()) : null;
        return multiplier != null && multiplier.signum() > 0 ? multiplier : BigDecimal.valueOf(100);
    }

    private static BigDecimal perUnit(String volume, OptionLeg leg) {
        BigDecimal value = toDecimal(volume);
        if (value == null) {
            return null;
        }
        int gravity = leg.getGravity() > 0 ? leg.getGravity() : 1;
        return value.divide(BigDecimal.valueOf(gravity), 0, RoundingMode.DOWN);
    }

    private static BigDecimal min(BigDecimal current, BigDecimal value) {
        if (value == null) {
            return current;
        }
        return current == null || value.compareTo(current) < 0 ? value : current;
    }

    private static BigDecimal toDecimal(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(BigDecimal value) {
        return value == null ? null : value.setScale(SCALE, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
