/*
 * Fills the buy-side rows for a margin account: available amount, a combined day/overnight max-buy
 * figure, day and overnight leverage, and remaining day trades. setDescText receives the two
 * max-buy figures separately and caches them in fields, so each arrival redraws the combined row.
 * updateAccountInfo derives leverage from the order and the day-trade count from the balance.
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

public class WBMarginBuyDescLayoutV2 extends BaseChildDescLayoutV2 {

    /**
     * Latest max-buy texts from setDescText. Each is null until its id first arrives, and
     * overwriting one keeps the other side's last value.
     */
    private String maxDayBuyValue;
    private String maxOverNightBuyValue;

    public WBMarginBuyDescLayoutV2(Context context) {
        super(context);
    }

    public WBMarginBuyDescLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBMarginBuyDescLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        LinkedHashMap<String, CharSequence> keyList = new LinkedHashMap<>();
        keyList.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        keyList.put("wb_max_buy_share", context.getString(R.string.Android_place_order_desc_wb_available_buy));
        keyList.put("wb_margin_day_leverage", context.getString(R.string.Buy_Sell_Order_1024));
        keyList.put("wb_margin_over_leverage", context.getString(R.string.Margin_Status_Rqst_1010));
        keyList.put("common_day_trade_left", context.getString(R.string.Buy_Sell_Order_1025));
        return keyList;
    }

    @Override
    public void setDescText(String id, String text) {
        super.setDescText(id, text);
        switch (id) {
            case "wb_max_over_night_buy":
                maxOverNightBuyValue = text;
                updateMaxBuyShare();
                break;
            case "wb_max_day_buy":
                maxDayBuyValue = text;
                updateMaxBuyShare();
                break;
        }
    }

    private void updateMaxBuyShare() {
        // The day value goes left of the slash and the overnight value right. Both are redrawn
        // even when only one has changed.
        String s = String.format("%s/%s", NumberUtils.formatQuantity(maxDayBuyValue), NumberUtils.formatQuantity(maxOverNightBuyValue));
        setValue("wb_max_buy_share", s);
    }


    @Override
    public void updateAccountInfo(AccountBalance data, OrderFields mOrder) {
        super.updateAccountInfo(data, mOrder);
        // 杠杆率

        String dayLeverage = mOrder.getPositionDayLeverage();
        String userDayLeverage = mOrder.getAccountDayLeverage();
        // Takes the lower of the position's and the account's day leverage. Position 4 and account
        // 2 gives 2, position 1.5 and account 2 gives 1.5, and a tie picks the account value. An
        // empty result shows "--".
        if (NumberUtils.toDouble(dayLeverage) >= NumberUtils.toDouble(userDayLeverage)) {
            dayLeverage = userDayLeverage;
        }
        if (TextUtils.isEmpty(dayLeverage)) {
            dayLeverage = "--";
        }


        String overNightLeverage = mOrder.getPositionOverNightLeverage();
        String userOverNightLeverage = mOrder.getAccountOverNightLeverage();
        // Same lower-of rule, applied to overnight leverage.
        if (NumberUtils.toDouble(overNightLeverage) >= NumberUtils.toDouble(userOverNightLeverage)) {
            overNightLeverage = userOverNightLeverage;
        }
        if (TextUtils.isEmpty(overNightLeverage)) {
            overNightLeverage = "--";
        }

        // Both values go into the same string resource, so "--" is inserted the same way as a
        // number.
        setValue("wb_margin_day_leverage", context.getString(R.string.Android_place_order_desc_leverage_times, dayLeverage));
        setValue("wb_margin_over_leverage", context.getString(R.string.Android_place_order_desc_leverage_times, overNightLeverage));

        if (data != null) {
            // -1 is replaced by the JY_ZHZB_SY_1041 string instead of being shown as a count. With
            // null data the row keeps its previous value.
            if (data.dayTradesRemaining == -1) {
                setValue("common_day_trade_left", context.getString(R.string.JY_ZHZB_SY_1041));

            } else {
                setValue("common_day_trade_left", String.valueOf(data.dayTradesRemaining));
            }
        }
    }

}
