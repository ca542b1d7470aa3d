/*
 * Builds four DescItemLayout rows in code, each starting at "--". setDisplayMode and
 * setAccountInfo both rerun updateVisibility for the first three rows. updateAccountData writes
 * values into those three rows. setRequestBuyingPower alone shows or hides the fourth row. Cash
 * accounts show the settled-funds row and a single buying power, and other accounts show the
 * day-trade row and a day/overnight pair.
 */
package com.talvidor.library.trade.order.talvidor.combination;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.views.desc.DescItemLayout;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Account rows under a combination order: buying power (day/overnight), settled funds, day trades
 * left, and the buying power the orders would take (day/overnight) once the pre-check has run.
 */
public class CombinationOrderDescLayout extends LinearLayout {

    private final DescItemLayout buyingPowerItem;
    private final DescItemLayout settledItem;
    private final DescItemLayout dayTradeItem;
    private final DescItemLayout requestItem;

    /**
     * updateAccountData reads this to choose the buying-power format, so set it before passing
     * account data.
     */
    private AccountInfo accountInfo;

    /**
     * -1 shows every row; any other mode only the requested buying power.
     */
    private int displayMode = -1;

    public CombinationOrderDescLayout(Context context) {
        this(context, null);
    }

    public CombinationOrderDescLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinationOrderDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Rows appear in the order they are added: buying power, settled, day trades, requested
        // buying power.
        buyingPowerItem = addItem(R.string.Buying_Power_Clc_1001);
        settledItem = addItem(R.string.CashOptimization_Settled_0001);
        dayTradeItem = addItem(R.string.Buy_Sell_Order_1025);
        requestItem = addItem(R.string.Position_Account_Avlblt_1009);
        // updateVisibility never touches the request row, so changing the display mode leaves it
        // as setRequestBuyingPower last set it.
        requestItem.setVisibility(GONE);
    }

    private DescItemLayout addItem(int keyNameResId) {
        DescItemLayout item = new DescItemLayout(getContext());
        item.setKeyName(keyNameResId);
        // "--" shows until the first value arrives.
        item.setValue("--");
        addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return item;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        updateVisibility();
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        updateVisibility();
    }

    /**
     * Cash accounts have no overnight buying power and no day-trade count.
     */
    private void updateVisibility() {
        // In any mode other than -1, all three account rows are GONE.
        boolean all = displayMode == -1;
        buyingPowerItem.setVisibility(all ? VISIBLE : GONE);
        // In mode -1, exactly one of the settled and day-trade rows shows, picked by the same
        // cash-account test with opposite results.
        settledItem.setVisibility(all && TradeHelper.isCashAccount(accountInfo) ? VISIBLE : GONE);
        dayTradeItem.setVisibility(all && !TradeHelper.isCashAccount(accountInfo) ? VISIBLE : GONE);
    }

    public void updateAccountData(String dayBuyingPower, String overnightBuyingPower, String availableSettledFunds, int dayTradesRemaining) {
        if (TradeHelper.isCashAccount(accountInfo)) {
            // Cash accounts show only the day figure. Other accounts show "day/overnight": if
            // formatMoney gives "1,000" and "2,000", the row reads "1,000/2,000".
            buyingPowerItem.setValue(NumberUtils.formatMoney(dayBuyingPower));
        } else {
            buyingPowerItem.setValue(String.format("%s/%s", NumberUtils.formatMoney(dayBuyingPower), NumberUtils.formatMoney(overnightBuyingPower)));
        }
        // Settled funds are written for every account type; only visibility decides whether they
        // show.
        settledItem.setValue(NumberUtils.formatMoney(availableSettledFunds));
        // -1 means day trades are not limited; it is shown as the unlimited text.
        dayTradeItem.setValue(dayTradesRemaining == -1 ? getContext().getString(R.string.JY_ZHZB_SY_1041) : String.valueOf(dayTradesRemaining));
    }

    /**
     * Empty values hide the row, as while a new pre-check runs.
     */
    public void setRequestBuyingPower(String requestDayBuyingPower, String requestOvernightBuyingPower) {
        // The row hides only when both values are empty. If just one is empty, the row still
        // shows, with formatMoney of that empty value in its half of the text.
        if (TextUtils.isEmpty(requestDayBuyingPower) && TextUtils.isEmpty(requestOvernightBuyingPower)) {
            requestItem.setVisibility(GONE);
            return;
        }
        requestItem.setValue(String.format("%s/%s", NumberUtils.formatMoney(requestDayBuyingPower), NumberUtils.formatMoney(requestOvernightBuyingPower)));
        requestItem.setVisibility(View.VISIBLE);
    }
}
