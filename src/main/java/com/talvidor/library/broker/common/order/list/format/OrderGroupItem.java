/*
 * Groups order rows under one list item and gives a ticker sort key only when the group holds
 * exactly one order.
 */
package com.talvidor.library.broker.common.order.list.format;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class OrderGroupItem extends ListItem {
    public List<OrderItemModel> datas;

    public String getTickerCompareString() {
        if (CollectionUtils.isEmpty(this.datas)) {
            return "";
        }

        if (this.datas.size() == 1) {
            OrderItemModel model = this.datas.get(0);
            return model.getTickerCompareString();
        }

        // A group of two or more orders gets the same empty key as an empty group, so all such
        // groups sort alike by ticker.
        return "";
    }
}
