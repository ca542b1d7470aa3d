/*
 * Fills the rows of the paper-trade order description panel. It declares four keyed rows, then
 * after each account update shows or hides the position rows based on the held quantity. Buying
 * power is set separately through showBuyingPower.
 */
package com.talvidor.trade.simulated;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.trademodule.R;

import java.util.LinkedHashMap;

public class SimulatedTradeOrderDescLayout extends BaseChildDescLayoutV2 {
    public SimulatedTradeOrderDescLayout(Context context) {
        super(context);
    }

    public SimulatedTradeOrderDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimulatedTradeOrderDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // A LinkedHashMap keeps insertion order, so the four rows keep this order. The keys are
        // what hide, show and setValue refer to.
        LinkedHashMap<String, CharSequence> infoMap = new LinkedHashMap<>();
        infoMap.put("common_amount_list", context.getString(R.string.JY_ZHZB_DDXQ_1023));
        infoMap.put("common_position_shares", context.getString(com.talvidor.library.trade.R.string.Android_place_order_desc_position_quantity));
        infoMap.put("common_buying_power", context.getString(R.string.JY_Paper_Trade_1007));
        infoMap.put("common_position_cost", context.getString(com.talvidor.library.trade.R.string.Buy_Sell_Order_1023));
        return infoMap;
    }

    @Override
    public void updateAccountInfo(AccountBalance accountBalance, OrderFields orderFields) {
        // The base update runs first, then the position rows are adjusted on top of it.
        super.updateAccountInfo(accountBalance, orderFields);
        // Position rows are shown only while a position is held
        double add = Double.valueOf(NumberUtils.toDecimal(orderFields.getPositionNumber()).doubleValue());
        if (add == 0) {
            hide("common_position_shares");
            hide("common_position_cost");
        } else {
            show("common_position_shares");
            show("common_position_cost");
            setValue("common_position_shares", (CharSequence) NumberUtils.formatQuantity((Object) orderFields.getPositionNumber()));
            // The "%2$s %1$s" pattern puts the currency symbol before the formatted price,
            // separated by a space: symbol first, then price.
            setValue("common_position_cost", (CharSequence) String.format("%2$s %1$s", NumberUtils.formatPrice((Object) orderFields.getPositionPrice()), orderFields.getTickerCurrencySymbol()));
        }
    }


    public void showBuyingPower(String buyingPower, String currencySymbol) {
        // This uses the same symbol-then-price format as the position cost. It only sets the value
        // and never changes the row's visibility.
        setValue("common_buying_power", (CharSequence) String.format("%2$s %1$s", NumberUtils.formatPrice((Object) buyingPower), currencySymbol));
    }
}
