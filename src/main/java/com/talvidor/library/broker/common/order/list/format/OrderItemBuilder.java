/*
 * Turns trade order data into display models for an order list and into string rows for detail and
 * fund panels. A combo order enters through buildOrderItemList, which yields an optional strategy
 * header plus one model per leg, or through createComboItem, which yields one model from the
 * combo's first order. Along the way, fillFromOrderInfo, fillFromComboOrder and
 * createItemFromOrder fill status, quantity, side and price text. fillCombinationInfo then flags
 * where a model sits in a run of combination orders, judged by the combos just before and after it
 * in the list. buildDetailRows and buildFundsRows read finished models or fund records and return
 * rows of two cells each for the UI.
 */
package com.talvidor.library.broker.common.order.list.format;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.OptionOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberParseUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; nothing is cached between calls, so each model is built only
 * from the arguments passed in.
 */
public class OrderItemBuilder {

    /**
     * Builds one model for a non-option combo, taking leg data only from its first order.
     * prevComboOrderData and nextComboOrderData are the neighbouring list entries, used only to
     * set the combination flags.
     */
    public static OrderItemModel createComboItem(Context context, ComboOrder comboOrderData, ComboOrder prevComboOrderData, ComboOrder nextComboOrderData) {
        OrderItemModel orderItemModel = new OrderItemModel();
        orderItemModel.originOrderData = comboOrderData;
        orderItemModel.comboTickerType = comboOrderData.comboTickerType;
        orderItemModel.legInOrLegOut = comboOrderData.legInOrLegOut;
        orderItemModel.legInStrategy = comboOrderData.legInStrategy;
        orderItemModel.legPositionId = comboOrderData.legPositionId;
        orderItemModel.rollingPositionId = comboOrderData.rollingPositionId;
        // This is the reverse of buildOrderItemList's filter. An option combo, or one with no
        // orders, comes back holding only the combo-level fields copied above.
        if ("OPTION".equals(comboOrderData.comboTickerType) || CollectionUtils.isEmpty(comboOrderData.orders)) {
            return orderItemModel;
        }
        OptionOrder order2 = comboOrderData.orders.get(0);
        orderItemModel.order = order2;
        orderItemModel.placeTime = order2.createTime;
        orderItemModel.updateTime = order2.updateTime;
        // canModify and canCancel are copied only inside this block. When the first order has no
        // ticker they keep whatever the new model starts with.
        if (order2.ticker != null) {
            orderItemModel.tickerId = String.valueOf(order2.ticker.getTickerId());
            orderItemModel.tickerName = order2.ticker.getName();
            orderItemModel.tickerDisSymbol = order2.ticker.getDisSymbol();
            orderItemModel.tickerDisExchangeCode = order2.ticker.getDisExchangeCode();
            orderItemModel.tickerRegionId = order2.ticker.getRegionId();
            orderItemModel.canModify = order2.canModify;
            orderItemModel.canCancel = order2.canCancel;
            orderItemModel.tickerBase = order2.ticker;
        }
        // fillFromOrderInfo also writes createTime, orderCreateTime and the price text. It returns
        // without writing anything if context is null.
        fillFromOrderInfo(context, orderItemModel, order2);
        orderItemModel.assetType = order2.assetType;
        orderItemModel.expireTime = order2.expireTime;
        orderItemModel.timeInForceDesc = TimeInForceManager.getInstance().getTimeInForceText(order2.timeInForce);
        orderItemModel.outsideRegularTradingHour = comboOrderData.outsideRegularTradingHour;
        orderItemModel.brokerId = order2.brokerId;
        // Runs last because it may overwrite isCombinationOrder and the related flags from
        // combo-level fields and the neighbouring combos.
        fillCombinationInfo(orderItemModel, comboOrderData, prevComboOrderData, nextComboOrderData);
        return orderItemModel;
    }

    /**
     * Same as buildOrderItemList with isOrderHistory false, so leg models built here get no
     * brokerId from the history-only branches.
     */
    public static List<OrderItemModel> buildOrderItems(Context context, ComboOrder comboOrderData, ComboOrder prevComboOrderData, ComboOrder nextComboOrderData) {
        return buildOrderItemList(context, comboOrderData, prevComboOrderData, nextComboOrderData, false);
    }

