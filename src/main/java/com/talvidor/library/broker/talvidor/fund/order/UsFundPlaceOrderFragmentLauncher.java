/*
 * Builds the argument Bundle for UsFundPlaceOrderFragment and reads it back into the fragment.
 * Each newInstance overload creates a fragment and attaches the Bundle from the getBundleFrom
 * overload with the same parameter list. bind, called with a fragment, copies each key that is
 * present into the matching setter. Every getBundleFrom writes the broker id. Ticker, order id and
 * quantity are written only when non-null, and the two booleans only by overloads that take them,
 * so bind leaves any absent field at whatever value the fragment already holds.
 */
package com.talvidor.library.broker.talvidor.fund.order;

public final class UsFundPlaceOrderFragmentLauncher {
    /**
     * getBundleFrom writes under these key strings and bind reads under them, so renaming one
     * changes both sides together; a Bundle built with a literal copy of an old string would no
     * longer be read.
     */
    public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.brokerIdIntentKey";

    public static final String TICKER_BASE_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.tickerBaseIntentKey";

    public static final String IS_BUY_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.isBuyIntentKey";

    public static final String IS_MODIFY_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.isModifyIntentKey";

    public static final String MODIFY_ORDER_ID_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.modifyOrderIdIntentKey";

    public static final String MODIFY_QUANTITY_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.modifyQuantityIntentKey";

    /**
     * Returns without touching target when it has no arguments. Each key is checked with
     * containsKey first, so a missing int or boolean is not replaced by the Bundle's default of 0
     * or false.
     */
    public static void bind(UsFundPlaceOrderFragment target) {
        android.os.Bundle data = target.getArguments();
        if (data == null) return;
        if (data.containsKey(BROKER_ID_INTENT_KEY)) {
            target.setBrokerId(data.getInt(BROKER_ID_INTENT_KEY));
        }
        // The null check skips a key that is present but maps to null, so setTicker is never
        // called with null from here.
        if (data.containsKey(TICKER_BASE_INTENT_KEY) && data.getSerializable(TICKER_BASE_INTENT_KEY) != null) {
            target.setTicker((com.talvidor.core.framework.bean.TickerBase) data.getSerializable(TICKER_BASE_INTENT_KEY));
        }
        if (data.containsKey(IS_BUY_INTENT_KEY)) {
            target.setBuy(data.getBoolean(IS_BUY_INTENT_KEY));
        }
        // Only the overloads that take isModify write this key; a fragment built by any other
        // overload keeps its own isModify value.
        if (data.containsKey(IS_MODIFY_INTENT_KEY)) {
            target.setModify(data.getBoolean(IS_MODIFY_INTENT_KEY));
        }
        if (data.containsKey(MODIFY_ORDER_ID_INTENT_KEY) && data.getString(MODIFY_ORDER_ID_INTENT_KEY) != null) {
            target.setModifyOrderId(data.getString(MODIFY_ORDER_ID_INTENT_KEY));
        }
        // The quantity travels under the MODIFY_QUANTITY key but is handed to setQuantity, so it
        // fills the quantity whether or not the order is a modification.
        if (data.containsKey(MODIFY_QUANTITY_INTENT_KEY) && data.getString(MODIFY_QUANTITY_INTENT_KEY) != null) {
            target.setQuantity(data.getString(MODIFY_QUANTITY_INTENT_KEY));
        }
    }

    /**
     * Widest overload; every parameter maps to one key, and null references are simply omitted
     * rather than stored.
     */
    public static UsFundPlaceOrderFragment newInstance(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, boolean isModify, java.lang.String modifyOrderId, java.lang.String quantity) {
        UsFundPlaceOrderFragment target = new UsFundPlaceOrderFragment();
        target.setArguments(getBundleFrom(brokerId, ticker, isBuy, isModify, modifyOrderId, quantity));
        return target;
    }

