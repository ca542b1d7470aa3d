/*
 * Answers, for one row of the option chain, whether the user holds it and has open buy or sell
 * orders. setTradeData replaces the stored positions and combo orders. Each query then scans all
 * stored position groups and combo orders and builds a new SelectionSummary, so results reflect
 * the latest setTradeData call. Contract and expiry lookups match single legs and take an order's
 * side from the leg, or from its combo when the leg's is blank. The strategy lookup matches whole
 * groups and combos and takes the combo's side.
 */
package com.talvidor.ticker.detailsub.option.adapter;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.OptionOrder;
import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.PositionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade marks of the option chain: whether the user holds a contract (a position) and has open
 * buy or sell orders for it, looked up by contract, by expiry date or by a strategy's legs.
 */
public class OptionSelectionHelper {
    /**
     * These lists belong to this class and are refilled by setTradeData. Adding to or removing
     * from the caller's lists afterwards does not change them.
     */
    private final List<PositionGroup> positionGroups = new ArrayList<>();
    private final List<ComboOrder> comboOrders = new ArrayList<>();

    public void setTradeData(List<PositionGroup> positions, List<ComboOrder> orders) {
        positionGroups.clear();
        comboOrders.clear();
        // A null list leaves that side empty, so queries report nothing from it.
        if (positions != null) {
            positionGroups.addAll(positions);
        }
        if (orders != null) {
            comboOrders.addAll(orders);
        }
    }

    public SelectionSummary getSummaryByTickerId(String tickerId) {
        SelectionSummary summary = new SelectionSummary();
        for (PositionGroup group : positionGroups) {
            if (group.positions == null) {
                continue;
            }
            for (OptionPosition position : group.positions) {
                // Any matching position in any group sets the flag; further matches change
                // nothing.
                if (position != null && TextUtils.equals(position.tickerId, tickerId)) {
                    summary.position = true;
                }
            }
        }
        for (ComboOrder order : comboOrders) {
            for (OptionOrder leg : order.orders) {
                if (leg != null && TextUtils.equals(leg.tickerId, tickerId)) {
                    summary.addOrder(sideOf(order, leg));
                }
            }
        }
        return summary;
    }

    /**
     * Marks of every contract that expires on date; unSymbol (when given) narrows the orders to one
     * underlying.
     */
    public SelectionSummary getSummaryByExpireDate(String date, String unSymbol) {
        SelectionSummary summary = new SelectionSummary();
        // With no date there are no marks at all, for positions and orders alike.
        if (TextUtils.isEmpty(date)) {
            return summary;
        }
        for (PositionGroup group : positionGroups) {
            if (group.positions == null) {
                continue;
            }
            for (OptionPosition position : group.positions) {
                // Only option positions count, and they are matched by expiry date alone; unSymbol
                // does not narrow them.
                if (position != null && position.isOption() && TextUtils.equals(position.optionExpireDate, date)) {
                    summary.position = true;
                }
            }
        }
        for (ComboOrder order : comboOrders) {
            for (OptionOrder leg : order.orders) {
                if (leg != null && TextUtils.equals(leg.optionExpireDate, date)
                        && (TextUtils.isEmpty(unSymbol) || TextUtils.equals(leg.getUnSymbol(), unSymbol))) {
                    summary.addOrder(sideOf(order, leg));
                }
            }
        }
        return summary;
    }

    /**
     * Marks of a multi-leg strategy: a position or order of that base strategy that holds every one
     * of the legs' contracts.
     */
    public SelectionSummary getSummaryByStrategy(String baseStrategy, List<OptionLeg> legs) {
        SelectionSummary summary = new SelectionSummary();
        for (PositionGroup group : positionGroups) {
            // Example: for legs A and B, a group of the same base strategy holding A, B and C
            // matches, since extra positions are allowed; a group holding only A does not.
            if (group.positions != null && isSameStrategy(group.optionStrategy, baseStrategy)
                    && containsAllPositions(group.positions, legs)) {
                summary.position = true;
            }
        }
        for (ComboOrder order : comboOrders) {
            if (isSameStrategy(order.optionStrategy, baseStrategy) && containsAllOrders(order.orders, legs)) {
                // The combo's own action decides the side here, not its legs' actions.
                summary.addOrder(order.action);
            }
        }
        return summary;
    }

    private static boolean isSameStrategy(String strategy, String baseStrategy) {
        // An empty strategy never matches, whatever baseStrategy is. Otherwise the strategy is
        // reduced to its base name before comparing.
        return !TextUtils.isEmpty(strategy)
                && TextUtils.equals(OptionStrategyManager.getBaseStrategyName(strategy), baseStrategy);
    }

    private static boolean containsAllPositions(List<OptionPosition> positions, List<OptionLeg> legs) {
        for (OptionLeg leg : legs) {
            // Non-option legs are skipped. If every leg is skipped, or legs is empty, nothing is
            // missing and the method returns true.
            if (leg == null || !leg.isOption()) {
                continue;
            }
            boolean found = false;
            for (OptionPosition position : positions) {
                if (position != null && TextUtils.equals(position.tickerId, leg.getTickerId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsAllOrders(List<OptionOrder> orders, List<OptionLeg> legs) {
        for (OptionLeg leg : legs) {
            // Same rule as containsAllPositions, matched against the combo's order legs by
            // tickerId.
            if (leg == null || !leg.isOption()) {
                continue;
            }
            boolean found = false;
            for (OptionOrder order : orders) {
                if (order != null && TextUtils.equals(order.tickerId, leg.getTickerId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** A leg's own side, else its combo's. */
    private static String sideOf(ComboOrder order, OptionOrder leg) {
        // A leg with action "" in a combo with action "SELL" counts as a sell.
        return TextUtils.isEmpty(leg.action) ? order.action : leg.action;
    }

    /**
     * Whether a row has a position, an open buy order and an open sell order.
     */
    public static class SelectionSummary {
        boolean position;
        boolean buy;
        boolean sell;

        void addOrder(String action) {
            // Case-insensitive, so "buy" and "Buy" both set buy; any other action, null included,
            // sets neither flag.
            if ("BUY".equalsIgnoreCase(action)) {
                buy = true;
            } else if ("SELL".equalsIgnoreCase(action)) {
                sell = true;
            }
        }

        /**
         * Within one summary, flags only go from false to true, so several matches of the same
         * kind count as one.
         */
        public boolean isEmpty() {
            return !position && !buy && !sell;
        }

        public boolean hasNoPosition() {
            return !position;
        }

        public boolean hasNoBuy() {
            return !buy;
        }

        public boolean hasNoSell() {
            return !sell;
        }
    }
}
