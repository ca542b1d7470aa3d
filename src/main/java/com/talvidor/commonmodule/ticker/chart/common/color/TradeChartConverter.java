/*
 * Converts trading-side models into the financechats chart2 types by copying fields one by one.
 * Holdings, orders and tickers can also be converted back. The list methods loop over the
 * single-item converters. Order details recurse into their parent and related orders, holdings
 * convert their order lists and ticker, and positions, order combos and order groups build on
 * those. Null inputs yield an empty list or a freshly built default object rather than null;
 * toChartOrderInfo is the one converter that returns null. All methods are static and keep no
 * state.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import com.talvidor.commonmodule.trade.model.OrderDisplayData;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionDisplayData;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.financechats.chart2.ChartHolding;
import com.talvidor.financechats.chart2.ChartTouchEvent;
import com.talvidor.financechats.chart2.DealItem;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.chart2.SummaryItem;
import com.talvidor.financechats.chart2.TickerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each to-chart and to-trade pair of methods must list the same fields for a round trip to keep
 * the data.
 */
public class TradeChartConverter {

    /**
     * Maps each entry to one ChartTouchEvent, in input order. A null element becomes an empty
     * ChartTouchEvent rather than being skipped, so the output size always equals the input size.
     */
    public static List<ChartTouchEvent> toChartPositions(List<PositionDisplayData> data) {
        List<ChartTouchEvent> chartPositionList = new ArrayList<>();
        if (data == null) {
            return chartPositionList;
        }

        for (PositionDisplayData position : data) {
            chartPositionList.add(toChartPosition(position));
        }
        return chartPositionList;
    }

    /**
     * Unlike the other list converters, this one drops entries, because toChartOrderInfo returns
     * null for a null element. For example, [a, null, b] yields two OrderItems.
     */
    public static List<OrderItem> toChartOrderInfos(List<OrderDisplayData> orders) {
        List<OrderItem> chartOrders = new ArrayList<>();
        if (orders == null) {
            return chartOrders;
        }
        for (OrderDisplayData orderCombo : orders) {
            OrderItem chartOrder = toChartOrderInfo(orderCombo);
            if (chartOrder != null)
                chartOrders.add(chartOrder);
        }
        return chartOrders;
    }

    /**
     * Null elements become empty DealItems, so the result keeps one entry per input group.
     */
    public static List<DealItem> toChartOrderGroups(List<com.talvidor.commonmodule.trade.model.OrderGroup> orders) {
        List<DealItem> chartOrders = new ArrayList<>();
        if (orders == null) {
            return chartOrders;
        }
        for (com.talvidor.commonmodule.trade.model.OrderGroup orderCombo : orders) {
            DealItem chartOrder = toChartOrderGroup(orderCombo);
            chartOrders.add(chartOrder);
        }
        return chartOrders;
    }

    /**
     * Same one-to-one mapping. A null range becomes a SummaryItem with its default field values.
     */
    public static List<SummaryItem> toChartPriceRanges(List<com.talvidor.commonmodule.trade.model.PriceSection> ranges) {
        List<SummaryItem> chartRanges = new ArrayList<>();
        if (ranges == null) {
            return chartRanges;
        }
        for (com.talvidor.commonmodule.trade.model.PriceSection range : ranges) {
            SummaryItem chartRange = toChartPriceRange(range);
            chartRanges.add(chartRange);
        }
        return chartRanges;
    }

    /**
     * Copies the six range fields directly, without converting them or checking begin against end.
     */
    public static SummaryItem toChartPriceRange(com.talvidor.commonmodule.trade.model.PriceSection range) {
        SummaryItem chartRange = new SummaryItem();
        if (range == null) {
            return chartRange;
        }
        chartRange.containBegin = range.containBegin;
        chartRange.containEnd = range.containEnd;
        chartRange.priceUnit = range.priceUnit;
        chartRange.rangeBegin = range.rangeBegin;
        chartRange.rangeEnd = range.rangeEnd;
        chartRange.tickerId = range.tickerId;
        return chartRange;
    }

