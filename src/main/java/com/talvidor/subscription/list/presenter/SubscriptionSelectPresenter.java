/*
 * Drives a subscription purchase screen. It loads product prices from cached SKU details or from a
 * Google Play inventory query, pushes the formatted prices to the view, and turns a tap on a
 * product into a server order followed by a payment through PaymentManager. Once the payment side
 * reports a checked order, it polls the server's owned-purchase list for up to ten seconds until
 * the new order shows up. It then marks the matching group owned in SubscriptionCache and notifies
 * subscription listeners. Billing setup, inventory queries and order creation are chained through
 * callbacks that share the lazily created billingHelper, so once release() nulls it, those
 * callbacks return early.
 */
package com.talvidor.subscription.list.presenter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.DataBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.FramesBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order4Check;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.PurchaseOrder;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.PurchaseOrderItem;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.SkuId;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.http.ErrorMessages;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.subscription.api.SubscriptionRequests;
import com.talvidor.subscription.billing.IabResult;
import com.talvidor.subscription.billing.flow.PaymentManager;
import com.talvidor.subscription.billing.iab.IabHelper;
import com.talvidor.subscription.billing.iab.Inventory;
import com.talvidor.subscription.billing.iab.SkuCache;
import com.talvidor.subscription.list.billing.PlayServicesChecker;
import com.talvidor.subscription.list.billing.SubscriptionCache;
import com.talvidor.subscription.list.billing.SubscriptionHelper;
import com.talvidor.subscription.list.callback.ServiceCallback;
import com.talvidor.subscription.list.provider.SubscriptionServiceImpl;
import com.talvidor.subscription.util.SubscriptionLog;
import com.talvidor.subscriptionmodule.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * Receives payment outcomes as a PaymentManager.PaymentListener. As a ServiceCallback, it also
 * receives the result of the HK data-level sync started after a confirmed purchase.
 */