    /**
     * Yields models only for option combos. For an N-leg combo with N > 1 the list holds N + 1
     * models, a header first and then the legs in order; for one leg it holds just that leg.
     */
    public static List<OrderItemModel> buildOrderItemList(Context context, ComboOrder comboOrderData, ComboOrder prevComboOrderData, ComboOrder nextComboOrderData, boolean isOrderHistory) {
        List<OrderItemModel> models = new ArrayList<>();
        if (comboOrderData == null) {
            return models;
        }
        // Nulls are stripped before the size is read, so size and every index below count only
        // real legs.
        TradeHelper.removeNullItems(comboOrderData.orders);
        if (!"OPTION".equals(comboOrderData.comboTickerType) || CollectionUtils.isEmpty(comboOrderData.orders)) {
            return models;
        }

        int size = comboOrderData.orders.size();
        // Example: three legs give a header, then legs 0, 1 and 2, all with isOptionStrategyOrder
        // true, and only leg 2 with isOptionStrategyLastOrder true. A single leg gets no header.
        if (size > 1) {
            OrderItemModel strategyItem = new OrderItemModel();
            strategyItem.originOrderData = comboOrderData;
            strategyItem.legPositionId = comboOrderData.legPositionId;
            strategyItem.legInStrategy = comboOrderData.legInStrategy;
            strategyItem.legInOrLegOut = comboOrderData.legInOrLegOut;
            strategyItem.rollingPositionId = comboOrderData.rollingPositionId;
            strategyItem.isOptionStrategyOrder = true;
            strategyItem.isOptionStrategyFirstOrder = true;
            strategyItem.strategy = comboOrderData.optionStrategy;
            strategyItem.comboTickerType = comboOrderData.comboTickerType;
            // The first leg's ticker is dereferenced without a check, so it must be present for
            // multi-leg combos.
            strategyItem.tickerName = comboOrderData.orders.get(0).ticker.getDisSymbol();
            strategyItem.tickerId = comboOrderData.orders.get(0).ticker.getTickerId();
            // The header shows the strategy name in the symbol slot, while its tickerName holds
            // the first leg's display symbol.
            strategyItem.tickerDisSymbol = comboOrderData.optionStrategy;
            // The quantity, side, status and price text come from combo-level values, not from any
            // leg.
            fillFromComboOrder(context, strategyItem, comboOrderData);
            // A synthetic Order2 carries the combo's price, quantity, status and permissions. Its
            // timestamps are copied from the first leg, so code reading item.order sees the header
            // like an order. fillCombinationInfo is never called for the header, so its
            // combination flags are left unset.
            strategyItem.order = new Order2();
            strategyItem.order.brokerId = comboOrderData.orders.get(0).brokerId;
            strategyItem.order.createTime = comboOrderData.orders.get(0).createTime;
            strategyItem.order.createTime0 = comboOrderData.orders.get(0).createTime0;
            strategyItem.order.updateTime = comboOrderData.orders.get(0).updateTime;
            strategyItem.order.updateTime0 = comboOrderData.orders.get(0).updateTime0;
            strategyItem.order.filledTime = comboOrderData.orders.get(0).filledTime;
            strategyItem.order.filledTime0 = comboOrderData.orders.get(0).filledTime0;
            strategyItem.createTime = comboOrderData.orders.get(0).createTime0;
            strategyItem.orderCreateTime = comboOrderData.orders.get(0).createTime;
            strategyItem.placeTime = comboOrderData.orders.get(0).createTime;
            strategyItem.updateTime = comboOrderData.orders.get(0).updateTime;
            strategyItem.order.comboId = comboOrderData.comboId;
            strategyItem.order.action = comboOrderData.action;
            strategyItem.order.orderType = comboOrderData.orderType;
            strategyItem.order.lmtPrice = comboOrderData.lmtPrice;
            strategyItem.order.auxPrice = comboOrderData.auxPrice;
            strategyItem.order.filledQuantity = comboOrderData.filledQuantity;
            strategyItem.order.totalQuantity = comboOrderData.quantity;
            strategyItem.order.canCancel = comboOrderData.canCancel;
            strategyItem.order.canModify = comboOrderData.canModify;
            strategyItem.order.statusStr = comboOrderData.statusStr;
            strategyItem.order.avgFilledPrice = comboOrderData.avgFilledPrice;
            strategyItem.order.timeInForce = comboOrderData.timeInForce;
            strategyItem.order.outsideRegularTradingHour = comboOrderData.outsideRegularTradingHour;
            strategyItem.brokerId = comboOrderData.orders.get(0).brokerId;
            models.add(strategyItem);
        }
        // Each leg takes one of two paths by its own tickerType: option legs are assembled field
        // by field, while other legs, such as a stock leg inside an option strategy, go through
        // createItemFromOrder.
        for (int index = 0; index < size; index++) {
            OptionOrder option = comboOrderData.orders.get(index);
            OrderItemModel orderItemModel = null;
            if (!"OPTION".equalsIgnoreCase(option.tickerType)) {
                // Null neighbours are passed, so the combination flags set inside are provisional.
                // fillCombinationInfo below recomputes them from the combo whenever the combo
                // counts as a combination order.
                orderItemModel = createItemFromOrder(context, option, null, null, isOrderHistory);
                orderItemModel.originOrderData = comboOrderData;
                orderItemModel.comboTickerType = comboOrderData.comboTickerType;
                orderItemModel.tickerName = option.ticker.getDisSymbol();
                orderItemModel.tickerId = option.ticker.getTickerId();
                // Non-option legs show a fixed localized label in the symbol slot instead of a
                // ticker symbol.
                orderItemModel.tickerDisSymbol = ResourceKt.getFormattedString(R.string.JY_ZHZB_SY_60_1010, new Object[0]);
            } else {
                orderItemModel = new OrderItemModel();
                orderItemModel.originOrderData = comboOrderData;
                orderItemModel.comboTickerType = comboOrderData.comboTickerType;
                orderItemModel.order = option;
                orderItemModel.tickerId = option.tickerId;
                orderItemModel.tickerName = option.getTitle();
                orderItemModel.tickerDisSymbol = option.getSubTitle();
                // Option legs get an empty exchange code, while their name and symbol slots take
                // the order's title and subtitle.
                orderItemModel.tickerDisExchangeCode = "";
                fillFromOrderInfo(context, orderItemModel, option);
                orderItemModel.assetType = "option";
                orderItemModel.expireTime = option.expireTime;
                orderItemModel.timeInForceDesc = TimeInForceManager.getInstance().getTimeInForceText(option.timeInForce);
                orderItemModel.outsideRegularTradingHour = comboOrderData.outsideRegularTradingHour;
                orderItemModel.canCancel = option.canCancel;
                orderItemModel.canModify = option.canModify;

                // The emptiness check is already implied by size == 1. brokerId is set on an
                // option leg only for a single-leg combo shown in order history.
                if (size == 1 && isOrderHistory && !CollectionUtils.isEmpty(comboOrderData.orders)) {
                    orderItemModel.brokerId = comboOrderData.orders.get(0).brokerId;
                }
            }
            orderItemModel.legPositionId = comboOrderData.legPositionId;
            orderItemModel.legInStrategy = comboOrderData.legInStrategy;
            orderItemModel.legInOrLegOut = comboOrderData.legInOrLegOut;
            orderItemModel.rollingPositionId = comboOrderData.rollingPositionId;
            // The timestamps are set again after the branch, so both paths end with the same time
            // fields whatever createItemFromOrder or fillFromOrderInfo wrote.
            orderItemModel.createTime = option.createTime0;
            orderItemModel.orderCreateTime = option.createTime;
            orderItemModel.placeTime = option.createTime;
            orderItemModel.updateTime = option.updateTime;
            orderItemModel.isOptionStrategyOrder = size > 1;
            orderItemModel.isOptionStrategyLastOrder = size > 1 && index == size - 1;
            // Only single-leg combos ask for a per-row price. In a strategy the header carries the
            // combo price instead.
            orderItemModel.isNeedShowPrice = size <= 1;
            fillCombinationInfo(orderItemModel, comboOrderData, prevComboOrderData, nextComboOrderData);
            models.add(orderItemModel);
        }
        return models;
    }