    /**
     * toChartOrderDetail returns a fresh OrderInfo for null, so all three legs in the result are
     * non-null. A leg holds an empty OrderInfo when the group or its wrapper lacks it.
     */
    public static DealItem toChartOrderGroup(com.talvidor.commonmodule.trade.model.OrderGroup group) {
        DealItem chartOrderGroup = new DealItem();
        if (group == null) {
            return chartOrderGroup;
        }
        // The ternary unwraps the order held inside each leg, and passes null when the leg itself
        // is missing.
        chartOrderGroup.lmtOrder = toChartOrderDetail(group.lmtOrder == null ? null : group.lmtOrder.order);
        chartOrderGroup.stopOrder = toChartOrderDetail(group.stopOrder == null ? null : group.stopOrder.order);
        chartOrderGroup.parentOrder = toChartOrderDetail(group.parentOrder == null ? null : group.parentOrder.order);

        if (chartOrderGroup.parentOrder != null) {
            // The group takes the parent leg's order id. When the source has no parent, this is
            // whatever id an empty OrderInfo carries.
            chartOrderGroup.id = chartOrderGroup.parentOrder.orderId;
        }
        return chartOrderGroup;
    }

    /**
     * Returns null for null input, and toChartOrderInfos filters that out. Every other converter
     * returns an empty object instead.
     */
    public static OrderItem toChartOrderInfo(OrderDisplayData orderCombo) {
        if (orderCombo == null)
            return null;
        OrderItem chartOrderCombo = new OrderItem();
        // Display fields are assigned directly, so any mutable objects among them are shared with
        // the source rather than copied.
        chartOrderCombo.desc = orderCombo.desc;
        chartOrderCombo.showDesc = orderCombo.showDesc;
        chartOrderCombo.drawColor = orderCombo.drawColor;
        chartOrderCombo.priceValue = orderCombo.priceValue;
        chartOrderCombo.order = toChartOrderDetail(orderCombo.order);
        chartOrderCombo.orderActionDesc = orderCombo.orderActionDesc;
        // The id is the string form of the converted order's orderId; for example, 12345 becomes
        // "12345". This relies on toChartOrderDetail never returning null. A missing source order
        // therefore yields the id of an empty OrderInfo rather than a NullPointerException.
        chartOrderCombo.id = String.valueOf(chartOrderCombo.order.orderId);
        chartOrderCombo.canModify = orderCombo.canModify;
        chartOrderCombo.canCancel = orderCombo.canCancel;
        chartOrderCombo.quantity = orderCombo.quantity;
        chartOrderCombo.showQuantity = orderCombo.showQuantity;
        chartOrderCombo.isCashOrder = orderCombo.isCashOrder;
        chartOrderCombo.setUpdateTime(orderCombo.updateTime);
        chartOrderCombo.currencyFormatStr = orderCombo.currencyFormatStr;

        chartOrderCombo.isParentFilled = orderCombo.isParentFilled;
        return chartOrderCombo;
    }

    /**
     * A null input returns a new ChartTouchEvent without building a holding.
     */
    private static ChartTouchEvent toChartPosition(PositionDisplayData position) {
        ChartTouchEvent chartPosition = new ChartTouchEvent();
        if (position == null) {
            return chartPosition;
        }
        chartPosition.desc = position.desc;
        chartPosition.priceValue = position.priceValue;
        chartPosition.position = toChartHolding(position.position);
        // toChartHolding never returns null, so the event id can be read from the converted
        // holding. A missing source holding leaves the default id of an empty holding.
        chartPosition.id = chartPosition.position.id;
        chartPosition.setUpdateTime(position.updateTime);
        return chartPosition;
    }

