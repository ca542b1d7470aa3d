/*
 * Listener for a BaseOrderConfirm. It receives the row list, possibly several times as info icons
 * change, then the order outcome, and it supplies a width that sizes the NBBO popup.
 */
package com.talvidor.library.trade.order.common.confirm.items;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.OrderResult;

import java.util.List;

public interface OrderConfirmCallback {

    /**
     * 列表加载完成
     */
    void onItemsLoaded(List<ListItem> items);

    /**
     * 下单成功
     */
    void onOrderSuccess(OrderResult orderResult);

    /**
     * 下单失败
     */
    void onOrderFailed(ErrorResponse errorResponse);

    /**
     * 获取下拉框宽度，给nbbo提示使用
     */
    int getDropdownWidth();
}
