/*
 * Shows a cash account's sell-side rows: available amount, held quantity and position cost. The
 * position rows start hidden once the description loads. updateAccountInfo reveals them only when
 * the order reports a non-zero position, so a flat position never shows them.
 */
package com.talvidor.library.trade.order.common.views.desc.wb;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.tradenetwork.bean.AccountBalance;

import java.util.LinkedHashMap;

/**
 * 现金账户卖出界面
 */
public class WBCashSellDescLayoutV2 extends BaseChildDescLayoutV2 {

    public WBCashSellDescLayoutV2(Context context) {
        super(context);
    }

    public WBCashSellDescLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBCashSellDescLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        LinkedHashMap<String, CharSequence> keyList = new LinkedHashMap<>();
        keyList.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        keyList.put("common_position_shares", context.getString(R.string.Android_place_order_desc_position_quantity));
        keyList.put("common_position_cost", context.getString(R.string.Buy_Sell_Order_1023));
        return keyList;
    }

    /**
     * Hides the position rows as soon as the rows exist, so they stay hidden until an account
     * update finds a position.
     */
    @Override
    public void onDescLoaded() {
        super.onDescLoaded();
        hide("common_position_shares");
        hide("common_position_cost");
    }

    @Override
    public void updateAccountInfo(AccountBalance data, OrderFields mOrder) {
        super.updateAccountInfo(data, mOrder);

        String tickerCurrencySymbol = mOrder.getTickerCurrencySymbol();
        String position = mOrder.getPositionNumber();
        // Any non-zero position, negative included, shows both rows. The held quantity uses
        // formatQuantity, and the cost uses formatNumber with the currency symbol in front. Zero
        // hides the rows again, so repeated updates track the latest position.
        if (NumberUtils.toDouble(position).doubleValue() != 0) {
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
