/*
 * Holds the display-ready values for one confirmation row, which the dialog prepares and the
 * adapter's bind reads; actionColor is an already resolved colour int.
 */
package com.talvidor.library.broker.common.order.openorder.confirm;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.baseui.model.ListItem;

public class CancelAllOrderConfirmItem extends ListItem {
    public TickerBase tickerBase;
    public String price;
    public String quantityStr;
    public String orderType;
    public String actionText;
    public int actionColor;
}
