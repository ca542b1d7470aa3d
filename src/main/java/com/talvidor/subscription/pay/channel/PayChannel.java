/*
 * Base class for a payment method. Each subclass must start a payment from an activity; the resume
 * and activity-result hooks are optional and do nothing by default.
 */
package com.talvidor.subscription.pay.channel;

import android.app.Activity;
import android.content.Intent;

import com.talvidor.subscription.billing.flow.PaymentManager.PaymentParams;

public abstract class PayChannel {
    public abstract void startPay(Activity activity, PaymentParams mParams);

    public void onResume() {

    }

    /**
     * Returns false by default, meaning the result was not handled by this channel.
     */
    public boolean onPayResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
