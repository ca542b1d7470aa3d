/*
 * Chooses a concrete PayChannel from PaymentParams.channel and forwards payments and activity
 * results to it. startPay first releases any previous channel through onResume, then builds a
 * GooglePayManager for "google" or a PayPalChannel for "paypalSub". onResume releases the current
 * channel and clears it.
 */
package com.talvidor.subscription.billing.flow;

import android.app.Activity;
import android.content.Intent;

import com.talvidor.subscription.pay.channel.PayChannel;
import com.talvidor.subscription.billing.iab.GooglePayManager;
import com.talvidor.subscription.pay.paypal.PayPalChannel;

public class PayChannelDispatcher extends PayChannel {
    private PaymentManager.PaymentListener listener;
    private PayChannel channel;

    public PayChannelDispatcher() {
        super();
    }

    public PayChannelDispatcher(PaymentManager.PaymentListener listener) {
        this();
        setListener(listener);
    }

    public void setListener(PaymentManager.PaymentListener listener) {
        this.listener = listener;
    }

    @Override
    public void startPay(Activity context, PaymentManager.PaymentParams params) {
        // Any other channel name creates nothing, so a channel kept from an earlier call, if there
        // is one, receives this payment.
        if ("google".equals(params.channel)) {
            if (channel != null) channel.onResume();
            channel = new GooglePayManager(context, listener);
        } else if ("paypalSub".equals(params.channel)) {
            if (channel != null) channel.onResume();
            channel = new PayPalChannel(listener);
        }
        if (channel != null) channel.startPay(context, params);
    }

    @Override
    public boolean onPayResult(int requestCode, int resultCode, Intent data) {
        // With no channel chosen yet, or after onResume cleared it, the result goes to the base
        // PayChannel handling.
        if (channel == null) return super.onPayResult(requestCode, resultCode, data);
        return channel.onPayResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        if (channel != null) channel.onResume();
        channel = null;
    }
}
