/*
 * Packs the dialog's inputs into a Bundle for the fragment arguments and unpacks them onto a
 * SelectQuantityDialog through its setters. newInstance and getBundleFrom write the bundle. bind
 * is the reading side and must run after setArguments for the values to reach the dialog.
 */
package com.talvidor.library.broker.wbhk.ipo.order.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo.QuantityLevel;

import java.util.ArrayList;

public final class SelectQuantityDialogLauncher {

    public static final String CURRENCY_ID_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.dialog.currencyIdIntentKey";
    public static final String CURRENT_QUANTITY_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.dialog.currentQuantityIntentKey";
    public static final String MAX_CAN_BUY_QUANTITY_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.dialog.maxCanBuyQuantityIntentKey";
    public static final String M_LIST_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.dialog.mListIntentKey";

    /**
     * Returns without changes when no arguments were set. Each value is applied only if its key is
     * present, and the list and strings only when they are also non-null.
     */
    public static void bind(SelectQuantityDialog obj) {
        Bundle bundle = obj.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(M_LIST_INTENT_KEY) && bundle.getSerializable(M_LIST_INTENT_KEY) != null) {
            // Unchecked cast: the list is assumed to be the ArrayList of QuantityLevel written by
            // getBundleFrom.
            obj.setQuantityLevels((ArrayList<QuantityLevel>)bundle.getSerializable(M_LIST_INTENT_KEY));
        }
        if (bundle.containsKey(CURRENCY_ID_INTENT_KEY)) {
            obj.setDefaultQuantity(bundle.getInt(CURRENCY_ID_INTENT_KEY));
        }
        if (bundle.containsKey(CURRENT_QUANTITY_INTENT_KEY) && bundle.getString(CURRENT_QUANTITY_INTENT_KEY) != null) {
            obj.setSelectedQuantity(bundle.getString(CURRENT_QUANTITY_INTENT_KEY));
        }
        if (bundle.containsKey(MAX_CAN_BUY_QUANTITY_INTENT_KEY) && bundle.getString(MAX_CAN_BUY_QUANTITY_INTENT_KEY) != null) {
            obj.setInputQuantity(bundle.getString(MAX_CAN_BUY_QUANTITY_INTENT_KEY));
        }
    }

    public static SelectQuantityDialog newInstance(ArrayList<QuantityLevel> level, int currencyId, String currentQuantity, String maxCanBuyQuantity) {
        SelectQuantityDialog fragment = new SelectQuantityDialog();
        fragment.setArguments(getBundleFrom(level, currencyId, currentQuantity, maxCanBuyQuantity));
        return fragment;
    }

    /**
     * A null list or null strings are simply not written, so bind skips them and the dialog keeps
     * its own defaults; the int currency id is always written, even when zero.
     */
    public static Bundle getBundleFrom(ArrayList<QuantityLevel> level, int currencyId, String currentQuantity, String maxCanBuyQuantity) {
        Bundle bundle = new Bundle();
        if (level != null) {
            bundle.putSerializable(M_LIST_INTENT_KEY, level);
        }
        bundle.putInt(CURRENCY_ID_INTENT_KEY, currencyId);
        if (currentQuantity != null) {
            bundle.putString(CURRENT_QUANTITY_INTENT_KEY, currentQuantity);
        }
        if (maxCanBuyQuantity != null) {
            bundle.putString(MAX_CAN_BUY_QUANTITY_INTENT_KEY, maxCanBuyQuantity);
        }
        return bundle;
    }
}
