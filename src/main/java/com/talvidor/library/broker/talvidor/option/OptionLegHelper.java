/*
 * Converts trade combo orders, network combo orders and option positions into lists of OptionLeg
 * objects, and turns trade combo orders back into network ComboOrder objects. Most of the leg
 * builders make two passes. The first pass turns each source leg into an OptionLeg that holds
 * either a TickerOptionBean or a TickerQuote, with a direction and a gravity equal to the leg
 * quantity divided by the combo quantity. The second pass gives stock legs the lot size and
 * multiplier remembered from the last option leg, and divides their gravity by that lot size. All
 * methods are static and share no state between calls.
 */
package com.talvidor.library.broker.talvidor.option;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.FrameworkConstants.StatusCheck.StatusCode;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrderLeg;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for converting various data structures (orders, positions) to ArrayList of OptionLeg objects.
 */
public class OptionLegHelper {

    /**
     * Convert a trade ComboOrder to legs array
     *
     * @param order trade ComboOrder
     * @return ArrayList of OptionLeg objects
     */
    public static ArrayList<OptionLeg> toLegsFromOrder(com.talvidor.commonmodule.trade.model.ComboOrder order) {
        // A null order or an order without legs returns null rather than an empty list, so callers
        // must check for null.
        if (order == null) return null;
        List<com.talvidor.commonmodule.trade.model.OptionOrder> orders = order.orders;
        if (CollectionUtils.isEmpty(orders)) return null;

        ArrayList<OptionLeg> legs = new ArrayList<>();

        // Each option leg overwrites these two values, so with several option legs the last one
        // wins. The second loop applies them to stock legs.
        int quoteLotSize = 0;
        String multiplier = "";
        for (com.talvidor.commonmodule.trade.model.OptionOrder t : orders) {
            OptionLeg l = new OptionLeg();
            if ("OPTION".equals(t.tickerType)) {
                TickerOptionBean optionQuote = new TickerOptionBean();
                optionQuote.setQuoteMultiplier(t.optionContractMultiplier);
                optionQuote.setQuoteLotSize(t.optionContractDeliverable);
                // An unparsable deliverable falls back to 100, and a parsed 0 is forced to 100 so
                // the stock-leg division below always has a nonzero divisor. For example "100"
                // gives 100 and "0" also gives 100.
                quoteLotSize = NumberUtils.parseDouble(t.optionContractDeliverable, 100.0).intValue();
                if (quoteLotSize == 0) quoteLotSize = 100;
                multiplier = t.optionContractMultiplier;
                t.fixData(optionQuote);
                l.setTickerOptionBean(optionQuote);
            } else {
                // Any leg that is not "OPTION" is treated as stock. Only the ticker id and display
                // symbol are copied into a fresh TickerQuote, so t.ticker must be non-null here.
                TickerQuote tickerRealtimeV2 = new TickerQuote();
                tickerRealtimeV2.setTickerId(t.ticker.getTickerId());
                tickerRealtimeV2.setUnSymbol(t.ticker.getDisSymbol());
                l.setTickerRealtimeV2(tickerRealtimeV2);
            }
            // The combo quantity defaults to 1 when unparsable. Gravity is the leg-to-combo ratio
            // after integer division: leg 200 over combo 2 gives 100, and leg 3 over combo 2 gives
            // 1. Math.abs drops the sign because direction is carried by action. When the combo
            // quantity parses to 0, the raw leg quantity is used instead.
            int quantity = NumberUtils.parseDouble(order.quantity, 1.0).intValue();
            int gravity = 0;
            if (quantity != 0) {
                gravity = Math.abs(NumberUtils.toDouble(t.totalQuantity).intValue() / quantity);
            } else {
                gravity = Math.abs(NumberUtils.toDouble(t.totalQuantity).intValue());
            }
            l.setGravity(gravity);
            l.setOrderId(t.orderId);
            l.setMlegId(t.mlegId);
            // Only the exact string "BUY" yields 1. Null, lowercase or any other value yields -1.
            l.setAction("BUY".equals(t.action) ? 1 : -1);
            legs.add(l);
        }

        // This runs as a separate loop because a stock leg may come before the option leg that
        // supplies the lot size. It converts stock gravity from shares to lots: 200 shares per
        // combo unit with lot size 100 gives 2, while 50 shares truncates to 0.
        for (OptionLeg leg : legs) {
            if (leg.isStock()) {
                leg.setQuoteLotSize(String.valueOf(quoteLotSize));
                leg.setQuoteMultiplier(multiplier);
                leg.setGravity(leg.getGravity() / quoteLotSize);
            }
        }
        return legs;
    }

