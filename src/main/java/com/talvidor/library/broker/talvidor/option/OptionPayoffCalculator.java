/*
 * Builds the data for an option payoff chart and computes per-unit option payoffs, strategy P&L
 * and small price helpers, all as static methods on BigDecimal values that NumberUtils parses from
 * strings. buildPayoffModel lays out the key points of a single bought or sold call or put, using
 * the four calc*Loss and calc*Gain formulas: a start point at underlying price zero, an optional
 * point at the chosen price, the break-even point and an end point. fillPayoffChart then works
 * over a model's items. It finds the highest and lowest payoff, labels points as rising or
 * falling, collects where the line crosses zero via interpolateZeroCross, drops a repeated point,
 * spreads sort indexes within 10 to 90 between the pinned ends 0 and 100, and sorts the list. The
 * extremes it finds are written back onto the model.
 */
package com.talvidor.library.broker.talvidor.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.broker.talvidor.option.constants.OptionConstants;
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionChainData;
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionPayoffCalculator {
    /**
     * Returns null when either the stock price or the option price is empty; otherwise the keys
     * are built through LegUtils. The second constructor argument formats the premium against the
     * raw key from buildOptionKey, and only the display key is derived from the price key.
     */
    public static OptionPriceInfo buildPriceInfo(String stockPrice, String optionPrice, String optionPremium) {
        if (TextUtils.isEmpty(stockPrice) || TextUtils.isEmpty(optionPrice)) {
            return null;
        }

        String optionKey = buildOptionKey(stockPrice, optionPrice);
        String optionPriceKey = getOptionPriceKey(optionPremium, optionKey);
        String optionDisplayPriceKey = getOptionDisplayKey(optionPremium, optionPriceKey);

        return new OptionPriceInfo(LegUtils.formatOptionKey(stockPrice, optionPrice, 2),
                LegUtils.formatOptionPriceKey(optionPremium, optionKey, 2), optionDisplayPriceKey);
    }

    /**
     * This and the next two methods pass straight through to the LegUtils methods of the same
     * names.
     */
    public static String buildOptionKey(String price, String strikePrice) {
        return LegUtils.buildOptionKey(price, strikePrice);
    }

    public static String getOptionPriceKey(String optionPremium, String optionPriceKey) {
        return LegUtils.getOptionPriceKey(optionPremium, optionPriceKey);
    }

    public static String getOptionDisplayKey(String optionPremium, String optionPriceKey) {
        return LegUtils.getOptionDisplayKey(optionPremium, optionPriceKey);
    }

    /**
     * Returns the change as a fraction of priceA, not times 100: 110 against 100 gives 0.1000 at
     * four decimals (HALF_UP) before NumberUtils.format cuts it to two. A priceA that converts to
     * zero makes divide throw ArithmeticException.
     */
    public static String calcPercentChange(BigDecimal currentPrice, String priceA) {
        BigDecimal decimalA = NumberUtils.toDecimal(priceA);
        BigDecimal percent = currentPrice.subtract(decimalA).divide(decimalA, 4, RoundingMode.HALF_UP);
        return NumberUtils.format(percent, 2);
    }

    // 用执行价认购期权盈亏（买方）
    public static BigDecimal calcCallLoss(String newPrice, String costPrice, String strike) {
        // Per-unit payoff of a bought call at underlying price newPrice: above the strike it is
        // newPrice - strike - cost, otherwise the whole cost is lost. With strike 100 and cost 5,
        // a price of 110 gives 5, and 90 or exactly 100 gives -5. Passing cost "0" gives the
        // intrinsic value alone, as calcStrategyPnl does.
        BigDecimal decimalNew = NumberUtils.toDecimal(newPrice);
        BigDecimal decimalCost = NumberUtils.toDecimal(costPrice);
        BigDecimal decimalStrike = NumberUtils.toDecimal(strike);

        if (decimalNew.compareTo(decimalStrike) > 0) {
            return decimalNew.subtract(decimalStrike).subtract(decimalCost);
        } else {
            return decimalCost.negate();
        }
    }

    // 用执行价认沽期权盈亏（买方）
    public static BigDecimal calcPutLoss(String newPrice, String costPrice, String strike) {
        // Bought put: below the strike it is strike - newPrice - cost, otherwise -cost. With
        // strike 100 and cost 5, a price of 90 gives 5, and 100 or above gives -5.
        BigDecimal decimalNew = NumberUtils.toDecimal(newPrice);
        BigDecimal decimalCost = NumberUtils.toDecimal(costPrice);
        BigDecimal decimalStrike = NumberUtils.toDecimal(strike);

        if (decimalNew.compareTo(decimalStrike) < 0) {
            return decimalStrike.subtract(decimalNew).subtract(decimalCost);
        } else {
            return decimalCost.negate();
        }
    }

    // 用执行价认购期权盈亏（卖方）
    public static BigDecimal calcCallGain(String newPrice, String costPrice, String strike) {
        // Sold call, the exact negative of calcCallLoss: above the strike it is strike - newPrice
        // + cost, otherwise the seller keeps the cost. With strike 100 and cost 5, a price of 110
        // gives -5 and 90 gives 5.
        BigDecimal decimalNew = NumberUtils.toDecimal(newPrice);
        BigDecimal decimalCost = NumberUtils.toDecimal(costPrice);
        BigDecimal decimalStrike = NumberUtils.toDecimal(strike);

        if (decimalNew.compareTo(decimalStrike) > 0) {
            return decimalStrike.subtract(decimalNew).add(decimalCost);
        } else {
            return decimalCost;
        }
    }

    // 用执行价认沽期权盈亏（卖方）
    public static BigDecimal calcPutGain(String newPrice, String costPrice, String strike) {
        // Sold put, the exact negative of calcPutLoss: below the strike it is newPrice - strike +
        // cost, otherwise cost. With strike 100 and cost 5, a price of 90 gives -5 and a price of
        // 0 gives -95.
        BigDecimal decimalNew = NumberUtils.toDecimal(newPrice);
        BigDecimal decimalCost = NumberUtils.toDecimal(costPrice);
        BigDecimal decimalStrike = NumberUtils.toDecimal(strike);

        if (decimalNew.compareTo(decimalStrike) < 0) {
            return decimalNew.subtract(decimalStrike).add(decimalCost);
        } else {
            return decimalCost;
        }
    }

    /**
     * Gives null for an option leg; calcStrategyPnl calls it only inside its isStock branch, where
     * it returns the reference price as a decimal.
     */
    private static BigDecimal getStockLegPrice(String referencePrice, OptionLeg leg) {
        if (!leg.isStock()) {
            return null;
        }

        return NumberUtils.toDecimal(referencePrice);
    }

    /**
     * addPrices, sumPrices and calcSumPrices all return priceA + priceB; buildPayoffModel uses the
     * first two for a call's break-even of strike plus premium.
     */
    public static BigDecimal addPrices(String priceA, String priceB) {
        BigDecimal decimalA = NumberUtils.toDecimal(priceA);
        BigDecimal decimalB = NumberUtils.toDecimal(priceB);
        return decimalA.add(decimalB);
    }

    /**
     * Returns priceB - priceA, the second argument minus the first. buildPayoffModel passes
     * (premium, strike), so a put's break-even comes out as strike - premium, for example 100 - 5
     * = 95.
     */
    public static BigDecimal diffPrices(String priceA, String priceB) {
        BigDecimal decimalA = NumberUtils.toDecimal(priceA);
        BigDecimal decimalB = NumberUtils.toDecimal(priceB);
        return decimalB.subtract(decimalA);
    }

    public static BigDecimal sumPrices(String priceA, String priceB) {
        BigDecimal decimalA = NumberUtils.toDecimal(priceA);
        BigDecimal decimalB = NumberUtils.toDecimal(priceB);
        return decimalA.add(decimalB);
    }

    /**
     * Same result as diffPrices, priceB - priceA; this one gives the sold put's break-even.
     */
    public static BigDecimal diffPricesReversed(String priceA, String priceB) {
        BigDecimal decimalA = NumberUtils.toDecimal(priceA);
        BigDecimal decimalB = NumberUtils.toDecimal(priceB);
        return decimalB.subtract(decimalA);
    }

    public static BigDecimal calcSumPrices(String priceA, String priceB) {
        BigDecimal decimalA = NumberUtils.toDecimal(priceA);
        BigDecimal decimalB = NumberUtils.toDecimal(priceB);
        return decimalB.add(decimalA);
    }

    /**
     * Also returns priceB - priceA.
     */
    public static BigDecimal calcDiffPrices(String priceA, String priceB) {
        BigDecimal decimalA = NumberUtils.toDecimal(priceA);
        BigDecimal decimalB = NumberUtils.toDecimal(priceB);
        return decimalB.subtract(decimalA);
    }

    /**
     * Finds where the straight line through (x1, y1) and (x2, y2) meets y = 0, as x1 - y1 * (x2 -
     * x1) / (y2 - y1). The points (10, -5) and (20, 5) give 10 - (-50 / 10) = 15. Only a strict
     * sign change yields a value; a zero y or two y values of the same sign return null.
     */
    public static BigDecimal interpolateZeroCross(BigDecimal x1, BigDecimal y1, BigDecimal x2, BigDecimal y2) {
        // 初中学的知识，一次函数，某条线穿过x轴时，y=0
        // 我们用两个点（x1，y1），（x2，y2）来推算该直线，推算出这条直线之后算出y=0时 x的值
        if (y1.multiply(y2).compareTo(BigDecimal.ZERO) >= 0) {
            // 如果两线同侧，直接略过
            return null;
        }

        if (y1.compareTo(y2) == 0) {
            // 如果两线水平，直接略过
            return null;
        }

        // Division runs at four decimals with HALF_EVEN. Any exception is printed and null is
        // returned, so callers treat it as no crossing.
        try {
            // 保留4位小数
            return x1.subtract(y1.multiply(x2.subtract(x1)).divide(y2.subtract(y1), 4, RoundingMode.HALF_EVEN));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Averages bid and ask and rounds HALF_UP to two decimals: 1.23 and 1.26 sum to 2.49, half of
     * that is 1.245, and the result is 1.25.
     */
    public static BigDecimal calcMidpoint(String buyBidPrice, String sellAskPrice) {
        BigDecimal buyBidPriceBigDecimal = NumberUtils.toDecimal(buyBidPrice);
        BigDecimal sellAskPriceBigDecimal = NumberUtils.toDecimal(sellAskPrice);
        // int = 2 保留两位小数
        // 计算成交价中间值
        return buyBidPriceBigDecimal.add(sellAskPriceBigDecimal).divide(NumberUtils.toDecimal(2), 2, RoundingMode.HALF_UP);
    }

    /**
     * 每条腿盈亏*买卖方向，
     * 减去成本后乘以数量，
     * 最后得到策略盈亏
     */
    public static BigDecimal calcStrategyPnl(List<OptionLeg> legList, String optionStrikePrice, String originalStrikePrice, int quantity, BigDecimal totalCost) {
        // Each leg is valued with originalStrikePrice as the underlying price. A stock leg is that
        // price times gravity; an option leg is its intrinsic value (cost "0") times gravity. Each
        // value is multiplied by the leg's action, converted by NumberUtils.toDecimal, and summed.
        BigDecimal newPrice;
        BigDecimal strategyPnl = NumberUtils.toDecimal("0");

        for (OptionLeg leg : legList) {

            newPrice = null;

            if (leg.isStock()) {
                newPrice = getStockLegPrice(originalStrikePrice, leg);

                if (newPrice != null) {
                    newPrice = newPrice.multiply(NumberUtils.toDecimal(leg.getGravity()));
                }
            } else {
                final TickerOptionBean tickerOptionBean = leg.getTickerOptionBean();
                if ("call".equalsIgnoreCase(tickerOptionBean.getDirection())) {
                    newPrice = calcCallLoss(originalStrikePrice, "0", tickerOptionBean.getStrikePrice()).multiply(NumberUtils.toDecimal(leg.getGravity()));
                } else if ("put".equalsIgnoreCase(tickerOptionBean.getDirection())) {
                    newPrice = calcPutLoss(originalStrikePrice, "0", tickerOptionBean.getStrikePrice()).multiply(NumberUtils.toDecimal(leg.getGravity()));
                }
            }

            // Only an option leg whose direction is neither call nor put leaves newPrice null.
            // Such a leg adds nothing, and the other legs still add.
            if (newPrice == null) {
                // 有个异常数据
                continue;
            } else {
                strategyPnl = strategyPnl.add(newPrice.multiply(NumberUtils.toDecimal(leg.getAction())));
            }
        }

        // The total cost is taken off once for the whole strategy. The result is then scaled by
        // quantity and truncated toward zero at two decimals (RoundingMode.DOWN). One bought call
        // with strike 100, gravity 1 and action 1 at price 110 sums to 10; with totalCost 4 and
        // quantity 100 the result is 600.00.
        strategyPnl = strategyPnl.subtract(totalCost).multiply(NumberUtils.toDecimal(quantity)).setScale(2, RoundingMode.DOWN);

        return strategyPnl;
    }

    /**
     * Multiplies optionPrice by the sign that OptionStrategyManager.getSideSign returns for these
     * legs at that strike.
     */
    public static BigDecimal calcLegsValue(List<OptionLeg> legList, String optionPrice, String optionStrikePrice) {
        BigDecimal signBigDecimal = BigDecimal.valueOf(OptionStrategyManager.getSideSign(legList, optionStrikePrice));
        return NumberUtils.toDecimal(optionPrice).multiply(signBigDecimal);
    }

    /**
     * True only when strikePrice lies strictly between the first and last legs' getLegPrice,
     * compared as floats, so a price equal to either end gives false. Any exception, such as an
     * empty list or an unparseable price, is swallowed and gives false.
     */
    public static boolean isPriceInRange(String strikePrice, List<OptionLeg> legList) {
        try {
            if (Float.valueOf(strikePrice) > legList.get(0).getLegPrice() && Float.valueOf(strikePrice) < legList.get(legList.size() - 1).getLegPrice()) {
                return true;
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * Nothing changes when the model has no items. Items labelled EMPTY_LABEL are left out of the
     * extremes and the zero-crossing search. Because lastItem only ever holds a non-empty item, a
     * crossing is interpolated between neighbouring non-empty points, with value as x and weight
     * as y.
     */
    public static void fillPayoffChart(OptionChainData dataModel) {
        List<OptionItem> chartModelList = dataModel.getAllItems();
        if (CollectionUtils.isEmpty(chartModelList)) {
            return;
        }

        OptionItem lastItem = null;
        float maxWeight = 0;
        String maxWeightValue = null;

        float minWeight = 0;
        String minWeightValue = null;

        List<BigDecimal> insertingValues = new ArrayList<>();
        List<Float> rendundantValues = new ArrayList<>();

        for (OptionItem item : chartModelList) {
            if (OptionConstants.EMPTY_LABEL.equals(item.getLabel())) {
                continue;
            }

            // 寻找上升区域和下降区域
            if (lastItem == null) {
                // The first non-empty item seeds both extremes; the edge and crossing checks start
                // only from the second one.
                maxWeight = item.getWeight();
                maxWeightValue = item.getValue();
                minWeight = item.getWeight();
                minWeightValue = item.getValue();
            } else {
                // 这个循环以后上升区域和峰值就确认了
                if (maxWeight < item.getWeight()) {
                    maxWeight = item.getWeight();
                    maxWeightValue = item.getValue();
                }
                if (minWeight > item.getWeight()) {
                    minWeight = item.getWeight();
                    minWeightValue = item.getValue();
                }
                // 处理两端无限大的需求
                if (OptionConstants.EDGE_VALUE.equals(item.getText()) && OptionConstants.LOWER_LABEL.equals(item.getLabel())) {
                    // An edge point at the lower or upper end forces the minimum or maximum to the
                    // same large constant that buildPayoffModel gives its edge points, so an
                    // open-ended side counts as the extreme. The value recorded with that extreme
                    // is not updated by this rule.
                    minWeight = -2.1474836E9F;
                }
                if (OptionConstants.EDGE_VALUE.equals(item.getText()) && OptionConstants.UPPER_LABEL.equals(item.getLabel())) {
                    maxWeight = 2.1474836E9F;
                }

                // 收集穿过0点的值
                BigDecimal midXValue = interpolateZeroCross(NumberUtils.toDecimal(lastItem.getValue()), NumberUtils.toDecimal(lastItem.getWeight()),
                        NumberUtils.toDecimal(item.getValue()), NumberUtils.toDecimal(item.getWeight()));
                if (midXValue != null) {
                    insertingValues.add(midXValue);
                }
            }

            lastItem = item;
        }

        // 检查第一个点
        OptionItem firstItem = chartModelList.get(0);
        // The first point is labelled against the extremes: at or above the maximum it becomes
        // UPPER, and at or below the minimum it becomes LOWER. When both hold, as on a flat line,
        // LOWER wins because it is set second. An empty-labelled first point is left alone.
        if (firstItem.getWeight() >= maxWeight && !OptionConstants.EMPTY_LABEL.equals(chartModelList.get(0).getLabel())) {
            chartModelList.get(0).setLabel(OptionConstants.UPPER_LABEL);
        }
        if (firstItem.getWeight() <= minWeight && !OptionConstants.EMPTY_LABEL.equals(chartModelList.get(0).getLabel())) {
            chartModelList.get(0).setLabel(OptionConstants.LOWER_LABEL);
        }
        // A first label of "0" is settled by comparing with the second item: a higher weight gives
        // UPPER, otherwise LOWER. With a single item, get(1) throws; the exception is printed and
        // the label stays.
        if (firstItem.getLabel().equals("0")) {
            try {
                if (firstItem.getWeight() > chartModelList.get(1).getWeight()) {
                    chartModelList.get(0).setLabel(OptionConstants.UPPER_LABEL);
                } else {
                    chartModelList.get(0).setLabel(OptionConstants.LOWER_LABEL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty-labelled points at either end are dropped only after labelling, and the first is
        // removed before the last is looked up.
        if (OptionConstants.EMPTY_LABEL.equals(chartModelList.get(0).getLabel())) {
            chartModelList.remove(0);
        }
        if (OptionConstants.EMPTY_LABEL.equals(chartModelList.get(chartModelList.size() - 1).getLabel())) {
            chartModelList.remove(chartModelList.size() - 1);
        }
        // 上升区域和最高点确认以后再给item定性（是上升还是下行）
        for (OptionItem item : chartModelList) {
            // With the extremes known, each point at the maximum weight becomes UPPER unless it is
            // empty-labelled, and it skips the minimum check. A point at the minimum becomes LOWER
            // only when it has no label yet. Float weights are compared with ==, so only exact
            // matches count.
            if (item.getWeight() == maxWeight) {
                if (!OptionConstants.EMPTY_LABEL.equals(item.getLabel())) {
                    item.setLabel(OptionConstants.UPPER_LABEL);
                }
                continue;
            }

            if (item.getWeight() == minWeight) {
                if (TextUtils.isEmpty(item.getLabel())) {
                    item.setLabel(OptionConstants.LOWER_LABEL);
                }
            }
        }

        // This removes at most one repeated point, and it runs before the ends get their fixed
        // sort indexes so that the new first and last items are the ones pinned.
        removeDuplicatePoints(chartModelList);

        // The ends are pinned at sort index 0 and 100; the loops below recognise and skip them by
        // these two values.
        chartModelList.get(0).setSortIndex(0);
        chartModelList.get(chartModelList.size() - 1).setSortIndex(100);

        // 给穿过0点值赋予item
        for (BigDecimal insertingValue : insertingValues) {
            // Each zero crossing is added to the model as a DEFAULT_LABEL point built from the
            // crossing price.
            dataModel.addItem(new OptionItem(insertingValue,
                    OptionConstants.DEFAULT_LABEL,
                    50,
                    0,
                    insertingValue.toString()));
        }

        // 重新赋予所有非边缘值的sortIndex
        for (OptionItem item : chartModelList) {
            // Collects, as floats, the values of all non-end points that have a label so they can
            // be ranked. Items with a null label are not ranked, but they still get an index
            // below.
            if (item.getSortIndex() == 100 || item.getSortIndex() == 0 || item.getLabel() == null) {
                continue;
            }
            rendundantValues.add(NumberUtils.toFloat(item.getValue()));
        }

        // Sorted ascending so that findPointIndex can turn each value's rank into a spread-out
        // sort index. The shared list is consumed as items claim their slots, so equal values take
        // successive slots.
        Collections.sort(rendundantValues);
        int index = 0;
        for (OptionItem item : chartModelList) {
            if (item.getSortIndex() == 0 || item.getSortIndex() == 100) {
                continue;
            }
            // An item whose value is not in the ranked list, such as one with a null label, gets 0
            // from findPointIndex.
            index = findPointIndex(NumberUtils.toFloat(item.getValue()), rendundantValues);
            item.setSortIndex(index);
        }

        // 排序
        Collections.sort(chartModelList);

        // The maximum weight, minimum weight, maximum's value and minimum's value are stored
        // through setChangeValue, setLastPriceValue, setVolume and setStrike respectively.
        dataModel.setChangeValue(maxWeight);
        dataModel.setLastPriceValue(minWeight);
        dataModel.setVolume(maxWeightValue);
        dataModel.setStrike(minWeightValue);
    }

    /**
     * Walks adjacent pairs and removes at most one item: the current one if it repeats the
     * previous item's label and text and is not on the profitable side, or else if it has the same
     * value as the previous item. The loop stops right after a removal, because continuing a
     * for-each over a standard list after it changed throws ConcurrentModificationException.
     */
    private static void removeDuplicatePoints(List<OptionItem> chartModelList) {
        // 最后删除突兀的点（在横线中央突兀的点忽略）
        OptionItem lastItem = null;
        for (OptionItem item : chartModelList) {
            if (lastItem == null) {
                lastItem = item;
                continue;
            }

            // A repeated label and text is kept when isProfitableSide says so, and the pair then
            // still goes on to the value check below.
            if (item.getLabel().equals(lastItem.getLabel()) && item.getText().equals(lastItem.getText())) {
                if (!isProfitableSide(item)) {
                    chartModelList.remove(item);
                    break;
                }
            }
            // 删除与上一个点值相同的点
            if (item.getValue().equals(lastItem.getValue())) {
                chartModelList.remove(item);
                break;
            }

            lastItem = item;
        }
    }

    /**
     * True for a LOWER point whose text parses above zero or an UPPER point whose text parses
     * below zero. Anything else gives false, including text that makes NumberUtils.toFloat throw.
     */
    public static boolean isProfitableSide(OptionItem item) {
        // 保存偏盈利的那一侧的点
        try {
            if (NumberUtils.toFloat(item.getText()) > 0 && OptionConstants.LOWER_LABEL.equals(item.getLabel())) {
                return true;
            } else if (NumberUtils.toFloat(item.getText()) < 0 && OptionConstants.UPPER_LABEL.equals(item.getLabel())) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Spreads ranked points evenly over 10 to 90. The unit is 80 / (n + 1) in integer division,
     * and the k-th of n sorted values gets unit * k + 10. Three values get a unit of 20 and the
     * indexes 30, 50 and 70; four get a unit of 16 and 26, 42, 58 and 74. The matched entry is
     * overwritten with -1 so a later equal value takes the next slot, and a value that is not
     * found gives 0.
     */
    private static int findPointIndex(Float pointToFind, List<Float> numbers) {
        int pointIndex = 0;
        // 在10到90之间按排序位置平均分配
        int unit = 80 / (numbers.size() + 1);
        int index = 0;
        for (Float number : numbers) {
            index++;
            if (number.equals(pointToFind)) {
                numbers.set(index - 1, -1F);
                pointIndex = unit * index + 10;
                return pointIndex;
            }
        }
        return pointIndex;
    }

    /**
     * Returns null without an option or an action. Otherwise the title is the chosen price and the
     * tag is the option's strike, and one of four branches adds the points. BUY matches in any
     * case but SELL only in capitals, so any other action or direction returns a model with no
     * points. Each branch adds a start point at price "0", a point at the chosen price only when
     * it differs from the break-even, the break-even itself, and an end point.
     */
    public static OptionChainData buildPayoffModel(TickerOptionBean optionData, String action, String strikePrice, int gravity, String buyBidPrice) {
        if (optionData == null || TextUtils.isEmpty(action)) {
            return null;
        }

        OptionChainData dataModel = new OptionChainData();
        dataModel.setTitle(strikePrice);
        dataModel.addTag(optionData.getStrikePrice());

        BigDecimal strikePriceBigDecimal = NumberUtils.toDecimal(strikePrice);

        // Bought call: the break-even is premium plus strike, so strike 100 and premium 5 give
        // 105. The start payoff is -premium times gravity (-500 with gravity 100), and the end is
        // the open-ended upper edge.
        if ("BUY".equalsIgnoreCase(action) && "call".equalsIgnoreCase(optionData.getDirection())) {
            BigDecimal loseUnit = addPrices(buyBidPrice, optionData.getStrikePrice());
            OptionItem middleItem = new OptionItem(loseUnit,
                    OptionConstants.DEFAULT_LABEL,
                    sideSortIndex(loseUnit, strikePriceBigDecimal),
                    0,
                    loseUnit.toString());
            BigDecimal value = calcCallLoss("0", buyBidPrice, optionData.getStrikePrice()).multiply(NumberUtils.toDecimal(gravity));
            OptionItem cornerItem1 = new OptionItem(value, OptionConstants.LOWER_LABEL, 0, "0");
            dataModel.addItem(cornerItem1);
            OptionItem cornerItem2;
            // Whichever of the chosen price and the break-even is higher gets 60 and the other
            // gets 40. When they coincide, the chosen-price point is skipped and the break-even
            // takes 50, so one point stands for that price.
            if (strikePriceBigDecimal.compareTo(loseUnit) != 0) {
                cornerItem2 = new OptionItem(strikePrice,
                        OptionConstants.EMPTY_LABEL,
                        sideSortIndex(strikePriceBigDecimal, loseUnit),
                        calcCallLoss(strikePrice, buyBidPrice, optionData.getStrikePrice()).floatValue(),
                        strikePrice);
                dataModel.addItem(cornerItem2);
            } else {
                middleItem.setSortIndex(50);
            }
            dataModel.addItem(middleItem);
            OptionItem cornerItem3 = new OptionItem(OptionConstants.EDGE_VALUE, OptionConstants.UPPER_LABEL, 100, 2.1474836E9F, OptionConstants.EDGE_VALUE);
            dataModel.addItem(cornerItem3);
        }

        // Bought put: the break-even is strike minus premium (100 - 5 = 95). The start at price 0
        // pays strike - premium times gravity, and the end sits at the strike with -premium times
        // gravity, since calcPutLoss gives -cost once the price reaches the strike.
        if ("BUY".equalsIgnoreCase(action) && "put".equalsIgnoreCase(optionData.getDirection())) {
            BigDecimal loseUnit = diffPrices(buyBidPrice, optionData.getStrikePrice());
            OptionItem middleItem = new OptionItem(loseUnit,
                    OptionConstants.DEFAULT_LABEL,
                    sideSortIndex(loseUnit, strikePriceBigDecimal),
                    0,
                    loseUnit.toString());
            BigDecimal value = calcPutLoss("0", buyBidPrice, optionData.getStrikePrice()).multiply(NumberUtils.toDecimal(gravity));
            OptionItem cornerItem1 = new OptionItem(value, OptionConstants.UPPER_LABEL, 0, "0");
            dataModel.addItem(cornerItem1);
            OptionItem cornerItem2;
            if (strikePriceBigDecimal.compareTo(loseUnit) != 0) {
                cornerItem2 = new OptionItem(strikePrice,
                        OptionConstants.EMPTY_LABEL,
                        sideSortIndex(strikePriceBigDecimal, loseUnit),
                        calcPutLoss(strikePrice, buyBidPrice, optionData.getStrikePrice()).floatValue(),
                        strikePrice);
                dataModel.addItem(cornerItem2);
            } else {
                middleItem.setSortIndex(50);
            }
            dataModel.addItem(middleItem);
            OptionItem cornerItem3 = new OptionItem(calcPutLoss(optionData.getStrikePrice(), buyBidPrice, optionData.getStrikePrice()).multiply(NumberUtils.toDecimal(gravity)),
                    OptionConstants.LOWER_LABEL,
                    100,
                    optionData.getStrikePrice());
            dataModel.addItem(cornerItem3);
        }

        // Sold call: the break-even is the same as the bought call's, the start keeps the premium
        // times gravity, and the end is the open-ended lower edge.
        if ("SELL".equals(action) && "call".equalsIgnoreCase(optionData.getDirection())) {
            BigDecimal breakUnit = sumPrices(buyBidPrice, optionData.getStrikePrice());
            OptionItem middleItem = new OptionItem(breakUnit,
                    OptionConstants.DEFAULT_LABEL,
                    sideSortIndex(breakUnit, strikePriceBigDecimal),
                    0,
                    breakUnit.toString());
            BigDecimal value = calcCallGain("0", buyBidPrice, optionData.getStrikePrice()).multiply(NumberUtils.toDecimal(gravity));
            OptionItem cornerItem1 = new OptionItem(value, OptionConstants.UPPER_LABEL, 0, "0");
            dataModel.addItem(cornerItem1);
            OptionItem cornerItem2;
            if (strikePriceBigDecimal.compareTo(breakUnit) != 0) {
                cornerItem2 = new OptionItem(strikePrice,
                        OptionConstants.EMPTY_LABEL,
                        sideSortIndex(strikePriceBigDecimal, breakUnit),
                        calcCallGain(strikePrice, buyBidPrice, optionData.getStrikePrice()).floatValue(),
                        strikePrice);
                dataModel.addItem(cornerItem2);
            } else {
                middleItem.setSortIndex(50);
            }
            dataModel.addItem(middleItem);
            OptionItem cornerItem3 = new OptionItem(OptionConstants.EDGE_VALUE, OptionConstants.LOWER_LABEL, 100, -2.1474836E9F, OptionConstants.EDGE_VALUE);
            dataModel.addItem(cornerItem3);
        }

        // Sold put: the break-even is strike minus premium, and the start at price 0 is premium -
        // strike times gravity (5 - 100 = -95 per unit). The end at the strike keeps the premium.
        if ("SELL".equals(action) && "put".equalsIgnoreCase(optionData.getDirection())) {
            BigDecimal breakUnit = diffPricesReversed(buyBidPrice, optionData.getStrikePrice());
            OptionItem middleItem = new OptionItem(breakUnit,
                    OptionConstants.DEFAULT_LABEL,
                    sideSortIndex(breakUnit, strikePriceBigDecimal),
                    0,
                    breakUnit.toString());
            BigDecimal value = calcPutGain("0", buyBidPrice, optionData.getStrikePrice()).multiply(NumberUtils.toDecimal(gravity));
            OptionItem cornerItem1 = new OptionItem(value, OptionConstants.LOWER_LABEL, 0, "0");
            dataModel.addItem(cornerItem1);
            OptionItem cornerItem2;
            if (strikePriceBigDecimal.compareTo(breakUnit) != 0) {
                cornerItem2 = new OptionItem(strikePrice,
                        OptionConstants.EMPTY_LABEL,
                        sideSortIndex(strikePriceBigDecimal, breakUnit),
                        calcPutGain(strikePrice, buyBidPrice, optionData.getStrikePrice()).floatValue(),
                        strikePrice);
                dataModel.addItem(cornerItem2);
            } else {
                middleItem.setSortIndex(50);
            }
            dataModel.addItem(middleItem);
            OptionItem cornerItem3 = new OptionItem(calcPutGain(optionData.getStrikePrice(), buyBidPrice, optionData.getStrikePrice()).multiply(NumberUtils.toDecimal(gravity)),
                    OptionConstants.UPPER_LABEL,
                    100,
                    optionData.getStrikePrice());
            dataModel.addItem(cornerItem3);
        }

        return dataModel;
    }

    /**
     * Returns 60 when the target is above the base and 40 otherwise, including when the two are
     * equal; callers set 50 themselves for the equal case.
     */
    private static int sideSortIndex(BigDecimal priceTarget, BigDecimal priceBase) {
        if (priceTarget.compareTo(priceBase) > 0) {
            return 60;
        } else {
            return 40;
        }
    }
}