    /**
     * Decides whether the combo belongs to a linked group and where it sits in the visible
     * sequence. prev and next are the adjacent combos and may be null at the list ends.
     */
    private static void fillCombinationInfo(OrderItemModel itemModel, ComboOrder comboOrderData, ComboOrder prevComboOrderData, ComboOrder nextComboOrderData) {
        // A combo counts when its type is present and not NORMAL and it has a comboId. BASKET is
        // the exception, which counts even without a comboId.
        itemModel.isCombinationOrder = !TextUtils.isEmpty(comboOrderData.comboType)
                && !TextUtils.equals(comboOrderData.comboType, "NORMAL")
                && (!TextUtils.isEmpty(comboOrderData.comboId)
                || TextUtils.equals(comboOrderData.comboType, "BASKET"));
        if (!itemModel.isCombinationOrder)
            return;

        itemModel.isCombinationParentOrder = TextUtils.equals(comboOrderData.comboType, "MASTER");
        // Because NORMAL was already excluded above, this is true exactly when the combo is not
        // the MASTER.
        boolean isCombinationChildOrder = !TextUtils.equals(comboOrderData.comboType, "NORMAL") && !TextUtils.equals(comboOrderData.comboType, "MASTER");
        // A run starts here unless the previous combo is a non-NORMAL entry with the same comboId.
        itemModel.isCombinationFirstOrder = prevComboOrderData == null || TextUtils.equals(prevComboOrderData.comboType, "NORMAL") || !TextUtils.equals(prevComboOrderData.comboId, comboOrderData.comboId);
        if (itemModel.isCombinationParentOrder) {
            // A parent takes its group type from the following child. Example: MASTER, OTO, OTO
            // with one comboId gives the MASTER type OTO. If the MASTER is the last entry, the
            // type is empty.
            itemModel.combinationOrderType = nextComboOrderData == null ? "" : toComboOrderType(nextComboOrderData.comboType);
        } else if (isCombinationChildOrder) {
            itemModel.combinationOrderType = toComboOrderType(comboOrderData.comboType);
        }
        // A run ends unless the next combo is non-NORMAL with the same comboId. In the MASTER,
        // OTO, OTO example followed by a NORMAL order, only the final OTO is marked last.
        itemModel.isCombinationLastOrder = !(nextComboOrderData != null && !TextUtils.equals(nextComboOrderData.comboType, "NORMAL") && TextUtils.equals(nextComboOrderData.comboId, comboOrderData.comboId));
        itemModel.comboName = comboOrderData.comboName;
        itemModel.comboIntroduce = comboOrderData.comboIntroduce;
        itemModel.filledTotalAmount = comboOrderData.filledTotalAmount;
        itemModel.totalAmount = comboOrderData.totalAmount;
    }

