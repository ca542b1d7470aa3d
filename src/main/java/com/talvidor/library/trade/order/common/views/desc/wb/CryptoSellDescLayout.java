/*
 * Adds held quantity and position cost rows to the crypto description rows. Each account refresh
 * shows or hides them based on the order's position and action.
 */
package com.talvidor.library.trade.order.common.views.desc.wb;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountBalance;

import java.util.LinkedHashMap;

public class CryptoSellDescLayout extends CryptoDescLayout {

    public CryptoSellDescLayout(Context context) {
        super(context);
    }

    public CryptoSellDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CryptoSellDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // Appends to the parent's map, so the two position rows follow the three inherited rows.
        LinkedHashMap<String, CharSequence> keyList = super.getKeyNameMap();
        keyList.put("common_position_shares", context.getString(R.string.JY_Crypto_Trade_1103));
        keyList.put("common_position_cost", context.getString(R.string.Buy_Sell_Order_1023));
        return keyList;
    }

    @Override
    public void updateAccountInfo(AccountBalance data, OrderFields mOrder) {
        // The parent may return early on null data, but this override still runs, because the
        // position values come from the order rather than the balance.
        super.updateAccountInfo(data, mOrder);

        // Position rows show when holding a position and not buying, or when buying without a position
        String tickerCurrencySymbol = mOrder.getTickerCurrencySymbol();
        String position = mOrder.getPositionNumber();
        // XOR of having a position and the action being BUY: the rows hide when holding and
        // buying, or when flat and not buying. mOptionAction must be non-null here because it is
        // dereferenced directly.
        if (NumberUtils.toDouble(position).doubleValue() != 0 ^ mOrder.mOptionAction.equals("BUY")) {
            show("common_position_shares");
            setValue("common_position_shares", NumberUtils.formatQuantity(position));
            //持仓花费
            show("common_position_cost");
            String positionPrice = mOrder.getPositionPrice();
            setValue("common_position_cost", String.format("%2$s %1$s", NumberUtils.formatNumber(positionPrice), tickerCurrencySymbol));
        } else {
            hide("common_position_shares");
            hide("common_position_cost");
        }
    }
}
