/*
 * Supplies the portrait layout to the one-click order panel and binds its views into the inherited
 * quantity, auto-send and button fields. It binds the same ids as the landscape panel, so only the
 * layout file sets the arrangement.
 */
package com.talvidor.library.broker.common.ticker.view;

import android.content.Context;
import android.view.View;

import com.talvidor.library.broker.talvidor.order.daytrade.autosend.DayTradeAutoSendLayout;
import com.talvidor.library.broker.talvidor.order.daytrade.quantity.DayTradeQuantityInput;
import com.talvidor.library.trade.R;

/**
 * Portrait one-click order panel: the market, bid and ask buttons in buy/sell pairs, one pair a row.
 * Button types follow ClickOrderBaseLayout: 0/1 market, 2/3 bid, 4/5 ask (buy/sell), then
 * 1001-1003.
 */
public class ClickOrderPortLayout extends ClickOrderBaseLayout {

    public ClickOrderPortLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Every id bound below must exist in this layout, or its field is left null by
        // findViewById.
        return R.layout.click_order_port_view;
    }

    @Override
    protected void bindViews(View root) {
        // Throws ClassCastException if the layout puts another view type under this id.
        quantityInput = (DayTradeQuantityInput) root.findViewById(R.id.quantity_input);
        autoSendLayout = (DayTradeAutoSendLayout) root.findViewById(R.id.auto_send);
        // The buttons are bound in buy then sell order for market, bid and ask in turn.
        firstTypeButton = root.findViewById(R.id.tv_buy_mkt);
        secondTypeButton = root.findViewById(R.id.tv_sell_mkt);
        thirdTypeButton = root.findViewById(R.id.tv_buy_bid);
        fourthTypeButton = root.findViewById(R.id.tv_sell_bid);
        fifthTypeButton = root.findViewById(R.id.tv_buy_ask);
        sixthTypeButton = root.findViewById(R.id.tv_sell_ask);
        // The extra actions cancel-all, close and reverse take the 1001 to 1003 slots.
        extraButton1001 = root.findViewById(R.id.tv_cancel_all);
        extraButton1002 = root.findViewById(R.id.tv_close);
        extraButton1003 = root.findViewById(R.id.tv_reverse);
    }
}
