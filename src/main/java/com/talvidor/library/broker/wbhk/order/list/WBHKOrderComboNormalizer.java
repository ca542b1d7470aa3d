/*
 * Rewrites combo orders in place so that each ComboOrder carries summary fields from its first
 * inner OptionOrder before list items are built from it. normalizeComboOrders handles "OPTION"
 * combos by copying the first inner order's header fields onto the combo. It then replaces the
 * inner list with one clone of that order per leg, or with that order alone when it has no legs.
 * For "EQUITY" combos it copies only the three leg-in fields. normalizeOptionOrders does the same
 * OPTION expansion with a smaller field set, and for EQUITY combos whose first comboType is not
 * NORMAL it copies the combo id and type. Both change the elements of the passed list and return
 * nothing.
 */
package com.talvidor.library.broker.wbhk.order.list;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.OptionOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class WBHKOrderComboNormalizer {

    /**
     * A null or empty list is a no-op. Elements must be non-null, because order.orders is read
     * without a check. Combos with an empty inner list, or with a comboTickerType other than
     * EQUITY or OPTION, are left unchanged.
     */
    public static void normalizeComboOrders(List<ComboOrder> orders) {

        if (!CollectionUtils.isEmpty(orders)) {
            for (ComboOrder order : orders) {
                if (!CollectionUtils.isEmpty(order.orders)) {
                    if ("EQUITY".equals(order.comboTickerType) || "OPTION".equals(order.comboTickerType)) {
                        // if inner order is option, should build a option universal order
                        if ("OPTION".equals(order.comboTickerType)) {
                            // Only the first inner order is read. For orders = [A, B] with A.legs
                            // = [L1, L2], the list becomes [clone of A with L1 fields, clone of A
                            // with L2 fields], and B is dropped by the clear below.
                            OptionOrder optionOrder = order.orders.get(0);
                            if (optionOrder == null) {
                                // A null first inner order leaves this combo untouched and moves
                                // on to the next one.
                                continue;
                            }
                            order.comboTickerType = "OPTION";
                            order.orderId = optionOrder.orderId;
                            order.comboId = optionOrder.comboId;
                            order.comboType = optionOrder.comboType;
                            order.action = optionOrder.action;
                            order.orderType = optionOrder.orderType;
                            order.lmtPrice = optionOrder.lmtPrice;
                            order.auxPrice = optionOrder.auxPrice;
                            order.avgFilledPrice = optionOrder.avgFilledPrice;
                            order.canCancel = optionOrder.canCancel;
                            order.canModify = optionOrder.canModify;
                            // The combo's filledAmount comes from getFilledValue() rather than the
                            // inner filledAmount field. The combo's quantity and status come from
                            // totalQuantity and statusCode.
                            order.filledAmount = optionOrder.getFilledValue();
                            order.filledQuantity = optionOrder.filledQuantity;
                            order.optionStrategy = optionOrder.optionStrategy;
                            order.outsideRegularTradingHour = optionOrder.outsideRegularTradingHour;
                            order.quantity = optionOrder.totalQuantity;
                            order.timeInForce = optionOrder.timeInForce;
                            order.status = optionOrder.statusCode;
                            order.statusStr = optionOrder.statusStr;
                            order.legInOrLegOut = optionOrder.legInOrLegOut;
                            order.legInStrategy = optionOrder.legInStrategy;
                            order.legPositionId = optionOrder.legPositionId;

                            // Clearing is safe only after the header copy, because optionOrder is
                            // still held in a local variable. That is also why it can be put back
                            // below when there are no legs.
                            order.orders.clear();

                            if (!CollectionUtils.isEmpty(optionOrder.legs)) {
                                for (OptionOrder leg : optionOrder.legs) {
                                    // The clone is made before the null check, so a null leg
                                    // produces a clone that is discarded. Each kept clone keeps
                                    // the parent's fields that are not overwritten below, such as
                                    // orderType and timeInForce.
                                    OptionOrder order2 = optionOrder.clone();
                                    if (leg != null) {
                                        // This method copies mlegId onto each leg clone, while
                                        // normalizeOptionOrders does not.
                                        order2.mlegId = leg.mlegId;
                                        order2.orderId = leg.orderId;
                                        order2.tickerId = leg.tickerId;
                                        order2.tickerType = leg.tickerType;
                                        order2.expirationType = leg.expirationType;
                                        // The symbol comes from leg.getUnSymbol(), not from a
                                        // symbol field.
                                        order2.symbol = leg.getUnSymbol();
                                        order2.action = leg.action;
                                        order2.lmtPrice = leg.lmtPrice;
                                        order2.totalQuantity = leg.totalQuantity;
                                        order2.filledQuantity = leg.filledQuantity;
                                        order2.remainQuantity = leg.remainQuantity;
                                        order2.avgFilledPrice = leg.avgFilledPrice;
                                        order2.filledAmount = leg.filledAmount;
                                        order2.filledTime = leg.filledTime;
                                        order2.statusCode = leg.statusCode;
                                        order2.statusStr = leg.statusStr;
                                        order2.underlyingSymbol = leg.underlyingSymbol;
                                        order2.belongTickerId = leg.belongTickerId;
                                        order2.optionExpireDate = leg.optionExpireDate;
                                        order2.optionExercisePrice = leg.optionExercisePrice;
                                        order2.optionType = leg.optionType;
                                        order2.optionCategory = leg.optionCategory;
                                        order2.createTime = leg.createTime;
                                        order2.lmtPrice = leg.lmtPrice;
                                        order2.optionContractMultiplier = leg.optionContractMultiplier;
                                        order2.optionContractDeliverable = leg.optionContractDeliverable;

                                        // Clones are added in the order of optionOrder.legs, and
                                        // null legs are skipped.
                                        order.orders.add(order2);
                                    }
                                }
                            } else {
                                // With no legs, the inner list ends as just [optionOrder], so
                                // exactly one inner order remains.
                                order.orders.add(optionOrder);
                            }
                        } else {
                            // The EQUITY branch leaves the inner list as it is and only copies the
                            // leg-in fields from its first order.
                            OptionOrder optionOrder = order.orders.get(0);
                            if (optionOrder == null) {
                                continue;
                            }
                            order.legInOrLegOut = optionOrder.legInOrLegOut;
                            order.legInStrategy = optionOrder.legInStrategy;
                            order.legPositionId = optionOrder.legPositionId;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same OPTION expansion as normalizeComboOrders, except that it does not copy the leg-in
     * fields or mlegId. EQUITY combos are handled by the separate check at the end of the loop.
     */
    public static void normalizeOptionOrders(List<ComboOrder> orders) {
        if (!CollectionUtils.isEmpty(orders)) {
            for (ComboOrder order : orders) {
                if (!CollectionUtils.isEmpty(order.orders) && "OPTION".equals(order.comboTickerType)) {
                    OptionOrder optionOrder = order.orders.get(0);
                    if (optionOrder == null) continue;
                    order.comboTickerType = "OPTION";
                    order.orderId = optionOrder.orderId;
                    order.comboId = optionOrder.comboId;
                    order.comboType = optionOrder.comboType;
                    order.action = optionOrder.action;
                    order.orderType = optionOrder.orderType;
                    order.lmtPrice = optionOrder.lmtPrice;
                    order.auxPrice = optionOrder.auxPrice;
                    order.avgFilledPrice = optionOrder.avgFilledPrice;
                    order.canCancel = optionOrder.canCancel;
                    order.canModify = optionOrder.canModify;
                    order.filledAmount = optionOrder.getFilledValue();
                    order.filledQuantity = optionOrder.filledQuantity;
                    order.optionStrategy = optionOrder.optionStrategy;
                    order.outsideRegularTradingHour = optionOrder.outsideRegularTradingHour;
                    order.quantity = optionOrder.totalQuantity;
                    order.timeInForce = optionOrder.timeInForce;
                    order.status = optionOrder.statusCode;
                    order.statusStr = optionOrder.statusStr;

                    order.orders.clear();

                    if (!CollectionUtils.isEmpty(optionOrder.legs)) {
                        for (OptionOrder leg : optionOrder.legs) {
                            OptionOrder order2 = optionOrder.clone();
                            if (leg != null) {
                                order2.orderId = leg.orderId;
                                order2.tickerId = leg.tickerId;
                                order2.tickerType = leg.tickerType;
                                order2.expirationType = leg.expirationType;
                                order2.symbol = leg.getUnSymbol();
                                order2.action = leg.action;
                                order2.totalQuantity = leg.totalQuantity;
                                order2.filledQuantity = leg.filledQuantity;
                                order2.remainQuantity = leg.remainQuantity;
                                order2.avgFilledPrice = leg.avgFilledPrice;
                                order2.filledAmount = leg.filledAmount;
                                order2.filledTime = leg.filledTime;
                                order2.statusCode = leg.statusCode;
                                order2.statusStr = leg.statusStr;
                                order2.underlyingSymbol = leg.underlyingSymbol;
                                order2.belongTickerId = leg.belongTickerId;
                                order2.optionExpireDate = leg.optionExpireDate;
                                order2.optionExercisePrice = leg.optionExercisePrice;
                                order2.optionType = leg.optionType;
                                order2.optionCategory = leg.optionCategory;
                                order2.createTime = leg.createTime;
                                order2.lmtPrice = leg.lmtPrice;
                                order2.optionContractMultiplier = leg.optionContractMultiplier;
                                order2.optionContractDeliverable = leg.optionContractDeliverable;

                                order.orders.add(order2);
                            }
                        }
                    } else {
                        order.orders.add(optionOrder);
                    }
                    // OPTION combos skip the EQUITY check below.
                    continue;
                }
                // equalsIgnoreCase is called on the first inner order's comboType, so that order
                // and its comboType must be non-null here. A comboType of "normal" in any letter
                // case leaves the combo as it is.
                if ("EQUITY".equals(order.comboTickerType) && !CollectionUtils.isEmpty(order.orders)
                        && !order.orders.get(0).comboType.equalsIgnoreCase("NORMAL")) {
                    OptionOrder firstOrder = order.orders.get(0);
                    order.comboId = firstOrder.comboId;
                    order.comboType = firstOrder.comboType;
                    order.comboTickerType = "EQUITY";
                }
            }
        }
    }
}
