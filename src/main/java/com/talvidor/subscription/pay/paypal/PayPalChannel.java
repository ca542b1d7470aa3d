/*
 * Starts a PayPal payment by opening a browser view of a pay page instead of using an in-app SDK.
 * The order id comes from the params' accountId field. The host depends on
 * HostConfig.isKnownEnvironment. Failures in building or starting the intent are reported to the
 * optional listener as errors tagged "paypalSub".
 */
package com.talvidor.subscription.pay.paypal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.subscription.billing.flow.PaymentManager.PaymentListener;
import com.talvidor.subscription.billing.flow.PaymentManager.PaymentParams;
import com.talvidor.subscription.pay.channel.PayChannel;

public class PayPalChannel extends PayChannel {
    /**
     * Optional: with the no-arg constructor it stays null and no outcome is reported.
     */
    private PaymentListener listener;

    public PayPalChannel() {
    }

    public PayPalChannel(PaymentListener listener) {
        this();
        this.listener = listener;
    }

    @Override
    public void startPay(Activity activity, PaymentParams mParams) {
        try {
            if(listener!=null){
                listener.onPayFailed(mParams.channel);
            }
            Uri uri = null;
            // Picks the production-style host when HostConfig recognises the environment and the
            // pre-release host otherwise; both take the same orderId query.
            if (HostConfig.isKnownEnvironment()) {
                uri = Uri.parse("https://userapi.example/pay/paypal?orderId=" + mParams.accountId);
            } else {
                uri = Uri.parse("https://pre-userapi.example/pay/paypal?orderId=" + mParams.accountId);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Throws if no app on the device can handle the view intent, and that exception ends
            // in the catch below.
            activity.startActivity(intent);
        } catch (Exception e) {
            if(listener!=null){
                // Reports only the exception message, which can be null for some exceptions.
                listener.onPayError("paypalSub", e.getMessage());
            }
        }
    }
}
