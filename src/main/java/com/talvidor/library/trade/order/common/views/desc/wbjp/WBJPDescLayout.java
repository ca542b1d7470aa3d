/*
 * Declares eight rows in insertion order and sends incoming description values to them.
 * setDescText first passes every key and value to the base class. For eight known input keys it
 * then writes a value into a row with a different key through setValue. The four amount keys are
 * formatted as money and the four share keys as counts, so the input key decides both the target
 * row and the format.
 */
package com.talvidor.library.trade.order.common.views.desc.wbjp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;

import java.util.LinkedHashMap;

/**
 * Order description rows for the Japanese brokers (12, 120001, 120002): the order amount and fee,
 * the buying power (total and cash), and the shares that can be bought, sold and sold short.
 */
public class WBJPDescLayout extends BaseChildDescLayoutV2 {

    public WBJPDescLayout(Context context) {
        super(context);
    }

    public WBJPDescLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WBJPDescLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // Insertion order is kept by the LinkedHashMap, so the amount and fee rows come before the
        // buying-power and share rows.
        LinkedHashMap<String, CharSequence> hashMap = new LinkedHashMap<>();
        hashMap.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        hashMap.put("wb_jp_fee_row", context.getString(R.string.App_Commission_0001));
        hashMap.put("wb_jp_max_buying_power_row", context.getString(R.string.Buying_Power_Long_1001));
        hashMap.put("wb_jp_cash_buying_power_row", context.getString(R.string.Buying_Power_Long_1002));
        hashMap.put("wb_jp_max_buy_share", context.getString(R.string.HK_Trade_105));
        hashMap.put("wb_jp_cash_buy_share", context.getString(R.string.Buying_Power_Long_1003));
        hashMap.put("wb_jp_position_share", context.getString(R.string.HK_Trade_116));
        hashMap.put("wb_jp_short_share", context.getString(R.string.Buy_Power_Dtl_1025));
        return hashMap;
    }

    @Override
    public void setDescText(String key, String value) {
        // The base class sees every key first, whether or not a case below matches it.
        super.setDescText(key, value);
        switch (key) {
            // The order amount fills the shared "common_amount_list" row rather than a row of its
            // own.
            case "wb_jp_order_amount":
                setValue("common_amount_list", NumberUtils.formatMoney(value));
                break;
            case "wb_jp_fee":
                setValue("wb_jp_fee_row", NumberUtils.formatMoney(value));
                break;
            // The max and cash buying powers go to two separate rows, both formatted with
            // formatMoney.
            case "wb_jp_max_buying_power":
                setValue("wb_jp_max_buying_power_row", NumberUtils.formatMoney(value));
                break;
            case "wb_jp_cash_buying_power":
                setValue("wb_jp_cash_buying_power_row", NumberUtils.formatMoney(value));
                break;
            // The three share counts use formatShareCount, unlike the money rows above them.
            case "wb_jp_max_buy":
                setValue("wb_jp_max_buy_share", NumberUtils.formatShareCount(value));
                break;
            case "wb_jp_max_cash_buy":
                setValue("wb_jp_cash_buy_share", NumberUtils.formatShareCount(value));
                break;
            case "wb_jp_max_sell":
                setValue("wb_jp_position_share", NumberUtils.formatShareCount(value));
                break;
            // The short-sell count uses formatOrDefault with "--" as its fallback text and 0 as
            // its last argument, not formatShareCount.
            case "wb_jp_short_sell":
                setValue("wb_jp_short_share", NumberUtils.formatOrDefault(value, "--", 0));
                break;
            // Keys with no case get only the base class handling.
            default:
                break;
        }
    }
}