    /**
     * Convert a network ComboOrder to legs array
     *
     * @param order network ComboOrder
     * @return ArrayList of OptionLeg objects
     */
    public static ArrayList<OptionLeg> toLegsFromNetworkOrder(com.talvidor.library.tradenetwork.bean.summary.ComboOrder order) {
        // Follows the same steps as toLegsFromOrder, but reads each network leg's quantity field
        // where that method reads totalQuantity.
        if (order == null) return null;
        List<ComboOrderLeg> orders = order.orders;
        if (CollectionUtils.isEmpty(orders)) return null;

        ArrayList<OptionLeg> legs = new ArrayList<>();

        int quoteLotSize = 0;
        String multiplier = "";
        for (ComboOrderLeg t : orders) {
            OptionLeg l = new OptionLeg();
            if ("OPTION".equals(t.tickerType)) {
                TickerOptionBean optionQuote = new TickerOptionBean();
                optionQuote.setQuoteMultiplier(t.optionContractMultiplier);
                optionQuote.setQuoteLotSize(t.optionContractDeliverable);
                // Uses the same fallback as the trade version: unparsable gives 100 and a parsed 0
                // becomes 100 before the stock-leg division.
                quoteLotSize = NumberUtils.parseDouble(t.optionContractDeliverable, 100.0).intValue();
                if (quoteLotSize == 0) quoteLotSize = 100;
                multiplier = t.optionContractMultiplier;
                t.fixData(optionQuote);
                l.setTickerOptionBean(optionQuote);
            } else {
                TickerQuote tickerRealtimeV2 = new TickerQuote();
                tickerRealtimeV2.setTickerId(t.ticker.getTickerId());
                tickerRealtimeV2.setUnSymbol(t.ticker.getDisSymbol());
                l.setTickerRealtimeV2(tickerRealtimeV2);
            }
            int quantity = NumberUtils.parseDouble(order.quantity, 1.0).intValue();
            int gravity = 0;
            if (quantity != 0) {
                // For example, network leg quantity 300 with combo quantity 3 gives gravity 100,
                // which the second loop divides by the lot size if the leg is stock.
                gravity = Math.abs(NumberUtils.toDouble(t.quantity).intValue() / quantity);
            } else {
                gravity = Math.abs(NumberUtils.toDouble(t.quantity).intValue());
            }
            l.setGravity(gravity);
            l.setOrderId(t.orderId);
            l.setMlegId(t.mlegId);
            l.setAction("BUY".equals(t.action) ? 1 : -1);
            legs.add(l);
        }

        for (OptionLeg leg : legs) {
            if (leg.isStock()) {
                leg.setQuoteLotSize(String.valueOf(quoteLotSize));
                leg.setQuoteMultiplier(multiplier);
                leg.setGravity(leg.getGravity() / quoteLotSize);
            }
        }
        return legs;
    }