    /**
     * Example: getBundleFrom(7, null, true, false, null, "10") yields broker 7, isBuy true,
     * isModify false and quantity "10". bind then calls setBrokerId(7), setBuy(true),
     * setModify(false) and setQuantity("10"), and leaves ticker and order id unset.
     */
    public static android.os.Bundle getBundleFrom(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, boolean isModify, java.lang.String modifyOrderId, java.lang.String quantity) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            data.putSerializable(TICKER_BASE_INTENT_KEY, ticker);
        }
        data.putBoolean(IS_BUY_INTENT_KEY, isBuy);
        data.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
        if (modifyOrderId != null) {
            data.putString(MODIFY_ORDER_ID_INTENT_KEY, modifyOrderId);
        }
        if (quantity != null) {
            data.putString(MODIFY_QUANTITY_INTENT_KEY, quantity);
        }
        return data;
    }

    /**
     * Same as the widest overload without quantity, so bind never calls setQuantity for this
     * fragment.
     */
    public static UsFundPlaceOrderFragment newInstance(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, boolean isModify, java.lang.String modifyOrderId) {
        UsFundPlaceOrderFragment target = new UsFundPlaceOrderFragment();
        target.setArguments(getBundleFrom(brokerId, ticker, isBuy, isModify, modifyOrderId));
        return target;
    }

    public static android.os.Bundle getBundleFrom(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, boolean isModify, java.lang.String modifyOrderId) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            data.putSerializable(TICKER_BASE_INTENT_KEY, ticker);
        }
        data.putBoolean(IS_BUY_INTENT_KEY, isBuy);
        data.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
        if (modifyOrderId != null) {
            data.putString(MODIFY_ORDER_ID_INTENT_KEY, modifyOrderId);
        }
        return data;
    }

    /**
     * Writes broker, ticker and both booleans only; the order id and quantity setters are not
     * reached by bind.
     */
    public static UsFundPlaceOrderFragment newInstance(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, boolean isModify) {
        UsFundPlaceOrderFragment target = new UsFundPlaceOrderFragment();
        target.setArguments(getBundleFrom(brokerId, ticker, isBuy, isModify));
        return target;
    }

    public static android.os.Bundle getBundleFrom(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, boolean isModify) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            data.putSerializable(TICKER_BASE_INTENT_KEY, ticker);
        }
        data.putBoolean(IS_BUY_INTENT_KEY, isBuy);
        data.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
        return data;
    }

    /**
     * Has no isModify parameter, so the Bundle carries order id and quantity but no modify flag.
     */
    public static UsFundPlaceOrderFragment newInstance(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, java.lang.String modifyOrderId, java.lang.String quantity) {
        UsFundPlaceOrderFragment target = new UsFundPlaceOrderFragment();
        target.setArguments(getBundleFrom(brokerId, ticker, isBuy, modifyOrderId, quantity));
        return target;
    }

    public static android.os.Bundle getBundleFrom(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, java.lang.String modifyOrderId, java.lang.String quantity) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            data.putSerializable(TICKER_BASE_INTENT_KEY, ticker);
        }
        data.putBoolean(IS_BUY_INTENT_KEY, isBuy);
        if (modifyOrderId != null) {
            data.putString(MODIFY_ORDER_ID_INTENT_KEY, modifyOrderId);
        }
        if (quantity != null) {
            data.putString(MODIFY_QUANTITY_INTENT_KEY, quantity);
        }
        return data;
    }

    /**
     * Broker, ticker, isBuy and an optional order id; no modify flag or quantity.
     */
    public static UsFundPlaceOrderFragment newInstance(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, java.lang.String modifyOrderId) {
        UsFundPlaceOrderFragment target = new UsFundPlaceOrderFragment();
        target.setArguments(getBundleFrom(brokerId, ticker, isBuy, modifyOrderId));
        return target;
    }

    public static android.os.Bundle getBundleFrom(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy, java.lang.String modifyOrderId) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            data.putSerializable(TICKER_BASE_INTENT_KEY, ticker);
        }
        data.putBoolean(IS_BUY_INTENT_KEY, isBuy);
        if (modifyOrderId != null) {
            data.putString(MODIFY_ORDER_ID_INTENT_KEY, modifyOrderId);
        }
        return data;
    }

    /**
     * Smallest overload that still sets the buy/sell side.
     */
    public static UsFundPlaceOrderFragment newInstance(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy) {
        UsFundPlaceOrderFragment target = new UsFundPlaceOrderFragment();
        target.setArguments(getBundleFrom(brokerId, ticker, isBuy));
        return target;
    }

    public static android.os.Bundle getBundleFrom(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, boolean isBuy) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            data.putSerializable(TICKER_BASE_INTENT_KEY, ticker);
        }
        data.putBoolean(IS_BUY_INTENT_KEY, isBuy);
        return data;
    }

    /**
     * Writes neither boolean, so bind calls neither setBuy nor setModify.
     */
    public static UsFundPlaceOrderFragment newInstance(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, java.lang.String modifyOrderId, java.lang.String quantity) {
        UsFundPlaceOrderFragment target = new UsFundPlaceOrderFragment();
        target.setArguments(getBundleFrom(brokerId, ticker, modifyOrderId, quantity));
        return target;
    }

    public static android.os.Bundle getBundleFrom(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, java.lang.String modifyOrderId, java.lang.String quantity) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            data.putSerializable(TICKER_BASE_INTENT_KEY, ticker);
        }
        if (modifyOrderId != null) {
            data.putString(MODIFY_ORDER_ID_INTENT_KEY, modifyOrderId);
        }
        if (quantity != null) {
            data.putString(MODIFY_QUANTITY_INTENT_KEY, quantity);
        }
        return data;
    }

    /**
     * Broker, ticker and an optional order id only.
     */
    public static UsFundPlaceOrderFragment newInstance(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, java.lang.String modifyOrderId) {
        UsFundPlaceOrderFragment target = new UsFundPlaceOrderFragment();
        target.setArguments(getBundleFrom(brokerId, ticker, modifyOrderId));
        return target;
    }

    public static android.os.Bundle getBundleFrom(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker, java.lang.String modifyOrderId) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            data.putSerializable(TICKER_BASE_INTENT_KEY, ticker);
        }
        if (modifyOrderId != null) {
            data.putString(MODIFY_ORDER_ID_INTENT_KEY, modifyOrderId);
        }
        return data;
    }

    /**
     * Minimal form; with a null ticker the Bundle holds only the broker id, and bind then calls
     * setBrokerId alone.
     */
    public static UsFundPlaceOrderFragment newInstance(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker) {
        UsFundPlaceOrderFragment target = new UsFundPlaceOrderFragment();
        target.setArguments(getBundleFrom(brokerId, ticker));
        return target;
    }

    public static android.os.Bundle getBundleFrom(int brokerId, com.talvidor.core.framework.bean.TickerBase ticker) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            data.putSerializable(TICKER_BASE_INTENT_KEY, ticker);
        }
        return data;
    }
}
