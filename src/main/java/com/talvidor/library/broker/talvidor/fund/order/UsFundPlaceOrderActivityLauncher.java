/*
 * Builds launch intents for UsFundPlaceOrderActivity and copies their extras back into that
 * activity. getIntentFrom and startActivity come in three overloads: each writes the broker id,
 * buy flag and modify flag, and the longer ones add the id of the order being modified and then
 * its quantity. bind runs on the activity side and calls a setter only for an extra that is
 * present, so the activity keeps its own values for anything the caller left out. The key
 * constants are used by both sides and must stay in step.
 */
package com.talvidor.library.broker.talvidor.fund.order;

import android.content.Context;
import android.content.Intent;

import com.talvidor.core.framework.bean.TickerBase;

public final class UsFundPlaceOrderActivityLauncher {

    /**
     * Keys carry the package name as a prefix so they do not clash with other extras in the same
     * intent.
     */
    public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.brokerIdIntentKey";

    public static final String TICKER_BASE_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.tickerBaseIntentKey";

    public static final String IS_BUY_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.isBuyIntentKey";

    public static final String IS_MODIFY_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.isModifyIntentKey";

    public static final String MODIFY_ORDER_ID_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.modifyOrderIdIntentKey";

    public static final String MODIFY_QUANTITY_INTENT_KEY = "com.talvidor.library.broker.talvidor.fund.order.modifyQuantityIntentKey";

    /**
     * Call bind on the activity once its intent is available; a null target is ignored.
     */
    public static void bind(UsFundPlaceOrderActivity target) {

        if (target == null) {
            return;
        }

        Intent intent = target.getIntent();

        // The default 0 is never used, since hasExtra already confirmed the key; the check keeps
        // the activity's own value when the extra is missing.
        if (intent.hasExtra(BROKER_ID_INTENT_KEY)) {
            target.setBrokerId(intent.getIntExtra(BROKER_ID_INTENT_KEY, 0));
        }

        // The ticker is set only when present and non-null; getIntentFrom already leaves out a
        // null ticker.
        if (intent.hasExtra(TICKER_BASE_INTENT_KEY) && intent.getSerializableExtra(TICKER_BASE_INTENT_KEY) != null) {
            target.setTicker((TickerBase) intent.getSerializableExtra(TICKER_BASE_INTENT_KEY));
        }

        if (intent.hasExtra(IS_BUY_INTENT_KEY)) {
            target.setBuy(intent.getBooleanExtra(IS_BUY_INTENT_KEY, false));
        }

        if (intent.hasExtra(IS_MODIFY_INTENT_KEY)) {
            target.setModify(intent.getBooleanExtra(IS_MODIFY_INTENT_KEY, false));
        }

        // Order id and quantity are written only when non-null, so after the shorter overloads
        // these setters are not called.
        if (intent.hasExtra(MODIFY_ORDER_ID_INTENT_KEY) && intent.getStringExtra(MODIFY_ORDER_ID_INTENT_KEY) != null) {
            target.setModifyOrderId(intent.getStringExtra(MODIFY_ORDER_ID_INTENT_KEY));
        }

        if (intent.hasExtra(MODIFY_QUANTITY_INTENT_KEY) && intent.getStringExtra(MODIFY_QUANTITY_INTENT_KEY) != null) {
            target.setQuantity(intent.getStringExtra(MODIFY_QUANTITY_INTENT_KEY));
        }
    }

    /**
     * Example: a call with a null ticker, isBuy true, isModify true and both modifyOrderId and
     * quantity given produces five extras, with no ticker key.
     */
    public static Intent getIntentFrom(Context context, int brokerId, TickerBase ticker, boolean isBuy, boolean isModify, String modifyOrderId, String quantity) {
        Intent intent = new Intent(context, UsFundPlaceOrderActivity.class);
        intent.putExtra(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            intent.putExtra(TICKER_BASE_INTENT_KEY, ticker);
        }
        intent.putExtra(IS_BUY_INTENT_KEY, isBuy);
        intent.putExtra(IS_MODIFY_INTENT_KEY, isModify);
        if (modifyOrderId != null) {
            intent.putExtra(MODIFY_ORDER_ID_INTENT_KEY, modifyOrderId);
        }
        if (quantity != null) {
            intent.putExtra(MODIFY_QUANTITY_INTENT_KEY, quantity);
        }
        return intent;
    }

    public static void startActivity(Context context, int brokerId, TickerBase ticker, boolean isBuy, boolean isModify, String modifyOrderId, String quantity) {
        // A null context returns without starting anything and without reporting it.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, brokerId, ticker, isBuy, isModify, modifyOrderId, quantity));
    }

    public static Intent getIntentFrom(Context context, int brokerId, TickerBase ticker, boolean isBuy, boolean isModify, String modifyOrderId) {
        Intent intent = new Intent(context, UsFundPlaceOrderActivity.class);
        intent.putExtra(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            intent.putExtra(TICKER_BASE_INTENT_KEY, ticker);
        }
        intent.putExtra(IS_BUY_INTENT_KEY, isBuy);
        intent.putExtra(IS_MODIFY_INTENT_KEY, isModify);
        if (modifyOrderId != null) {
            intent.putExtra(MODIFY_ORDER_ID_INTENT_KEY, modifyOrderId);
        }
        return intent;
    }

    public static void startActivity(Context context, int brokerId, TickerBase ticker, boolean isBuy, boolean isModify, String modifyOrderId) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, brokerId, ticker, isBuy, isModify, modifyOrderId));
    }

    /**
     * The shortest overload never writes order id or quantity, so bind leaves those fields of the
     * activity untouched.
     */
    public static Intent getIntentFrom(Context context, int brokerId, TickerBase ticker, boolean isBuy, boolean isModify) {
        Intent intent = new Intent(context, UsFundPlaceOrderActivity.class);
        intent.putExtra(BROKER_ID_INTENT_KEY, brokerId);
        if (ticker != null) {
            intent.putExtra(TICKER_BASE_INTENT_KEY, ticker);
        }
        intent.putExtra(IS_BUY_INTENT_KEY, isBuy);
        intent.putExtra(IS_MODIFY_INTENT_KEY, isModify);
        return intent;
    }

    public static void startActivity(Context context, int brokerId, TickerBase ticker, boolean isBuy, boolean isModify) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, brokerId, ticker, isBuy, isModify));
    }
}
