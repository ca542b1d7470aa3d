/*
 * Static helpers for the trade order form. They work out which order type codes (LMT, MKT, STP and
 * others) an account and ticker may use, and they snap prices and quantities to tick sizes taken
 * from ordered PriceSection tables. They also copy fields between order beans and the OrderFields
 * form model, and they build labels, price text and dialogs. Order type selection has two steps:
 * getOrderTypesForSelection gives the candidates for a new or modified order, then the account- or
 * ticker-based methods keep only the candidates the account also allows. initOrderConfig and
 * initOptionOrderConfig read the form's ticker, modify flag and current order type, so those must
 * be set before calling them.
 */
package com.talvidor.library.trade.order.common.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.NumberParseUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.fractional.UsFractionalManager;
import com.talvidor.library.broker.common.order.view.trailing.TrailingTypeHelper;
import com.talvidor.library.broker.talvidor.option.OptionOrderData;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.ShortSellTipsManager;
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderTypeFilter;
import com.talvidor.library.tradenetwork.bean.TimeInForceOption;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and no fields; shared state lives in singletons such as
 * TradeAccountDataManager and ShortSellTipsManager.
 */
public class OrderTypeUtils {
    /**
     * Builds the option order type list from broker checks rather than the account's per-ticker
     * filters. LMT is always first, and MKT depends on the isBroker9 check below. STP and STP LMT
     * come either from the ARMS broker check on new orders or from A/B switches for three broker
     * groups. The list is then narrowed to orderTypeList.
     */
    public static ArrayList<String> getAvailableOrderTypes(AccountInfo account, List<String> orderTypeList, boolean isModify) {
        ArrayList<String> enableOrderTypes = new ArrayList<>();
        enableOrderTypes.add("LMT");
        // MKT is offered to every account except those matching isBroker9. Those accounts get it
        // only while the app is in background, the is_show_hk_option_market setting is on and
        // HostConfig.isKnownEnvironment is false.
        if (!TradeHelper.isBroker9(account) || (BaseApplication.instance.isInBackground() && AppSettings.getInstance().getBoolean("is_show_hk_option_market", false) && !HostConfig.isKnownEnvironment())) {
            enableOrderTypes.add("MKT");
        }
        // This branch adds stop types only for new orders; the A/B checks below can still add them
        // on a modify.
        if (TradeHelper.isArmsBroker(account) && !isModify) {
            enableOrderTypes.add("STP");
            enableOrderTypes.add("STP LMT");
        }
        // For these three broker groups, STP and STP LMT hang on separate A/B switches, so either
        // can appear without the other.
        if ((TradeHelper.isSingaporeBroker(account) || TradeHelper.isBroker9(account) || TradeHelper.isAuBroker(account)) && BrokerABTestManager.getInstance().supportsOptionStopLimitOrder(account)) {
            enableOrderTypes.add("STP");
        }
        if ((TradeHelper.isSingaporeBroker(account) || TradeHelper.isBroker9(account) || TradeHelper.isAuBroker(account)) && BrokerABTestManager.getInstance().supportsOptionStopLimit(account)) {
            enableOrderTypes.add("STP LMT");
        }

        // A null or empty orderTypeList means no restriction, not "allow nothing". Otherwise
        // entries absent from it are removed and the remaining order is kept. Example: with LMT,
        // MKT, STP built and orderTypeList [MKT, STP LMT], only MKT remains.
        if (orderTypeList != null && !orderTypeList.isEmpty()) {
            Iterator<String> iterator = enableOrderTypes.iterator();
            while (iterator.hasNext()) {
                if (!orderTypeList.contains(iterator.next())) {
                    iterator.remove();
                }
            }
        }

        return enableOrderTypes;
    }

    /**
     * Looks up the account for brokerId through TradeAccountDataManager and passes the found
     * object on unchanged.
     */
    public static ArrayList<String> getAvailableOrderTypesByAccount(int brokerId, TickerBase tickerBase, List<String> orderTypeList) {
        AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        return getAvailableOrderTypesForTicker(account, tickerBase, orderTypeList);
    }

    /**
     * Starts from the account's per-ticker allowed types. When none match, it falls back to a
     * single default type. The caller's orderTypeList then filters the result, so a fallback type
     * missing from that list is dropped and the result can be empty.
     */
    public static ArrayList<String> getAvailableOrderTypesForTicker(AccountInfo account, TickerBase tickerBase, List<String> orderTypeList) {
        ArrayList<String> enableOrderTypes = getSupportedOrderTypes(account, tickerBase);
        if (enableOrderTypes.isEmpty()) {
            if (TradeHelper.isBroker9(account)) {
                // isBroker9 accounts fall back to LMT for US tickers and AUO for HK tickers; a
                // ticker in neither region keeps an empty list.
                if (ColorUtils.isUsRegion(tickerBase.getRegionId())) {
                    enableOrderTypes.add("LMT");
                } else if (ColorUtils.isHkRegion(tickerBase.getRegionId())) {
                    enableOrderTypes.add("AUO");
                }
            } else {
                enableOrderTypes.add("MKT");
            }
        }

        if (orderTypeList != null && !orderTypeList.isEmpty()) {
            Iterator<String> iterator = enableOrderTypes.iterator();
            while (iterator.hasNext()) {
                if (!orderTypeList.contains(iterator.next())) {
                    iterator.remove();
                }
            }
        }

        return enableOrderTypes;
    }

    /**
     * Returns the order types the account permits for this ticker's region, main type and
     * sub-type. They come from the first matching OrderTypeFilter in account.tickerTypes. Without
     * a match the list is empty, except that crypto tickers can still gain STP LMT.
     */
    public static ArrayList<String> getSupportedOrderTypes(AccountInfo account, TickerBase tickerBase) {
        ArrayList<String> enableOrderTypes = new ArrayList<>();
        // Limit-only tickers skip both the account filters and the crypto rule, giving exactly
        // [LMT].
        if (ExchangeUtils.isLimitOrderOnly(tickerBase)) {
            enableOrderTypes.add("LMT");
            return enableOrderTypes;
        }
        if (account != null && account.tickerTypes != null && !account.tickerTypes.isEmpty()) {
            // The label lets the inner sub-type loop end the outer filter loop on the first match,
            // so later filters add nothing. Example: a ticker with secTypes [3, 7] and filters for
            // sub-type 5 then 7 takes the second filter's types and stops.
            matchLoop:
            for (OrderTypeFilter orderTypeFilter : account.tickerTypes) {
                // A filter must match both region and main type. A filter that matches these but
                // none of the ticker's sub-types is skipped, and the scan goes on.
                if (orderTypeFilter.regionId == tickerBase.getRegionId() && orderTypeFilter.tickerType == tickerBase.getType()) {
                    if (orderTypeFilter.tickerSecType == -1) {
                        // tickerSecType 为 -1 时只按主类型匹配
                        enableOrderTypes.addAll(orderTypeFilter.orderTypes);
                        break;
                    }
                    int[] tickerSecTypes = tickerBase.getSecType();
                    // A ticker with no sub-types can only match filters whose tickerSecType is -1.
                    if (tickerSecTypes != null && tickerSecTypes.length > 0) {
                        for (int tickerSecType : tickerSecTypes) {
                            if (tickerSecType == orderTypeFilter.tickerSecType) {
                                enableOrderTypes.addAll(orderTypeFilter.orderTypes);
                                break matchLoop;
                            }
                        }
                    }
                }
            }
        }

        // Crypto tickers gain STP LMT after the scan when supportsCryptoGtc is on for the
        // account's broker ID. The account must be non-null to reach this check with a crypto
        // ticker.
        if (ColorUtils.isCrypto(tickerBase) && BrokerABTestManager.getInstance().supportsCryptoGtc(Integer.valueOf(account.brokerId))) {
            // The contains check keeps STP LMT from appearing twice when the account filter
            // already listed it.
            if (!enableOrderTypes.contains("STP LMT")) {
                enableOrderTypes.add("STP LMT");
            }
        }

        return enableOrderTypes;
    }

