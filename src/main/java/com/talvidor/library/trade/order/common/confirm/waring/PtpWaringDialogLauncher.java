/*
 * Carries a bind key and a broker id through a PtpWaringDialog's arguments. newInstance attaches
 * the bundle from getBundleFrom. bind passes the bind key to setUserId and the broker id to
 * setPtpType.
 */
package com.talvidor.library.trade.order.common.confirm.waring;

import android.os.Bundle;

public final class PtpWaringDialogLauncher {
    public static final String BIND_KEY_INTENT_KEY = "com.talvidor.library.trade.order.common.confirm.waring.bindKeyIntentKey";
    public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.trade.order.common.confirm.waring.brokerIdIntentKey";

    public static void bind(PtpWaringDialog target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(BIND_KEY_INTENT_KEY)
                && bundle.getString(BIND_KEY_INTENT_KEY) != null) {
            target.setUserId(bundle.getString(BIND_KEY_INTENT_KEY));
        }
        if (bundle.containsKey(BROKER_ID_INTENT_KEY)) {
            // getBundleFrom always stores the broker id, so this key exists for dialogs built by
            // newInstance.
            target.setPtpType(bundle.getInt(BROKER_ID_INTENT_KEY));
        }
    }

    public static PtpWaringDialog newInstance(String bindKey, int brokerId) {
        PtpWaringDialog target = new PtpWaringDialog();
        target.setArguments(getBundleFrom(bindKey, brokerId));
        return target;
    }

    public static Bundle getBundleFrom(String bindKey, int brokerId) {
        Bundle bundle = new Bundle();
        // A null bind key is omitted, so bind then skips setUserId.
        if (bindKey != null) {
            bundle.putString(BIND_KEY_INTENT_KEY, bindKey);
        }
        bundle.putInt(BROKER_ID_INTENT_KEY, brokerId);
        return bundle;
    }
}
