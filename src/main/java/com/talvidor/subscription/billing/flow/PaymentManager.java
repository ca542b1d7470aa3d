/*
 * Drives one payment. The caller sets PaymentParams, usually through PaymentManagerBuilder, then
 * calls pay, forwards activity results through onActivityResult and calls dispose when finished.
 * pay checks the sku and channel name and, when no PayChannel was supplied, creates a
 * PayChannelDispatcher with the listener, which picks the concrete channel from params.channel.
 * dispose releases that channel, so a later pay starts from a new dispatcher.
 */
package com.talvidor.subscription.billing.flow;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order4Check;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.subscription.pay.channel.PayChannel;

/*
 * You can use {@link PaymentManagerBuilder} to build the {@link PaymentManager}.
 */
public class PaymentManager {
    /**
     * Receives outcomes from the pay channel; the manager passes its listener into the dispatcher
     * it creates.
     */
    public interface PaymentListener {
        void onOrderChecked(String skuName, Order4Check order);
        void onPayError(String skuName, String errCode);
        void onPayFailed(String skuName);
    }

    public static class PaymentParams {
        public String sku;
        public String accountId;
        public String orderId;
        public String channel;

        public String currency;
        public String price;
        public String period;
        public String returnUrl;
        public String planId;
        public String token;
        public String userId;
        public String source;

        /**
         * Copies every field by reference; a null source leaves this object unchanged.
         */
        public void copyFrom(PaymentParams other) {
            if (other == null) {
                return;
            }

            sku = other.sku;
            accountId = other.accountId;
            orderId = other.orderId;
            channel = other.channel;
            currency = other.currency;
            price = other.price;
            period = other.period;
            returnUrl = other.returnUrl;
            planId = other.planId;
            token = other.token;
            userId = other.userId;
            source = other.source;
        }
    }

    /**
     * Only sku, accountId, orderId, the charged price and the channel name can be set here. Every
     * other PaymentParams field stays null.
     */
    public static class PaymentManagerBuilder {
        private PaymentListener listener;
        private PayChannel channel;
        private PaymentParams params;

        public PaymentManagerBuilder() {
            params = new PaymentParams();
        }

        public PaymentManagerBuilder(PaymentListener listener) {
            this();
            this.listener = listener;
        }

        /**
         * Nothing in the builder assigns its PayChannel field, so the built manager gets a null
         * channel and pay falls back to a dispatcher. Params are copied field by field, so later
         * builder calls do not change a manager already built.
         */
        public PaymentManager build() {
            PaymentManager manager = new PaymentManager();
            manager.setListener(listener);
            manager.setChannel(channel);
            manager.params.copyFrom(params);
            return manager;
        }

        public PaymentManagerBuilder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public PaymentManagerBuilder setAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public PaymentManagerBuilder setOrderId(String orderId) {
            params.orderId = orderId;
            return this;
        }

        /** The amount actually charged for the order. */
        public PaymentManagerBuilder setOrderCost(String orderCost) {
            params.price = orderCost;
            return this;
        }

        /*
         * Sets the name of the pay channel.
         * */
        public PaymentManagerBuilder setChannel(String channel) {
            params.channel = channel;
            return this;
        }
    }

    /**
     * Public and mutable, so callers may also fill these fields directly before calling pay.
     */
    public PaymentParams params;
    private PayChannel channel;
    private PaymentListener listener;

    public PaymentManager() {
        params = new PaymentParams();
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    public void setChannel(PayChannel channel) {
        this.channel = channel;
    }

    public void pay(Activity activity) {
        // Both checks run before any channel exists, so a bad sku or channel name throws
        // IllegalArgumentException without starting a payment.
        if (CollectionUtils.isEmpty(params.sku)) {
            throw new IllegalArgumentException("Error: the sku value not allow null to billing in app!");
        }
        if (TextUtils.isEmpty(params.channel)) {
            throw new IllegalArgumentException("Pay channel invalide: 1.Google Play; 2.PayPalPayer.");
        }
        // A channel set with setChannel is used as is; otherwise a dispatcher is created once and
        // reused by later pay calls until dispose.
        if (channel == null) {
            channel = new PayChannelDispatcher(listener);
        }
        channel.startPay(activity, params);
    }

    public void dispose() {
        if (this.channel != null) {
            // onResume is what releases the channel here; a PayChannelDispatcher forwards it to
            // its concrete channel and then clears that channel.
            this.channel.onResume();
        }
        this.channel = null;
    }

    // Forwards an activity result to the current pay channel
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when pay was never called or dispose has run, so the caller can handle the
        // result itself.
        if (channel != null) {
            return channel.onPayResult(requestCode, resultCode, data);
        }
        return false;
    }
}