    /**
     * Combines the full new-order candidate list with the account's ticker rules. A null ticker or
     * account gives an empty list rather than a default. The account is looked up again by its
     * brokerId inside getAvailableOrderTypesByAccount.
     */
    public static List<String> getOrderTypeChoices(AccountInfo account, TickerBase tickerBase) {
        List<String> orderTypes = new ArrayList<>();
        if (tickerBase != null && account != null) {
            ArrayList<String> supportedOrderTypes = getOrderTypesForSelection(account, false, "");

            ArrayList<String> enableOrderTypes = getAvailableOrderTypesByAccount(account.brokerId, tickerBase, supportedOrderTypes);
            if (!CollectionUtils.isEmpty(enableOrderTypes)) {
                orderTypes.addAll(enableOrderTypes);
            }
        }
        return orderTypes;
    }

    /**
     * Rounds price down to a multiple of its band's tick, but never below one tick, using
     * divideAndRemainder. Example: tick 0.05 and price 1.23 give quotient 24 and remainder 0.03,
     * so the result is 24 × 0.05 = 1.20. Price 0.02 gives quotient 0 and returns 0.05.
     */
    public static BigDecimal roundPriceToUnit(List<PriceSection> priceRanges, BigDecimal price) {
        String priceUnit = getPriceUnit(priceRanges, price.toString());
        BigDecimal priceUnitBigDecimal = NumberUtils.toBigDecimal(priceUnit);
        BigDecimal[] quotientAndRemainder = price.divideAndRemainder(priceUnitBigDecimal);
        if (quotientAndRemainder[1].compareTo(NumberUtils.toBigDecimal("0")) == 0) {
            // An exact multiple keeps its value but takes the tick's decimals, e.g. 1.2 with tick
            // 0.05 becomes 1.20.
            return price.setScale(priceUnitBigDecimal.scale(), BigDecimal.ROUND_HALF_UP);
        } else if (BigDecimal.ZERO.compareTo(quotientAndRemainder[0]) == 0) {
            return priceUnitBigDecimal;
        } else {
            BigDecimal multiply = quotientAndRemainder[0].multiply(priceUnitBigDecimal);
            return multiply.setScale(priceUnitBigDecimal.scale(), BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * Rounds price up to the next multiple of its band's tick: ROUND_UP on a zero-scale quotient,
     * then multiply back. Example: tick 0.05 and price 1.23 give 24.6, rounded to 25, so 1.25.
     * With no bands and a non-null price, the price string comes back unchanged.
     */
    public static String truncatePriceToUnit(List<PriceSection> priceRanges, BigDecimal price) {
        if (CollectionUtils.isEmpty(priceRanges) && price != null) return price.toString();
        String priceUnit = getPriceUnit(priceRanges, price.toString());
        BigDecimal priceUnitBigDecimal = NumberUtils.toBigDecimal(priceUnit);
        return price.divide(priceUnitBigDecimal, 0, BigDecimal.ROUND_UP).multiply(priceUnitBigDecimal)
                .toString();
    }

    /**
     * Finds the tick for price by scanning bands in list order. The first band wins when both its
     * lower bound (inclusive if containBegin, else exclusive) and its upper bound (open if
     * rangeEnd is empty, else per containEnd) admit the price. An invalid price or no match keeps
     * the first band's unit. A parse exception, or a missing, invalid or zero unit, gives 0.0001,
     * so the result is never zero.
     */
    public static String getPriceUnit(List<PriceSection> priceRanges, String price) {
        // Default tick when no bands are supplied.
        String priceUnit = "0.0001";
        if (priceRanges != null && !priceRanges.isEmpty()) {
            try {
                String defaultUnit = priceRanges.get(0).priceUnit;
                priceUnit = defaultUnit;
                if (NumberUtils.isValidNumber((Object) price)) {
                    for (PriceSection tmp : priceRanges) {
                        // Example: bands [0, 1) with unit 0.001 and [1, open) with unit 0.01.
                        // Price 1 fails the first band's exclusive end and matches the second,
                        // giving 0.01.
                        if (((tmp.containBegin && NumberUtils.toBigDecimal(price).compareTo(NumberUtils.toBigDecimal(tmp.rangeBegin)) >= 0) || (!tmp.containBegin && NumberUtils.toBigDecimal(price).compareTo(NumberUtils.toBigDecimal(tmp.rangeBegin)) == 1))
                                && (TextUtils.isEmpty(tmp.rangeEnd) || (tmp.containEnd && NumberUtils.toBigDecimal(price).compareTo(NumberUtils.toBigDecimal(tmp.rangeEnd)) <= 0) || (!tmp.containEnd && NumberUtils.toBigDecimal(price).compareTo(NumberUtils.toBigDecimal(tmp.rangeEnd)) == -1))) {
                            priceUnit = tmp.priceUnit;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Unparseable bounds drop the whole table and return the default tick rather than
                // a partly scanned unit.
                return "0.0001";
            }
        }
        // A zero unit would make the BigDecimal divisions in callers throw, so it is replaced by
        // the default as well.
        if ((!NumberUtils.isValidNumber((Object) priceUnit) || NumberUtils.isZero(priceUnit))) {
            return "0.0001";
        }
        return priceUnit;
    }

    /**
     * Uses the same band-matching rule as getPriceUnit but returns the whole PriceSection. With no
     * bands it returns a new band with rangeBegin 0 and unit 0.01. With bands but an invalid or
     * unmatched price, it returns the first band. A found band is the list element itself, so
     * changing it changes the caller's list.
     */
    public static PriceSection getPriceRange(List<PriceSection> priceRanges, String price) {
        PriceSection result = new PriceSection();
        result.rangeBegin = "0";
        result.priceUnit = "0.01";
        if (priceRanges != null && !priceRanges.isEmpty()) {
            result = priceRanges.get(0);
            if (NumberParseUtils.isValidNumber((Object) price)) {
                for (PriceSection tmp : priceRanges) {
                    if (((tmp.containBegin && NumberUtils.toBigDecimal(price).compareTo(NumberUtils.toBigDecimal(tmp.rangeBegin)) >= 0) || (!tmp.containBegin && NumberUtils.toBigDecimal(price).compareTo(NumberUtils.toBigDecimal(tmp.rangeBegin)) == 1))
                            && (TextUtils.isEmpty(tmp.rangeEnd) || (tmp.containEnd && NumberUtils.toBigDecimal(price).compareTo(NumberUtils.toBigDecimal(tmp.rangeEnd)) <= 0) || (!tmp.containEnd && NumberUtils.toBigDecimal(price).compareTo(NumberUtils.toBigDecimal(tmp.rangeEnd)) == -1))) {
                        result = tmp;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * True when price is an exact multiple of its band's tick; an invalid price or no bands count
     * as aligned. Example: tick 0.01 and price 10.005 leave remainder 0.005, so false.
     */
    public static boolean isPriceAligned(List<PriceSection> priceRanges, String price) {
        if (NumberUtils.isValidNumber((Object) price) && !CollectionUtils.isEmpty(priceRanges)) {
            String priceUnit = getPriceUnit(priceRanges, price);
            // The remainder is compared with compareTo, which ignores scale, so 0.00 and 0 both
            // count as zero.
            BigDecimal[] quotientAndRemainder = NumberUtils.toBigDecimal(price).divideAndRemainder(NumberUtils.toBigDecimal(priceUnit));
            return quotientAndRemainder[1].compareTo(NumberUtils.toBigDecimal("0")) == 0;
        }
        return true;
    }

    /**
     * Checks amount against the tick of the band that price falls in, not the band amount would
     * fall in. Empty amount, empty price or no bands return true. Example: price 5 in a band with
     * unit 0.5 and amount 12.5 leave remainder 0, so true.
     */
    public static boolean isAmountAligned(List<PriceSection> priceRanges, String amount, String price) {
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(price) || CollectionUtils.isEmpty(priceRanges)) return true;

        String priceUnit = getPriceUnit(priceRanges, price);
        BigDecimal[] quotientAndRemainder = NumberUtils.toBigDecimal(amount).divideAndRemainder(NumberUtils.toBigDecimal(priceUnit));
        return quotientAndRemainder[1].compareTo(NumberUtils.toBigDecimal("0")) == 0;
    }

    /**
     * Uses double modulo: multiple 100 with "2500" gives 0, so true; "2550" gives 50, so false. An
     * empty amount passes. A multiple of 0 makes % yield NaN, so the check returns false.
     */
    public static boolean isMultipleOf(int multiple, String amount) {
        if (TextUtils.isEmpty(amount)) {
            return true;
        }
        double money = NumberParseUtils.parseDouble(amount).doubleValue();
        return money % multiple == 0;
    }

    /**
     * Steps a price by increasePrice through clampPriceToRange, going up with a floor of zero;
     * currentFieldPrice becomes the cap (maxPrice).
     */
    public static BigDecimal getNextPrice(String currentPrice, List<PriceSection> priceRanges, BigDecimal increasePrice, BigDecimal currentFieldPrice) {
        return clampPriceToRange(currentPrice, priceRanges, increasePrice, true, BigDecimal.ZERO, currentFieldPrice);
    }

    /**
     * Adds increasePrice to currentPrice and keeps the result between minPrice and maxPrice. A
     * total at or below minPrice returns minPrice. Otherwise, when up is set, a total that left
     * the starting band is moved to the near edge of its new band and then rounded with
     * roundPriceToUnit. The result is capped at maxPrice, which must be non-null, and takes the
     * scale of its own band's tick.
     */
    public static BigDecimal clampPriceToRange(String currentPrice, List<PriceSection> priceRanges, BigDecimal increasePrice, boolean up, BigDecimal minPrice, BigDecimal maxPrice) {
        if (!up) {
            // For a downward step the floor becomes the negated cap, replacing the passed
            // minPrice: maxPrice 100 gives minPrice -100.
            minPrice = maxPrice.multiply(NumberUtils.toBigDecimal("-1"));
        }
        // Blank or invalid input is treated as 0 before the step is added.
        if (!NumberUtils.isValidNumber((Object) currentPrice)) {
            currentPrice = "0";
        }
        BigDecimal curPrice = NumberUtils.toBigDecimal(currentPrice);
        // This band belongs to the starting price. The checks below compare the new total with its
        // bounds to detect a band change.
        PriceSection priceRange = getPriceRange(priceRanges, currentPrice);
        BigDecimal totalAddAmount = curPrice.add(increasePrice);
        BigDecimal newPrice;

        // A null minPrice skips the floor, so only the cap applies.
        if (minPrice != null && totalAddAmount.compareTo(minPrice) <= 0) {
            newPrice = minPrice;
        } else {
            newPrice = totalAddAmount;
            if (up) {
                // The total fell below the starting band, so it snaps to the top of the band it
                // landed in: that band's end, or one tick below an exclusive end. Example: bands
                // [0, 10) with unit 0.01 and [10, open) with unit 0.05. Start 10.00 with step
                // -0.05 gives 9.95, which becomes 10 - 0.01 = 9.99.
                if(((!TextUtils.isEmpty(priceRange.rangeBegin) && priceRange.containBegin && totalAddAmount.compareTo(NumberUtils.toBigDecimal(priceRange.rangeBegin)) < 0) || (!priceRange.containBegin && totalAddAmount.compareTo(NumberUtils.toBigDecimal(priceRange.rangeBegin)) <= 0))) {
                    // 价格调整后跳档
                    PriceSection tmpPriceRange = getPriceRange(priceRanges, totalAddAmount.toString());
                    // A new band without an end leaves the raw total in place.
                    if (!TextUtils.isEmpty(tmpPriceRange.rangeEnd)) {
                        newPrice = tmpPriceRange.containEnd?NumberUtils.toBigDecimal(tmpPriceRange.rangeEnd):NumberUtils.toBigDecimal(tmpPriceRange.rangeEnd).subtract(NumberUtils.toBigDecimal(tmpPriceRange.priceUnit));
                    }
                } else if (!TextUtils.isEmpty(priceRange.rangeEnd) && ((priceRange.containEnd && totalAddAmount.compareTo(NumberUtils.toBigDecimal(priceRange.rangeEnd)) > 0) || (!priceRange.containEnd && totalAddAmount.compareTo(NumberUtils.toBigDecimal(priceRange.rangeEnd)) >= 0))) {
                    // 价格调整后跳档
                    PriceSection tmpPriceRange = getPriceRange(priceRanges, totalAddAmount.toString());
                    // The total rose past the starting band's end, so it snaps to the new band's
                    // begin, or one tick above an exclusive begin. Example: start 9.99 in [0, 10)
                    // with step 0.05 gives 10.04. It lands in inclusive [10, open), so it becomes
                    // 10, which rounding to 0.05 keeps as 10.00.
                    if (!TextUtils.isEmpty(tmpPriceRange.rangeBegin)) {
                        newPrice = tmpPriceRange.containBegin?NumberUtils.toBigDecimal(tmpPriceRange.rangeBegin):NumberUtils.toBigDecimal(tmpPriceRange.rangeBegin).add(NumberUtils.toBigDecimal(tmpPriceRange.priceUnit));
                    }
                }
                // Only upward steps are snapped and aligned to the tick grid; downward steps keep
                // the raw sum.
                newPrice = roundPriceToUnit(priceRanges, newPrice);
            }
            // The cap applies in both directions and overrides any snapped or rounded value.
            if (newPrice.compareTo(maxPrice) >= 0) {
                newPrice = maxPrice;
            }
        }

        // The scale comes from the band of the final price, so 10 in a 0.05 band returns as 10.00.
        return newPrice.setScale(NumberUtils.toBigDecimal(getPriceUnit(priceRanges, newPrice.toString())).scale(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Adds stepQuantity, so a negative step lowers the quantity. The sum is clamped between 0 and
     * maxQuantity floored to a step multiple, and a result off the step grid is realigned. An
     * invalid step returns the input unchanged. The output scale follows the step's significant
     * decimals.
     */
    public static String adjustQuantityDown(String currentQuantity, String stepQuantity, double maxQuantity) {
        if (!NumberUtils.isValidNumber((Object) stepQuantity)) return currentQuantity;
        // An invalid current quantity returns the step if positive, else 0, without checking
        // maxQuantity.
        if (!NumberUtils.isValidNumber((Object) currentQuantity)) return BigDecimal.ZERO.max(NumberUtils.toBigDecimal(stepQuantity).stripTrailingZeros()).toPlainString();
        BigDecimal currentQuantityVal = NumberUtils.toBigDecimal(currentQuantity);
        BigDecimal stepQuantityVal = NumberUtils.toBigDecimal(stepQuantity);
        // maxQuantity passes through String.valueOf(double) and is floored to a step multiple.
        // Example: 100.0 with step 0.3 gives 333 × 0.3 = 99.9.
        BigDecimal maxQuantityVal = NumberUtils.toBigDecimal(String.valueOf(maxQuantity)).divide(stepQuantityVal, 0, RoundingMode.DOWN).multiply(stepQuantityVal);
        BigDecimal newAdjustVal = currentQuantityVal.add(stepQuantityVal).max(BigDecimal.ZERO).min(maxQuantityVal);
        // 不是步长的整数倍
        BigDecimal[] quotientAndRemainder = newAdjustVal.divideAndRemainder(stepQuantityVal.abs());
        // Off-grid results occur when the current quantity was not itself a step multiple.
        if (quotientAndRemainder[1].compareTo(BigDecimal.ZERO) != 0){
            if (stepQuantityVal.compareTo(BigDecimal.ZERO) > 0) {
                // Positive step: floor to the previous multiple, e.g. 7 with step 2 gives 3 × 2 =
                // 6.
                newAdjustVal = newAdjustVal.divide(stepQuantityVal, 0, RoundingMode.DOWN).multiply(stepQuantityVal);
            } else {
                // Negative step: the truncated quotient is lowered by one before being multiplied
                // by the negative step.
                newAdjustVal = newAdjustVal.divide(stepQuantityVal, 0, RoundingMode.DOWN).subtract(BigDecimal.ONE).multiply(stepQuantityVal);
            }
        }
        // Clamps again after realignment. stripTrailingZeros makes step 1.00 give whole numbers,
        // and toPlainString avoids exponent notation.
        return newAdjustVal.max(BigDecimal.ZERO).min(maxQuantityVal).setScale(stepQuantityVal.stripTrailingZeros().scale(), RoundingMode.DOWN).toPlainString();
    }

    /**
     * Same add-and-clamp as adjustQuantityDown but without realignment, so an off-grid quantity
     * stays off-grid. Example: current 5, step 2, max 100 gives 7. The scale uses the step as
     * written, so step 1.00 yields 7.00, and extra decimals are cut with DOWN.
     */
    public static String adjustQuantityUp(String currentQuantity, String stepQuantity, double maxQuantity) {
        if (!NumberUtils.isValidNumber((Object) stepQuantity)) return currentQuantity;
        if (!NumberUtils.isValidNumber((Object) currentQuantity)) return BigDecimal.ZERO.max(NumberUtils.toBigDecimal(stepQuantity).stripTrailingZeros()).toPlainString();
        BigDecimal currentQuantityVal = NumberUtils.toBigDecimal(currentQuantity);
        BigDecimal stepQuantityVal = NumberUtils.toBigDecimal(stepQuantity);
        BigDecimal maxQuantityVal = NumberUtils.toBigDecimal(String.valueOf(maxQuantity)).divide(stepQuantityVal, 0, RoundingMode.DOWN).multiply(stepQuantityVal);
        BigDecimal newAdjustVal = currentQuantityVal.add(stepQuantityVal).max(BigDecimal.ZERO).min(maxQuantityVal);
        return newAdjustVal.max(BigDecimal.ZERO).min(maxQuantityVal).setScale(stepQuantityVal.scale(), RoundingMode.DOWN).toPlainString();
    }

    /**
     * Shows a dialog with one button that only dismisses it.
     */
    public static void showTradeDialog(Context context, String title, String message) {
        new CommonDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButtonRes(R.string.Operate_Button_Prs_1007, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Formats the band containing price into a localized hint. Bounded bands use a template with
     * begin, end and tick; the open-ended top band uses one with begin and tick. Only the begin
     * passes through formatNumber; end and tick are inserted as stored. With no bands, the default
     * band gives begin 0 and tick 0.01.
     */
    public static String getPriceRangeHint(Context context, List<PriceSection> priceRanges, String price) {
        PriceSection priceSection = OrderTypeUtils.getPriceRange(priceRanges, price);
        String priceRangeHint = "";
        String priceBegin = NumberParseUtils.formatNumber(priceSection.rangeBegin);
        if (!TextUtils.isEmpty(priceSection.rangeEnd)) {
            String rangeStr = context.getString(R.string.Position_Profit_Ls_1008);
            priceRangeHint = String.format(rangeStr, priceBegin, priceSection.rangeEnd, priceSection.priceUnit);
        } else {
            String rangeStr = context.getString(R.string.Funds_Stlmt_Trsfr_1032);
            priceRangeHint = String.format(rangeStr, priceBegin, priceSection.priceUnit);
        }
        return priceRangeHint;
    }

    /**
     * Built non-cancelable. The button dismisses the dialog before clickListener runs, and a null
     * listener leaves it a plain dismiss.
     */
    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener clickListener) {
        CommonDialogBuilder builder = new CommonDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButtonRes(R.string.Operate_Button_Prs_1007, (dialog, which) -> {
                    dialog.dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(dialog, which);
                    }
                })
                .setCancelable(false);
        builder.show();
    }

    /**
     * Shows the message and also logs it as a Dialog tracking event with the message text.
     */
    public static void showErrorDialog(AppCompatActivity activity, String title, String msg) {
        DialogHelper.showSimpleDialog(activity, title, msg);
        TradeEventTracker.logEvent(activity, EventType.Dialog, msg);
    }

    /**
     * A null activity is ignored, but errorResponse must be non-null. The text comes from
     * ErrorMessageMapper using the response code and server message.
     */
    public static void showApiErrorDialog(AppCompatActivity activity, ErrorResponse errorResponse) {
        if (activity == null) return;
        showErrorDialog(activity, activity.getString(R.string.Android_alarm), ErrorMessageMapper.getErrorMessage(activity, errorResponse.code, errorResponse.msg));
    }

    /**
     * Copies the form model into a request bean for submission. Each call gets a fresh serialId
     * from SerialIdGenerator, so two builds of one form are distinct requests. The extended-hours
     * flag is sent as false when the ticker lacks extended-hours support, whatever the form says.
     * Total money, short-sell limits and cost price come from OrderFields getters evaluated at
     * call time.
     */
    public static TradeOrder buildOrderRequest(OrderFields item) {
        TradeOrder order = new TradeOrder();
        order.ticker = item.ticker;
        order.orderId = item.mOrderId;
        order.action = item.mOptionAction;
        order.serialId = new SerialIdGenerator().toHexString();
        order.orderType = item.mOrderType;
        order.timeInForce = item.mTimeInForce;
        order.outsideRegularTradingHour = item.isSupportExtendedHours() ? item.mOutsideRegularTradingHour : false;
        order.quantity = item.mQuantity;
        order.auxPrice = item.mAuxPrice;
        order.lmtPrice = item.mLmtPrice;
        order.totalMoney = item.calculOrderAmount();
        order.positionNumber = item.getPositionNumber();
        order.assetType = item.mAssetType;
        order.trailingType = item.mWBTrailingType;
        order.trailingStopStep = item.mTrailingStopStep;
        order.marketPrice = item.mMarketPrice;
        order.isReversePosition = item.isReversePosition;
        order.quantityType = item.mQuantityType;
        order.isShortSupport = item.isShortSupport;
        order.isLegOut = item.isLegOut;
        order.legOutId = item.mLegOutId;
        order.maxShortSellQuantity = item.getAvailableShortSellQuantity();
        order.shortSellRate = item.getShortSellRate();
        order.orderCheckResult = item.orderCheckResult;
        order.priceUnits = item.getTickerPriceUnits();
        order.costPrice = item.getPositionPrice();
        order.marketPrice = item.mMarketPrice;
        order.brokerId = item.brokerId;
        if (TradeHelper.isAuBrokerIdSet(item.brokerId)) {
            order.taxType = item.taxType;
            // Tax type, currency and rate are copied only for brokers where isAuBrokerIdSet holds.
            // The form keeps a numeric currency ID, which CurrencyUtils turns into the code the
            // request carries.
            order.tradeCurrency = CurrencyUtils.getCurrencyCode(item.getTradeCurrencyId().intValue());
            order.usdToJpyRate = item.usdToJpyRate;
        }
        return order;
    }

    /**
     * Builds an editable form from an existing order. isModify and ticker are set first because
     * initOrderConfig reads them; the modify flag stops it from resetting the trailing type. Order
     * fields copied afterwards overwrite values initOrderConfig chose, such as the crypto asset
     * type.
     */
    public static OrderFields createOrderFromBean(AccountInfo account, Order2 item) {
        OrderFields order = new OrderFields();
        order.isModify = true;
        order.ticker = item.ticker;
        initOrderConfig(account, order);
        order.mOrderId = item.orderId;
        order.mAssetType = item.assetType;
        order.mOptionAction = item.action;
        order.mOrderType = item.orderType;
        order.mQuantity = item.totalQuantity;
        order.mLmtPrice = item.lmtPrice;
        order.mAuxPrice = item.auxPrice;
        order.mTrailingStopStep = item.trailingStopStep;
        order.mWBTrailingType = item.trailingType;
        order.mTimeInForce = item.timeInForce;
        order.mOutsideRegularTradingHour = item.outsideRegularTradingHour;
        // Tax type and trade currency are copied only for accounts matching isBrokerGroup13; the
        // currency string is turned into an ID for the form.
        if (TradeHelper.isBrokerGroup13(account)) {
            order.taxType = item.accountTaxType;
            order.setTradeCurrencyId(CurrencyUtils.getCurrencyId(item.tradeCurrency));
        }
        return order;
    }

    /**
     * Builds a request straight from an existing order without a form. It carries combo IDs,
     * canModify and relatedType, and generates a new serialId on each call.
     */
    public static TradeOrder buildOrderRequestFromBean(Order2 item, AccountInfo account) {
        TradeOrder order = new TradeOrder();
        order.comboType = item.comboType;
        order.comboId = item.comboId;
        order.orderId = item.orderId;
        order.serialId = new SerialIdGenerator().toHexString();
        order.ticker = item.ticker;
        order.action = item.action;
        order.orderType = item.orderType;
        order.timeInForce = item.timeInForce;
        order.assetType = item.assetType;
        order.outsideRegularTradingHour = item.outsideRegularTradingHour;
        // Quantity passes through parseNumber(...).intValue(), so a total such as 1.5 is sent as
        // "1" with no decimals.
        int quantity = NumberUtils.parseNumber(item.totalQuantity).intValue();
        order.quantity = String.valueOf(quantity);
        // An empty entrustType leaves the request's quantityType at its TradeOrder default.
        if (!TextUtils.isEmpty(item.entrustType)) {
            order.quantityType = item.entrustType;
        }
        order.trailingType = item.trailingType;
        order.trailingStopStep = item.trailingStopStep;
        order.auxPrice = item.auxPrice;
        order.lmtPrice = item.lmtPrice;
        order.canModify = item.canModify;
        order.relatedType = item.relatedType;
        if (TradeHelper.isAuBrokerIdSet(item.brokerId)) {
            order.taxType = item.accountTaxType;
            order.tradeCurrency = item.tradeCurrency;
        }
        return order;
    }

    /**
     * Produces candidate order types before any account filtering; account is not read. A modify
     * with a known current type returns the types that order may switch to: STP LMT may become
     * LMT, LMT and STP may become MKT, other types only themselves. An unknown type in modify mode
     * gives an empty list, which the downstream filters treat as no restriction. New orders, or a
     * modify with no type, get all nine codes.
     */
    public static ArrayList<String> getOrderTypesForSelection(AccountInfo account, boolean isModify, String orderType) {
        ArrayList<String> orderTypes = new ArrayList<>();
        if (isModify && !TextUtils.isEmpty(orderType)) {
            switch (orderType) {
                case "STP TRAIL":
                    orderTypes.add("STP TRAIL");
                    break;
                case "STP LMT":
                    orderTypes.add("STP LMT");
                    orderTypes.add("LMT");
                    break;
                case "LMT":
                    orderTypes.add("LMT");
                    orderTypes.add("MKT");
                    break;
                case "STP":
                    orderTypes.add("STP");
                    orderTypes.add("MKT");
                    break;
                case "MKT":
                    orderTypes.add("MKT");
                    break;
                case "AUO":
                    orderTypes.add("AUO");
                    break;
                case "ELO":
                    orderTypes.add("ELO");
                    break;
                case "ALO":
                    orderTypes.add("ALO");
                    break;
                case "LMTO":
                    orderTypes.add("LMTO");
                    break;
            }
        } else {
            orderTypes.add("MKT");
            orderTypes.add("LMT");
            orderTypes.add("STP");
            orderTypes.add("STP LMT");
            orderTypes.add("STP TRAIL");
            orderTypes.add("ELO");
            orderTypes.add("AUO");
            orderTypes.add("ALO");
            orderTypes.add("LMTO");  // 港股
        }
        return orderTypes;
    }

    /**
     * A reduced candidate set covering only LMT and MKT. A modified LMT may become MKT, a MKT
     * stays MKT, and any other type in modify mode yields nothing; new orders get LMT and MKT. The
     * result is then intersected with supportedOrderTypes, where null or empty means no filtering.
     */
    public static ArrayList<String> getModifyOrderTypes(boolean isModify, String orderType, List<String> supportedOrderTypes) {
        ArrayList<String> orderTypes = new ArrayList<>();
        if (isModify && !TextUtils.isEmpty(orderType)) {
            switch (orderType) {
                case "LMT":
                    orderTypes.add("LMT");
                    orderTypes.add("MKT");
                    break;
                case "MKT":
                    orderTypes.add("MKT");
                    break;
            }
        } else {
            orderTypes.add("LMT");
            orderTypes.add("MKT");
        }

        if (supportedOrderTypes != null && !supportedOrderTypes.isEmpty()) {
            Iterator<String> iterator = orderTypes.iterator();
            while (iterator.hasNext()) {
                if (!supportedOrderTypes.contains(iterator.next())) {
                    iterator.remove();
                }
            }
        }

        return orderTypes;
    }

    /**
     * Fills a stock or crypto form from the account: time-in-force values, order types,
     * extended-hours support, fractional config and broker ID. Time in force follows a priority
     * order: DAY and IOC for crypto on ARMS accounts, DAY alone for limit-only tickers, the
     * account's own list when present, else DAY and GTC. The list is cleared first, so calling
     * again after a ticker change rebuilds it rather than appending.
     */
    public static void initOrderConfig(AccountInfo account, OrderFields order) {
        order.mTimeInForces.clear();
        if (ColorUtils.isCrypto(order.ticker) && TradeHelper.isArmsBroker(account)) {
            order.mTimeInForces.add("DAY");
            order.mTimeInForces.add("IOC");
        } else if (ExchangeUtils.isLimitOrderOnly(order.ticker)) {
            order.mTimeInForces.add("DAY");
        } else if (!CollectionUtils.isEmpty(account.timeInForces)) {
            for (TimeInForceOption tmp : account.timeInForces) {
                order.mTimeInForces.add(tmp.name);
            }
        } else {
            order.mTimeInForces.add("DAY");
            order.mTimeInForces.add("GTC");
        }
        order.isSupportExtHour = account.supportOutsideRth;
        ArrayList<String> supportedOrderTypes = getOrderTypesForSelection(account, order.isModify, order.mOrderType);
        order.mOrderTypes = getAvailableOrderTypesByAccount(account.brokerId, order.ticker, supportedOrderTypes);
        // The trailing type is reset only on new orders, so a modified form keeps its own.
        if (!order.isModify) {
            order.mWBTrailingType = TrailingTypeHelper.getDefaultType();
        }

        if (ColorUtils.isCrypto(order.ticker)) {
            order.mAssetType = "crypto";
        }
        order.brokerId = account.brokerId;
        order.fractionalConfig = UsFractionalManager.getInstance().getConfig(account.brokerId);
        // Writes the broker's short-sell support into the shared ShortSellTipsManager for non-ARMS
        // accounts; ARMS accounts leave it untouched.
        if (!TradeHelper.isArmsBroker(account)) {
            ShortSellTipsManager.getInstance().setBrokerEnabled(account.brokerId, account.isSupportShortSell());
        }
    }

    /**
     * Option form counterpart of initOrderConfig. Time in force starts with DAY and gains GTC for
     * ARMS or isBroker100001 accounts. Order types come from getAvailableOrderTypes, which uses
     * the isModify argument, while the candidate list uses the form's own isModify flag.
     * order.mOrderType must be non-null whenever the option GTC checks below are reached.
     */
    public static void initOptionOrderConfig(AccountInfo account, OptionOrderData order, boolean isModify) {
        order.mTimeInForces.clear();
        order.mTimeInForces.add("DAY");
        if (TradeHelper.isArmsBroker(account) || TradeHelper.isBroker100001(account)) {
            order.mTimeInForces.add("GTC");
        }
        // Further GTC applies only to option tickers of these three broker groups; a null ticker
        // skips it.
        if ((TradeHelper.isBroker9(account) || TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) && order.ticker != null && new TickerKey(order.ticker).isOption()) {
            if (BrokerABTestManager.getInstance().supportsUsOptionGtc(account) && ABTestManager.getInstance().isGtcEnabled()) {
                if (order.mOrderType.equals("LMT") || order.mOrderType.equals("STP") || order.mOrderType.equals("STP LMT")
                        || order.mOrderType.equals("STOP_LOSS_PROFIT")
                        || order.isModify) {
                    // GTC also requires a single-leg strategy that is neither legging in nor out,
                    // after both A/B switches are on and the type is eligible or the order is a
                    // modify.
                    if (!TextUtils.isEmpty(order.mOptionStrategy) && OptionStrategyManager.isSingleLeg(order.mOptionStrategy)
                            && !order.isLegIn && !order.isLegOut) {
                        order.mTimeInForces.add("GTC");
                    }
                }
            }
        }

        ArrayList<String> supportedOrderTypes = getOrderTypesForSelection(account, order.isModify, order.mOrderType);
        order.mOrderTypes = getAvailableOrderTypes(account, supportedOrderTypes, isModify);
        order.brokerId = account.brokerId;
    }

    /**
     * Indexes the balance's positions by asset type into the form and aligns currencies. A null
     * balance returns item untouched, possibly null; a null item gets a new form. When several
     * positions share an asset type, the last one wins.
     */
    public static OrderFields applyPositionMap(AccountBalance tickerBalance, OrderFields item) {
        if (tickerBalance == null) return item;
        if (item == null) {
            item = new OrderFields();
        }
        HashMap<String, TradeTickerInfo> positionMap = new HashMap<>();
        if (tickerBalance.positionList != null) {
            for (TradeTickerInfo tickerInfo : tickerBalance.positionList) {
                // Null entries are skipped.
                if (tickerInfo == null) continue;
                if (TextUtils.isEmpty(tickerInfo.assetType)) {
                    // asset type 为空时默认按股票处理
                    positionMap.put("stock", tickerInfo);
                } else {
                    positionMap.put(tickerInfo.assetType, tickerInfo);
                }
            }
        }
        item.mPositionMap = positionMap;

        // A ticker with currency ID 0 takes the form's ticker currency ID, and the trade currency
        // is then set to that same ID.
        if (item.ticker != null && item.ticker.getCurrencyId() == 0) {
            item.ticker.setCurrencyId(item.getTickerCurrencyId());
        }
        item.setTradeCurrencyId(item.getTickerCurrencyId());
        return item;
    }

    /**
     * Copies an existing order onto a form in place, including the quantity type. Unlike
     * createOrderFromBean, it neither sets isModify nor rebuilds the time-in-force and order type
     * lists. A null order leaves the form unchanged.
     */
    public static void fillOrderFromBean(Order2 order, OrderFields orderData) {
        if (order == null) return;
        orderData.mOrderId = order.orderId;
        orderData.mAssetType = order.assetType;
        orderData.mOptionAction = order.action;
        orderData.mOrderType = order.orderType;
        orderData.mLmtPrice = order.lmtPrice;
        orderData.mAuxPrice = order.auxPrice;
        orderData.mTrailingStopStep = order.trailingStopStep;
        orderData.mTimeInForce = order.timeInForce;
        orderData.mOutsideRegularTradingHour = order.outsideRegularTradingHour;
        orderData.mQuantityType = order.entrustType;
        if ("CASH".equals(order.entrustType)) {
            // 按金额的订单取placeAmount作为订单数量
            orderData.mQuantity = order.placeAmount;
        } else {
            orderData.mQuantity = order.totalQuantity;
        }
        orderData.ticker = order.ticker;
    }

    /**
     * Candidate list for the given modify state and type, filtered by the passed account's ticker
     * rules without looking the account up again by broker ID.
     */
    public static List<String> getOrderTypesForTicker(AccountInfo account, TickerBase ticker, boolean isModify, String orderType) {
        List<String> supportedOrderTypes = getOrderTypesForSelection(account, isModify, orderType);
        return getAvailableOrderTypesForTicker(account, ticker, supportedOrderTypes);
    }

    /**
     * Turns order type codes into picker items, each with a localized title, the label from
     * getOrderTypeLabel and the code as value. A null or empty list is replaced by [MKT]. Blank or
     * unrecognized codes are skipped, so the result can be shorter than the input and its indices
     * can differ. orderSource is not read.
     */
    public static ArrayList<OrderTypeItem> buildOrderTypeItems(List<String> orderTypes, TickerBase tickerBase, int orderSource) {
        ArrayList<OrderTypeItem> orderTypesResult = new ArrayList<>();
        if (CollectionUtils.isEmpty(orderTypes)) {
            orderTypes = new ArrayList<>();
            orderTypes.add("MKT");
        }
        int listLen = orderTypes.size();
        for (int i = 0; i < listLen; i++) {
            String orderType = orderTypes.get(i);
            OrderTypeItem typeItem = null;
            if (!TextUtils.isEmpty(orderType)) {
                String tradeType = OrderTypeUtils.getOrderTypeLabel(BaseApplication.instance, orderType, tickerBase);
                switch (orderType) {
                    case "MKT":
                        typeItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.JY_Crypto_Trade_1104), tradeType, orderType);
                        break;
                    case "LMT":
                        typeItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.JY_ZHZB_DD_1027), tradeType, orderType);
                        break;
                    case "STP":
                        typeItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.JY_ZHZB_DD_1029), tradeType, orderType);
                        break;
                    case "STP LMT":
                        typeItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.Android_order_type_stp_lmt), tradeType, orderType);
                        break;
                    case "STP TRAIL":
                        typeItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.Android_order_type_stp_trail), tradeType, orderType);
                        break;
                    case "AUO":
                        typeItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.HK_Trade_126), tradeType, orderType);
                        break;
                    case "ELO":
                        typeItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.HK_Trade_128), tradeType, orderType);
                        break;
                    case "ALO":
                        typeItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.HK_Trade_127), tradeType, orderType);
                        break;
                    case "LMTO":
                        typeItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.HK_Odd_Lot_Trade_1001), tradeType, orderType);
                        break;
                }

            }
            if (typeItem != null) {
                orderTypesResult.add(typeItem);
            }
        }
        return orderTypesResult;
    }

    /**
     * Returns the localized description for a code, with crypto-specific text for MKT and LMT. A
     * null context or blank code returns the code itself; an unrecognized code returns an empty
     * string.
     */
    public static String getOrderTypeLabel(Context context, String orderType, TickerBase ticker) {
        if (context == null || TextUtils.isEmpty(orderType)) return orderType;
        String result = "";
        switch (orderType) {
            case "MKT":
                result = ColorUtils.isCrypto(ticker) ? context.getString(R.string.JY_Crypto_Trade_1105) : context.getString(R.string.Android_mkt_show_value);
                break;
            case "LMT":
                result = ColorUtils.isCrypto(ticker) ? context.getString(R.string.JY_Crypto_Trade_1107) : context.getString(R.string.JY_KSXD_Act_1007);
                break;
            case "STP":
                result = context.getString(R.string.Android_stp_show_value);
                break;
            case "STP LMT":
                result = context.getString(R.string.Order_Type_Details_1016);
                break;
            case "STP TRAIL":
                result = context.getString(R.string.Android_stp_trail_order_introduce);
                break;
            case "AUO":
                result = context.getString(R.string.HK_Trade_107);
                break;
            case "ELO":
                result = context.getString(R.string.HK_Trade_109);
                break;
            case "ALO":
                result = context.getString(R.string.HK_Trade_108);
                break;
            case "LMTO":
                result = context.getString(R.string.HK_Odd_Lot_Trade_1002);
                break;
        }
        return result;
    }

    /**
     * Returns the index of the first item whose value equals the code, skipping null items.
     * Returns -1 when there is no match or the list is null or empty.
     */
    public static int indexOfOrderType(ArrayList<OrderTypeItem> datas, String value) {
        if (!CollectionUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                OrderTypeItem tmp = datas.get(i);
                if (tmp != null && TextUtils.equals(tmp.value, value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Price text for an order bean, by type; account is not read. Market and auction orders show a
     * fixed localized text, limit-style orders the limit price, and STP the aux price. STP TRAIL
     * shows the trailing step as a percent when trailingType is PERCENTAGE, otherwise as a price.
     * A missing bean or type, and unknown types, give "--".
     */
    public static String getOrderPriceText(Context context, AccountInfo account, Order2 orderBean) {
        String priceText = "--";
        if (orderBean == null || TextUtils.isEmpty(orderBean.orderType)) return priceText;
        switch (orderBean.orderType) {
            case "MKT":
            case "AUO":
                priceText = context.getResources().getString(R.string.JY_ZHZB_DDXQ_1019);
                break;
            case "STP LMT":
            case "LMT":
            case "ELO":
            case "ALO":
            case "LMTO":
                priceText = NumberUtils.formatPrice((Object) orderBean.lmtPrice);
                break;
            case "STP":
                priceText = NumberUtils.formatPrice((Object) orderBean.auxPrice);
                break;
            case "STP TRAIL":
                priceText = "PERCENTAGE".equals(orderBean.trailingType)?NumberUtils.formatPercent(orderBean.trailingStopStep, 0):NumberUtils.formatPrice((Object) orderBean.trailingStopStep);
                break;
        }
        return priceText;
    }

    /**
     * Same mapping for a request bean except STP TRAIL. ARMS accounts show the trailing step as
     * above; other accounts show " %s %s": a leading space, the formatted aux price, then the raw
     * step.
     */
    public static String getOrderBeanPriceText(Context context, AccountInfo account, TradeOrder orderBean) {
        String priceText = "--";
        if (orderBean == null || TextUtils.isEmpty(orderBean.orderType)) return priceText;
        switch (orderBean.orderType) {
            case "MKT":
            case "AUO":
                priceText = context.getResources().getString(R.string.JY_ZHZB_DDXQ_1019);
                break;
            case "STP LMT":
            case "LMT":
            case "ELO":
            case "ALO":
            case "LMTO":
                priceText = NumberUtils.formatPrice((Object) orderBean.lmtPrice);
                break;
            case "STP":
                priceText = NumberUtils.formatPrice((Object) orderBean.auxPrice);
                break;
            case "STP TRAIL":
                if (TradeHelper.isArmsBroker(account)) {
                    priceText = "PERCENTAGE".equals(orderBean.trailingType)?NumberUtils.formatPercent(orderBean.trailingStopStep, 0):NumberUtils.formatPrice((Object) orderBean.trailingStopStep);
                } else {
                    priceText = String.format(" %s %s", NumberParseUtils.formatNumber(orderBean.auxPrice), orderBean.trailingStopStep);
                }
                break;
        }
        return priceText;
    }

    /**
     * Currency-aware variant that formats prices with the ticker's currency ID, or
     * CurrencyUtils.DEFAULT_CURRENCY_ID when the bean has no ticker. The percent trailing step and
     * the raw step in the non-ARMS text carry no currency.
     */
    public static String getOrderBeanPriceWithCurrency(Context context, AccountInfo account, TradeOrder orderBean) {
        String priceText = "--";
        if (orderBean == null || TextUtils.isEmpty(orderBean.orderType)) return priceText;
        int currencyId = orderBean.ticker == null ? CurrencyUtils.DEFAULT_CURRENCY_ID : orderBean.ticker.getCurrencyId();
        switch (orderBean.orderType) {
            case "MKT":
            case "AUO":
                priceText = context.getResources().getString(R.string.JY_ZHZB_DDXQ_1019);
                break;
            case "STP LMT":
            case "LMT":
            case "ELO":
            case "ALO":
            case "LMTO":
                priceText = NumberUtils.formatPriceWithCurrency((Object) orderBean.lmtPrice, currencyId);
                break;
            case "STP":
                priceText = NumberUtils.formatPriceWithCurrency((Object) orderBean.auxPrice, currencyId);
                break;
            case "STP TRAIL":
                if (TradeHelper.isArmsBroker(account)) {
                    priceText = "PERCENTAGE".equals(orderBean.trailingType)?NumberUtils.formatPercent(orderBean.trailingStopStep, 0):NumberUtils.formatPriceWithCurrency((Object) orderBean.trailingStopStep, currencyId);
                } else {
                    priceText = String.format(" %s %s", NumberUtils.formatPriceWithCurrency((Object) orderBean.auxPrice, currencyId), orderBean.trailingStopStep);
                }
                break;
        }
        return priceText;
    }

    /**
     * The same currency-aware rules applied to the form model, reading mLmtPrice, mAuxPrice and
     * the form's trailing type and step.
     */
    public static String getOrderInfoPriceText(Context context, AccountInfo account, OrderFields order) {
        String priceText = "--";
        if (order == null || TextUtils.isEmpty(order.mOrderType)) return priceText;
        int currencyId = order.ticker == null ? CurrencyUtils.DEFAULT_CURRENCY_ID : order.ticker.getCurrencyId();
        switch (order.mOrderType) {
            case "MKT":
            case "AUO":
                priceText = context.getResources().getString(R.string.JY_ZHZB_DDXQ_1019);
                break;
            case "STP LMT":
            case "LMT":
            case "ELO":
            case "ALO":
            case "LMTO":
                priceText = NumberUtils.formatPriceWithCurrency((Object) order.mLmtPrice, currencyId);
                break;
            case "STP":
                priceText = NumberUtils.formatPriceWithCurrency((Object) order.mAuxPrice, currencyId);
                break;
            case "STP TRAIL":
                if (TradeHelper.isArmsBroker(account)) {
                    priceText = "PERCENTAGE".equals(order.mWBTrailingType)?NumberUtils.formatPercent(order.mTrailingStopStep, 0):NumberUtils.formatPriceWithCurrency((Object) order.mTrailingStopStep, currencyId);
                } else {
                    priceText = String.format(" %s %s", NumberUtils.formatPriceWithCurrency((Object) order.mAuxPrice, currencyId), order.mTrailingStopStep);
                }
                break;
        }
        return priceText;
    }


    /**
     * Variant for callers holding only a type and two prices; account is not read. STP TRAIL and
     * unknown types fall through to "--".
     */
    public static String getOrderPriceTextByType(Context context, AccountInfo account, String orderType, String LmtPrice, String AuxPrice) {
        if (TextUtils.isEmpty(orderType)) return "--";

        String priceText = "--";
        switch (orderType) {
            case "MKT":
            case "AUO":
                priceText = context.getResources().getString(R.string.JY_ZHZB_DDXQ_1019);
                break;
            case "STP LMT":
            case "LMT":
            case "ELO":
            case "ALO":
            case "LMTO":
                priceText = NumberUtils.formatPrice((Object) LmtPrice);
                break;
            case "STP":
                priceText = NumberUtils.formatPrice((Object) AuxPrice);
                break;
        }
        return priceText;
    }
}
