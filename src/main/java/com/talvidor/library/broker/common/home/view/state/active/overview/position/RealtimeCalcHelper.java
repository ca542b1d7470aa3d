package com.talvidor.library.broker.common.home.view.state.active.overview.position;

import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Live P/L of one ticker's positions for one account. Quotes are pushed for the position tickers
 * (option legs only when subscribeOptions is set); each push asks the page to draw again, and the
 * page then reads the price differences and the day P/L from here. The day P/L comes from the
 * account's TodayProfitLossManager, so it is null for accounts that manager does not serve.
 */
public class RealtimeCalcHelper extends PositionOverviewState<List<PositionGroup>> {

    private final AccountInfo accountInfo;
    private final String tickerId;
    private final boolean subscribeOptions;

    public RealtimeCalcHelper(PositionPageCallback uiRefreshListener, AccountInfo accountInfo, String tickerId) {
        this(uiRefreshListener, accountInfo, tickerId, true);
    }

    public RealtimeCalcHelper(PositionPageCallback uiRefreshListener, AccountInfo accountInfo, String tickerId, boolean subscribeOptions) {
        super(uiRefreshListener);
        this.accountInfo = accountInfo;
        this.tickerId = tickerId;
        this.subscribeOptions = subscribeOptions;
    }

    /**
     * Keeps the positions and subscribes the quotes of their tickers, replacing the previous
     * subscriptions.
     */
    public void updatePositions(List<PositionGroup> positions) {
        setData(positions);
        stockIds.clear();
        optionIds.clear();
        lastCloseTime = System.currentTimeMillis();
        if (!CollectionUtils.isEmpty(positions)) {
            for (PositionGroup group : positions) {
                if (group == null) continue;
                if (isOptionGroup(group)) {
                    if (subscribeOptions && !CollectionUtils.isEmpty(group.positions)) {
                        for (OptionPosition leg : group.positions) {
                            if (leg != null && leg.isOption()) addId(optionIds, leg.tickerId);
                        }
                    }
                } else {
                    addId(stockIds, group.getStockTickerId());
                }
            }
        }
        requestStockQuotes();
        if (subscribeOptions) {
            requestOptionQuotes();
        }
    }

    /**
     * Works out each group's price difference again from the pushed quotes, leaving the sum unused.
     */
    public void updatePositionsWithBroker(List<PositionGroup> positions, int brokerId) {
        priceDifference(positions, brokerId);
    }

    /**
     * Sets on every group the change of its value since its last price (pushed price minus last
     * price, times quantity and, for an option, its multiplier) and returns the sum. Null when the
     * broker is not supported or no group has a pushed price; a strategy of several legs keeps a
     * null difference.
     */
    public BigDecimal priceDifference(List<PositionGroup> positions, int brokerId) {
        if (CollectionUtils.isEmpty(positions) || !isSupportedBrokerId(brokerId)) {
            return null;
        }
        BigDecimal total = null;
        for (PositionGroup group : positions) {
            if (group == null) continue;
            group.priceDifference = groupDifference(group);
            if (group.priceDifference != null) {
                total = total == null ? group.priceDifference : total.add(group.priceDifference);
            }
        }
        return total;
    }

    private BigDecimal groupDifference(PositionGroup group) {
        if (!NumberUtils.isValid(group.quantity)) return null;
        boolean isOption = isOptionGroup(group);
        BigDecimal multiplier = BigDecimal.ONE;
        String id;
        if (isOption) {
            if (CollectionUtils.isEmpty(group.positions) || group.positions.size() != 1 || group.positions.get(0) == null) {
                return null;
            }
            OptionPosition leg = group.positions.get(0);
            id = leg.tickerId;
            if (NumberUtils.isValid(leg.optionContractMultiplier)) {
                multiplier = NumberUtils.toBigDecimal(leg.optionContractMultiplier);
            }
        } else {
            id = group.getStockTickerId();
        }
        if (id == null) return null;
        BigDecimal difference = calculateDifference(getQuotePrice(quotes.get(id), isOption), group.lastPrice);
        if (difference == null) return null;
        return difference.multiply(NumberUtils.toBigDecimal(group.quantity)).multiply(multiplier);
    }

    /**
     * Today's P/L of this helper's ticker at the pushed price, or null without day data.
     */
    public BigDecimal getDayProfitLoss() {
        TodayProfitLossManager manager = getManager();
        if (manager == null || tickerId == null) return null;
        PositionGroup group = findStockGroup();
        Object quantity = group != null && NumberUtils.isValid(group.quantity) ? group.quantity : null;
        BigDecimal price = getQuotePrice(quotes.get(tickerId), false);
        Object currentPrice = price != null ? price : (group != null ? group.lastPrice : null);
        return manager.getAdjustedValue(tickerId, quantity, "1", currentPrice);
    }

    /**
     * Today's P/L over its base, to 4 decimals; null when either is missing or the base is zero.
     */
    public BigDecimal getDayProfitLossRate() {
        TodayProfitLossManager manager = getManager();
        if (manager == null || tickerId == null) return null;
        BigDecimal dayProfitLoss = getDayProfitLoss();
        BigDecimal base = manager.getYieldRateDenominator(tickerId, "1");
        if (dayProfitLoss == null || base == null || BigDecimal.ZERO.compareTo(base) == 0) {
            return null;
        }
        return dayProfitLoss.divide(base, 4, RoundingMode.HALF_UP);
    }

    /**
     * True when the account's day data is loaded and holds the ticker.
     */
    public boolean isRealtimeEnabled(String tickerId) {
        TodayProfitLossManager manager = getManager();
        return manager != null && manager.isDataReady() && manager.getTickerIds().contains(tickerId);
    }

    /**
     * Asks the account's day data to load again.
     */
    public void refreshRealtimeData() {
        TodayProfitLossManager manager = getManager();
        if (manager != null) {
            manager.requestRefresh();
        }
    }

    public void start() {
        onResume();
    }

    public void stop() {
        onPause();
    }

    private TodayProfitLossManager getManager() {
        return accountInfo == null ? null : TodayProfitLossManager.getInstance(accountInfo);
    }

    private PositionGroup findStockGroup() {
        List<PositionGroup> positions = getData();
        if (CollectionUtils.isEmpty(positions)) return null;
        for (PositionGroup group : positions) {
            if (group != null && !isOptionGroup(group) && tickerId.equals(group.getStockTickerId())) {
                return group;
            }
        }
        return null;
    }

    private static boolean isOptionGroup(PositionGroup group) {
        return "OPTION".equals(group.comboTickerType);
    }

    private static void addId(List<Integer> ids, String id) {
        if (id == null) return;
        try {
            Integer value = Integer.valueOf(id);
            if (!ids.contains(value)) ids.add(value);
        } catch (NumberFormatException e) {
            // not a numeric ticker id: nothing to subscribe
        }
    }
}