    /**
     * Fills display text from combo-level values for the strategy header. Any null argument leaves
     * the model untouched.
     */
    private static void fillFromComboOrder(Context context, OrderItemModel orderItemModel, ComboOrder comboOrderData) {
        if (context == null || orderItemModel == null || comboOrderData == null) return;
        orderItemModel.canCancel = comboOrderData.canCancel;
        // The quantity cell is the formatted filled amount, a slash, then the formatted total.
        orderItemModel.orderQuantity = String.format("%s/%s", NumberParseUtils.formatQuantity(comboOrderData.filledQuantity), NumberParseUtils.formatQuantity(comboOrderData.quantity));
        orderItemModel.filledQuantity = NumberUtils.formatNumber(comboOrderData.filledQuantity);
        orderItemModel.totalQuantity = NumberUtils.formatNumber(comboOrderData.quantity);
        orderItemModel.orderStatusDesc = comboOrderData.statusStr;

        orderItemModel.orderActionDesc = TradeOrderUtils.getSideText(context, comboOrderData.action);
        orderItemModel.orderActionColor = TradeOrderUtils.getSideColorDefault(context, comboOrderData.action);
        orderItemModel.orderAction = comboOrderData.action;
        orderItemModel.orderType = TradeHelper.getOrderTypeName(context, comboOrderData.orderType);
        orderItemModel.orderAvgPrice = NumberUtils.getDisplayText(comboOrderData.avgFilledPrice);
        orderItemModel.timeInForceDesc = TimeInForceManager.getInstance().getTimeInForceText(comboOrderData.timeInForce);
        orderItemModel.outsideRegularTradingHour = comboOrderData.outsideRegularTradingHour;
        String orderType = comboOrderData.orderType;
        // A Java switch on a null String throws, so orderType must be set. Types other than the
        // four listed leave orderPrice and openOrderPriceType unset.
        switch (orderType) {
            case "STP":
                // Stop orders show the trigger price, auxPrice. Limit and stop-limit orders below
                // show lmtPrice.
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(comboOrderData.auxPrice);
                // The layout differs by type. STP and MKT start with a space and then the type
                // name; limit types put "@price" before the name.
                orderItemModel.openOrderPriceType = String.format(" %s %s", TradeHelper.getOrderTypeName(context, comboOrderData.orderType), NumberParseUtils.formatPrice(comboOrderData.auxPrice));
                break;
            case "MKT":
                orderItemModel.openOrderPriceType = String.format(" %s", TradeHelper.getOrderTypeName(context, comboOrderData.orderType));
                orderItemModel.orderPrice = "@" + TradeHelper.getOrderTypeName(context, comboOrderData.orderType);
                break;
            case "STP LMT":
            case "LMT":
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(comboOrderData.lmtPrice);
                orderItemModel.openOrderPriceType = String.format("%s %s", "@" + NumberUtils.formatDecimal(comboOrderData.lmtPrice), TradeHelper.getOrderTypeName(context, comboOrderData.orderType));
                break;
        }
    }

