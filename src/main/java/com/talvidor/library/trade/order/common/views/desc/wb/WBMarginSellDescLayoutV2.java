/*
 * Builds the description rows for a margin sell order: the amount row, position shares and average
 * cost, and remaining day trades. Both position rows are hidden once the description loads. On
 * each account update they are shown only while the order carries a non-empty position number, and
 * hidden again otherwise. The day-trade row follows the same -1 rule as the other margin layouts.
 */
package com.talvidor.library.trade.order.common.views.desc.wb;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.tradenetwork.bean.AccountBalance;

import java.util.LinkedHashMap;

public class WBMarginSellDescLayoutV2 extends BaseChildDescLayoutV2 {

    public WBMarginSellDescLayoutV2(Context context) {
        super(context);
    }

    public WBMarginSellDescLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBMarginSellDescLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        LinkedHashMap<String, CharSequence> keyNameMap = new LinkedHashMap<>();
        keyNameMap.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        keyNameMap.put("common_position_shares", context.getString(R.string.Position_Profit_Ls_1003));
        keyNameMap.put("common_position_cost", context.getString(R.string.Buy_Sell_Order_1023));
        keyNameMap.put("common_day_trade_left", context.getString(R.string.Buy_Sell_Order_1025));
        return keyNameMap;
    }

    @Override
    public void onDescLoaded() {
        super.onDescLoaded();
        // Hides the position rows as soon as the rows exist, so they stay out of view until an
        // account update finds a position.
        hide("common_position_shares");
        hide("common_position_cost");
    }

    @Override
    public void updateAccountInfo(AccountBalance balance, OrderFields orderFields) {
        super.updateAccountInfo(balance, orderFields);
        String currencySymbol = orderFields.getTickerCurrencySymbol();

        // 持仓信息
        String positionNumber = orderFields.getPositionNumber();
        if (!TextUtils.isEmpty(positionNumber)) {
            setValue("common_position_shares", NumberUtils.formatQuantity(positionNumber));
            // The format string swaps the arguments, so the currency symbol comes first, then a
            // space, then the formatted position price.
            setValue("common_position_cost", String.format("%2$s %1$s", NumberUtils.formatNumber(orderFields.getPositionPrice()), currencySymbol));

            show("common_position_shares");
            show("common_position_cost");
        } else {
            hide("common_position_shares");
            hide("common_position_cost");
        }

        if (balance != null) {
            // 剩余日内交易次数
            if (balance.dayTradesRemaining == -1) {
                // -1 maps to a fixed text resource rather than a count; a null balance skips this
                // row entirely.
                setValue("common_day_trade_left", context.getString(R.string.JY_ZHZB_SY_1041));
            } else {
                setValue("common_day_trade_left", String.valueOf(balance.dayTradesRemaining));
            }
        }
    }
}