    /**
     * Mirror of toTradeHolding, using the same field list. Nested order lists and the ticker are
     * rebuilt as new chart objects, and every other field is assigned directly. A null orders or
     * activeOrders list becomes an empty list, and a null ticker becomes an empty TickerInfo. A
     * round trip through toTradeHolding therefore does not restore those nulls.
     */
    private static ChartHolding toChartHolding(Position holding) {
        ChartHolding chartHolding = new ChartHolding();
        if (holding == null) {
            return chartHolding;
        }
        chartHolding.activeOrders = toChartOrderList(holding.activeOrders);
        chartHolding.assetType = holding.assetType;
        chartHolding.changeRatio = holding.changeRatio;
        chartHolding.collateralValue = holding.collateralValue;
        chartHolding.cost = holding.cost;
        chartHolding.costPrice = holding.costPrice;
        chartHolding.currency = holding.currency;
        chartHolding.exchangeRate = holding.exchangeRate;
        chartHolding.id = holding.id;
        chartHolding.lastPrice = holding.lastPrice;
        chartHolding.leverage = holding.leverage;
        chartHolding.lock = holding.lock;
        chartHolding.marketValue = holding.marketValue;
        chartHolding.orders = toChartOrderList(holding.orders);
        chartHolding.position = holding.position;
        chartHolding.positionProportion = holding.positionProportion;
        chartHolding.realizedPnl = holding.realizedPnl;
        chartHolding.ticker = toChartTicker(holding.ticker);
        chartHolding.unrealizedProfitLoss = holding.unrealizedProfitLoss;
        chartHolding.unrealizedProfitLossRate = holding.unrealizedProfitLossRate;
        chartHolding.tickerLotSize = holding.tickerLotSize;
        chartHolding.canFract = holding.canFract;
        return chartHolding;
    }

    /**
     * Reverse of toChartHolding. A field added to only one of the two methods is lost when a
     * holding goes from trade to chart and back.
     */
    public static Position toTradeHolding(ChartHolding holding) {
        Position tradeHolding = new Position();
        if (holding == null) {
            return tradeHolding;
        }
        tradeHolding.activeOrders = toTradeOrderList(holding.activeOrders);
        tradeHolding.assetType = holding.assetType;
        tradeHolding.changeRatio = holding.changeRatio;
        tradeHolding.collateralValue = holding.collateralValue;
        tradeHolding.cost = holding.cost;
        tradeHolding.costPrice = holding.costPrice;
        tradeHolding.currency = holding.currency;
        tradeHolding.exchangeRate = holding.exchangeRate;
        tradeHolding.id = holding.id;
        tradeHolding.lastPrice = holding.lastPrice;
        tradeHolding.leverage = holding.leverage;
        tradeHolding.lock = holding.lock;
        tradeHolding.marketValue = holding.marketValue;
        tradeHolding.orders = toTradeOrderList(holding.orders);
        tradeHolding.position = holding.position;
        tradeHolding.positionProportion = holding.positionProportion;
        tradeHolding.realizedPnl = holding.realizedPnl;
        tradeHolding.ticker = toTradeTicker(holding.ticker);
        tradeHolding.unrealizedProfitLoss = holding.unrealizedProfitLoss;
        tradeHolding.unrealizedProfitLossRate = holding.unrealizedProfitLossRate;
        tradeHolding.tickerLotSize = holding.tickerLotSize;
        tradeHolding.canFract = holding.canFract;
        return tradeHolding;
    }

    /**
     * Produces one OrderInfo per Order2, in input order, and null elements become empty OrderInfo
     * objects. toChartOrderDetail also calls this for each order's related orders, so the two
     * methods recurse into each other.
     */
    public static List<com.talvidor.financechats.chart2.OrderInfo> toChartOrderList(List<com.talvidor.commonmodule.trade.model.Order2> orders) {
        List<com.talvidor.financechats.chart2.OrderInfo> chartOrders = new ArrayList<>();
        if (orders == null) {
            return chartOrders;
        }
        for (com.talvidor.commonmodule.trade.model.Order2 order : orders) {
            com.talvidor.financechats.chart2.OrderInfo chartOrder = toChartOrderDetail(order);
            chartOrders.add(chartOrder);
        }
        return chartOrders;
    }

    /**
     * Trade-side counterpart of toChartOrderList. It recurses with toTradeOrderDetail in the same
     * way.
     */
    public static List<com.talvidor.commonmodule.trade.model.Order2> toTradeOrderList(List<com.talvidor.financechats.chart2.OrderInfo> orders) {
        List<com.talvidor.commonmodule.trade.model.Order2> tradeOrders = new ArrayList<>();
        if (orders == null) {
            return tradeOrders;
        }
        for (com.talvidor.financechats.chart2.OrderInfo order : orders) {
            com.talvidor.commonmodule.trade.model.Order2 tradeOrder = toTradeOrderDetail(order);
            tradeOrders.add(tradeOrder);
        }
        return tradeOrders;
    }

