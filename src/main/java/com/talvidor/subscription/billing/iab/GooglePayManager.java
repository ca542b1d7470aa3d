/*
 * Runs a Google Play purchase for one payment request and confirms the result with the
 * subscription server. startPay stores the PaymentParams, sets up the IabHelper and launches the
 * purchase flow; the purchase callback records the outcome locally and sends an Order4Check to the
 * server. If the purchase callback reports failure or no purchase, the Play inventory is queried
 * and matched against the request's accountId before the server check. The PaymentListener hears
 * every outcome, with error texts suffixed by codes such as -1002, -1003 and -1006. payInfo is
 * shared by all callbacks, so startPay must run before any of them fire.
 */
package com.talvidor.subscription.billing.iab;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order4Check;
import com.talvidor.core.framework.service.services.order.OrderRecordService;
import com.talvidor.core.framework.service.services.order.bean.PurchaseRecord;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.subscription.api.SubscriptionRequests;
import com.talvidor.subscription.billing.BillingUtilsKt;
import com.talvidor.subscription.billing.IabResult;
import com.talvidor.subscription.billing.flow.PaymentManager.PaymentListener;
import com.talvidor.subscription.billing.flow.PaymentManager.PaymentParams;
import com.talvidor.subscription.pay.channel.PayChannel;
import com.talvidor.subscription.pay.channel.PayChannelHolder;
import com.talvidor.subscription.util.SubscriptionLog;
import com.talvidor.subscriptionmodule.R;

import retrofit2.Call;

public class GooglePayManager extends PayChannel {