    /**
     * Build option legs from network ComboOrder data
     *
     * @param comboOrder network ComboOrder
     * @return option leg array
     */
    public static ArrayList<OptionLeg> buildOptionLegs(ComboOrder comboOrder) {
        // A null order or null leg list returns null. An empty leg list returns an empty list,
        // unlike the two converters above.
        if (comboOrder == null || comboOrder.orders == null) {
            return null;
        }
        ArrayList<OptionLeg> legs = new ArrayList<>();
        // Both stay null when no leg is option type. They are then passed on as they are to the
        // per-leg fixData call.
        String cOrder2Multiplier = null;
        String cOrder2DeliverableSize = null;
        // Deliverable and multiplier are taken from the first option leg
        for (ComboOrderLeg cOrder2 : comboOrder.orders) {
            if (cOrder2 != null && cOrder2.isOptionType()) {
                cOrder2DeliverableSize = cOrder2.optionContractDeliverable;
                cOrder2Multiplier = cOrder2.optionContractMultiplier;
                break;
            }
        }
        for (ComboOrderLeg cOrder2 : comboOrder.orders) {
            OptionLeg leg = new OptionLeg();
            if (cOrder2.isOptionType()) {   // option tickerType
                TickerOptionBean bean = new TickerOptionBean();
                cOrder2.fixData(bean);
                leg.setTickerOptionBean(bean);
            } else {
                TickerQuote tickerRealtimeV2 = new TickerQuote();
                // The combo order fills the stock quote first. The leg's own ticker id and symbol
                // are then set on top of it.
                comboOrder.fixData(tickerRealtimeV2);
                tickerRealtimeV2.setTickerId(cOrder2.tickerId);
                tickerRealtimeV2.setUnSymbol(cOrder2.getUnSymbol());
                leg.setTickerRealtimeV2(tickerRealtimeV2);
            }
            // Here gravity and lot-size handling are left to the four-argument fixData. It
            // receives the combo quantity (default 1), the first option leg's lot size (default
            // 100, with no forcing of 0) and that leg's multiplier. This pass does no stock-leg
            // division of its own.
            int quantity = NumberUtils.parseDouble(comboOrder.quantity, 1.0).intValue();
            int lotSize = NumberUtils.parseDouble(cOrder2DeliverableSize, 100.0).intValue();
            cOrder2.fixData(leg, quantity, lotSize, cOrder2Multiplier);
            leg.setOrderId(cOrder2.orderId);
            leg.setMlegId(cOrder2.mlegId);
            // The comparison ignores case, so "buy" and "Buy" also give 1, unlike the exact match
            // in the other order converters.
            leg.setAction("BUY".equalsIgnoreCase(cOrder2.action) ? 1 : -1);
            legs.add(leg);
        }
        return legs;
    }

    /**
     * Convert OptionPositionDetail to legs array
     *
     * @param positionDetail OptionPositionDetail object
     * @return ArrayList of OptionLeg objects
     */
    public static ArrayList<OptionLeg> toLegsFromPositionDetail(OptionPositionDetail positionDetail) {
        // Passing false keeps each position's own sign as its direction.
        return toLegsFromPositions(positionDetail, false);
    }

    /**
     * Convert OptionPositionDetail to legs array with reverse option
     *
     * @param positionDetail OptionPositionDetail object
     * @param reverse        Whether to reverse the option direction
     * @return ArrayList of OptionLeg objects
     */
    public static ArrayList<OptionLeg> toLegsFromPositions(OptionPositionDetail positionDetail, boolean reverse) {
        // When there is exactly one position, its own quantity is the divisor, so its gravity
        // magnitude becomes 1. For example -3 divided by -3 is 1. With several positions, the
        // detail's overall quantity is used.
        String quantity = positionDetail.quantity;
        if (!CollectionUtils.isEmpty(positionDetail.positions) && positionDetail.positions.size() == 1) {
            quantity = positionDetail.positions.get(0).quantity;
        }
        return toLegsFromPositionsWithQuantity(positionDetail, quantity, reverse);
    }

