/*
 * Flattens a TradeOrder into the key-value map sent as order request parameters. Some fields are
 * always put, others only when set or true, and the price fields depend on orderType. Related
 * orders are built by the same method, so nested orders follow the same rules.
 */
package com.talvidor.library.tradenetwork.tradeapi;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeOrderParams {

    /**
     * order, order.ticker and order.orderType must be non-null, since the ticker id is read and a
     * switch on a null String throws.
     */
    public static HashMap<String, Object> buildOrderParams(final TradeOrder order) {
        HashMap<String, Object> orderParams = new HashMap<>();
        orderParams.put("action", order.action);
        orderParams.put("orderType", order.orderType);
        orderParams.put("timeInForce", order.timeInForce);
        orderParams.put("quantity", order.quantity);
        orderParams.put("tickerId", order.ticker.getTickerId());
        orderParams.put("assetType", order.assetType);
        // The quantityType field is sent under the key entrustType.
        orderParams.put("entrustType",order.quantityType);
        if (order.isShortSupport) {
            // shortSupport is omitted rather than sent as false when the order does not support
            // shorting.
            orderParams.put("shortSupport", true);
        }
        orderParams.put("outsideRegularTradingHour", order.outsideRegularTradingHour);

        if (!TextUtils.isEmpty(order.serialId)) {
            orderParams.put("serialId", order.serialId);
        }

        // The order type picks the price keys: "STP LMT" gets both lmtPrice and auxPrice, "STP"
        // only auxPrice, "STP TRAIL" only the trailing fields, and any type not listed gets no
        // price key.
        switch (order.orderType) {
            case "LMT":
            case "ELO":
            case "ALO":
            case "LMTO":
                orderParams.put("lmtPrice", order.lmtPrice);
                break;
            case "STP":
                orderParams.put("auxPrice", order.auxPrice);
                break;
            case "STP LMT":
                orderParams.put("lmtPrice", order.lmtPrice);
                orderParams.put("auxPrice", order.auxPrice);
                break;
            case "STP TRAIL":
                orderParams.put("trailingType", order.trailingType);
                orderParams.put("trailingStopStep", order.trailingStopStep);
                break;
        }

        // IOC
        if ("IOC".equals(order.timeInForce)) {
            orderParams.put("priceTolerance", order.priceTolerance);
        }

        if (!TextUtils.isEmpty(order.relatedType)) {
            orderParams.put("relatedType", order.relatedType);
        }

        // A null or empty list leaves out reqRelatedOrders.
        if (order.reqRelatedOrders != null && !order.reqRelatedOrders.isEmpty()) {
            List<Object> list = new ArrayList<>();
            for (final TradeOrder orderTp : order.reqRelatedOrders) {
                // Recursive: each related order is turned into its own map, including any related
                // orders it carries.
                list.add(buildOrderParams(orderTp));
            }
            orderParams.put("reqRelatedOrders", list);
        }

        if (!TextUtils.isEmpty(order.comboType)) {
            orderParams.put("comboType", order.comboType);
        }

        if (!TextUtils.isEmpty(order.comboId)) {
            orderParams.put("comboId", order.comboId);
        }

        if (!TextUtils.isEmpty(order.orderId)) {
            orderParams.put("orderId", order.orderId);
        }

        if (order.isReversePosition) {
            orderParams.put("reversePosition", true);
        }

        // A leg-out order sends the fixed marker "LO" together with legOutId as legPositionId.
        if (order.isLegOut) {
            orderParams.put("legInOrLegOut", "LO");
            orderParams.put("legPositionId", order.legOutId);
        }

        if (!TextUtils.isEmpty(order.taxType)) {
            // Only two values are sent: "GENERAL" is kept as it is, and any other non-empty
            // taxType is sent as "SPECIFIC".
            if("GENERAL".equals(order.taxType)){
                orderParams.put("accountTaxType", "GENERAL");
            }else {
                orderParams.put("accountTaxType", "SPECIFIC");
            }
        }

        // A null tradeCurrency leaves the key out of the map.
        if (order.tradeCurrency != null) {
            orderParams.put("tradeCurrency", order.tradeCurrency);
        }

        return orderParams;
    }
}
