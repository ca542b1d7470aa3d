/*
 * Packs the arguments of a SimulateOptionOrderConfirmDialog into a Bundle and later unpacks them
 * onto the dialog. newInstance builds the dialog and attaches the Bundle made by getBundleFrom,
 * and bind reads the dialog's arguments back and calls one setter per key. The six getBundleFrom
 * parameters each go under one fixed key, and bind hands that key's value to the matching setter,
 * so the write side and the read side must be changed together.
 */
package com.talvidor.trade.simulated.option.order.confirm;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;

public final class SimulateOptionOrderConfirmDialogLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.trade.simulated.option.order.confirm.accountInfoIntentKey";
    public static final String IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY = "com.talvidor.trade.simulated.option.order.confirm.isSimplePlaceOptionModeIntentKey";
    public static final String OPEN_OR_CLOSE_INTENT_KEY = "com.talvidor.trade.simulated.option.order.confirm.openOrCloseIntentKey";
    public static final String REQUEST_INTENT_KEY = "com.talvidor.trade.simulated.option.order.confirm.requestIntentKey";
    public static final String DIALOG_WIDTH_INTENT_KEY = "com.talvidor.trade.simulated.option.order.confirm.dialogWidthIntentKey";
    public static final String USER_ORDER_PRICE_INTENT_KEY = "com.talvidor.trade.simulated.option.order.confirm.userOrderPriceIntentKey";

    /**
     * Does nothing when the dialog has no arguments. Serializable and string entries are applied
     * only when the key is present and its value is non-null, so a missing value leaves that
     * dialog field as it was, while the boolean and int entries are applied whenever their key
     * exists.
     */
    public static void bind(SimulateOptionOrderConfirmDialog dialog) {
        Bundle arguments = dialog.getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(ACCOUNT_INFO_INTENT_KEY) && arguments.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            dialog.setStrategy((AccountInfo)arguments.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        if (arguments.containsKey(REQUEST_INTENT_KEY) && arguments.getSerializable(REQUEST_INTENT_KEY) != null) {
            dialog.setOrderRequest((TradeOrderRequest)arguments.getSerializable(REQUEST_INTENT_KEY));
        }
        // The priceText value from getBundleFrom travels under OPEN_OR_CLOSE_INTENT_KEY, so this
        // key feeds setPriceText.
        if (arguments.containsKey(OPEN_OR_CLOSE_INTENT_KEY) && arguments.getString(OPEN_OR_CLOSE_INTENT_KEY) != null) {
            dialog.setPriceText(arguments.getString(OPEN_OR_CLOSE_INTENT_KEY));
        }
        if (arguments.containsKey(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY)) {
            dialog.setConfirmed(arguments.getBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY));
        }
        if (arguments.containsKey(DIALOG_WIDTH_INTENT_KEY)) {
            // The selectedIndex value travels under DIALOG_WIDTH_INTENT_KEY and is read back with
            // the same int type it was written with.
            dialog.setSelectedIndex(arguments.getInt(DIALOG_WIDTH_INTENT_KEY));
        }
        if (arguments.containsKey(USER_ORDER_PRICE_INTENT_KEY) && arguments.getString(USER_ORDER_PRICE_INTENT_KEY) != null) {
            dialog.setOrderSide(arguments.getString(USER_ORDER_PRICE_INTENT_KEY));
        }
    }

    /**
     * @see #getBundleFrom(AccountInfo, TradeOrderRequest, String, boolean, int, String)
     */
    public static SimulateOptionOrderConfirmDialog newInstance(
        AccountInfo accountInfo,
        TradeOrderRequest orderRequest,
        String priceText,
        boolean confirmed,
        int selectedIndex,
        String orderSide) {
        SimulateOptionOrderConfirmDialog fragment = new SimulateOptionOrderConfirmDialog();
        // Values go through the arguments Bundle rather than setters so that they survive when the
        // framework re-creates the fragment from its saved arguments.
        fragment.setArguments(getBundleFrom(accountInfo, orderRequest, priceText, confirmed, selectedIndex, orderSide));
        return fragment ;
    }

    /**
     * @see #newInstance(AccountInfo, TradeOrderRequest, String, boolean, int, String)
     */
    public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest orderRequest, String priceText, boolean confirmed, int selectedIndex, String orderSide) {
        Bundle data = new Bundle();
        if (null != accountInfo) {
            data.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (null != orderRequest) {
            data.putSerializable(REQUEST_INTENT_KEY, orderRequest);
        }
        if (null != priceText) {
            data.putString(OPEN_OR_CLOSE_INTENT_KEY, priceText);
        }
        // Null references are left out above, so bind skips them. The boolean and int are always
        // written, so bind always calls setConfirmed and setSelectedIndex, for example with false
        // and 0 if the caller passed those.
        data.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, confirmed);
        data.putInt(DIALOG_WIDTH_INTENT_KEY, selectedIndex);
        if (null != orderSide) {
            data.putString(USER_ORDER_PRICE_INTENT_KEY, orderSide);
        }
        return data;
    }
}
