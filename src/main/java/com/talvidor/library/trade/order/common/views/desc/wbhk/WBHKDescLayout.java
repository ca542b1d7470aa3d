/*
 * Declares this layout's rows and their labels, then moves incoming description values onto them.
 * getKeyNameMap fixes five row keys in insertion order. setDescText first hands every key and
 * value to the base class, then writes a formatted value into a row through setValue for four
 * known input keys. Input keys and row keys differ, so a value that arrives under one name is
 * shown under another.
 */
package com.talvidor.library.trade.order.common.views.desc.wbhk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;

import java.util.LinkedHashMap;

/**
 * Order description rows for broker 9: shares that can be bought (on margin and with cash), sold
 * and sold short, as the full-position calculator reports them.
 */
public class WBHKDescLayout extends BaseChildDescLayoutV2 {

    public WBHKDescLayout(Context context) {
        super(context);
    }

    public WBHKDescLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WBHKDescLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // A LinkedHashMap keeps keys in the order they are put, so the row order here is the order
        // of these puts.
        LinkedHashMap<String, CharSequence> hashMap = new LinkedHashMap<>();
        hashMap.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        hashMap.put("wb_hk_max_buy_share", context.getString(R.string.HK_Trade_105));
        hashMap.put("wb_hk_cash_buy_share", context.getString(R.string.Buying_Power_Long_1003));
        hashMap.put("wb_hk_position_share", context.getString(R.string.HK_Trade_116));
        hashMap.put("wb_hk_short_share", context.getString(R.string.Buy_Power_Dtl_1025));
        return hashMap;
    }

    @Override
    public void setDescText(String key, String value) {
        // The base call runs for every key, before and apart from the switch, including keys the
        // switch ignores.
        super.setDescText(key, value);
        switch (key) {
            case "wb_hk_max_buy":
                // Each share count goes through formatShareCount and lands in the row with the
                // "_share" key, not the input key.
                setValue("wb_hk_max_buy_share", NumberUtils.formatShareCount(value));
                break;
            case "wb_hk_max_cash_buy":
                setValue("wb_hk_cash_buy_share", NumberUtils.formatShareCount(value));
                break;
            case "wb_hk_max_sell":
                setValue("wb_hk_position_share", NumberUtils.formatShareCount(value));
                break;
            // Unlike the three counts above, the short-sell value goes through formatOrDefault
            // with "--" as its fallback text and 0 as its last argument.
            case "wb_sg_short_sell":
                setValue("wb_hk_short_share", NumberUtils.formatOrDefault(value, "--", 0));
                break;
            // Keys with no case get only the base class handling.
            default:
                break;
        }
    }
}