    /**
     * Convert OptionPositionDetail to legs array with reverse option
     *
     * @param positionDetail OptionPositionDetail object
     * @param quantity       Quantity used to calculate gravity
     * @param reverse        Whether to reverse the option direction
     * @return ArrayList of OptionLeg objects
     */
    public static ArrayList<OptionLeg> toLegsFromPositionsWithQuantity(OptionPositionDetail positionDetail, String quantity, boolean reverse) {
        // A null detail or an empty position list yields null.
        if (positionDetail == null) return null;
        List<OptionPosition> orders = positionDetail.positions;
        if (CollectionUtils.isEmpty(orders)) return null;

        ArrayList<OptionLeg> legs = new ArrayList<>();

        int quoteLotSize = 0;
        String multiplier = "";
        for (OptionPosition t : orders) {
            OptionLeg l = new OptionLeg();
            if ("OPTION".equals(t.tickerType)) {
                TickerOptionBean optionQuote = new TickerOptionBean();
                optionQuote.setBelongTickerId(t.belongTickerId);
                optionQuote.setTickerId(t.tickerId);
                optionQuote.setExpireDate(t.optionExpireDate);
                optionQuote.setStrikePrice(t.optionExercisePrice);
                optionQuote.setDirection(t.optionType);
                optionQuote.setSymbol(t.underlyingSymbol);
                optionQuote.setUnSymbol(t.symbol);
                optionQuote.setQuoteMultiplier(t.optionContractMultiplier);
                optionQuote.setQuoteLotSize(t.optionContractDeliverable);
                // The weekly flag is "1" when StatusCode.isSpecialStatus accepts the option cycle,
                // and "0" otherwise.
                optionQuote.setWeekly(StatusCode.isSpecialStatus(t.optionCycle) ? "1" : "0");
                quoteLotSize = NumberUtils.parseDouble(t.optionContractDeliverable, 100.0).intValue();
                if (quoteLotSize == 0) quoteLotSize = 100;
                multiplier = t.optionContractMultiplier;
                // The detail's cost price, not a per-position one, goes into fixData. This runs
                // after the bean's fields are set above.
                t.fixData(optionQuote, positionDetail.costPrice);
                l.setTickerOptionBean(optionQuote);
            } else {
                // Fill missing stock quote data from the position detail
                if (TextUtils.isEmpty(t.ticker.getClose())) {
                    // Bid and ask are backfilled only when close is empty, and each only when its
                    // own list is missing or empty. A ticker that already has a close keeps
                    // whatever depth it has. These setters change the position's own ticker, and
                    // that same instance becomes the leg quote below.
                    t.ticker.setClose(positionDetail.stockPrice);
                    List<TickerQuote.DepthLevel> bidList = t.ticker.getBidList();
                    if (bidList == null || bidList.isEmpty()) {
                        List<TickerQuote.DepthLevel> bidLevels = new ArrayList<>();
                        bidLevels.add(new TickerQuote.DepthLevel(positionDetail.stockBid));
                        t.ticker.setBidList(bidLevels);
                    }
                    List<TickerQuote.DepthLevel> askList = t.ticker.getAskList();
                    if (askList == null || askList.isEmpty()) {
                        List<TickerQuote.DepthLevel> askLevels = new ArrayList<>();
                        askLevels.add(new TickerQuote.DepthLevel(positionDetail.stockAsk));
                        t.ticker.setAskList(askLevels);
                    }
                }
                l.setTickerRealtimeV2(t.ticker);
            }
            // Uses the same divisor rule as the order converters: unparsable gives 1, and 0 means
            // the raw position quantity is used.
            int quantityInt = NumberUtils.parseDouble(quantity, 1.0).intValue();
            int gravity = 0;
            if (quantityInt != 0) {
                gravity = Math.abs(NumberUtils.toDouble(t.quantity).intValue() / quantityInt);
            } else {
                gravity = Math.abs(NumberUtils.toDouble(t.quantity).intValue());
            }
            l.setGravity(gravity);
            // A positive quantity means buy (1), and reverse flips the result with XOR. For
            // example, quantity -2 with reverse true gives false^true, which is 1. Quantity 0
            // gives -1 unless reverse is set.
            l.setAction((NumberUtils.toDouble(t.quantity) > 0) ^ reverse ? 1 : -1);
            legs.add(l);
        }

        for (OptionLeg leg : legs) {
            if (leg.isStock()) {
                leg.setQuoteLotSize(String.valueOf(quoteLotSize));
                leg.setQuoteMultiplier(multiplier);
                leg.setGravity(leg.getGravity() / quoteLotSize);
            }
        }
        return legs;
    }

