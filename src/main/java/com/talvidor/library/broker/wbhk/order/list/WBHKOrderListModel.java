/*
 * Order list model for the WbHk trade API that requests order pages for one account and turns the
 * returned combo orders into display items. convertToItems first normalizes the combos in place
 * with WBHKOrderComboNormalizer.normalizeComboOrders. It then builds one item per non-OPTION
 * combo, and a list of items per OPTION combo, through OrderItemBuilder, each with its detail
 * rows. Finally it numbers the items inside each combination. requestPage renames the paging key
 * before calling apiService.getOrderList with the account's secAccountId.
 */
package com.talvidor.library.broker.wbhk.order.list;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.model.BaseOrderListModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WBHKOrderListModel extends BaseOrderListModel<WbHkTradeApiInterface, List<ComboOrder>> {

    /**
     * requestPage reads secAccountId from this account, so the account must be non-null before any
     * page is requested.
     */
    private final AccountInfo accountInfo;

    public WBHKOrderListModel(AccountInfo accountInfo){
        this.accountInfo = accountInfo;
    }

    /**
     * Always true. It is passed to buildDetailRows for every item this model builds.
     */
    public boolean isSupportAssetType() {
        return true;
    }

    @Override
    public List<OrderItemModel> convertToItems(List<ComboOrder> list) {
        // before build items, handle the combo order
        WBHKOrderComboNormalizer.normalizeComboOrders(list);

        List<OrderItemModel> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            int size = list.size();
            // prevOrder and nextOrder are neighbours in the normalized list and are null at either
            // end. A neighbour element can itself be null.
            for (int i = 0; i < size; i++) {
                ComboOrder order = list.get(i);
                ComboOrder prevOrder = null;
                ComboOrder nextOrder = null;
                if (i > 0) {
                    prevOrder = list.get(i - 1);
                }
                if (i < size - 1) {
                    nextOrder = list.get(i + 1);
                }
                // Null entries produce no item, yet they can still be passed as prev or next to
                // the entries beside them. The two checks are exclusive, so each combo follows
                // exactly one path.
                if (order != null && !"OPTION".equals(order.comboTickerType)) {
                    OrderItemModel item = OrderItemBuilder.createComboItem(BaseApplication.instance, order, prevOrder, nextOrder);
                    item.valueData = OrderItemBuilder.buildDetailRows(isSupportAssetType(), item);
                    items.add(item);
                }
                if (order != null && "OPTION".equals(order.comboTickerType)) {
                    List<OrderItemModel> itemResults = OrderItemBuilder.buildOrderItems(BaseApplication.instance, order, prevOrder, nextOrder);
                    for (OrderItemModel itemResult : itemResults) {
                        itemResult.valueData = OrderItemBuilder.buildDetailRows(isSupportAssetType(), itemResult);
                        items.add(itemResult);
                    }
                }
            }
            // Positions within a combination restart at 0 on the item flagged
            // isCombinationFirstOrder and go up by one for each later combination item with a
            // non-null order. For example, first, next, next gives 0, 1, 2. Non-combination items
            // neither reset idx nor get a position, so the count carries across them.
            if (!CollectionUtils.isEmpty(items)) {
                int idx = 0;
                for (OrderItemModel model : items) {
                    if (model.isCombinationOrder) {
                        if (model.order != null) {
                            if (model.isCombinationFirstOrder) {
                                idx = 0;
                            } else {
                                idx++;
                            }
                            model.position = idx;
                        }
                    }
                }
            }
        }
        return items;
    }

    @Override
    public void requestPage(HashMap<String, Object> params) {
        // the paging key lastCreateTime0 is sent as lastCreateTime
        if (params != null) {
            // params is changed in place, so the caller's map loses lastCreateTime0. When that key
            // is missing or null, nothing is put and any existing lastCreateTime stays.
            Object oldCreateTime0 = params.remove("lastCreateTime0");
            if (oldCreateTime0 != null) {
                params.put("lastCreateTime", oldCreateTime0);
            }
        }
        // A null params map is passed on to getOrderList as it is.
        apiService.getOrderList(accountInfo.secAccountId, params);
    }
}