    /**
     * Copies every order field and recurses into the parent order and the related orders list. The
     * recursion stops at null links, because both callees return at once for null. After
     * conversion, a missing parent is an empty OrderInfo rather than null.
     */
    public static com.talvidor.financechats.chart2.OrderInfo toChartOrderDetail(com.talvidor.commonmodule.trade.model.Order2 order) {
        com.talvidor.financechats.chart2.OrderInfo chartOrder = new com.talvidor.financechats.chart2.OrderInfo();
        if (order == null) {
            return chartOrder;
        }
        chartOrder.action = order.action;
        chartOrder.assetType = order.assetType;
        chartOrder.auxPrice = order.auxPrice;
        chartOrder.avgFilledPrice = order.avgFilledPrice;
        chartOrder.canCancel = order.canCancel;
        chartOrder.canModify = order.canModify;
        chartOrder.comboId = order.comboId;
        chartOrder.comboType = order.comboType;
        chartOrder.createTime = order.createTime;
        chartOrder.createTime0 = order.createTime0;
        chartOrder.expireTime = order.expireTime;
        chartOrder.filledQuantity = order.filledQuantity;
        chartOrder.filledTime = order.filledTime;
        chartOrder.filledTime0 = order.filledTime0;
        chartOrder.lmtPrice = order.lmtPrice;
        chartOrder.orderCategory = order.orderCategory;
        chartOrder.orderFailedReason = order.orderFailedReason;
        chartOrder.orderId = order.orderId;
        chartOrder.orderSource = order.orderSource;
        chartOrder.orderType = order.orderType;
        chartOrder.outsideRegularTradingHour = order.outsideRegularTradingHour;
        // Example: if order A has parent B, and B has no parent, the chart A.parent is the
        // converted B. The converted B.parent is then an empty OrderInfo.
        chartOrder.parent = toChartOrderDetail(order.parent);
        chartOrder.priceTolerance = order.priceTolerance;
        chartOrder.relatedType = order.relatedType;
        chartOrder.relation = order.relation;
        // Each related order is converted along with its own parent and related orders, so the
        // output is nested as deeply as the source.
        chartOrder.rels = toChartOrderList(order.rels);
        chartOrder.statusCode = order.statusCode;
        chartOrder.statusStr = order.statusStr;
        // The ticker is rebuilt as a new TickerInfo, which is empty when the order has none.
        chartOrder.ticker = toChartTicker(order.ticker);
        chartOrder.timeInForce = order.timeInForce;
        chartOrder.totalQuantity = order.totalQuantity;
        chartOrder.trailingStopStep = order.trailingStopStep;
        chartOrder.parentOrderId = order.parentOrderId;
        chartOrder.tradeCurrency = order.tradeCurrency;

        chartOrder.accountTaxType = order.accountTaxType;
        return chartOrder;
    }