    /**
     * Convert OptionPosition list to legs array
     *
     * @param positions List of OptionPosition items
     * @param quantity  Quantity used to calculate gravity
     * @return ArrayList of OptionLeg objects
     */
    public static ArrayList<OptionLeg> toLegsFromPositionItems(List<com.talvidor.commonmodule.trade.model.OptionPosition> positions, String quantity) {
        // A null or empty list yields null.
        if (CollectionUtils.isEmpty(positions)) return null;

        ArrayList<OptionLeg> legs = new ArrayList<>();

        int quoteLotSize = 0;
        String multiplier = "";
        for (com.talvidor.commonmodule.trade.model.OptionPosition t : positions) {
            OptionLeg l = new OptionLeg();
            if ("OPTION".equals(t.tickerType)) {
                TickerOptionBean optionQuote = new TickerOptionBean();
                // The underlying id and symbol come from the nested ticker and fall back to empty
                // strings when it is null.
                optionQuote.setBelongTickerId(t.ticker != null ? t.ticker.getTickerId() : "");
                optionQuote.setTickerId(t.tickerId);
                optionQuote.setExpireDate(t.optionExpireDate);
                optionQuote.setStrikePrice(t.optionExercisePrice);
                optionQuote.setDirection(t.optionType);
                optionQuote.setSymbol(t.ticker != null ? t.ticker.getDisSymbol() : "");
                optionQuote.setUnSymbol(t.symbol);
                optionQuote.setQuoteLotSize(t.optionContractDeliverable);
                optionQuote.setQuoteMultiplier(t.optionContractMultiplier);
                // Here the default is 100 and a parsed 0 is forced to 100; the stock-leg division
                // below uses this value.
                quoteLotSize = NumberUtils.parseDouble(t.optionContractDeliverable, 100.0).intValue();
                if (quoteLotSize == 0) quoteLotSize = 100;
                multiplier = t.optionContractMultiplier;
                optionQuote.setWeekly(StatusCode.isSpecialStatus(t.optionCycle) ? "1" : "0");
                l.setTickerOptionBean(optionQuote);
            } else {
                // The stock quote is a copy made by a JSON round trip to TickerQuote. The
                // position's ticker is not shared with the leg, unlike in
                // toLegsFromPositionsWithQuantity.
                l.setTickerRealtimeV2(JSON.parseObject(JSON.toJSONString(t.ticker), TickerQuote.class));
            }
            // A positive position gives a sell leg
            l.setAction(NumberUtils.toDouble(t.position) > 0 ? -1 : 1);
            // The divisor falls back to 1 when unparsable. Gravity uses the absolute value of
            // position over quantity, for example position -4 with quantity "2" gives 2.
            int quantityInt = NumberUtils.parseDouble(quantity, 1.0).intValue();
            int gravity = 0;
            if (quantityInt != 0) {
                gravity = Math.abs(NumberUtils.toDouble(t.position).intValue() / quantityInt);
            } else {
                gravity = Math.abs(NumberUtils.toDouble(t.position).intValue());
            }
            l.setGravity(gravity);
            legs.add(l);
        }

        for (OptionLeg leg : legs) {
            if (leg.isStock()) {
                leg.setQuoteLotSize(String.valueOf(quoteLotSize));
                leg.setQuoteMultiplier(multiplier);
                leg.setGravity(leg.getGravity() / quoteLotSize);
            }
        }
        return legs;
    }

    /**
     * Convert single OptionPosition to legs array
     *
     * @param position OptionPosition object
     * @param quantity Quantity of the position
     * @param reverse  Whether to reverse the option direction
     * @return ArrayList of OptionLeg objects
     */
    public static ArrayList<OptionLeg> toLegsFromSinglePosition(OptionPosition position, String quantity, boolean reverse) {
        // Only option positions produce a leg. Null or stock positions return null.
        if (position == null || !"OPTION".equals(position.tickerType)) {
            return null;
        }

        ArrayList<OptionLeg> legs = new ArrayList<>();

        OptionLeg l = new OptionLeg();
        TickerOptionBean optionQuote = new TickerOptionBean();
        optionQuote.setBelongTickerId(position.belongTickerId);
        optionQuote.setTickerId(position.tickerId);
        optionQuote.setExpireDate(position.optionExpireDate);
        optionQuote.setStrikePrice(position.optionExercisePrice);
        optionQuote.setDirection(position.optionType);
        optionQuote.setSymbol(position.underlyingSymbol);
        optionQuote.setUnSymbol(position.symbol);
        optionQuote.setQuoteMultiplier(position.optionContractMultiplier);
        optionQuote.setQuoteLotSize(position.optionContractDeliverable);
        optionQuote.setWeekly(StatusCode.isSpecialStatus(position.optionCycle) ? "1" : "0");
        // The position's own cost price is used here, whereas the detail variant passes the
        // detail's cost price.
        position.fixData(optionQuote, position.costPrice);
        l.setTickerOptionBean(optionQuote);
        // Gravity is always 1 for this single leg, whatever the quantity argument holds.
        l.setGravity(1);
        // Uses the same XOR rule as toLegsFromPositionsWithQuantity: a positive quantity is 1, and
        // reverse flips it.
        l.setAction((NumberUtils.toDouble(position.quantity) > 0) ^ reverse ? 1 : -1);
        legs.add(l);

        return legs;
    }