    /**
     * Fills per-leg display text for an option order. It covers more order types than
     * fillFromComboOrder and also writes the amount fields. Any null argument skips it completely.
     */
    private static void fillFromOrderInfo(Context context, OrderItemModel orderItemModel, OptionOrder order) {
        if (context == null || orderItemModel == null || order == null) return;
        orderItemModel.createTime = order.createTime0;
        orderItemModel.orderCreateTime = order.createTime;
        orderItemModel.orderFilledTime = order.filledTime;
        orderItemModel.orderStatusDesc = order.statusStr;
        // The colour comes from the machine-readable statusCode, while the shown text is
        // statusStr.
        orderItemModel.orderStatusColor = getStatusColor(context, order.statusCode);
        orderItemModel.orderQuantity = String.format("%s/%s", NumberParseUtils.formatQuantity(order.filledQuantity), NumberParseUtils.formatQuantity(order.totalQuantity));
        orderItemModel.filledQuantity = order.filledQuantity;
        orderItemModel.totalQuantity = order.totalQuantity;
        orderItemModel.orderActionDesc = TradeOrderUtils.getSideText(context, order.action);
        orderItemModel.orderActionColor = TradeOrderUtils.getSideColorDefault(context, order.action);
        orderItemModel.orderAction = order.action;
        orderItemModel.orderType = TradeHelper.getOrderTypeName(context, order.orderType);
        orderItemModel.orderAvgPrice = NumberUtils.getDisplayText(order.avgFilledPrice);
        String orderType = order.orderType;
        // As in fillFromComboOrder, a null orderType throws. Any type missing from the cases
        // leaves the price fields unset, while the amount fields after the switch are still
        // written.
        switch (orderType) {
            case "STP":
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(order.auxPrice);
                orderItemModel.openOrderPriceType = String.format(" %s %s", TradeHelper.getOrderTypeName(context, order.orderType), NumberParseUtils.formatPrice(order.auxPrice));
                break;
            case "MKT":
            // AUO is shown like a market order, with the type name and no number.
            case "AUO":
                orderItemModel.openOrderPriceType = String.format(" %s", TradeHelper.getOrderTypeName(context, order.orderType));
                orderItemModel.orderPrice = "@" + TradeHelper.getOrderTypeName(context, order.orderType);
                break;
            case "STP LMT":
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(order.lmtPrice);
                orderItemModel.openOrderPriceType = String.format("%s %s", "@" + NumberUtils.formatDecimal(order.lmtPrice), TradeHelper.getOrderTypeName(context, order.orderType));
                break;
            case "LMT":
            // ELO, LMTO and ALO share the limit layout and read lmtPrice.
            case "ELO":
            case "LMTO":
            case "ALO":
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(order.lmtPrice);
                orderItemModel.openOrderPriceType = String.format("%s %s", "@" + NumberUtils.formatDecimal(order.lmtPrice), TradeHelper.getOrderTypeName(context, order.orderType));
                break;
            case "STP TRAIL":
                // A trailing stop shows auxPrice as its price. The descriptive text depends on
                // trailingType; see getTrailingPriceText.
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(order.auxPrice);
                orderItemModel.openOrderPriceType = getTrailingPriceText(context, order);

        }

        // These run after the switch whatever the order type.
        orderItemModel.entrustType = order.entrustType;
        orderItemModel.placeAmount = NumberUtils.getDisplayText(order.placeAmount);
        orderItemModel.filledAmount = NumberUtils.getDisplayText(order.getFilledValue());
        orderItemModel.remainAmount = NumberUtils.getDisplayText(order.remainAmount);
    }

