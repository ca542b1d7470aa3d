/*
 * Holds the legs of an option position and turns them into payoff-chart data: payoff values at
 * price zero, at each option leg's price and at one far sample price, the extremes, the break-even
 * prices, strike-width hints, greeks and a combined bid/ask quote. setLegs is the main entry. It
 * filters and sorts the legs, rebuilds per-leg chart entries (cached by ticker id), forces the
 * greeks, re-resolves the strategy and refreshes the quote. refreshChartData then clears
 * ChartDataHolder and the curve lists. When every leg has a numeric price and a cost price exists,
 * it runs computeProfitCurve, which fills the extreme points, break-evens and strike entries
 * before the holder recomputes its ranges. The cost price comes from getCostPriceText, whose last
 * fallback is the display price that refreshQuote sets.
 */
package com.talvidor.library.broker.talvidor.option.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils;
import com.talvidor.commonmodule.option.OptionGreeksCalculator;
import com.talvidor.commonmodule.option.data.OptionDataManager;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.commonmodule.option.provider.StrategyDataSource;
import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.strategy.StrategyLayout;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.library.broker.talvidor.option.OptionPayoffCalculator;
import com.talvidor.library.broker.talvidor.option.chart.OptionStrategyChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OptionStrategyData implements StrategyDataSource, OptionStrategyDataSet.ChartDataProvider {
    protected OptionStrategyApi strategy;
    protected String strategyName;
    protected String strategyKey;
    protected String symbol;
    protected String shortSymbol;
    /**
     * Leg pattern built from the current legs by OptionStrategyManager.buildLegPattern; it is
     * rebuilt by updateStats, which setLegs calls.
     */
    protected StrategyLayout stats;
    /**
     * Distinct, non-empty expiration dates of the accepted option legs, in the order first seen;
     * setLegs clears and refills it, so it must be non-null before the first call.
     */
    protected List<String> expireDates;
    protected String quantity;
    protected boolean allowSingleLeg;
    protected boolean stockSupported;
    protected boolean useCostPrice;
    protected int chartMode;
    protected TickerQuote tickerRealtime;
    protected List<OptionLeg> legs;
    /**
     * Set by computeProfitCurve from the largest payoff value (maxLoss) and the smallest
     * (maxProfit); null until computed and after reset, and an infinity marks a side where the
     * curve keeps moving past the last strike.
     */
    protected Float maxLoss;
    protected Float maxProfit;
    /**
     * Cached greeks: updateGreeks(false) reuses them, while updateGreeks(true), setGreeks and
     * rebuildGreeks replace them.
     */
    protected OptionStrategyBean greeks;
    protected OptionChainLookup chartData;
    protected OptionChainLookup.PriceProvider priceProvider;
    protected StrategyListener listener;
    protected OptionLegsChangeListener chartCallback;
    /**
     * The x positions where the payoff reaches its smallest value (upperEntries) or its largest
     * value (lowerEntries); ties add more points, so a flat extreme spanning several strikes has
     * several entries.
     */
    protected List<Entry> upperEntries;
    protected List<Entry> lowerEntries;
    /**
     * Break-even prices in the order computeProfitCurve finds them while scanning the legs;
     * getBreakEvenText joins them.
     */
    protected List<BreakEvenPoint> breakEvens;

    /**
     * Strategy price text from the last refreshQuote; it is set to null at the start of each
     * refresh, and computeProfitCurve checks it for "--".
     */
    private String priceText;
    /**
     * Price shown for the strategy; refreshQuote only overwrites it when depth levels exist, so an
     * older value survives otherwise, and it is never left empty ("0" instead).
     */
    private String displayPrice;

    private String fallbackCost;
    /**
     * Reuses leg chart entries across rebuilds, keyed by ticker id; a leg with an empty id gets a
     * fresh entry each time and is never cached.
     */
    protected Map<String, BaseOptionLegDataEntry> legEntryMap;

    /**
     * Shared quote object that refreshQuote overwrites (ask list, bid list, close) and returns; it
     * must be non-null when refreshQuote runs with a strategy set.
     */
    private TickerQuote quoteSummary;
    /**
     * Three slots filled by calculateStrikeTexts: [0] the width to a lower follower strike, [1]
     * the current width between the first two legs, [2] the width to a higher follower strike; the
     * array must hold at least three slots.
     */
    protected String[] strikeTexts;

    /**
     * Owns the strike and leg entries and their ranges; it must be non-null, because reset,
     * rebuildEntries and computeProfitCurve use it without a check.
     */
    private ChartDataHolder dataHolder;
    private boolean loaded;

    @Override
    public String getStrategyKey() {
        return strategyKey;
    }

    /**
     * Recomputes on every call and returns the shared array itself, so a caller's reference
     * changes when the texts are recalculated later.
     */
    public String[] getStrikeTexts() {
        calculateStrikeTexts();
        return strikeTexts;
    }

    public TickerQuote getTickerRealtime() {
        // Lazily takes the quote from the stock legs; the loop does not stop at the first match,
        // so the last stock leg wins, and once the field is non-null the legs are not scanned
        // again.
        if (tickerRealtime == null && legs != null && !legs.isEmpty()) {
            for (OptionLeg leg : legs) {
                if (leg == null || !leg.isStock()) {
                    continue;
                }
                tickerRealtime = leg.getTickerRealtimeV2();
            }
        }
        return tickerRealtime;
    }

    /**
     * Finds the strategy that matches the current key, the side sign (from the leg summary) and
     * the leg code; when found, it gets the leg code as its name and its getName() becomes the
     * key. Through setStrategyKey, that also re-fetches the strategy and refreshes the quote.
     */
    public void refreshStrategyInfo() {
        String key = getStrategyKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String symbol = getStrategyCode();
        OptionStrategyApi strategy = OptionStrategyManager.findStrategy(key,
                OptionStrategyManager.toSideSign(getStrategyDescription()), symbol);
        if (strategy != null) {
            strategy.setStrategyName(symbol);
            this.setStrategyKey(strategy.getName());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Every slot is cleared first, so the texts from a previous leg set never leak through. Values
     * are written only when the first two legs (after sorting) are both options. For example,
     * strikes 100 and 105 give slot [1] = 105 - 100 = "5". Slots [0] and [2] also need chainlookup
     * data and stay null without it.
     */
    @Override
    public String[] calculateStrikeTexts() {
        for (int i = 0, len = strikeTexts.length; i < len; i++) {
            strikeTexts[i] = null;
        }
        if (legs != null && legs.size() > 1) {
            OptionLeg leg1 = legs.get(0);
            OptionLeg leg2 = legs.get(1);
            if (leg1 != null && leg2 != null && !leg1.isStock() && !leg2.isStock()) {
                float price1 = leg1.getStrikePrice();
                float price2 = leg2.getStrikePrice();
                strikeTexts[1] = NumberUtils.formatDecimal(Float.valueOf(price2 - price1));

                if (chartData != null) {
                    strikeTexts[0] = findPrevStrikeText(leg1, leg2, false);
                    strikeTexts[2] = findNextStrikeText(leg1, leg2, false);
                }
            }
        }
        return strikeTexts;
    }

    // Walks down the follower's strikes (at most seven lookups) until the strategy accepts the width.
    protected String findPrevStrikeText(final OptionLeg leader, final OptionLeg follower, boolean cost) {
        // The leader's strike stays fixed and only the follower moves; the returned text is the
        // candidate strike minus the leader's strike, such as follower 110 → 105 with leader 100,
        // giving "5".
        final float leaderPrice = leader.getStrikePrice(cost);
        final float followPrice = follower.getStrikePrice(cost);
        int count = 6;
        String followerText;
        float followerNextPrice = followPrice;
        do {
            followerText = chartData.getAdjacentStrikePrice(follower.getDate(), followerNextPrice, false);
            // A candidate equal to the leader's strike would give a zero width, so it is skipped,
            // and the loop condition ends the walk there too. For example, with leader 100,
            // follower 110 and adjacent strikes 105 then 100: if the strategy rejects 5, the walk
            // reaches 100 and returns null.
            if (followerText != null && !ActivityUtils.floatEquals(NumberUtils.toFloat(followerText), leaderPrice)) {
                String text = NumberUtils.formatDecimal(Float.valueOf(NumberUtils.toFloat(followerText) - leaderPrice));
                if (strategy.checkLegRange(chartData, leader, NumberUtils.toFloat(followerText) - leaderPrice, 0f, null)) {
                    return text;
                }
            }
            count--;
            // The next lookup starts from the strike just returned, so each pass moves one listed
            // strike further down the follower's expiration.
            followerNextPrice = NumberUtils.toFloat(followerText);
        } while (followerText != null && !ActivityUtils.floatEquals(NumberUtils.toFloat(followerText), leaderPrice) && count >= 0);
        return null;
    }

    // Walks up the follower's strikes (at most seven lookups) until the strategy accepts the width.
    protected String findNextStrikeText(final OptionLeg leader, final OptionLeg follower, boolean cost) {
        float leaderPrice = leader.getStrikePrice(cost);
        float followPrice = follower.getStrikePrice(cost);
        int count = 6;
        String followerText;
        float followerNextPrice = followPrice;
        do {
            followerText = chartData.getAdjacentStrikePrice(follower.getDate(), followerNextPrice, true);
            // Unlike the downward walk, a candidate is skipped only when the lookup returns the
            // same strike it started from, and the walk ends only on a null strike or when the
            // count runs out.
            if (followerText != null && !ActivityUtils.floatEquals(NumberUtils.toFloat(followerText), followerNextPrice)) {
                String text = NumberUtils.formatDecimal(Float.valueOf(NumberUtils.toFloat(followerText) - leaderPrice));
                if (strategy.checkLegRange(chartData, leader, NumberUtils.toFloat(followerText) - leaderPrice, 0f, null)) {
                    return text;
                }
            }
            count--;
            followerNextPrice = NumberUtils.toFloat(followerText);
        } while (followerText != null && count >= 0);
        return null;
    }

    @Override
    public void setLegs(List<OptionLeg> legs) {
        this.expireDates.clear();
        List<OptionLeg> allLegs = new ArrayList<>();
        // Cleared so that a leg set with no option legs leaves the symbol null, not the previous
        // set's symbol.
        this.symbol = null;
        if (legs != null) {
            for (OptionLeg leg : legs) {
                if (leg == null) {
                    continue;
                }
                if (leg.isOption()) {
                    TickerOptionBean option = leg.getTickerOptionBean();
                    if (option == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(this.symbol)) {
                        this.symbol = option.getSymbol();
                    }
                    String date = option.getExpireDate();
                    if (!TextUtils.isEmpty(date) && !expireDates.contains(date)) {
                        this.expireDates.add(date);
                    }
                    if (listener != null) {
                        listener.onOptionLeg(leg);
                    }
                    allLegs.add(leg);
                } else if (leg.isStock()) {
                    if (leg.getTickerRealtimeV2() != null) {
                        allLegs.add(leg);
                    } else if (BaseApplication.instance.isEmulator()) {
                        throw new RuntimeException("stock leg tickerRealtimeV2 is null");
                    }
                }
            }
        }
        if (allLegs.size() > 1) {
            // Sorts with the shared comparator, so that leg index 0 and 1 in calculateStrikeTexts,
            // and the scan order in computeProfitCurve, follow the strategy's leg order.
            Collections.sort(allLegs, OptionStrategyManager.getLegComparator());
        }

        this.legs = allLegs;
        this.updateStats();
        this.calculateStrikeTexts();

        rebuildEntries();
        updateGreeks(true);
        refreshStrategyInfo();
        refreshQuote();
        // The callback fires last, so it sees the final legs, key and quote.
        if (this.chartCallback != null) {
            this.chartCallback.onLegsChanged(this.legs);
        }
    }

    public StrategyLayout updateStats() {
        this.stats = OptionStrategyManager.buildLegPattern(legs);
        return this.stats;
    }

    public void refresh() {
        this.notifyLegsChanged(false);
    }

    /**
     * Only forwards to the listener; refresh passes false, and legCountChange is whatever the
     * caller reports.
     */
    public void notifyLegsChanged(boolean legCountChange) {
        if (listener != null) {
            listener.onLegsUpdated(legs, legCountChange);
        }
    }

    @Override
    public List<OptionLeg> getLegs() {
        return this.legs;
    }

    /**
     * Clears only the chart results; legEntryMap, greeks and the quote fields are kept, so
     * rebuildEntries can reuse entries afterwards.
     */
    public void reset() {
        dataHolder.reset();
        this.maxProfit = null;
        this.maxLoss = null;
        this.upperEntries.clear();
        this.lowerEntries.clear();
        this.breakEvens.clear();
    }

    /**
     * True only when there is at least one leg, a non-empty cost price text, and every leg's price
     * text is numeric; a single bad leg price turns the whole curve off in refreshChartData and
     * getLegProfitEntries.
     */
    protected boolean hasValidPrices() {
        if (legs != null && legs.size() > 0) {
            if (TextUtils.isEmpty(getCostPriceText())) {
                return false;
            }
            BigDecimal costPrice = BigDecimal.ZERO;
            for (OptionLeg leg : legs) {
                String price = leg.getLegPriceText();
                if (TextUtils.isEmpty(price) || !NumberUtils.isNumber(price)) {
                    return false;
                }
                if ("BUY".equals(leg.getSide())) {
                    costPrice = costPrice.add(new BigDecimal(price).multiply(BigDecimal.valueOf(leg.getGravity())));
                } else {
                    costPrice = costPrice.subtract(new BigDecimal(price).multiply(BigDecimal.valueOf(leg.getGravity())));
                }
                if (TextUtils.isEmpty(price) || !NumberUtils.isNumber(price)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void refreshChartData() {
        this.reset();
        if (legs != null && legs.size() > 1) {
            Collections.sort(legs, OptionStrategyManager.getLegComparator());
        }

        rebuildEntries();

        // Without valid prices, only the leg entries are rebuilt; maxProfit and maxLoss stay null,
        // and the lists stay empty.
        if (hasValidPrices()) {
            computeProfitCurve();
        }
        dataHolder.updateRanges();
    }

    /**
     * The holder's leg list is emptied and refilled in the current leg order, so its entries match
     * the legs one to one (null legs are skipped). A cached entry is refreshed with update(leg,
     * quantity) rather than rebuilt, so any state it carries survives.
     */
    protected void rebuildEntries() {
        if (legs != null) {
            int legSize = legs.size();
            dataHolder.clearLegEntries();
            for (int index = 0; index < legSize; ++index) {
                OptionLeg leg = legs.get(index);
                if (leg == null) {
                    continue;
                }
                BaseOptionLegDataEntry entry = null;
                String legId = leg.getTickerId();
                if (!TextUtils.isEmpty(legId)) {
                    entry = this.legEntryMap.get(legId);
                }

                if (entry == null) {
                    if (leg.isOption()) {
                        entry = new OptionLegDataEntry(leg, this.quantity);
                    } else {
                        entry = new OptionLegStokeDataEntry(leg, this.quantity);
                    }
                    if (!TextUtils.isEmpty(legId)) {
                        this.legEntryMap.put(legId, entry);
                    }
                } else {
                    entry.update(leg, this.quantity);
                }

                dataHolder.addLegEntry(entry);
            }
        }
    }

    /**
     * The curve starts with the payoff at price 0, which also seeds both extremes at x 0. It then
     * steps through the option legs in sorted order. For each leg, it evaluates the payoff at that
     * leg's price, stores it on the leg, checks for a sign change since the previous point, and
     * updates the extremes. Stock legs contribute only a price marker.
     */
    private void computeProfitCurve() {
        List<OptionLeg> costLegs = legs;
        BigDecimal costPrice = computeProfitAt(costLegs, String.valueOf(0.0F));
        float lastStrike = 0.0F;
        BigDecimal min = collectLowerPoint(0, null, costPrice);
        BigDecimal max = collectUpperPoint(0, null, costPrice);
        String lastPrice = null;
        for (OptionLeg leg : legs) {
            if (leg == null) {
                continue;
            }
            if (leg.isOption()) {
                OptionLegDataEntry legEntry = new OptionLegDataEntry(leg, quantity);
                dataHolder.addStrikeEntry(legEntry.createStrikePriceEntry());
                BigDecimal strategyCostProfit = computeProfitAtLeg(costLegs, leg);
                // The stored value is read back by getLegProfitEntries, so that method reflects
                // the last curve computation.
                leg.setStrategyProfit(strategyCostProfit);
                float strike = leg.getLegPrice();
                lastPrice = leg.getLegPriceText();
                this.addBreakEven(lastStrike, costPrice, strike, strategyCostProfit, lastPrice);
                min = collectLowerPoint(strike, min, strategyCostProfit);
                max = collectUpperPoint(strike, max, strategyCostProfit);
                // The largest leg price seen so far; it is both the left end of the next
                // break-even interval and the base for the far sample price.
                lastStrike = Math.max(lastStrike, strike);
                costPrice = strategyCostProfit;
            } else {
                OptionLegStokeDataEntry entry = new OptionLegStokeDataEntry(leg, quantity);
                dataHolder.addStrikeEntry(entry.createStockPriceEntry());
            }
        }
        if (costPrice != null) {
            // Sample far beyond the highest strike to see whether the curve keeps rising or falling.
            float tmp = costPrice.abs().add(BigDecimal.valueOf(lastStrike)).add(new BigDecimal("168")).floatValue();
            BigDecimal newProfit = computeProfitAt(costLegs, String.valueOf(tmp));
            this.addBreakEven(lastStrike, costPrice, tmp, newProfit, lastPrice);
            // If the far sample is above the running largest value, the curve keeps rising past
            // the last strike. maxLoss becomes positive infinity, and min is nulled so the finite
            // assignment below is skipped.
            if (!ActivityUtils.floatEquals(min.floatValue(), newProfit.floatValue())) {
                if (min.compareTo(newProfit) < 0) {
                    maxLoss = Float.POSITIVE_INFINITY;
                    min = null;
                }
            }
            // Likewise, if the far sample is below the running smallest value, maxProfit becomes
            // negative infinity, and max is nulled.
            if (!ActivityUtils.floatEquals(max.floatValue(), newProfit.floatValue())) {
                if (max.compareTo(newProfit) > 0) {
                    maxProfit = Float.NEGATIVE_INFINITY;
                    max = null;
                }
            }
        }

        if (max != null) {
            maxProfit = max.floatValue();
        }

        if (min != null) {
            maxLoss = min.floatValue();
        }

        // Finite extremes are clamped at zero: the smallest value may not be positive, and the
        // largest may not be negative. For example, a smallest value of 2 is reported as maxProfit
        // 0.
        if (maxProfit != null && !Float.isInfinite(maxProfit) && maxProfit > 0) {
            maxProfit = 0f;
        }

        if (!Float.isInfinite(maxLoss) && maxLoss < 0) {
            maxLoss = 0f;
        }

        // With fewer than two legs and no strategy price ("--"), finite extremes are dropped to
        // null, but infinite ones are kept, so an unbounded side is still reported.
        if (legs != null && legs.size() < 2 && TextUtils.equals("--", priceText)) {
            if (!Float.isInfinite(maxProfit)) {
                maxProfit = null;
            }
            if (!Float.isInfinite(maxLoss)) {
                maxLoss = null;
            }
        }
        dataHolder.updateRanges();
    }

    /**
     * A pair is tested only when the earlier payoff is non-zero and the two signs are opposite. A
     * payoff of exactly zero at a leg price therefore never yields a break-even: neither the pair
     * that ends there nor the pair that starts there passes the test. The crossing price is
     * recorded twice: as break-even text, and as a zero-height strike entry flagged true for the
     * chart.
     */
    protected void addBreakEven(float preStrike, BigDecimal preProfit, float strike, BigDecimal profit, String price) {
        if (preProfit != null && profit != null && preProfit.signum() != 0) {
            // The profit changes sign between the two strikes, so a break-even lies between them.
            if (preProfit.signum() + profit.signum() == 0) {
                BigDecimal breakEvenPrice = OptionPayoffCalculator.interpolateZeroCross(BigDecimal.valueOf(strike), profit, BigDecimal.valueOf(preStrike), preProfit);
                if (breakEvenPrice != null) {
                    BreakEvenPoint breakEven = new BreakEvenPoint(breakEvenPrice.toPlainString());
                    breakEvens.add(breakEven);
                }

                if (breakEvenPrice != null) {
                    OptionStrikePriceEntry entry = new OptionStrikePriceEntry(breakEvenPrice.toPlainString(), breakEvenPrice.floatValue(), 0f, true);
                    dataHolder.addStrikeEntry(entry);
                }
            }
        }
    }

    /**
     * Despite its name, this keeps the largest payoff value. A higher value clears the list and
     * starts it again; an equal value adds another point; a lower value changes nothing. For
     * example, values 2, 5, 5 leave two points at the two x positions of 5, and the method returns
     * 5.
     */
    protected BigDecimal collectLowerPoint(float strike, BigDecimal min, BigDecimal profit) {
        if (min == null) {
            Entry entry = new Entry(strike, profit.floatValue());
            lowerEntries.add(entry);
            min = profit;
        } else if (profit.compareTo(min) <= 0) {
            if (profit.compareTo(min) == 0) {
                Entry entry = new Entry(strike, min.floatValue());
                lowerEntries.add(entry);
            }
        } else {
            lowerEntries.clear();
            Entry entry = new Entry(strike, profit.floatValue());
            lowerEntries.add(entry);
            min = profit;
        }
        return min;
    }

    /**
     * The mirror of collectLowerPoint, keeping the smallest payoff value: a lower value restarts
     * the list, an equal value adds a point, and a higher value is ignored.
     */
    protected BigDecimal collectUpperPoint(float strike, BigDecimal max, BigDecimal profit) {
        if (max == null) {
            Entry entry = new Entry(strike, profit.floatValue());
            upperEntries.add(entry);
            max = profit;
        } else if (profit.compareTo(max) >= 0) {
            if (profit.compareTo(max) == 0) {
                Entry entry = new Entry(strike, max.floatValue());
                upperEntries.add(entry);
            }
        } else {
            upperEntries.clear();
            Entry entry = new Entry(strike, profit.floatValue());
            upperEntries.add(entry);
            max = profit;
        }
        return max;
    }

    /**
     * The cost argument is the underlying price at which the payoff is evaluated, not a cost. With
     * one leg, the single-leg formula is applied to this.legs.get(0), not to the argument list.
     * With several legs, the calculator receives the multiplier and an offset from calcLegsValue,
     * which stays zero when there is no cost price text. An empty or null list gives zero.
     */
    public BigDecimal computeProfitAt(List<OptionLeg> legs, String cost) {
        BigDecimal profit = BigDecimal.ZERO;
        if (legs != null) {
            int size = legs.size();
            if (size == 1) {
                profit = computeLegProfitAt(this.legs.get(0), cost, getMultiplier());
            } else if (size > 1) {
                BigDecimal deltaCostPrice = BigDecimal.ZERO;
                String costPrice = getCostPriceText();
                if (!TextUtils.isEmpty(costPrice)) {
                    deltaCostPrice = OptionPayoffCalculator.calcLegsValue(legs, costPrice, getStrategyKey());
                }
                profit = OptionPayoffCalculator.calcStrategyPnl(legs, costPrice, cost, getMultiplier(), deltaCostPrice);
            }
        }
        return profit;
    }

    /**
     * The integer part of |quantity| times the lot size, where the quantity is parsed with 1.0
     * passed as the default. For example, quantity "-2" with a lot of 100 gives 200, while
     * quantity "0" gives 0, which zeroes every payoff.
     */
    public int getMultiplier() {
        return Math.abs(NumberUtils.toDouble(this.quantity, 1.0).intValue()) * getLotSize();
    }

    /**
     * The lot comes from the first option leg chosen by the manager's sorted lookup; a missing or
     * empty lot text gives 1, and a negative lot is made positive.
     */
    public int getLotSize() {
        OptionLeg chartLeg = getFirstOptionLeg();
        if (chartLeg != null) {
            String lotSize = chartLeg.getQuoteLotSize();
            if (!TextUtils.isEmpty(lotSize)) {
                return Math.abs(NumberUtils.toDouble(lotSize, 1.0).intValue());
            }
        }
        return 1;
    }

    /**
     * Same as computeProfitAt, but evaluated at the given leg's price text; here the single-leg
     * branch uses the passed list's only leg.
     */
    public BigDecimal computeProfitAtLeg(List<OptionLeg> legs, OptionLeg leg) {
        BigDecimal profit = BigDecimal.ZERO;
        BigDecimal deltaCostPrice = BigDecimal.ZERO;
        String costPrice = getCostPriceText();
        if (legs != null) {
            int size = legs.size();
            if (size > 1) {
                if (!TextUtils.isEmpty(costPrice)) {
                    deltaCostPrice = OptionPayoffCalculator.calcLegsValue(legs, costPrice, getStrategyKey());
                }
                profit = OptionPayoffCalculator.calcStrategyPnl(legs, costPrice, leg.getLegPriceText(), getMultiplier(), deltaCostPrice);
            } else if (size == 1) {
                profit = computeLegProfitAt(legs.get(0), leg.getLegPriceText(), getMultiplier());
            }
        }
        return profit;
    }

    /**
     * The quantity parameter is the multiplier and shadows the field. A stock leg gives (price -
     * cost) × quantity, negated when the side is not BUY. For example, BUY at price 110 with cost
     * 100 and quantity 100 gives 1000. When the leg has no option bean, that result is returned as
     * is. Otherwise, action 1 or -1 with call or put picks the matching calculator, and the result
     * is multiplied by quantity at the end.
     */
    public BigDecimal computeLegProfitAt(OptionLeg leg, String cost, int quantity) {
        BigDecimal profit = BigDecimal.ZERO;
        if (leg == null) {
            return profit;
        }
        String costPrieceStr = getCostPriceText();
        if (leg.isStock()) {
            if (TextUtils.equals("BUY", leg.getSide())) {
                profit = NumberUtils.toBigDecimal(cost).subtract(NumberUtils.toBigDecimal(costPrieceStr)).multiply(NumberUtils.toBigDecimal(Integer.valueOf(quantity)));
            } else {
                profit = NumberUtils.toBigDecimal(cost).subtract(NumberUtils.toBigDecimal(costPrieceStr)).multiply(NumberUtils.toBigDecimal(Integer.valueOf(quantity))).negate();
            }
        }
        TickerOptionBean tickerOptionBean = leg.getTickerOptionBean();
        if (tickerOptionBean == null) {
            return profit;
        }

        String cp = leg.getCallOrPut();

        int side = leg.getAction();

        // Any other action or call/put text leaves the earlier value (zero for an option leg),
        // which the final multiply keeps at zero.
        if (side == 1 && "call".equalsIgnoreCase(cp)) {
            profit = OptionPayoffCalculator.calcCallLoss(cost, costPrieceStr, tickerOptionBean.getStrikePrice());
        } else if (side == -1 && "call".equalsIgnoreCase(cp)) {
            profit = OptionPayoffCalculator.calcCallGain(cost, costPrieceStr, tickerOptionBean.getStrikePrice());
        } else if (side == 1 && "put".equalsIgnoreCase(cp)) {
            profit = OptionPayoffCalculator.calcPutLoss(cost, costPrieceStr, tickerOptionBean.getStrikePrice());
        } else if (side == -1 && "put".equalsIgnoreCase(cp)) {
            profit = OptionPayoffCalculator.calcPutGain(cost, costPrieceStr, tickerOptionBean.getStrikePrice());
        }

        return profit.multiply(new BigDecimal(quantity));
    }

    /**
     * Returns one point per leg, at the converter's x for its strike and the payoff stored by
     * computeProfitCurve. It is empty when there is no converter, there are no legs, or any leg
     * price is invalid.
     */
    public List<Entry> getLegProfitEntries(OptionStrategyChart.PriceToXConverter priceToXVal) {
        ArrayList<Entry> entries = new ArrayList<>(5);
        if (legs != null && legs.size() > 0) {
            if (priceToXVal != null && hasValidPrices()) {
                for (OptionLeg leg : legs) {
                    float x = priceToXVal.convert(leg.getStrikePrice());
                    entries.add(new Entry(x, leg.getStrategyProfit().floatValue()));
                }
            }
        }

        return entries;
    }

    @Override
    public float convertValue(float strikePrice) {
        BigDecimal costProfit = computeProfitAt(this.legs, String.valueOf(strikePrice));
        return costProfit.floatValue();
    }

    public Float getMaxLoss() {
        return this.maxLoss;
    }

    public Float getMaxProfit() {
        return this.maxProfit;
    }

    @Override
    public ChartDataHolder getOptionData() {
        return dataHolder;
    }

    /**
     * Sources are tried in this order. First, the position cost of the first option leg that has
     * one, but only when useCostPrice is set; any exception there is swallowed, and the search
     * moves on. Next comes the price provider, then fallbackCost, then the display price from
     * refreshQuote.
     */
    public String getCostPriceText() {
        String costPrice = null;
        try {
            if (useCostPrice && legs != null && !legs.isEmpty()) {
                for (OptionLeg leg : legs) {
                    if (leg == null || !leg.isOption()) {
                        continue;
                    }
                    TickerOptionBean tickerOptionBean = leg.getTickerOptionBean();
                    if (tickerOptionBean != null) {
                        costPrice = tickerOptionBean.getPositionCostPrice();
                    }
                    if (!TextUtils.isEmpty(costPrice)) {
                        return costPrice;
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        if (priceProvider != null) {
            costPrice = priceProvider.getCostPrice();
        }

        if (TextUtils.isEmpty(costPrice)) {
            costPrice = fallbackCost;
        }

        if (TextUtils.isEmpty(costPrice)) {
            costPrice = getDisplayPrice();
        }

        return costPrice;
    }

    /**
     * The leg summary text is also used as a side sign: refreshQuote compares it with "BUY", and
     * refreshStrategyInfo converts it with toSideSign; it is empty when there is no key.
     */
    public String getStrategyDescription() {
        String key = getStrategyKey();
        if (!TextUtils.isEmpty(key)) {
            return OptionStrategyManager.getStrategyByName(key).getLegSummary(this.legs);
        }
        return "";
    }

    public String getStrategyCode() {
        String key = getStrategyKey();
        OptionStrategyApi strategyApi = OptionStrategyManager.getStrategyByName(key);
        if (strategyApi != null) {
            return strategyApi.buildLegText(getLegs());
        }
        return "";
    }

    public String getQuantity() {
        return quantity;
    }

    @Override
    public String getTitle() {
        String title = tickerRealtime != null ? tickerRealtime.getClose() : "";
        if (TextUtils.isEmpty(title) && priceProvider != null) {
            title = priceProvider.getLastPrice();
        }
        if (TextUtils.isEmpty(title) && legs != null && legs.size() > 0) {
            for (OptionLeg leg : legs) {
                if (leg == null) {
                    continue;
                }
                if (leg.isOption()) {
                    TickerOptionBean tickerOption = leg.getTickerOptionBean();
                    if (tickerOption != null) {
                        title = tickerOption.getLastPrice();
                        break;
                    }
                } else if (leg.isStock()) {
                    TickerQuote tickerRealtimeV2 = leg.getTickerRealtimeV2();
                    if (tickerRealtimeV2 != null) {
                        title = tickerRealtimeV2.getClose();
                        break;
                    }
                }
            }
        }
        return title;
    }

    /**
     * The first quote is stored as given; later ones are merged into the stored object. Each leg
     * receives the incoming quote, not the merged one.
     */
    public void setTickerRealtime(TickerQuote tickerRealTime) {
        if (this.tickerRealtime == null) {
            this.tickerRealtime = tickerRealTime;
        } else {
            TickerOptionBeanUtils.updateTickerRealTime(this.tickerRealtime, tickerRealTime);
        }

        if (legs != null && legs.size() > 0) {
            for (OptionLeg leg : legs) {
                if (leg == null) continue;
                leg.setStockLastPrice(tickerRealTime);
            }
        }
    }

    /**
     * The result depends only on the key name being a calendar or diagonal name.
     */
    public boolean isSpreadStrategy() {
        String key = getStrategyKey();
        OptionStrategyApi strategy = OptionStrategyManager.getStrategyByName(key);
        return OptionStrategyManager.isCalendarOrDiagonalName(key);
    }

    public boolean hasStockLeg() {
        if (legs != null && legs.size() > 0) {
            for (OptionLeg leg : legs) {
                if (leg == null || !leg.isStock()) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Computes greeks on first use; "--" when there is no delta.
     */
    public String getDelta() {
        this.refreshGreeks();
        String delta = greeks != null ? greeks.getDelta() : null;
        if (!TextUtils.isEmpty(delta)) {
            return delta;
        }
        return "--";
    }

    protected void refreshGreeks() {
        updateGreeks(false);
    }

    /**
     * Cached greeks are kept unless force is set. When allowSingleLeg is false, only a leg set of
     * exactly one leg goes on; when it is true, any leg set does. The listener is notified through
     * refresh before the new greeks are assigned.
     */
    public void updateGreeks(boolean force) {
        if (greeks != null && !force) {
            return;
        }
        if (!allowSingleLeg && (legs == null || legs.size() != 1)) {
            return;
        }

        String key = strategyKey;
        OptionStrategyApi strategyApi = OptionStrategyManager.getStrategyByName(key);
        refresh();
        greeks = strategyApi.createFromLegs(legs);
    }

    public String getImpVol() {
        this.refreshGreeks();
        String vol = greeks != null ? greeks.getImpVol() : null;
        if (!TextUtils.isEmpty(vol)) {
            return NumberUtils.formatPercent(vol);
        }
        return "--";
    }

    public String getTheta() {
        this.refreshGreeks();
        String theta = greeks != null ? greeks.getTheta() : null;
        if (!TextUtils.isEmpty(theta)) {
            return theta;
        }
        return "--";
    }

    public void setChartMode(int chartMode) {
        this.chartMode = chartMode;
    }

    public int getChartMode() {
        return chartMode;
    }

    /**
     * Joins the formatted prices with "/" and drops the trailing slash, for example "102/108". It
     * returns "--" when no break-even has a price.
     */
    public String getBreakEvenText() {
        StringBuilder breakEvenBuilder = new StringBuilder();

        if (breakEvens.size() > 0) {
            for (BreakEvenPoint be : breakEvens) {
                if (be == null) {
                    continue;
                }
                String text = be.getPrice();
                if (!TextUtils.isEmpty(text)) {
                    breakEvenBuilder.append(NumberUtils.formatPrice(text)).append("/");
                }
            }
            if (breakEvenBuilder.length() > 0) {
                breakEvenBuilder.deleteCharAt(breakEvenBuilder.lastIndexOf("/"));
                return breakEvenBuilder.toString();
            }
        }

        return "--";
    }

    /**
     * The nearest expiration is taken from the first option leg that the manager's sorted lookup
     * returns; the result may be null, which getExpireDate turns into "".
     */
    public OptionExpirationDateSimpleInfo getNearestExpiration() {
        return OptionStrategyManager.toExpirationInfo(OptionStrategyManager.getSortedFirstOptionLeg(legs, false));
    }

    public List<OptionExpirationDateSimpleInfo> getExpirationList() {
        return OptionStrategyManager.getExpirationDates(legs);
    }

    public String getExpireDate() {
        OptionExpirationDateSimpleInfo expirationDateSimpleInfo = getNearestExpiration();
        if (expirationDateSimpleInfo == null) {
            return "";
        }
        return expirationDateSimpleInfo.expireDate;
    }

    /**
     * Reads the first leg in sorted order, which may be a stock leg; null when there are no legs.
     */
    public String getStrikePriceText() {
        String strikePrice = null;
        if (legs != null && legs.size() > 0) {
            OptionLeg firstLeg = legs.get(0);
            if (firstLeg != null) {
                strikePrice = firstLeg.getStrikePriceText();
            }
        }
        return strikePrice;
    }

    public List<Entry> getChartEntries() {
        if (chartData != null) {
            return chartData.getGreekEntries(getChartMode());
        }
        return null;
    }

    /**
     * The strategy object is re-fetched only when its name differs from the new key, while the
     * quote is refreshed on every call.
     */
    public void setStrategyKey(String key) {
        this.strategyKey = key;
        if (strategy == null || !TextUtils.equals(strategy.getName(), strategyKey)) {
            strategy = OptionStrategyManager.getStrategyByName(this.strategyKey);
        }

        refreshQuote();
    }

    public String getStrategyName() {
        return this.strategyName;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getShortSymbol() {
        return this.shortSymbol;
    }

    /**
     * Keeps the shortest non-empty symbol seen. For example, holding "ABCDE", then "AB" replaces
     * it, while "ABC" afterwards does not. It returns true only when the stored value changed.
     */
    public boolean updateShortSymbol(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return false;
        }

        if (TextUtils.equals(symbol, this.shortSymbol)) {
            return false;
        }

        if (TextUtils.isEmpty(this.shortSymbol)) {
            this.shortSymbol = symbol;
            return true;
        }
        if (this.shortSymbol.length() > symbol.length()) {
            this.shortSymbol = symbol;
            return true;
        }
        return false;
    }

    /**
     * The symbol is preferred; the display symbol is used only when the symbol is empty.
     */
    public boolean updateSymbolFrom(TickerQuote tickerQuote) {
        String symbol = tickerQuote.getSymbol();
        if (TextUtils.isEmpty(symbol)) {
            symbol = tickerQuote.getDisplaySymbol();
        }
        if (!TextUtils.isEmpty(symbol)) {
            return updateShortSymbol(symbol);
        }
        return false;
    }

    /**
     * Without a strategy, it returns null and leaves only priceText cleared. Otherwise, depth
     * level [0] becomes the single ask and [1] the single bid, and the close is computed from the
     * legs. The display price is then chosen: for several legs and a non-market order type, it is
     * the strategy price, or the close when that is empty or "--". For one leg or a market order,
     * it is the ask when the summary is "BUY", else the bid.
     */
    public TickerQuote refreshQuote() {
        priceText = null;
        if (strategy == null) {
            return null;
        }
        List<TickerQuote.DepthLevel> askList = new ArrayList<>(1);
        List<TickerQuote.DepthLevel> bidList = new ArrayList<>(1);

        TickerQuote.DepthLevel[] depthLevels = OptionGreeksCalculator.buildDepthLevels(legs, getStrategyKey());
        if (depthLevels != null) {
            if (depthLevels[0] != null) {
                askList.add(depthLevels[0]);
            }

            if (depthLevels[1] != null) {
                bidList.add(depthLevels[1]);
            }

        }
        String close = OptionGreeksCalculator.calculate(legs, "Close", getStrategyKey());
        quoteSummary.setAskList(askList);
        quoteSummary.setBidList(bidList);
        quoteSummary.setClose(close);

        if (legs != null) {
            String strategyPrice = priceProvider != null ? priceProvider.getOrderType() : null;
            String sideSign = getStrategyDescription();
            if (depthLevels != null) {
                priceText = OptionGreeksCalculator.getStrategyPrice(quoteSummary);
                if (legs.size() > 1 && !"MKT".equalsIgnoreCase(strategyPrice)) {
                    displayPrice = priceText;
                    if (TextUtils.isEmpty(displayPrice) || TextUtils.equals("--", displayPrice)) {
                        displayPrice = close;
                    }
                } else {
                    if ("BUY".equals(sideSign)) {
                        if (depthLevels[0] != null) {
                            displayPrice = depthLevels[0].getPrice();
                        }
                    } else {
                        if (depthLevels[1] != null) {
                            displayPrice = depthLevels[1].getPrice();
                        }
                    }
                }
            }

        }

        // This runs even when there are no legs or depth levels, so getCostPriceText's last
        // fallback is never empty once a strategy is set.
        if (TextUtils.isEmpty(displayPrice)) {
            displayPrice = "0";
        }
        return quoteSummary;
    }

    public String getDisplayPrice() {
        return this.displayPrice;
    }

    @Override
    public OptionLeg getFirstOptionLeg() {
        return OptionStrategyManager.getSortedFirstOptionLeg(legs, false);
    }

    /**
     * Besides storing the greeks, each leg's option bean is pushed to the shared
     * OptionDataManager, so other screens see the same option data.
     */
    public void setGreeks(OptionStrategyBean greeks) {
        this.greeks = greeks;
        if (legs != null) {
            for (OptionLeg leg : legs) {
                if (leg == null) {
                    continue;
                }
                OptionDataManager.getInstance().updateOption(leg.getTickerOptionBean());
            }
        }
    }

    @Override
    public void updateLegs(OptionChainLookup chartData, boolean byHand, LegUpdateTask.LegTaskListener callback) {
        if (chartData == null) {
            return;
        }
        if (this.strategy != null) {
            this.strategy.applyLegs(chartData, legs, byHand, callback);
        }
    }

    /**
     * Adding a stock leg is allowed only when stocks are supported and no stock leg exists yet.
     */
    public boolean isSingleStockAllowed() {
        return stockSupported && !hasStockLeg();
    }

    /**
     * Unlike updateGreeks, this ignores the cache and the leg-count rule, and it also updates the
     * shared option data through setGreeks.
     */
    public void rebuildGreeks() {
        this.setGreeks(OptionStrategyManager.getStrategyByName(strategyKey).createFromLegs(legs));
    }

    /**
     * onOptionLeg fires once per accepted option leg during setLegs, before sorting; onLegsUpdated
     * fires from notifyLegsChanged.
     */
    public interface StrategyListener {
        void onLegsUpdated(List<OptionLeg> legs, boolean legCountChanged);

        void onOptionLeg(OptionLeg leg);
    }

    /**
     * Collects the chart's x-axis markers (leg strikes, stock price and break-evens) and the leg
     * entries, then derives their price ranges and spacing. Both lists ignore null and entries
     * already present by equals, so a repeated break-even price is marked once.
     */
    public static class ChartDataHolder {
        private float[] strikeRange;
        private float[] legRange;
        private float strikeStep;
        private float minGap;

        private List<OptionStrikePriceEntry> strikeEntries;
        private List<BaseOptionLegDataEntry> legDataEntries;
        private Comparator comparator;

        public void addStrikeEntry(OptionStrikePriceEntry entry) {
            if (entry != null) {
                if (!strikeEntries.contains(entry)) {
                    strikeEntries.add(entry);
                }
            }
        }

        public void addLegEntry(BaseOptionLegDataEntry entry) {
            if (entry != null) {
                if (!legDataEntries.contains(entry)) {
                    legDataEntries.add(entry);
                }
            }
        }

        public void clearLegEntries() {
            this.legDataEntries.clear();
        }

        /**
         * Restores zero ranges and the default minGap of 0.5, but keeps strikeStep, so
         * updateStrikeRange compares new spacing against the previous step.
         */
        public void reset() {
            this.legDataEntries.clear();
            this.strikeEntries.clear();
            this.strikeRange[0] = 0f;
            this.strikeRange[1] = 0f;
            this.legRange[0] = 0f;
            this.legRange[1] = 0f;
            this.minGap = 0.5f;
        }

        public void updateRanges() {
            updateStrikeRange();
            updateLegRange();
        }

        /**
         * With no entries, the previous range stays as is; one entry makes both ends its price.
         * Otherwise the sorted ends give the range, and gaps are truncated to whole numbers.
         */
        private void updateStrikeRange() {
            int size = strikeEntries.size();
            if (size < 2) {
                if (size == 1) {
                    strikeRange[0] = strikeRange[1] = strikeEntries.get(0).getRealPrice();
                }
                return;
            }
            Collections.sort(strikeEntries, this.comparator);
            strikeRange[0] = strikeEntries.get(0).getRealPrice();
            strikeRange[1] = strikeEntries.get(size - 1).getRealPrice();

            int minGap = Integer.MAX_VALUE;
            for (int i = 1; i < size; ++i) {
                OptionStrikePriceEntry prev = strikeEntries.get(i - 1);
                OptionStrikePriceEntry next = strikeEntries.get(i);
                float tmpGap = next.getRealPrice() - prev.getRealPrice();
                if (minGap > tmpGap) minGap = (int) tmpGap;
            }

            // Round the smallest gap down to a multiple of ten, at least 1.
            minGap = (minGap / 10) * 10;
            // For example, strikes 100, 105 and 130 give gaps 5 and 25, so the smallest is 5,
            // which rounds down to 0 and becomes 1.
            if (minGap <= 0) {
                minGap = 1;
            }

            // The step changes only on a difference of 20 or more. For example, a step of 10 stays
            // when the new gap is 1, but becomes 40 when the new gap is 40, which keeps the axis
            // from jittering on small changes.
            if (Math.abs(minGap - this.strikeStep) >= 20) {
                this.strikeStep = minGap;
            }
        }

        private void updateLegRange() {
            int size = legDataEntries.size();
            if (size < 2) {
                if (size == 1) {
                    legRange[0] = legRange[1] = legDataEntries.get(0).getRealPrice();
                }
                return;
            }
            // Sorted in place, so getLegEntries afterwards returns the entries ordered by the
            // comparator, and minGap ends as the smallest gap between neighbouring leg prices.
            Collections.sort(legDataEntries, this.comparator);
            legRange[0] = legDataEntries.get(0).getRealPrice();
            legRange[1] = legDataEntries.get(size - 1).getRealPrice();

            minGap = Float.MAX_VALUE;
            for (int i = 1; i < size; ++i) {
                OptionStrikePriceEntry prev = (OptionStrikePriceEntry) legDataEntries.get(i - 1);
                OptionStrikePriceEntry next = (OptionStrikePriceEntry) legDataEntries.get(i);
                float tmpGap = next.getRealPrice() - prev.getRealPrice();
                if (this.minGap > tmpGap) minGap = tmpGap;
            }
        }

        public float[] getStrikeRange() {
            // The strike range is returned as a copy, while getLegRange hands out the live array,
            // which the next update overwrites.
            return Arrays.copyOf(strikeRange, strikeRange.length);
        }

        public float[] getLegRange() {
            return legRange;
        }

        public List<OptionStrikePriceEntry> getStrikeEntries() {
            return strikeEntries;
        }

        public List<BaseOptionLegDataEntry> getLegEntries() {
            return legDataEntries;
        }

        public boolean hasStrikeRange() {
            // Both ends at exactly zero mean no range was ever computed since the last reset; an
            // empty list also counts as no range.
            if (Float.compare(strikeRange[0], 0.0F) == 0 && Float.compare(strikeRange[1], 0.0F) == 0) {
                return false;
            }

            if (strikeEntries.isEmpty()) {
                return false;
            }

            return true;
        }
    }
}