    /**
     * Maps each ChartTradeOrder's trade ComboOrder to a network ComboOrder field by field. The
     * result list is created on the first element, so an empty input list returns null.
     */
    public static ArrayList<ComboOrder> toNetworkOrders(List<? extends ChartTradeOrder> orders) {
        ArrayList<ComboOrder> cOrders = null;
        for (ChartTradeOrder compatOrder : orders) {
            if (cOrders == null) {
                cOrders = new ArrayList<>(orders.size());
            }
            ComboOrder o = new ComboOrder();
            com.talvidor.commonmodule.trade.model.ComboOrder order = compatOrder.order;
            o.canModify = order.canModify;
            o.orderId = order.orderId;
			try {
            // The combo ticker is taken from the first leg. When that lookup throws, the exception
            // is swallowed and o.ticker stays unset.
            o.ticker = order.orders.get(0).ticker;
			} catch (Exception e) {
			
			}
            o.timeInForce = order.timeInForce;
            o.optionStrategy = order.optionStrategy;
            o.auxPrice = order.auxPrice;
            o.comboType = order.comboType;
            o.quantity = order.quantity;
            o.lmtPrice = order.lmtPrice;
            o.action = order.action;
            o.comboId = order.comboId;
            o.orderType = order.orderType;
            // Legs are converted by toNetworkOrderLegs, so an empty leg list becomes null here.
            o.orders = toNetworkOrderLegs(order.orders);
            o.avgFilledPrice = order.avgFilledPrice;
            o.canCancel = order.canCancel;
            o.comboTickerType = order.comboTickerType;
            o.filledQuantity = order.filledQuantity;
            o.status = order.status;
            o.outsideRegularTradingHour = order.outsideRegularTradingHour;
            o.statusStr = order.statusStr;
            cOrders.add(o);
        }
        return cOrders;
    }

    /**
     * Creates its result list on the first element as well, so an empty input gives null.
     * belongTickerId is read from the nested ticker and left unset if that lookup throws.
     */
    private static ArrayList<ComboOrderLeg> toNetworkOrderLegs(List<com.talvidor.commonmodule.trade.model.OptionOrder> orders) {
        ArrayList<ComboOrderLeg> result = null;
        for (com.talvidor.commonmodule.trade.model.OptionOrder order1 : orders) {
            if (result == null) {
                result = new ArrayList<>(orders.size());
            }
            ComboOrderLeg o = new ComboOrderLeg();

			try {
			 o.belongTickerId = order1.ticker.getTickerId();
			} catch (Exception e) {

			}
            o.action = order1.action;
            o.orderId = order1.orderId;
            o.mlegId = order1.mlegId;
            o.avgFilledPrice = order1.avgFilledPrice;
            o.currency = order1.currency;
            o.expirationType = order1.expirationType;
            o.filledQuantity = order1.filledQuantity;
            o.filledTime = order1.filledTime;

            o.optionCategory = order1.optionCategory;
            o.optionContractDeliverable = order1.optionContractDeliverable;
            o.optionContractMultiplier = order1.optionContractMultiplier;
            o.optionCycle = order1.optionCycle;
            o.optionExercisePrice = order1.optionExercisePrice;
            o.optionExpireDate = order1.optionExpireDate;
            o.optionType = order1.optionType;

            // totalQuantity is renamed to quantity, which toLegsFromNetworkOrder reads for
            // gravity, so both converters see the same leg amount.
            o.quantity = order1.totalQuantity;
            // The trade leg's statusCode is stored under the network leg's status field.
            o.status = order1.statusCode;
            o.statusStr = order1.statusStr;
            o.symbol = order1.symbol;
            o.ticker = order1.ticker;
            o.tickerId = order1.tickerId;
            o.tickerType = order1.tickerType;

            result.add(o);
        }
        return result;
    }
}