    /**
     * Builds a model from one order. orderFirst is the previous list entry and orderEnd the next,
     * used only for the combination flags; either may be null. The order itself must not be null.
     */
    public static OrderItemModel createItemFromOrder(Context context, Order2 order, Order2 orderFirst, Order2 orderEnd, boolean isOrderHistory) {
        OrderItemModel orderItemModel = new OrderItemModel();
        orderItemModel.order = order;
        // Without a ticker the ticker fields are left unset, but everything else is still filled.
        if (order.ticker != null) {
            orderItemModel.tickerId = String.valueOf(order.ticker.getTickerId());
            orderItemModel.tickerName = order.ticker.getName();
            orderItemModel.tickerDisSymbol = order.ticker.getDisSymbol();
            orderItemModel.tickerDisExchangeCode = order.ticker.getDisExchangeCode();
            orderItemModel.tickerRegionId = order.ticker.getRegionId();
        }
        orderItemModel.createTime = order.createTime0;
        orderItemModel.orderCreateTime = order.createTime;
        orderItemModel.orderFilledTime = order.filledTime;
        orderItemModel.orderStatusDesc = order.statusStr;
        orderItemModel.orderStatusColor = getStatusColor(context, order.statusCode);
        orderItemModel.orderQuantity = String.format("%s/%s", NumberParseUtils.formatQuantity(order.filledQuantity), NumberParseUtils.formatQuantity(order.totalQuantity));
        orderItemModel.filledQuantity = order.filledQuantity;
        orderItemModel.totalQuantity = order.totalQuantity;
        orderItemModel.orderActionDesc = TradeOrderUtils.getSideText(context, order.action);
        orderItemModel.orderActionColor = TradeOrderUtils.getSideColorDefault(context, order.action);
        orderItemModel.orderAction = order.action;
        orderItemModel.orderType = TradeHelper.getOrderTypeName(context, order.orderType);
        orderItemModel.orderAvgPrice = NumberUtils.getDisplayText(order.avgFilledPrice);

        String orderType = order.orderType;
        // Same case table as fillFromOrderInfo, so a change to price display for one order type
        // belongs in both. A null orderType throws here too.
        switch (orderType) {
            case "STP":
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(order.auxPrice);
                orderItemModel.openOrderPriceType = String.format(" %s %s", TradeHelper.getOrderTypeName(context, order.orderType), NumberParseUtils.formatPrice(order.auxPrice));
                break;
            case "MKT":
            case "AUO":
                orderItemModel.openOrderPriceType = String.format(" %s", TradeHelper.getOrderTypeName(context, order.orderType));
                orderItemModel.orderPrice = "@" + TradeHelper.getOrderTypeName(context, order.orderType);
                break;
            case "STP LMT":
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(order.lmtPrice);
                orderItemModel.openOrderPriceType = String.format("%s %s", "@" + NumberUtils.formatDecimal(order.lmtPrice), TradeHelper.getOrderTypeName(context, order.orderType));
                break;
            case "LMT":
            case "ELO":
            case "LMTO":
            case "ALO":
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(order.lmtPrice);
                orderItemModel.openOrderPriceType = String.format("%s %s", "@" + NumberUtils.formatDecimal(order.lmtPrice), TradeHelper.getOrderTypeName(context, order.orderType));
                break;
            case "STP TRAIL":
                orderItemModel.orderPrice = "@" + NumberParseUtils.formatPrice(order.auxPrice);
                orderItemModel.openOrderPriceType = getTrailingPriceText(context, order);

        }

        orderItemModel.assetType = order.assetType;

        // Stricter than fillCombinationInfo, because a comboId is required even for BASKET.
        orderItemModel.isCombinationOrder = !TextUtils.isEmpty(order.comboType) && !TextUtils.equals(order.comboType, "NORMAL") && !TextUtils.isEmpty(order.comboId);
        if (orderItemModel.isCombinationOrder) {
            orderItemModel.isCombinationParentOrder = TextUtils.equals(order.comboType, "MASTER");
            boolean isCombinationChildOrder = !TextUtils.equals(order.comboType, "NORMAL") && !TextUtils.equals(order.comboType, "MASTER");
            // Same first-in-run rule as fillCombinationInfo, with orderFirst in place of the
            // previous combo.
            orderItemModel.isCombinationFirstOrder = orderFirst == null || TextUtils.equals(orderFirst.comboType, "NORMAL") || !TextUtils.equals(orderFirst.comboId, order.comboId);
            if (orderItemModel.isCombinationParentOrder) {
                // A parent order takes its type from the next order. getComboOrderType returns
                // empty when that order is null or has no comboType.
                orderItemModel.combinationOrderType = getComboOrderType(orderEnd);
            } else if (isCombinationChildOrder) {
                orderItemModel.combinationOrderType = getComboOrderType(order);
            }
            // Still a combination run only if orderEnd is non-NORMAL with the same comboId.
            // Otherwise this order ends the run, and a null orderEnd also counts as the end.
            orderItemModel.isCombinationLastOrder = !(orderEnd != null && !TextUtils.equals(orderEnd.comboType, "NORMAL") && TextUtils.equals(orderEnd.comboId, order.comboId));
        }
        orderItemModel.expireTime = order.expireTime;
        orderItemModel.timeInForceDesc = TimeInForceManager.getInstance().getTimeInForceText(order.timeInForce);
        orderItemModel.outsideRegularTradingHour = order.outsideRegularTradingHour;
        orderItemModel.canCancel = order.canCancel;
        orderItemModel.canModify = order.canModify;
        // brokerId is set only for history views. Elsewhere the field is left as the new model had
        // it.
        if (isOrderHistory) {
            orderItemModel.brokerId = order.brokerId;
        }
        return orderItemModel;
    }

    /**
     * Null-safe wrapper that returns empty for a missing order or an empty comboType.
     */
    private static String getComboOrderType(Order2 order) {
        if (order != null && !TextUtils.isEmpty(order.comboType)) {
            return toComboOrderType(order.comboType);
        }
        return "";
    }