    /**
     * Reverse of toChartOrderDetail over the same fields. The local variable named chartOrder
     * holds the trade-side Order2 being built. A null parent becomes an empty Order2, and a null
     * related-orders list becomes an empty list.
     */
    public static com.talvidor.commonmodule.trade.model.Order2 toTradeOrderDetail(com.talvidor.financechats.chart2.OrderInfo order) {
        com.talvidor.commonmodule.trade.model.Order2 chartOrder = new com.talvidor.commonmodule.trade.model.Order2();
        if (order == null) {
            return chartOrder;
        }
        chartOrder.action = order.action;
        chartOrder.assetType = order.assetType;
        chartOrder.auxPrice = order.auxPrice;
        chartOrder.avgFilledPrice = order.avgFilledPrice;
        chartOrder.canCancel = order.canCancel;
        chartOrder.canModify = order.canModify;
        chartOrder.comboId = order.comboId;
        chartOrder.comboType = order.comboType;
        chartOrder.createTime = order.createTime;
        chartOrder.createTime0 = order.createTime0;
        chartOrder.expireTime = order.expireTime;
        chartOrder.filledQuantity = order.filledQuantity;
        chartOrder.filledTime = order.filledTime;
        chartOrder.filledTime0 = order.filledTime0;
        chartOrder.lmtPrice = order.lmtPrice;
        chartOrder.orderCategory = order.orderCategory;
        chartOrder.orderFailedReason = order.orderFailedReason;
        chartOrder.orderId = order.orderId;
        chartOrder.orderSource = order.orderSource;
        chartOrder.orderType = order.orderType;
        chartOrder.outsideRegularTradingHour = order.outsideRegularTradingHour;
        chartOrder.parent = toTradeOrderDetail(order.parent);
        chartOrder.priceTolerance = order.priceTolerance;
        chartOrder.relatedType = order.relatedType;
        chartOrder.relation = order.relation;
        chartOrder.rels = toTradeOrderList(order.rels);
        chartOrder.statusCode = order.statusCode;
        chartOrder.statusStr = order.statusStr;
        chartOrder.ticker = toTradeTicker(order.ticker);
        chartOrder.timeInForce = order.timeInForce;
        chartOrder.totalQuantity = order.totalQuantity;
        chartOrder.trailingStopStep = order.trailingStopStep;
        chartOrder.parentOrderId = order.parentOrderId;
        chartOrder.tradeCurrency = order.tradeCurrency;
        chartOrder.accountTaxType = order.accountTaxType;
        return chartOrder;
    }

    /**
     * Copies the same getter and setter pairs as toTradeTicker into a new TickerInfo. A null
     * ticker returns a TickerInfo with default values.
     */
    private static TickerInfo toChartTicker(TickerBase ticker) {
        TickerInfo chartTicker = new TickerInfo();
        if (ticker == null) {
            return chartTicker;
        }
        chartTicker.setCurrencyId(ticker.getCurrencyId());
        chartTicker.setDisExchangeCode(ticker.getDisExchangeCode());
        chartTicker.setDisSymbol(ticker.getDisSymbol());
        chartTicker.setExchangeCode(ticker.getExchangeCode());
        chartTicker.setExchangeId(ticker.getExchangeId());
        chartTicker.setListStatus(ticker.getListStatus());
        chartTicker.setName(ticker.getName());
        chartTicker.setRegionId(ticker.getRegionId());
        chartTicker.setSecType(ticker.getSecType());
        chartTicker.setStatusLabel(ticker.getStatusLabel());
        chartTicker.setTemplate(ticker.getTemplate());
        chartTicker.setTickerId(ticker.getTickerId());
        chartTicker.setSymbol(ticker.getSymbol());
        chartTicker.setType(ticker.getType());
        return chartTicker;
    }

    /**
     * Reverse of toChartTicker over the same properties. The two property lists must stay in step
     * for tickers to survive a round trip.
     */
    private static TickerBase toTradeTicker(TickerInfo ticker) {
        TickerBase tradeTicker = new TickerBase();
        if (ticker == null) {
            return tradeTicker;
        }
        tradeTicker.setCurrencyId(ticker.getCurrencyId());
        tradeTicker.setDisExchangeCode(ticker.getDisExchangeCode());
        tradeTicker.setDisSymbol(ticker.getDisSymbol());
        tradeTicker.setExchangeCode(ticker.getExchangeCode());
        tradeTicker.setExchangeId(ticker.getExchangeId());
        tradeTicker.setListStatus(ticker.getListStatus());
        tradeTicker.setName(ticker.getName());
        tradeTicker.setRegionId(ticker.getRegionId());
        tradeTicker.setSecType(ticker.getSecType());
        tradeTicker.setStatusLabel(ticker.getStatusLabel());
        tradeTicker.setTemplate(ticker.getTemplate());
        tradeTicker.setTickerId(ticker.getTickerId());
        tradeTicker.setSymbol(ticker.getSymbol());
        tradeTicker.setType(ticker.getType());
        return tradeTicker;
    }

}