public class SubscriptionSelectPresenter extends BasePresenter<SubscriptionSelectPresenter.SubscriptionSelectView>
        implements PaymentManager.PaymentListener, ServiceCallback {
    /**
     * Length of the order-status polling window in milliseconds, counted from startPollOrder.
     */
    private static final int MAX_POLL_TIME = 10000;
    /**
     * Absolute time in milliseconds at which polling stops. It is set to -1 once the order is
     * found, so the next deadline check ends polling at once.
     */
    private long pollDeadline = 0;
    /**
     * Minimum gap in milliseconds between two accepted pay() taps.
     */
    private static final int MIN_CLICK_DLUR = 3000;
    /**
     * Time of the last pay() tap that passed the debounce. It is updated even when that tap is
     * then rejected by the login or argument checks.
     */
    private long lastClickTime = 0;

    /**
     * Created on the first poll. The no-argument Handler binds to the Looper of the thread that
     * makes that first call, and delayed repolls run there.
     */
    private Handler handler;

    /**
     * SKU details for the configured productIds, taken either from SkuCache or from the latest
     * inventory query.
     */
    private List<SkuDetails> purchases;

    private IabHelper billingHelper;
    /**
     * The active payment session. A new order disposes the previous one before replacing it.
     */
    private PaymentManager payment;

    private String groupUuid;
    /**
     * Server order id from the last successful createOrder call. It is used later to match the
     * polled owned-purchase items.
     */
    private String orderId;

    private String primarySkuId;
    private String secondarySkuId;

    private double primaryPrice;
    private double secondaryPrice;

    private String primaryPriceText;
    private String secondaryPriceText;

    /**
     * SKU ids passed to the inventory query and used to pick details out of the Inventory, in list
     * order.
     */
    private final List<String> productIds;

    /**
     * Compared against "nbbo", "opra" and "nasdaq-totalview" to choose the report page for payment
     * outcomes. The default empty value means no report is sent.
     */
    public String productId = "";

    private String currencySymbol;
    /**
     * Holds the introductory price text of the primary SKU. It is empty or null when the SKU has
     * none.
     */
    private String subscriptionToken;

    public static List<SkuDetails> getLocalPurchases() {
        return SkuCache.getSkuDetails();
    }

    /**
     * Only productIds is set here. Group, SKU ids and price texts stay null, and prices stay 0.0.
     */
    public SubscriptionSelectPresenter(String productId) {
        this.productIds = new ArrayList<>();
        productIds.add(productId);
    }

    public SubscriptionSelectPresenter(String groupId,
                                       String primarySkuId, String secondarySkuId,
                                       String primaryPrice, String secondaryPrice,
                                       String primaryPriceText, String secondaryPriceText,
                                       List<String> productIds) {

        this.groupUuid = groupId;

        this.primarySkuId = primarySkuId;
        this.secondarySkuId = secondarySkuId;

        // An empty or non-numeric price string becomes 0.0. For example, "4.99" gives 4.99 and
        // "abc" gives 0.0.
        this.primaryPrice = TextUtils.isEmpty(primaryPrice) || !NumberUtils.isNumber((Object) primaryPrice) ? 0.0 : Double.parseDouble(primaryPrice);
        this.secondaryPrice = TextUtils.isEmpty(secondaryPrice) || !NumberUtils.isNumber((Object) secondaryPrice) ? 0.0 : Double.parseDouble(secondaryPrice);

        this.primaryPriceText = primaryPriceText;
        this.secondaryPriceText = secondaryPriceText;

        this.productIds = productIds;
    }

    private IabHelper getBillingHelper() {
        // The helper is created lazily from the pk string on first use. It is then reused until
        // release() or a failed setup sets the field back to null.
        if (billingHelper == null) {
            String pk = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhWr74a5q3D2ZMmPzctwe4Hwo3sK7dUbe/MgwmSsZIKfI3o+3OBDm6Q9Arvi03RRjI5GkplLPHeXoqMFb1/MkaKfmAGiW8LzA/QTCpdb3hbxkiAQKK6UH6PJ3J468agAnuDu8z9PWmuSE6ZeXsjw+e0qvZpVnrPedU46fqp4EcnS6EWd+C6hrgqVOVvKuaa82qxZOJIfe2S94qf5sYLbLMDvG+FWLQGWBHjznkAoqsmg+mOM6xYNDmdDcOhEB0rvwhsCWG38O30c6/f27QSW1J+YZZrtTGTU0yYbw1TrMvgpawARCDFI8QvAZikcpHKh6pnvm7SgBd0bH6GdmGyTzPQIDAQAB";
            billingHelper = IabHelper.factory.createHelper(pk);
        }

        return billingHelper;
    }

    /**
     * Cached SKU details are used when present. Otherwise Google Play is queried, and the prices
     * are refreshed asynchronously once the inventory arrives.
     */
    public void start() {
        restorePayChannel();

        purchases = getLocalPurchases();
        if (purchases == null || purchases.isEmpty()) {
            queryGooglePlay();
        } else {
            refreshPrices();
        }
    }

    private void restorePayChannel() {
        String channel = SubscriptionCache.getInstance().getPayChannel();
        // When nothing has been stored, the view falls back to the "google" channel.
        if (TextUtils.isEmpty(channel)) {
            channel = "google";
        }

        if (getView() != null && getView().isActivityAlive()) {
            getView().setPayChannel(channel);
        }
    }

    public void savePayChannel(String channel) {
        SubscriptionCache.getInstance().setPayChannel(channel);
    }

    private void refreshPrices() {
        // Each detail updates whichever of the primary or secondary fields matches its SKU. The
        // view is then redrawn with the resulting values.
        if (purchases != null && !purchases.isEmpty()) {
            for (SkuDetails detail : purchases) {
                parseSkuDetail(detail);
            }
        }

        if (getView() != null && getView().isActivityAlive()) {
            updatePriceView();
        }
    }

    /**
     * Disposes both the billing helper and the payment session and nulls them. Pending setup and
     * inventory callbacks check billingHelper and do nothing afterwards.
     */
    public void release() {
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }

        if (payment != null) {
            payment.dispose();
            payment = null;
        }
    }

    public void pay(String sku, String channel) {
        // Taps within 3000 ms of the last accepted one are ignored. The comparison is inclusive,
        // so a tap exactly 3000 ms later is also dropped.
        if ((System.currentTimeMillis() - lastClickTime) <= MIN_CLICK_DLUR) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        LoginService service = ServiceKt.getService(LoginService.class);
        // A logged-out user triggers an account refresh and the tap ends there. If no LoginService
        // is registered, the check is skipped.
        if (service != null && !service.isLoggedIn()) {
            service.refreshAccount();
            return;
        }

        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(channel)) {
            return;
        }

        if (getView() == null || !getView().isActivityAlive()) {
            return;
        }

        // "paypalSub" always proceeds to order creation, while "google" proceeds only when Play
        // services are available. Any other channel does nothing. The order cost is the secondary
        // price text when the sku is the secondary SKU, and the primary price text otherwise.
        if ("paypalSub".equals(channel)
                || ("google".equals(channel) && PlayServicesChecker.isAvailable(getView().getHostActivity()))) {
            createOrder(sku, channel, sku.equals(secondarySkuId) ? secondaryPriceText : primaryPriceText);
        } else if ("google".equals(channel)) {
            SubscriptionLog.logDebug("device not have Google Play service");
            PlayServicesChecker.showErrorIfUnavailable(getView().getHostActivity());
        }
    }

    private void queryGooglePlay() {
        if (getView() == null || !getView().isActivityAlive()) {
            return;
        }

        Activity act = getView().getHostActivity();
        if (act == null) {
            return;
        }

        SubscriptionLog.logDebug("SubscriptionSelectPresenter syncGooglePlay.");
        // Setup completion leads to queryInventory, which leads to handleInventory. Each step
        // bails out if release() has cleared the helper in the meantime.
        getBillingHelper().startSetup(act, this::queryInventory);
    }

    private void queryInventory(IabResult result) {
        if (billingHelper == null) {
            return;
        }

        if (result.isFailure()) {
            // A failed setup drops the helper, so the next getBillingHelper() call builds a fresh
            // one.
            billingHelper = null;
            return;
        }

        try {
            // The first argument asks the inventory query to include SKU details for productIds.
            // An IabException from the helper is only logged.
            billingHelper.queryInventory(true, null, productIds, this::handleInventory);
        } catch (IabHelper.IabException e1) {
            SubscriptionLog.logDebug("Error querying inventory. Another async operation in progress.");
        }
    }

    private void handleInventory(IabResult result, Inventory inv) {
        if (billingHelper == null) {
            return;
        }

        if (result.isFailure()) {
            return;
        }

        // The fresh details replace the cached list before prices are recomputed. Consumption then
        // runs on a background thread.
        updateFromInventory(inv);
        refreshPrices();

        consumePurchasesAsync(inv);
    }

    public PaymentManager getPayment() {
        return payment;
    }

    /**
     * 请求订阅数据
     */
    public void fetchSubscriptionInfo() {
        // Resets the request timestamp kept by SubscriptionRequests before fetching the
        // subscription data again.
        SubscriptionRequests.resetPurchaseDataTime();
        SubscriptionRequests.getPurchaseData(null, new NetworkCallback<BaseBean<DataBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<DataBean>> call, BaseBean<DataBean> res) {
                handleSuccess(call, res);
            }

            public void handleSuccess(Call<BaseBean<DataBean>> call, BaseBean<DataBean> res) {
                if (res != null && res.success && res.data != null) {
                    // Stores the md5, the save time and the full data in the cache. The owned
                    // state of this screen's group is then read back from that freshly stored
                    // data.
                    SubscriptionCache.getInstance()
                            .setMd5(res.data.md5)
                            .setProductsSaveTime(System.currentTimeMillis())
                            .setData(res.data);

                    GroupsBean group = SubscriptionHelper.getGroupByUuid(groupUuid);

                    if (getView() != null && getView().isActivityAlive()) {
                        getView().setOwned(group != null && group.own);
                    }
                }
            }

            @Override
            public void onFailure(NetworkError err) {
                if (getView() != null && getView().isActivityAlive()) {
                    getView().hideLoading();
                }
            }
        });
    }

    private void createOrder(String sku, String channel, String orderCost) {
        if (getView() == null || !getView().isActivityAlive()) {
            return;
        }

        Activity act = getView().getHostActivity();
        if (act == null) {
            return;
        }

        SubscriptionLog.logWarn("SubscriptionSelectPresenter createOrder pre check.");
        // Billing setup runs again before every order. Its result is handed to ThreadUtils.post,
        // so buildSkuAndOrder runs there rather than inside the setup callback.
        getBillingHelper().startSetup(act, result -> onOrderCheckReady(sku, channel, orderCost, result));
    }

    private void onOrderCheckReady(String sku, String channel, String orderCost, IabResult result) {
        runPurchaseAsync(sku, channel, orderCost, result);
    }

    private void runPurchaseAsync(String sku, String channel, String orderCost, IabResult result) {
        ThreadUtils.post(() -> buildSkuAndOrder(result, sku, orderCost, channel));
    }

    private void buildSkuAndOrder(IabResult result, String itemId, String orderCost, String channel) {
        // Returns silently if release() ran while setup was pending. A failed setup clears the
        // helper and shows the setup error as a toast.
        if (billingHelper == null) {
            return;
        }

        if (result.isFailure()) {
            billingHelper = null;
            ToastHelper.showToast("Problem setting up in-app billing: " + result.getMessage());
            return;
        }

        SkuId skuId = new SkuId();
        skuId.itemId = itemId;
        skuId.orderCost = String.valueOf(orderCost);
        skuId.channel = channel;

        // For PayPal orders, the sku itself is sent as both title and description.
        if ("paypalSub".equals(channel)) {
            skuId.title = itemId;
            skuId.description = itemId;
        }

        requestOrder(skuId);
    }

    private void requestOrder(SkuId skuId) {
        showLoading();
        SubscriptionRequests.createOrder(skuId, new NetworkCallback<BaseBean<Order>>() {
            @Override
            public void onSuccess(Call<BaseBean<Order>> call, BaseBean<Order> res) {
                handleSuccess(call, res);
            }

            public void handleSuccess(Call<BaseBean<Order>> call, BaseBean<Order> res) {
                if (res != null && res.success && res.data != null) {
                    // Saves the server order id for startPollOrder, which runs later from
                    // onOrderChecked.
                    orderId = res.data.orderId;
                    // 创建订单成功
                    SubscriptionLog.logWarn("check order success, pay channel:" + skuId.channel
                            + ", orderId = " + res.data.orderId + ", orderStatus = " + res.data.orderStatus);
                    if (payment != null) {
                        payment.dispose();
                    }
                    if (getView() != null && getView().isActivityAlive()) {
                        // A new PaymentManager is built for this order and payment starts on the
                        // host activity, but only while the view is still alive. The loading
                        // dialog stays up.
                        payment = new PaymentManager.PaymentManagerBuilder(SubscriptionSelectPresenter.this)
                                .setSku(skuId.itemId).setOrderId(res.data.orderId)
                                .setOrderCost(skuId.orderCost).setChannel(skuId.channel)
                                .build();

                        payment.pay(getView().getHostActivity());
                    }
                } else {// 创建订单失败
                    SubscriptionLog.logDebug("createOrder fail(" + res + ").");
                    hideLoading();
                    if (res != null && getView() != null && getView().isActivityAlive()) {
                        ToastHelper.showToast(ErrorMessages.format(res.code, res.msg, getView().getHostActivity()));

                        // The server code "user.purchased" means the user already owns the
                        // product, so the view switches to the owned state after the error toast.
                        if ("user.purchased".equals(res.code)) {
                            getView().setOwned(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                // 创建订单失败
                SubscriptionLog.logDebug("createOrder fail(" + error + ").");
                hideLoading();

                if (getView() != null && getView().isActivityAlive()) {
                    // On a network failure, a fixed network-error message with the suffix "-1005"
                    // is shown.
                    ToastHelper.showToast(ResourceKt.getFormattedString(R.string.Android_subscription_tips_network_error) + "-1005");
                }
            }
        });
    }

    private void showLoading() {
        SubscriptionSelectView view = getView();
        if (view == null || !view.isActivityAlive()) {
            return;
        }

        Activity act = view.getHostActivity();
        // No dialog is shown for a finishing activity. hideLoading, by contrast, dismisses through
        // the manager with no view check.
        if (act == null || act.isFinishing()) {
            return;
        }

        LoadingDialogManager.showLoading(act, act.getString(R.string.Android_waiting) + " ");
    }

    private void hideLoading() {
        LoadingDialogManager.dismissLoading();
    }

    @Override
    public void onPayFailed(String channel) {
        // 继续支付
        if ("paypalSub".equals(channel)
                && getView() != null && getView().isActivityAlive()) {
            DialogHelper.showDialogWithResult(getView().getHostActivity(),
                    ResourceKt.getFormattedString(R.string.Android_subscription_pay_tips),
                    ResourceKt.getFormattedString(R.string.Android_subscription_continue_pay),
                    ResourceKt.getFormattedString(R.string.Android_subscription_pay_done),
                    ResourceKt.getFormattedString(R.string.Android_subscription_pay_cancel),
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SubscriptionSelectPresenter.this.onOrderChecked(channel, null);
                        }

                        @Override
                        public void onCancel() {
                            onPayError(channel, null);
                        }
                    });
        }
    }

    @Override
    public void onOrderChecked(String channel, Order4Check order) {
        // Polls the server with the order id stored by requestOrder, not with the order argument.
        // The "success" report is then sent for known products at most once per 1000 ms per page.
        startPollOrder(orderId);
        String reportPage = "";
        if (TextUtils.equals(productId, "nbbo")) {
            reportPage = "Market_subscribe_NBBO";
        } else if (TextUtils.equals(productId, "opra")) {
            reportPage = "Market_subscribe_opra";
        } else if (TextUtils.equals(productId, "nasdaq-totalview")) {
            reportPage = "Market_subscribe_LV2";
        }
        if (!TextUtils.isEmpty(reportPage)) {
            if (!ClickDebounceKt.isThrottled(1000L, reportPage)) {
                TalvidorReportManager.reportPageWithExtra(reportPage, "paynow", ReportParams.from("pay_status", "success"));
            }
        }
    }

    @Override
    public void onPayError(String channel, String msg) {
        // The toast appears only for a non-empty message. Loading is hidden in every case, and a
        // "failed" report follows the same page mapping and throttle as onOrderChecked.
        if (!TextUtils.isEmpty(msg) && getView() != null && getView().isActivityAlive()) {
            ToastHelper.showToast(msg);
        }
        hideLoading();
        String reportPage = "";
        if (TextUtils.equals(productId, "nbbo")) {
            reportPage = "Market_subscribe_NBBO";
        } else if (TextUtils.equals(productId, "opra")) {
            reportPage = "Market_subscribe_opra";
        } else if (TextUtils.equals(productId, "nasdaq-totalview")) {
            reportPage = "Market_subscribe_LV2";
        }
        if (!TextUtils.isEmpty(reportPage)) {
            if (!ClickDebounceKt.isThrottled(1000L, reportPage)) {
                TalvidorReportManager.reportPageWithExtra(reportPage, "paynow", ReportParams.from("pay_status", "failed"));
            }
        }
    }

    private void updatePriceView() {
        if (getView() == null || !getView().isActivityAlive()) {
            return;
        }

        // Passes the secondary price text to setProductName. The primary price text goes to
        // showError, together with the introductory price only when one exists.
        getView().setProductName(secondaryPriceText);
        getView().showError(primaryPriceText, hasSubscriptionToken() ? subscriptionToken : null);

        double price = primaryPrice;
        // The yearly figure is the primary price times 12. For example, 9.99 gives 119.88, and a
        // zero price leaves the text empty.
        price *= 12;
        if (TextUtils.isEmpty(currencySymbol) && !TextUtils.isEmpty(secondaryPriceText) && secondaryPriceText.contains("$")) {
            // The currency prefix is taken from the secondary price text up to and including the
            // first "$" or "￥". For example, "US$4.99" gives "US$". Once set, it is kept for later
            // calls.
            currencySymbol = secondaryPriceText.substring(0, secondaryPriceText.indexOf("$") + 1);
        }
        if (TextUtils.isEmpty(currencySymbol) && !TextUtils.isEmpty(secondaryPriceText) && secondaryPriceText.contains("￥")) {
            currencySymbol = secondaryPriceText.substring(0, secondaryPriceText.indexOf("￥") + 1);
        }
        getView().setPriceText(price > 0.0D ? currencySymbol + NumberUtils.formatNumber(price) : "");
    }

    /**
     * Update from inventory
     */
    private void updateFromInventory(Inventory inv) {
        if (inv != null) {
            // Details are rebuilt in productIds order, and ids missing from the inventory are
            // skipped. A null inventory leaves the current list as it is.
            if (purchases == null) {
                purchases = new ArrayList<>();
            }

            purchases.clear();
            for (String id : productIds) {
                SkuDetails detail = inv.getSkuDetails(id);
                if (detail != null) {
                    purchases.add(detail);
                }
            }
        }

        // Only a non-empty list is written to SkuCache, together with the time it was saved.
        if (purchases != null && !purchases.isEmpty()) {
            SkuCache.saveSkuSaveTime(System.currentTimeMillis());
            SkuCache.saveSkuDetails(purchases);
        }
    }

    private void parseSkuDetail(SkuDetails detail) {
        try {
            // The value from getPriceAmountMicros() is divided by 1,000,000, e.g. 9990000 gives 9.99. If the
            // formatted text fails NumberUtils.isNumber, the price falls back to 0.0.
            String price = NumberUtils.formatNumber(detail.getPriceAmountMicros() / (double) 1000000);
            // The detail is matched by SKU against the primary id first, then the secondary id.
            // Details matching neither are ignored, and any exception while parsing is printed and
            // swallowed.
            if (!TextUtils.isEmpty(primarySkuId) && primarySkuId.equals(detail.getSku())) {
                this.primaryPrice = Double.parseDouble(NumberUtils.isNumber((Object) price) ? price : "0.0");
                this.primaryPriceText = detail.getPrice();

                // Stores the primary SKU's introductory price, which updatePriceView forwards to
                // the view when it is non-empty.
                subscriptionToken = detail.getIntroductoryPrice();
            } else if (!TextUtils.isEmpty(secondarySkuId) && secondarySkuId.equals(detail.getSku())) {
                this.secondaryPrice = Double.parseDouble(NumberUtils.isNumber((Object) price) ? price : "0.0");
                this.secondaryPriceText = detail.getPrice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void markGroupOwned(String groupId) {
        DataBean dataBean = SubscriptionCache.getInstance().getData();
        if (dataBean != null && dataBean.frames != null) {
            boolean dirty = false;
            // Marks only the first group whose uuid matches, then leaves both loops. The data is
            // written back to the cache even when no group matched.
            for (FramesBean frame : dataBean.frames) {
                if (frame != null && frame.groups != null && !frame.groups.isEmpty()) {
                    for (GroupsBean group : frame.groups) {
                        if (group != null && !TextUtils.isEmpty(group.groupUuid) && group.groupUuid.equals(groupId)) {
                            group.own = true;
                            dirty = true;
                            break;
                        }
                    }

                    if (dirty) {
                        break;
                    }
                }
            }
        }

        SubscriptionCache.getInstance().setData(dataBean);
    }

    private void startPollOrder(String orderId) {
        showLoading();

        // For example, a start at time T stops polling at T+10000. Each successful response waits
        // 1000 ms before the next poll, and each failure waits 300 ms.
        pollDeadline = System.currentTimeMillis() + MAX_POLL_TIME;

        if (handler == null) {
            handler = new Handler();
        }

        pollOrderStatus(orderId);
    }

    /**
     * 通过接口查询已订单结果
     */
    private void pollOrderStatus(String orderId) {
        SubscriptionRequests.getPurchaseOwn(new NetworkCallback<BaseBean<PurchaseOrder>>() {
            @Override
            public void onSuccess(Call<BaseBean<PurchaseOrder>> call, BaseBean<PurchaseOrder> res) {
                handleSuccess(call, res);
            }

            public void handleSuccess(Call<BaseBean<PurchaseOrder>> call, BaseBean<PurchaseOrder> res) {
                // Looks for the item whose orderId equals the polled id. A match stops polling,
                // marks its group owned, and either syncs the HK data level, which ends in
                // finishSubscribe through the ServiceCallback methods, or finishes right away.
                if (res != null && res.success && res.data != null && res.data.itemList != null) {
                    if (!res.data.itemList.isEmpty()) {
                        for (PurchaseOrderItem item : res.data.itemList) {
                            if (item != null && !TextUtils.isEmpty(item.orderId) && item.orderId.equals(orderId)) {
                                pollDeadline = -1;
                                markGroupOwned(item.groupUuid);

                                if ("hk-stocks".equals(item.groupUuid)) {
                                    SubscriptionHelper.syncHkDataLevel("HKG", SubscriptionSelectPresenter.this);
                                } else {
                                    finishSubscribe();
                                }

                                break;
                            }
                        }
                    }
                }

                // After a match the deadline is -1, so this check fails and the loading dialog is
                // hidden. Otherwise polling continues while time remains.
                if ((pollDeadline - System.currentTimeMillis()) >= 0) {
                    handler.postDelayed(() -> repoll(orderId), 1000L);
                } else {
                    hideLoading();
                }
            }

            private void repoll(String orderId) {
                pollOrderStatus(orderId);
            }

            @Override
            public void onFailure(NetworkError error) {
                if ((pollDeadline - System.currentTimeMillis()) >= 0) {
                    handler.postDelayed(() -> retryPoll(orderId), 300L);
                } else {
                    hideLoading();
                }
            }

            private void retryPoll(String orderId) {
                pollOrderStatus(orderId);
            }

        });
    }

    public boolean hasSubscriptionToken() {
        return !TextUtils.isEmpty(subscriptionToken);
    }

    @Override
    public void bindListener(DataLevelBean info) {
        finishSubscribe();
    }

    @Override
    public void onDataChanged() {
        finishSubscribe();
    }

    private void finishSubscribe() {
        // Notifies the subscription service listeners first. The loading dialog is hidden and
        // view.setLoading(true) is called only if the view is still alive.
        SubscriptionServiceImpl.getInstance().notifyListeners();
        if (getView() != null && getView().isActivityAlive()) {
            hideLoading();
            getView().setLoading(true);
        }
    }

    private void consumePurchasesAsync(Inventory inv) {
        BackgroundExecutor.getInstance().execute(() -> consumePurchases(inv));
    }

    /**
     * Runs on BackgroundExecutor. Every purchase found in the inventory is collected while the
     * helper exists, and all of them are passed to one consumeAsync call.
     */
    private void consumePurchases(Inventory inv) {
        if (inv == null) {
            return;
        }

        List<Purchase> consumePurchases = new ArrayList<>();
        for (String sku : inv.getAllSkus()) {
            Purchase purchase = inv.getPurchase(sku);
            if (purchase != null && billingHelper != null) {
                consumePurchases.add(purchase);
            }
        }

        if (!consumePurchases.isEmpty()) {
            try {
                SubscriptionLog.logWarn("start consume purchases.");
                billingHelper.consumeAsync(consumePurchases, SubscriptionSelectPresenter::onConsumed);
            } catch (IabHelper.IabException e) {
                SubscriptionLog.logException("consume purchases fail.", e);
            }
        }
    }

    private static void onConsumed(List purchases, List results) {
        // Logs each consumption result. The purchases list is not read.
        Iterator iterator = results.iterator();

        while (iterator.hasNext()) {
            IabResult result = (IabResult) iterator.next();
            SubscriptionLog.logWarn("on consumed purchases : " + result);
        }
    }


    /**
     * Screen contract for the presenter. It extends ActivityCallbacks, which supplies the
     * isActivityAlive() check that guards every view call above.
     */
    public interface SubscriptionSelectView extends ActivityCallbacks {
        void setPayChannel(String channel);
        void setProductName(String productName);
        void setPriceText(String monthlyPrice);
        void showError(String subscriptionPrice, String tokenStr);
        void setOwned(boolean isOwned);
        void setLoading(boolean loading);

        Activity getHostActivity();
    }
}