    /**
     * Normalizes a combo type to a display key. Known types map to themselves, both stop variants
     * fold into STOP_LOSS_PROFIT, and anything else, MASTER included, yields an empty string.
     */
    private static String toComboOrderType(String comboType) {
        if (TextUtils.isEmpty(comboType)) {
            return "";
        }
        switch (comboType) {
            case "OTO":
                return "OTO";
            case "OCO":
                return "OCO";
            case "OTOCO":
                return "OTOCO";
            case "BASKET":
                return "BASKET";
            case "STOP_PROFIT":
            case "STOP_LOSS":
                return "STOP_LOSS_PROFIT";
            default:
                return "";
        }
    }

    /**
     * Returns five rows, or six with isSupportAssetType, each holding two cells. The model's
     * strategy flags decide which cells are blanked so header and legs split the details between
     * them.
     */
    public static ArrayList<List<String>> buildDetailRows(boolean isSupportAssetType, OrderItemModel orderItemModel) {
        ArrayList<List<String>> rowList = new ArrayList<>();

        //第一行：方向，状态
        List<String> row1 = new ArrayList<>();
        row1.add(NumberUtils.getDisplayText(orderItemModel.orderActionDesc));
        row1.add(NumberUtils.getDisplayText(orderItemModel.orderStatusDesc));
        rowList.add(row1);

        //第二行：成交数量，资产
        List<String> row2 = new ArrayList<>();
        // Unlike orderQuantity, this is rebuilt from the raw filled and total fields on every
        // call.
        row2.add(NumberUtils.formatNumber(orderItemModel.filledQuantity) + "/" + NumberUtils.formatNumber(orderItemModel.totalQuantity));
        row2.add(orderItemModel.assetType);
        rowList.add(row2);

        //第三行：价格，平均价格
        List<String> row3 = new ArrayList<>();
        // Strategy legs leave the price blank; only the header or a standalone order shows it.
        row3.add(orderItemModel.isOptionStrategyOrder && !orderItemModel.isOptionStrategyFirstOrder ? "" : NumberUtils.getDisplayText(orderItemModel.orderPrice));
        row3.add(NumberUtils.getDisplayText(orderItemModel.orderAvgPrice));
        rowList.add(row3);

        //第四行：有效期，到期时间
        if (isSupportAssetType) {
            List<String> row4 = new ArrayList<>();
            // The header leaves time-in-force and expiry blank, since those are per leg. This is
            // the reverse of the price rule above.
            row4.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : NumberUtils.getDisplayText(orderItemModel.timeInForceDesc));
            row4.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : orderItemModel.expireTime);
            rowList.add(row4);
        }

        List<String> createTimeList = new ArrayList<>();

        // The timestamp is split at its first space into two cells. The second cell keeps the
        // leading space, because substring starts at the space. A missing value, or one with no
        // space, shows "--" in both cells.
        if (!CollectionUtils.isEmpty(orderItemModel.orderCreateTime) && orderItemModel.orderCreateTime.contains(" ")) {
            createTimeList.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : NumberUtils.getDisplayText(orderItemModel.orderCreateTime.substring(0, orderItemModel.orderCreateTime.indexOf(" "))));
            createTimeList.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : NumberUtils.getDisplayText(orderItemModel.orderCreateTime.substring(orderItemModel.orderCreateTime.indexOf(" "))));
        } else {
            createTimeList.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : "--");
            createTimeList.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : "--");
        }

        rowList.add(createTimeList);

        List<String> orderFilledTimeList = new ArrayList<>();

        // The fill time follows the same split and blanking rules as the create time.
        if (!CollectionUtils.isEmpty(orderItemModel.orderFilledTime) && orderItemModel.orderFilledTime.contains(" ")) {
            orderFilledTimeList.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : NumberUtils.getDisplayText(orderItemModel.orderFilledTime.substring(0, orderItemModel.orderFilledTime.indexOf(" "))));
            orderFilledTimeList.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : NumberUtils.getDisplayText(orderItemModel.orderFilledTime.substring(orderItemModel.orderFilledTime.indexOf(" "))));
        } else {
            orderFilledTimeList.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : "--");
            orderFilledTimeList.add(orderItemModel.isOptionStrategyOrder && orderItemModel.isOptionStrategyFirstOrder ? "" : "--");
        }

        rowList.add(orderFilledTimeList);

        return rowList;
    }

    /**
     * Builds two rows for a fund order: side plus status, then the amount or shares with an empty
     * second cell.
     */
    public static ArrayList<List<String>> buildFundsRows(FundOrderInfo fundOrderInfo) {
        ArrayList<List<String>> rowList = new ArrayList<>();

        //第一行：方向，状态
        List<String> row1 = new ArrayList<>();
        // Fund area types 1, 2 and 3 each read the side differently. Any other area type adds no
        // side cell, so the first row then holds only the status.
        switch (fundOrderInfo.getFundAreaType()) {
            case 1:
                // getOrderSide() is compared with null, so it returns a boxed value. The null
                // check must come first, or the == 1 comparison would unbox null and throw.
                if (fundOrderInfo.getOrderSide() == null) {
                    row1.add("");
                } else if (fundOrderInfo.getOrderSide() == 1) {
                    row1.add(ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_HK_3004, new Object[0]));
                } else if (fundOrderInfo.getOrderSide() == 2) {
                    row1.add(ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_1184, new Object[0]));
                } else {
                    row1.add("");
                }
                break;
            case 2:
            case 3:
                if (fundOrderInfo.getSide() == null) {
                    row1.add("");
                } else if ("BUY".equals(fundOrderInfo.getSide())) {
                    // A BUY in area type 3 uses the same label as a type-1 buy, while area type 2
                    // uses its own buy label. SELL shares one label across all three types.
                    if (fundOrderInfo.getFundAreaType() == 3) {
                        row1.add(ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_HK_3004, new Object[0]));
                    } else {
                        row1.add(ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1029, new Object[0]));
                    }
                } else if ("SELL".equals(fundOrderInfo.getSide())) {
                    row1.add(ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_1184, new Object[0]));
                } else {
                    row1.add("");
                }
                break;
        }

        row1.add(fundOrderInfo.getOrderStatus());
        rowList.add(row1);

        //第二行：成交数量
        List<String> row2 = new ArrayList<>();
        row2.add(TradeOrderUtils.getDisplayAmountOrShares(fundOrderInfo));
        // The null placeholder keeps this row two cells wide like the others.
        row2.add(null);
        rowList.add(row2);

        return rowList;
    }

    /**
     * Resolves a themed colour for a status code. Empty or unrecognized codes keep the default
     * c609 attribute, and Cancelled and PartialFilled share one colour.
     */
    public static int getStatusColor(Context mContext, String statusCode) {
        int color = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c609);
        if (!TextUtils.isEmpty(statusCode)) {
            switch (statusCode) {
                case "Filled":
                    color = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c201);
                    break;
                case "Working":
                case "Pending":
                    color = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c203);
                    break;
                case "Failed":
                    color = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c202);
                    break;
                case "Cancelled":
                case "PartialFilled":
                    color = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.nc612);
                    break;
            }
        }
        return color;
    }

    /**
     * With a trailingType, the step is shown as a percentage with zero as the second formatter
     * argument for PERCENTAGE, or as a decimal otherwise. With no type, the text shows the
     * formatted auxPrice followed by the raw trailingStopStep value.
     */
    private static String getTrailingPriceText(Context context, Order2 order) {
        if (!TextUtils.isEmpty(order.trailingType)) {
            if ("PERCENTAGE".equals(order.trailingType)) {
                return String.format(" %s %s", context.getString(R.string.Android_order_type_stp_trail), NumberUtils.formatPercent(order.trailingStopStep, 0));
            }
            return String.format(" %s %s", context.getString(R.string.Android_order_type_stp_trail), NumberUtils.formatDecimal(order.trailingStopStep));
        }
        return String.format(" %s %s %s", context.getString(R.string.Android_order_type_stp_trail), NumberParseUtils.formatPrice(order.auxPrice), order.trailingStopStep);
    }

    /**
     * Pushes each combo's outside-hours flag down to its legs, so later per-leg code can read it
     * from the order itself.
     */
    public static void applyOutsideHoursToList(List<ComboOrder> mDataList) {
        if (CollectionUtils.isEmpty(mDataList)) return;
        for (ComboOrder item : mDataList) {
            applyOutsideHours(item);
        }
    }

    public static void applyOutsideHours(ComboOrder item) {
        // Null legs are skipped rather than removed; buildOrderItemList removes them later.
        if (item != null && !CollectionUtils.isEmpty(item.orders)) {
            for (OptionOrder order : item.orders) {
                if (order != null) {
                    order.outsideRegularTradingHour = item.outsideRegularTradingHour;
                }
            }
        }
    }

    /**
     * Counts combos, not legs, so a three-leg strategy adds one. An empty list gives zero.
     */
    public static int countOrders(List<ComboOrder> mDataList) {
        return !CollectionUtils.isEmpty(mDataList) ? mDataList.size() : 0;
    }
}
