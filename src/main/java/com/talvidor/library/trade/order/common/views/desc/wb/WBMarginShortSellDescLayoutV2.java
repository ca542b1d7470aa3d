/*
 * Shows the description rows for a margin short-sell order: the amount row, a combined
 * day/overnight maximum sell quantity, day and overnight leverage, and remaining day trades.
 * Account updates fill the leverage and day-trade rows. Incoming description texts are first
 * passed to the base class. The two max-sell values are then cached in fields, and the combined
 * row is rebuilt whenever either of them arrives.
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

public class WBMarginShortSellDescLayoutV2 extends BaseChildDescLayoutV2 {
    /**
     * Latest day and overnight max-sell texts from setDescText. Each stays null until its own key
     * has been delivered.
     */
    private String daySellMax;
    private String overNightSellMax;

    public WBMarginShortSellDescLayoutV2(Context context) {
        super(context);
    }

    public WBMarginShortSellDescLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBMarginShortSellDescLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        LinkedHashMap<String, CharSequence> keyNameMap = new LinkedHashMap<>();
        keyNameMap.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        keyNameMap.put("wb_max_sell_share", context.getString(R.string.Android_place_order_desc_wb_available_sell));
        keyNameMap.put("wb_margin_day_leverage", context.getString(R.string.Buy_Sell_Order_1026));
        keyNameMap.put("wb_margin_over_leverage", context.getString(R.string.Buy_Sell_Order_1027));
        keyNameMap.put("common_day_trade_left", context.getString(R.string.Buy_Sell_Order_1025));
        return keyNameMap;
    }

    @Override
    public void updateAccountInfo(AccountBalance balance, OrderFields orderFields) {
        super.updateAccountInfo(balance, orderFields);
        String positionDayLeverage = orderFields.getPositionDayLeverage();
        String accountDayLeverage = orderFields.getAccountDayLeverage();
        // Keeps the lower of the position and account leverage, taking the account value on a tie.
        // For example, position 4 with account 2 shows 2, while position 1.5 with account 2 shows
        // 1.5.
        if (NumberUtils.toDouble(positionDayLeverage) >= NumberUtils.toDouble(accountDayLeverage)) {
            positionDayLeverage = accountDayLeverage;
        }
        // An empty result from the comparison is shown as "--" so the row never renders a blank
        // multiplier.
        if (TextUtils.isEmpty(positionDayLeverage)) {
            positionDayLeverage = "--";
        }
        String positionOverNightLeverage = orderFields.getPositionOverNightLeverage();
        String accountOverNightLeverage = orderFields.getAccountOverNightLeverage();
        if (NumberUtils.toDouble(positionOverNightLeverage) >= NumberUtils.toDouble(accountOverNightLeverage)) {
            positionOverNightLeverage = accountOverNightLeverage;
        }
        if (TextUtils.isEmpty(positionOverNightLeverage)) {
            positionOverNightLeverage = "--";
        }

        // Both leverage values go through the same "times" format resource.
        setValue("wb_margin_day_leverage", context.getString(R.string.Android_place_order_desc_leverage_times, positionDayLeverage));
        setValue("wb_margin_over_leverage", context.getString(R.string.Android_place_order_desc_leverage_times, positionOverNightLeverage));

        if (balance != null) {
            // 剩余日内交易次数
            if (balance.dayTradesRemaining == -1) {
                setValue("common_day_trade_left", context.getString(R.string.JY_ZHZB_SY_1041));
            } else {
                setValue("common_day_trade_left", String.valueOf(balance.dayTradesRemaining));
            }
        }
    }

    @Override
    public void setDescText(String key, String value) {
        super.setDescText(key, value);
        // Only the two max-sell keys are cached here; all other keys are left to the base class. A
        // cached value of null stands for whichever side has not arrived yet.
        switch (key) {
            case "wb_max_over_night_sell":
                overNightSellMax = value;
                updateMaxSellShare();
                break;
            case "wb_max_day_sell":
                daySellMax = value;
                updateMaxSellShare();
                break;
        }
    }

    private void updateMaxSellShare() {
        // Shows day before overnight, so a day value of 100 and an overnight value of 50 render as
        // the two formatted quantities joined by a slash.
        setValue("wb_max_sell_share", String.format("%s/%s", NumberUtils.formatQuantity(daySellMax), NumberUtils.formatQuantity(overNightSellMax)));
    }

}