    private final Activity activity;
    private PaymentListener payListener;
    private IabHelper billingHelper;
    /**
     * Set by startPay; the purchase and inventory callbacks read its accountId, orderId and sku
     * without a null check.
     */
    private PaymentParams payInfo;
    /**
     * Looked up once during construction; when it is null, local records are neither saved nor
     * removed.
     */
    private OrderRecordService orderRecordService;
    private final IabHelper.OnPurchaseFinishedListener purchaseUpdateListener = this::onPurchaseUpdated;
    /**
     * Fallback path for a failed purchase callback: looks in the owned purchases for one that
     * matches payInfo.accountId and reports either a confirmed or an unconfirmed order to the
     * server.
     */
    private final IabHelper.OnQueryInventoryListener inventoryListener = new IabHelper.OnQueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isSuccess()) {

                SubscriptionLog.logWarn("Google payer check inventory success.");
                // The first purchase whose order id matches the accountId counts; hasPurchased,
                // getPurchaseToken and findPurchase each repeat the same scan.
                if (hasPurchased(payInfo.accountId, inv)) {

                    String purchaseToken = getPurchaseToken(payInfo.accountId, inv);
                    // Stays empty if reading the signature or storing the purchase text throws, so
                    // the server check still runs with an empty signature.
                    String purchaseSign = "";

                    try {
                        Purchase purchase = findPurchase(payInfo.accountId, inv);
                        purchaseSign = purchase.getSignature();

                        SubscriptionLog.logWarn("onQueryInventoryFinished  " + result + ", purchase: " + purchase);
                        PayChannelHolder.getInstance().putString("sub_purchase_query", purchase.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Saved before the server check and removed only after the server accepts it,
                    // so an unconfirmed purchase stays in the local store.
                    saveLocalRecord(new PurchaseRecord(
                            payInfo.accountId,
                            2,
                            payInfo.orderId,
                            result.getResponseSummary(),
                            purchaseToken,
                            true));

                    checkOrder(new Order4Check(
                            payInfo.accountId,
                            true,
                            result.getResponseSummary(),
                            purchaseSign,
                            payInfo.orderId,
                            purchaseToken));
                } else {

                    SubscriptionLog.logWarn("onQueryInventoryFinished not have purchased.");
                    saveLocalRecord(new PurchaseRecord(
                            payInfo.accountId,
                            4,
                            payInfo.orderId,
                            result.getResponseSummary(),
                            null,
                            false));

                    // trdSuccess is false here, so even a successful server reply ends in
                    // onPayError rather than onOrderChecked.
                    checkOrder(new Order4Check(
                            payInfo.accountId,
                            false,
                            result.getResponseSummary(),
                            payInfo.accountId,
                            payInfo.orderId,
                            null));
                }
            } else {
                // A failed inventory query ends the flow without a local record or a server check.
                if (payListener != null) {
                    SubscriptionLog.logWarn("onQueryInventoryFinished Failed to query inventory: " + result);
                    payListener.onPayError("google", "Failed to query inventory: " + result);
                }
            }
        }
    };

    public GooglePayManager(Activity activity) {
        this.activity = activity;
        initBillingHelper();
    }

    public GooglePayManager(Activity activity, PaymentListener listener) {
        this(activity);
        this.payListener = listener;
    }

    private void initBillingHelper() {
        orderRecordService = ServiceKt.getService(OrderRecordService.class);
        // Creates the helper only once per instance; the key string is handed to the helper
        // factory unchanged.
        if (billingHelper == null) {
            // Base64-encoded public key used to verify Play purchases
            billingHelper = IabHelper.factory.createHelper("YOUR_BASE64_ENCODED_PUBLIC_KEY");
        }
    }

    /**
     * Receives the result of launchPurchaseFlow. The purchase text is stored first, whatever the
     * result, and that step's errors are only logged.
     */
    private void onPurchaseUpdated(IabResult result, Purchase purchase) {

        try {
            if (null != purchase) {
                PayChannelHolder.getInstance().putString("sub_purchase", purchase.toString());
            }
        } catch (Exception ex) {
            SubscriptionLog.logException("SubPerferencesUtils.getInstance().setString(\"sub_purchase\" fail", ex);
        }

        // Both a non-failure result and a purchase are required; any other case falls back to
        // querying Google Play.
        if (!result.isFailure() && purchase != null) {

            SubscriptionLog.logWarn("Google Pay Purchase finished.");
            saveLocalRecord(new PurchaseRecord(
                    payInfo.accountId,
                    2,
                    payInfo.orderId,
                    result.getResponseSummary(),
                    purchase.getPurchaseToken(),
                    true));

            checkOrder(new Order4Check(
                    payInfo.accountId,
                    true,
                    result.getResponseSummary(),
                    purchase.getSignature(),
                    payInfo.orderId,
                    purchase.getPurchaseToken()));
        } else {

            SubscriptionLog.logError("Google Pay Purchase fail. need check purchase again from google play.");
            checkFromGooglePlay();
        }
    }

    @Override
    public void startPay(Activity activity, PaymentParams info) {

        SubscriptionLog.logWarn("pending google pay order.");
        // Assigned before validation, so a null request still replaces any earlier payInfo.
        payInfo = info;

        // Missing request or empty sku stops here with error code -1002, before any billing setup.
        if (info == null || CollectionUtils.isEmpty(info.sku)) {

            SubscriptionLog.logDebug("PayInfo or PayInfo.sku is null");
            if (payListener != null) {
                payListener.onPayError("google", this.activity.getString(R.string.Android_subscription_tips_try_again) + "-1002");
            }

            return;
        }

        // The listener is called with the request's channel before setup starts, on every request
        // that passes validation.
        if (payListener != null) {
            payListener.onPayFailed(info.channel);
        }

        // Error -1003 covers a helper that was never created.
        if (billingHelper == null) {
            if (payListener != null) {
                payListener.onPayError("google", this.activity.getString(R.string.Android_subscription_tips_try_again) + "-1003");
            }

            return;
        }

        // Setup is asynchronous; the purchase is launched only from its callback.
        billingHelper.startSetup(activity, result -> startPurchase(result));
    }

    /**
     * Setup failure is passed to the listener with the helper's message, and no purchase is
     * launched.
     */
    private void startPurchase(IabResult result) {
        if (result.isFailure()) {
            if (payListener != null) {
                payListener.onPayError("google", result.getMessage());
            }

            return;
        }

        try {
            // The accountId is passed as the last argument, which is the value later matched
            // against purchase order ids in the inventory scan.
            billingHelper.launchPurchaseFlow(activity,
                    payInfo.sku, 10001,
                    purchaseUpdateListener, payInfo.accountId);
        } catch (IabHelper.IabException e) {
            SubscriptionLog.logException("pending google pay order exception", e);
            if (payListener != null) {
                payListener.onPayError("google", e.getMessage());
            }
        }
    }

    /**
     * Does nothing, not even logging, when the order record service is unavailable.
     */
    private void saveLocalRecord(PurchaseRecord record) {
        if (orderRecordService != null) {
            orderRecordService.saveRecord(record);
            SubscriptionLog.logWarn("Purchased record save local DB!");
        }
    }

    /**
     * Sends the check asynchronously and maps the three outcomes: accepted, rejected by the
     * server, and network failure.
     */
    private void checkOrder(Order4Check order) {
        SubscriptionLog.logWarn("start checkOrder to server.");
        SubscriptionRequests.checkOrder(order, new NetworkCallback<BaseBean<Order>>() {
            @Override
            public void onSuccess(Call<BaseBean<Order>> call, BaseBean<Order> res) {
                // Accepted only when the body is present and flagged success; the log line then
                // reads res.data without a null check.
                if (res != null && res.success) {

                    SubscriptionLog.logWarn("check order success, trdSuccess:" +
                            order.trdSuccess + ", orderId = " + res.data.orderId + ", orderStatus = " + res.data.orderStatus);
                    // The local record is keyed by the order's orderId, matching the orderId used
                    // when it was saved.
                    if (orderRecordService != null) {
                        orderRecordService.removeRecord(order.orderId);
                    }

                    if (payListener != null) {
                        if (order.trdSuccess) {
                            payListener.onOrderChecked("google", order);
                        } else {
                            payListener.onPayError("google", null);
                        }
                    }
                } else {

                    // A null body or a success flag of false both give the "contact us" message
                    // with no code.
                    SubscriptionLog.logDebug("checkOrder fail(" + res + ").");
                    if (payListener != null) {
                        payListener.onPayError("google", activity.getString(R.string.Android_subscription_tips_contact_us));
                    }
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                // Transport failures keep the local record and report the network error text with
                // code -1006.
                SubscriptionLog.logDebug("checkOrder fail(" + error + ").");
                if (payListener != null) {
                    String tips = activity.getString(R.string.Android_subscription_tips_network_error);
                    payListener.onPayError("google", tips + "-1006");
                }
            }
        });
    }

    /**
     * Returns false for an empty id or a null inventory; every purchase examined is logged until a
     * match is found.
     */
    private boolean hasPurchased(String orderId, Inventory inventory) {

        if (CollectionUtils.isEmpty(orderId) || inventory == null) {
            return false;
        }

        for (Purchase purchase : inventory.getAllPurchases()) {
            SubscriptionLog.logWarn("hasPurchased, orderId = " + orderId
                    + ", verify info = " + BillingUtilsKt.describePurchase(purchase));
            if (BillingUtilsKt.isOrderIdMatch(purchase, orderId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when nothing matches, which then reaches both the local record and the server
     * check as the token.
     */
    private String getPurchaseToken(String orderId, Inventory inventory) {

        if (CollectionUtils.isEmpty(orderId) || inventory == null) {
            return null;
        }

        for (Purchase purchase : inventory.getAllPurchases()) {
            if (BillingUtilsKt.isOrderIdMatch(purchase, orderId)) {
                return purchase.getPurchaseToken();
            }
        }

        return null;
    }

    /**
     * Returns null for an empty id, a null inventory or no match; callers in the inventory
     * listener rely on the surrounding try block.
     */
    private Purchase findPurchase(String orderId, Inventory inventory) {

        if (CollectionUtils.isEmpty(orderId) || inventory == null) {
            return null;
        }

        for (Purchase purchase : inventory.getAllPurchases()) {
            if (BillingUtilsKt.isOrderIdMatch(purchase, orderId)) {
                return purchase;
            }
        }

        return null;
    }

    /**
     * Without a helper this only logs and returns, so the listener gets no callback.
     */
    private void checkFromGooglePlay() {

        if (billingHelper == null) {
            SubscriptionLog.logDebug("checkFromGooglePlay: mHelp is null");
            return;
        }

        try {
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.IabException e) {
            SubscriptionLog.logDebug("queryInventoryAsync fail.", e.toString());
            if (payListener != null) {
                payListener.onPayError("google", e.getMessage());
            }
        }
    }

    /**
     * Disposes the billing helper whenever the host resumes; the reference is kept, so later calls
     * go to the disposed helper.
     */
    @Override
    public void onResume() {

        if (billingHelper != null) {
            billingHelper.dispose();
        }
    }
}
