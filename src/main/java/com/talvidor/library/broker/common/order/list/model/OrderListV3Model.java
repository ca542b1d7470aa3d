/*
 * Converts a page of ComboOrder records into rows for an account-bound order list, then gives each
 * BASKET group an extra head row. The conversion matches BaseCommonOrderListModel's, but has no
 * mock data source: one row or several per order with neighbour context, followed by numbering of
 * combination rows within their group. A last pass clones the first row of each BASKET combination
 * into a header placed just before it that cannot be cancelled.
 */
package com.talvidor.library.broker.common.order.list.model;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class OrderListV3Model<S> extends BaseOrderListModel<S, List<ComboOrder>> {

    /**
     * Stored for subclasses; nothing in this class reads it beyond the constructor.
     */
    protected AccountInfo accountInfo;

    public OrderListV3Model(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public List<OrderItemModel> convertToItems(List<ComboOrder> data) {
        List<OrderItemModel> result = new ArrayList<>();
        // A null or empty page returns an empty list, and all later passes are skipped.
        if (!CollectionUtils.isEmpty(data)) {
            int dataSize = data.size();
            for (int i = 0; i < dataSize; i++) {
                ComboOrder lastOrder = null;
                ComboOrder order = data.get(i);
                if (i > 0) {
                    lastOrder = data.get(i - 1);
                }

                ComboOrder nextOrder = null;
                if (i < dataSize - 1) {
                    nextOrder = data.get(i + 1);
                }

                // Null or non-OPTION ticker types give one row each; OPTION combos may give
                // several. Null orders give none.
                if (order != null && !"OPTION".equals(order.comboTickerType)) {
                    OrderItemModel comboItemModel = OrderItemBuilder.createComboItem(BaseApplication.instance, order, lastOrder, nextOrder);
                    comboItemModel.valueData = OrderItemBuilder.buildDetailRows(isSupportAssetType(),comboItemModel);
                    result.add(comboItemModel);
                }

                if (order != null && "OPTION".equals(order.comboTickerType)) {
                    // 期权组合单
                    List<OrderItemModel> listItemModel = OrderItemBuilder.buildOrderItems(BaseApplication.instance, order, lastOrder, nextOrder);
                    for (int j = 0; j < listItemModel.size(); j++) {
                        OrderItemModel orderModel = listItemModel.get(j);
                        orderModel.valueData = OrderItemBuilder.buildDetailRows(isSupportAssetType(),orderModel);
                    }
                    result.addAll(listItemModel);
                }
            }

            // Numbering works as in BaseCommonOrderListModel: a first row resets to 0, and each
            // following combination row counts up.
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

            if (!CollectionUtils.isEmpty(result)) {
                //生成完列表数据后，在分割成单个订单
                OrderItemModel itemModel = null;
                // Walks backwards so that an insert at index i shifts only rows already visited,
                // and the inserted copy is never met again. For a group A(first, pos 0), B(pos 1),
                // the result is A'(first, not last, not cancelable), A(not first), B; A' and A
                // both keep position 0.
                for (int i = result.size() - 1; i >= 0; i--) {
                    itemModel = result.get(i);
                    if (itemModel.isCombinationOrder && "BASKET".equals(itemModel.combinationOrderType)) {
                        if (itemModel.order != null && itemModel.isCombinationFirstOrder == true) {
                            try {
                                OrderItemModel tempModel = (OrderItemModel) itemModel.clone();
                                itemModel.isCombinationFirstOrder = false;
                                tempModel.isCombinationFirstOrder = true;
                                tempModel.isCombinationLastOrder = false;
                                tempModel.canCancel = false;
                                result.add(i, tempModel);
                            } catch (Exception e) {
                                continue;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Defaults to true, so every row's detail rows are built in asset-type mode unless a subclass
     * overrides this.
     */
    public boolean isSupportAssetType() {
        return true;
    }
}
