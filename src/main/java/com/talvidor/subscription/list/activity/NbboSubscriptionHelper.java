/*
 * Binds a subscription purchase to a host Activity. The constructor registers for activity results
 * when the host is a SuperBaseActivity, then creates and starts a SubscriptionSelectPresenter and
 * logs a content-view event. startPurchase hands the purchase to the presenter's pay call on the
 * "google" channel. onResult forwards activity results to the presenter's PaymentManager. Most
 * view callbacks are empty, but setLoading finishes the host Activity while it is still running. A
 * static SkuDetails list, filled lazily from SkuCache and dropped by clearCache, lets
 * resolveProductName look up prices without an instance.
 */
package com.talvidor.subscription.list.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.subscription.billing.flow.PaymentManager;
import com.talvidor.subscription.billing.iab.SkuCache;
import com.talvidor.subscription.list.presenter.SubscriptionSelectPresenter;

import java.lang.ref.SoftReference;
import java.util.List;

public class NbboSubscriptionHelper implements View.OnClickListener, ActivityResultListener, SubscriptionSelectPresenter.SubscriptionSelectView {

    private final String productId;
    private final SubscriptionSelectPresenter presenter;
    /**
     * A soft reference, so the helper does not hold the Activity strongly. It stays null when the
     * constructor is given a null activity.
     */
    private SoftReference<Activity> activityRef;

    public NbboSubscriptionHelper(Activity activity, String productId) {
        if (activity != null) {
            activityRef = new SoftReference<>(activity);
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).addActivityResultListener(this);
            }
        }

        this.productId = productId;
        // The presenter is built after productId is assigned because createPresenter reads that
        // field. Subclasses can override createPresenter to supply their own presenter.
        presenter = createPresenter();
        presenter.attachView(this);
        presenter.start();

        FacebookEventReporter.logContentView("06_paid", "Nbbooption");
    }

    public String getProductId() {
        return productId;
    }

    public void startPurchase(String productId) {
        // The argument goes only to the presenter's productId field. initPayment below passes this
        // helper's own productId, fixed at construction, to pay.
        presenter.productId = productId;
        initPayment("google");
    }

    /**
     * 准备发起购买
     */
    private void initPayment(String channel) {
        // The channel is stored on the presenter first, then pay is called with the same channel.
        presenter.savePayChannel(channel);
        presenter.pay(productId, channel);
    }

    protected SubscriptionSelectPresenter createPresenter() {
        return new SubscriptionSelectPresenter(productId);
    }

    @Override
    public void setProductName(String text) {

    }

    @Override
    public void setPriceText(String text) {

    }

    @Override
    public void setPayChannel(String channel) {

    }

    @Override
    public void setLoading(boolean isLoading) {
        // Any call, whether isLoading is true or false, finishes a host that is not already
        // finishing.
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void setOwned(boolean owned) {

    }

    @Override
    public void showError(String message, String productId) {

    }

    @Override
    public void onSchemeNavigate(String scheme) {
    }

    @Override
    public boolean isActivityAlive() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing();
    }

    public void release() {
        // Unregisters from the host and releases the presenter. Any exception is printed rather
        // than passed to the caller.
        try {
            Activity activity = activityRef.get();
            if (activity != null && activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).removeActivityResultListener(this);
            }
            presenter.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Activity getHostActivity() {
        return activityRef.get();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Results arrive here only when the host is a SuperBaseActivity that registered this
        // listener. They are dropped when the presenter has no PaymentManager.
        PaymentManager payment = presenter.getPayment();
        if (payment != null) {
            payment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared by all instances. Null means the list has not been loaded yet or was cleared.
     */
    private static List<SkuDetails> cachedProducts = null;

    private static List<SkuDetails> getCachedProducts() {
        // If SkuCache returns null, the field stays null, so the next call queries SkuCache again.
        if (cachedProducts == null) {
            cachedProducts = SkuCache.getSkuDetails();
        }
        return cachedProducts;
    }

    public static void clearCache() {
        cachedProducts = null;
    }

    /**
     * Returns the price text of the cached product whose id equals currentTag,
     * otherwise defTitle, or "" when defTitle is empty.
     */
    public static String resolveProductName(String currentTag, String defTitle) {
        List<SkuDetails> products = getCachedProducts();
        if (products != null && !products.isEmpty()) {
            for (SkuDetails skuDetailProvider : products) {
                // A null or empty currentTag never matches, so the lookup falls through to
                // defTitle. For example, currentTag "a" with a cached SKU "a" returns that SKU's
                // price.
                if (!TextUtils.isEmpty(currentTag) && TextUtils.equals(currentTag, skuDetailProvider.getSku())) {
                    return skuDetailProvider.getPrice();
                }
            }
        }
        // A null defTitle becomes "", so this fallback never returns null.
        return TextUtils.isEmpty(defTitle) ? "" : defTitle;
    }

    // ====== View.OnClickListener 接口的回调 ======

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onMessage(String phone) {

    }

    @Override
    public void onBeforeLoad() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onUnload() {
    }
}
