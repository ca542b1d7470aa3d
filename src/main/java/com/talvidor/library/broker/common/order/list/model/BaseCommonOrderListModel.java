/*
 * Turns a page of ComboOrder records into the flat list of OrderItemModel rows used by the order
 * list, on top of the paging and query state kept by BaseOrderListModel. Each order is converted
 * together with its neighbours in the page. Option combos can expand to several rows, while other
 * orders give exactly one. Every row gets its detail rows built with the subclass's
 * isSupportAssetType answer, and a final pass numbers the rows inside each combination group.
 */
package com.talvidor.library.broker.common.order.list.model;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.AppUtils;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonOrderListModel<S> extends BaseOrderListModel<S, List<ComboOrder>> {

    /**
     * Supplies the first argument passed to OrderItemBuilder.buildDetailRows for every row built
     * here; each subclass decides it.
     */
    public abstract boolean isSupportAssetType();

    @Override
    public List<OrderItemModel> convertToItems(List<ComboOrder> data) {
        List<OrderItemModel> result = new ArrayList<>();
        // In mock mode the page passed in is replaced by orders parsed from a bundled asset JSON
        // file, and the rest of the method runs on that data instead.
        if (AppUtils.isMockEnabled()) {
            String content = JsonUtils.readAssetFile(BaseApplication.instance, "mock_simulated_order_hisory.json");
            data = JSON.parseArray(content, ComboOrder.class);
        }

        if (!CollectionUtils.isEmpty(data)) {
            int dataSize = data.size();
            for (int i = 0; i < dataSize; i++) {
                // Neighbours are looked up inside this page only, so the builder gets a null
                // previous order for the first item and a null next order for the last one.
                ComboOrder lastOrder = null;
                ComboOrder order = data.get(i);
                if (i > 0) {
                    lastOrder = data.get(i - 1);
                }

                ComboOrder nextOrder = null;
                if (i < dataSize - 1) {
                    nextOrder = data.get(i + 1);
                }

                // An order whose comboTickerType is anything but OPTION, including null, yields
                // one row. Null entries fail both checks and produce no row.
                if (order != null && !"OPTION".equals(order.comboTickerType)) {
                    OrderItemModel comboItemModel = OrderItemBuilder.createComboItem(BaseApplication.instance, order, lastOrder, nextOrder);
                    comboItemModel.valueData = OrderItemBuilder.buildDetailRows(isSupportAssetType(), comboItemModel);
                    result.add(comboItemModel);
                }

                // buildOrderItems may return several rows for one option combo; each gets its own
                // detail rows before they are appended in their returned order.
                if (order != null && "OPTION".equals(order.comboTickerType)) {
                    // 期权组合单
                    List<OrderItemModel> listItemModel = OrderItemBuilder.buildOrderItems(BaseApplication.instance, order, lastOrder, nextOrder);
                    for (int j = 0; j < listItemModel.size(); j++) {
                        OrderItemModel orderModel = listItemModel.get(j);
                        orderModel.valueData = OrderItemBuilder.buildDetailRows(isSupportAssetType(), orderModel);
                    }
                    result.addAll(listItemModel);
                }
            }

            // Numbers legs within combination groups. A row flagged as first resets the counter to
            // 0, and each later combination row with an order adds one, so first, leg, leg get
            // positions 0, 1, 2. Other rows keep their position and leave the counter alone, so a
            // non-first combination row continues from the last count.
            if (!CollectionUtils.isEmpty(result)) {
                int position = 0;
                for (OrderItemModel model : result) {
                    if (model.isCombinationOrder && model.order != null) {
                        if (model.isCombinationFirstOrder) {
                            position = 0;
                        } else {
                            position++;
                        }
                        model.position = position;
                    }
                }
            }
        }
        return result;
    }
}
