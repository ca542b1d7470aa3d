/*
 * Hosts a subscription web page in a BaseWebView and acts on the actions the page sends through
 * onTrackEvent. initData reads the URL and pricing extras from the Intent and finishes when the
 * URL is empty. loadData then appends sourcePage and an isForeign flag before loading the page.
 * Page actions can open the native subscription.select screen for request code 256, start a
 * purchase through an NbboSubscriptionHelper that is kept across clicks, or close or navigate
 * back. Close and back first defer to page-defined JavaScript unless the page failed to load. The
 * custom-view callbacks swap the WebView for a landscape fullscreen container.
 */
package com.talvidor.subscription.list.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.ConfigChangeHelper;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.WebViewCallback2;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.chrome.CustomWebChromeClient;
import com.talvidor.commonmodule.webview.js.BaseJsBridging;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.subscription.util.SubscriptionLog;
import com.talvidor.subscriptionmodule.R;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements WebViewCallback2,
        CustomWebChromeClient.CustomViewListener, ActivityResultListener {
    private BaseWebView webView;
    private String title;
    private String url;
    private ProgressBar progressBar;
    /**
     * Set only by onPageError and cleared by onRetry. While it is true, close and back finish the
     * Activity directly instead of calling into the page.
     */
    private boolean pageFinished = false;
    /**
     * True while a custom view is shown. The back key then gets the default handling instead of
     * goBackInPage.
     */
    private boolean fullscreen = false;
    private FrameLayout customViewContainer;
    private ConfigChangeHelper loadingHelper;
    private String groupUuid;
    private String monthItemId;
    private String monthItemDefPrice;
    private String yearItemId;
    private String yearItemDefPrice;
    private String monthItemDefPriceOnlyShow;
    private String yearItemDefPriceOnlyShow;
    private String activityFlag;
    private String trial;
    private String sourcePage;
    /**
     * Reused for repeated subscribe actions on the same product id, and replaced when the id
     * changes.
     */
    private NbboSubscriptionHelper nbboHelper;

    @Override
    protected void initData() {
        // With no URL there is nothing to show, so the Activity finishes and the remaining extras
        // are not read.
        url = getIntentExtra("intent_key_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        title = getIntentExtra("intent_key_title");
        groupUuid = getIntentExtra("group_uuid");
        monthItemId = getIntentExtra("month_item_id");
        monthItemDefPrice = getIntentExtra("month_item_def_price");
        yearItemId = getIntentExtra("year_item_id");
        yearItemDefPrice = getIntentExtra("year_item_def_price");
        monthItemDefPriceOnlyShow = getIntentExtra("month_item_def_price_onlyshow");
        yearItemDefPriceOnlyShow = getIntentExtra("year_item_def_price_onlyshow");
        trial = getIntentExtra("trial");
        activityFlag = getIntentExtra("activity_flag");
        String sourcePageExtra = getIntentExtra("sourcePage");
        // The Intent's sourcePage is appended here. loadData appends sourcePage again, this time
        // with the value captured in onCreate.
        if (!CollectionUtils.isEmpty(sourcePageExtra)) {
            url = WebViewUrlUtils.appendParam(url, "sourcePage", sourcePageExtra);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subscription_webview;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(
                com.talvidor.resource.R.drawable.ic_vector_nav_cancel, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                closePage();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read from the shared static before super.onCreate runs.
        sourcePage = SuperBaseActivity.lastPageName;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Guards the case where initData found no URL extra and finished early.
        if (this.url == null) return;
        if (!BaseApplication.instance.isCnLegacy()) {
            this.loadingHelper = new ConfigChangeHelper(this);
        }
        this.url = WebViewUrlUtils.appendParam(this.url, "sourcePage", sourcePage);
        // isForeign is the negation of isDomestic. For example, "page?a=1" becomes
        // "page?a=1&isForeign=true" on a non-domestic config, while a URL without "?" gets
        // "?isForeign=" instead.
        if (this.url.contains("?")) {
            webView.loadUrl(this.url + "&isForeign=" + !BaseApplication.config.isDomestic());
        } else {
            webView.loadUrl(this.url + "?isForeign=" + !BaseApplication.config.isDomestic());
        }
        setTitle(this.title);
    }

    @Override
    protected void initListeners() {
        webView = findViewById(R.id.webview);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        webView.setOnVideoFullConfigCallback(this);
        webView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c101));
        progressBar = this.findViewById(R.id.common_view_horizontal_progress_bar);
    }

    @Override
    protected void initObservers() {
        webView.setWebViewCallback(this);
    }

    @Override
    protected String getPageName() {
        return "subscriptionWebview";
    }

    @Override
    protected boolean useSystemResources() {
        return true;
    }

    @Override
    public void onTitleReceived(String title) {
        // A title passed in the Intent takes priority. The page's own title is used only when none
        // was passed.
        if (TextUtils.isEmpty(this.title)) {
            setTitle(title);
        }
    }

    @Override
    public void onPageError() {
        showError();
        // Marking the page finished makes close and back finish the Activity instead of running
        // scripts on the failed page.
        pageFinished = true;
        findViewById(R.id.webview).setVisibility(View.GONE);
    }

    @Override
    public void onPageLoaded() {
        progressBar.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public void onTrackEvent(String module, String action, HashMap<String, String> trackMessage) {
        // Every action except "log" is recorded as a warning.
        if (!"log".equals(action)) {
            SubscriptionLog.logWarn("handlerMessage " + "action == " + action + ", module == " + module);
        }
        // Both checks compare case-insensitively, and each pairs an action with one module source.
        // The same action coming from a different module does not open the select screen.
        boolean isSubscribeGroup = "subscribeGroup".equalsIgnoreCase(action) &&
                WebViewActionHandler.ActionSource.COMMON.getType().equalsIgnoreCase(module);
        boolean isSubscribeRightNow = "subscribeRightNow".equalsIgnoreCase(action) &&
                WebViewActionHandler.ActionSource.SUBSCRIPTION.getType().equalsIgnoreCase(module);
        if (isSubscribeGroup || isSubscribeRightNow) {
            Map<String, String> jumpParam = new HashMap<>();
            jumpParam.put("group_uuid", groupUuid);
            jumpParam.put("month_item_id", monthItemId);
            jumpParam.put("month_item_def_price", monthItemDefPrice);
            jumpParam.put("year_item_id", yearItemId);
            jumpParam.put("year_item_def_price", yearItemDefPrice);
            jumpParam.put("month_item_def_price_onlyshow", monthItemDefPriceOnlyShow);
            jumpParam.put("year_item_def_price_onlyshow", yearItemDefPriceOnlyShow);
            jumpParam.put("title", title);
            jumpParam.put("trial", trial);
            jumpParam.put("activity_flag", activityFlag);
            // Registering before the jump lets onResult see request code 256 and close this page
            // when the select screen returns RESULT_OK.
            addActivityResultListener(this);
            SubscriptionLog.logWarn("isSubscribeGroup || isSubscribeRightNow === true");
            JumpRouter.jumpForResult(this, ActionCollection.buildUrlWithParams("subscription.select", jumpParam),
                    256);
        }
        // 直接拉起支付
        if ("subscribe".equalsIgnoreCase(action) &&
                WebViewActionHandler.ActionSource.COMMON.getType().equalsIgnoreCase(module)) {
            try {
                String productId = trackMessage.get("productId");
                String productType = trackMessage.get("productType");
                // The nbbo branch applies only when productType is exactly "nbbo" (case-sensitive)
                // and the app is in the global region. The product id is first normalized through
                // getNbboProductId.
                if (productId != null && productType != null && productType.equals("nbbo") &&
                        BaseApplication.instance.isGlobalRegion()) {
                    // A new helper is created only when none exists or the normalized id differs
                    // from the current helper's, so repeated clicks on one product reuse the same
                    // presenter.
                    if (nbboHelper == null || !getNbboProductId(productId).equals(nbboHelper.getProductId())) {
                        SubscriptionLog.logWarn("click nbbo common subscribe now button");
                        nbboHelper = new NbboSubscriptionHelper(this, getNbboProductId(productId));
                    }
                    // startPurchase receives productType. The helper then pays with the product id
                    // it was constructed with.
                    nbboHelper.startPurchase(productType);
                } else if (productId != null && productType != null) {
                    if (nbboHelper == null || !productId.equals(nbboHelper.getProductId())) {
                        SubscriptionLog.logWarn("click common subscribe now button");
                        nbboHelper = new NbboSubscriptionHelper(this, productId);
                    }
                    nbboHelper.startPurchase(productType);
                } else {
                    // If productId or productType is missing, the action is only logged and no
                    // purchase starts.
                    SubscriptionLog.logDebug("WebView Activity startup pay sdk fail : miss productId or productType");
                }
            } catch (Exception e) {
                // Any exception from reading the message or starting payment is logged, and the
                // switch below still runs.
                SubscriptionLog.logException("WebView Activity startup pay sdk fail", e);
            }

        }
        // Runs for every action, including the subscribe actions handled above.
        switch (action) {
            case "navSetting":
                // Updates the action bar's right-hand menu from the page's message.
                BaseJsBridging.updateActionRightMenu(getCustomActionBar(), webView, trackMessage, true);
                break;
            case "actionNativeClose":
                finish();
                break;
            case "actionNativeGoBack":
                goBackOrFinish();
                break;
            default:
        }
    }

    /**
     * Returns three recognized server ids unchanged. Any other value, including null, maps to the
     * nonpro 1m id; for example, "x" yields "subscription.nbbo.nonpro.1m.v1".
     */
    private String getNbboProductId(String productIdServer) {
        if ("subscription.nbbo.nonpro.trade.1m.v1".equals(productIdServer)) {
            return "subscription.nbbo.nonpro.trade.1m.v1";
        }
        if ("subscription.nbbo.nonpro.trade.1m.v1".equals(productIdServer)) {
            return "subscription.nbbo.nonpro.trade.1m.v1";
        }
        if ("subscription.nbbo.pro.1m.v1".equals(productIdServer)) {
            return "subscription.nbbo.pro.1m.v1";
        }
        if ("subscription.nbbo.nonpro.1m.v1".equals(productIdServer)) {

        }
        return "subscription.nbbo.nonpro.1m.v1";
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only the select screen opened with request code 256 is handled. A successful result
        // there passes RESULT_OK back to this Activity's caller and closes the web page.
        if (Activity.RESULT_OK == resultCode && requestCode == 256) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onRetry() {
        // Clearing pageFinished lets close and back go through the page's scripts again after the
        // reload.
        pageFinished = false;
        webView.reload();
        hideLoading();
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During fullscreen video the back key gets the default handling. Otherwise the page
        // decides through goBackInPage, and the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && !fullscreen) {
            goBackInPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closePage() {
        if (pageFinished) {
            finish();
        } else {
            // A closeWindow function defined by the page takes precedence. Otherwise the native
            // close on the Talvidor bridge object is called.
            webView.executeJs("javascript:typeof closeWindow == 'function' ? closeWindow() : Talvidor.NativeClose()");
        }
    }

    private void goBackInPage() {
        if (pageFinished) {
            finish();
        } else {
            // Same precedence as closePage: a page-defined goBack runs if present, otherwise the
            // bridge's NativeGoBack.
            webView.executeJs("javascript:typeof goBack == 'function' ? goBack() : Talvidor.NativeGoBack()");
        }
    }

    private void goBackOrFinish() {
        // Handles the page's actionNativeGoBack action by stepping back in the WebView history,
        // and finishes the Activity when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // The page is notified through the pause script before the WebView itself is paused.
            webView.executeJs(JsScripts.getPauseScript());
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // The resume script mirrors the pause script and runs before the WebView is resumed.
            webView.executeJs(JsScripts.getResumeScript());
            webView.onResume();
        }
    }

    @Override
    public void onShowCustomView(View view) {
        fullscreen = true;
        // Forces landscape while a custom view is shown. onHideCustomView sets portrait afterward
        // rather than restoring the earlier orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // The container is created once, added to the window's decor view, and reused for later
        // custom views.
        if (customViewContainer == null) {
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            customViewContainer = new FrameLayout(this);
            decor.addView(customViewContainer);
        }
        customViewContainer.addView(view);
        customViewContainer.setVisibility(View.VISIBLE);
        hideActionBar();
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideCustomView(View view) {
        fullscreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        if (customViewContainer != null) {
            customViewContainer.setVisibility(View.GONE);
            // The emptied container stays in the decor view, hidden, ready for the next
            // onShowCustomView.
            customViewContainer.removeView(view);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        showActionBar();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // loadingHelper is non-null only when loadData ran with isCnLegacy false.
        if (loadingHelper != null) {
            loadingHelper.onConfigChanged();
        }
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class's teardown runs.
        if (webView != null) webView.release();
        super.onDestroy();
    }
}
