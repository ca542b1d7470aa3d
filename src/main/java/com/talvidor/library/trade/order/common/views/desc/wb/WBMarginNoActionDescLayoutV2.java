/*
 * Adds a remaining-day-trades row to the shared amount row of the base order-description layout,
 * for margin orders with no specific action. The row labels come from getKeyNameMap in insertion
 * order. updateAccountInfo first runs the base update, then fills the day-trade row from the
 * account balance.
 */
package com.talvidor.library.trade.order.common.views.desc.wb;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.tradenetwork.bean.AccountBalance;

import java.util.LinkedHashMap;

public class WBMarginNoActionDescLayoutV2 extends BaseChildDescLayoutV2 {

    public WBMarginNoActionDescLayoutV2(Context context) {
        super(context);
    }

    public WBMarginNoActionDescLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBMarginNoActionDescLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        LinkedHashMap<String, CharSequence> keyNameMap = new LinkedHashMap<>();
        keyNameMap.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        keyNameMap.put("common_day_trade_left", context.getString(R.string.Buy_Sell_Order_1025));
        return keyNameMap;
    }

    @Override
    public void updateAccountInfo(AccountBalance balance, OrderFields orderFields) {
        super.updateAccountInfo(balance, orderFields);
        if (balance != null) {
            // 剩余日内交易次数
            if (balance.dayTradesRemaining == -1) {
                // A count of -1 shows a fixed text resource instead of a number. Any other count,
                // including zero, is shown as its decimal value. A null balance leaves the row's
                // previous value in place.
                setValue("common_day_trade_left", context.getString(R.string.JY_ZHZB_SY_1041));
            } else {
                setValue("common_day_trade_left", String.valueOf(balance.dayTradesRemaining));
            }
        }
    }
}
