/*
 * Loads a subscription web page from the URL argument, adds an isForeign query flag, and reacts to
 * actions that the page sends through onTrackEvent. The subscribeGroup and subscribeRightNow
 * actions open the subscription.select page for result, passing on the plan arguments this
 * fragment received. The subscribe action starts a purchase directly through a
 * WebViewSubscribeHandler that is reused for the same product. Back and close go through the
 * page's own script unless loading failed. A RESULT_OK from request 256 closes this page with
 * RESULT_OK too.
 */
package com.talvidor.pad.subscription.list.fragment;

import com.talvidor.core.framework.jump.JumpRouter;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.WebViewCallback2;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.commonmodule.webview.js.BaseJsBridging;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.subscription.list.activity.NbboSubscriptionHelper;
import com.talvidor.subscription.util.SubscriptionLog;
import com.talvidor.subscriptionmodule.R;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends PadBaseFragment implements WebViewCallback2,
    ActivityResultListener {
  /**
   * The plan keys hold the same strings that SubscriptionSelectFragment reads, so the map built in
   * onTrackEvent reaches that page unchanged.
   */
  public static final String INTENT_KEY_URL = "intent_key_url";
  public static final String INTENT_KEY_TITLE = "intent_key_title";
  public static final String INTENT_KEY_PRODUCT_ID = "productId";
  public static final String INTENT_KEY_PRODUCT_TYPE = "productType";
  public static final String GROUPID = "group_uuid";
  public static final String TITLE = "title";
  public static final String ITEM_ID = "month_item_id";
  public static final String ITEM_DEF_PRICE = "month_item_def_price";
  public static final String ITEM_ID2 = "year_item_id";
  public static final String ITEM_DEF_PRICE2 = "year_item_def_price";
  public static final String ITEM_DEF_PRICE_ONLYSHOW = "month_item_def_price_onlyshow";
  public static final String ITEM_DEF_PRICE_ONLYSHOW2 = "year_item_def_price_onlyshow";
  public static final String TRIAL = "trial";
  public static final String ACTIVITY_FLAG = "activity_flag";

  private BaseWebView webView;
  private ProgressBar progressBar;
  private String url;
  /**
   * Set by onPageError and cleared by onRetry. While true, back and close skip the page script and
   * leave the page natively.
   */
  private boolean loadFailed = false;
  private String title;
  private String groupUuid;
  private String monthItemId;
  private String monthItemDefPrice;
  private String yearItemId;
  private String yearItemDefPrice;
  private String monthItemDefPriceOnlyShow;
  private String yearItemDefPriceOnlyShow;
  /**
   * Kept as raw strings and only forwarded, so no parsing happens here.
   */
  private String trialDays;
  private String activityFlag;

  private NbboSubscriptionHelper subscribeHandler;


  @Override
  public void parseArguments() {
    url = getStringArgument(INTENT_KEY_URL);
    // An empty URL closes the page and leaves every other field null.
    if (TextUtils.isEmpty(url)) {
      goBack();
      return;
    }
    title = getStringArgument(INTENT_KEY_TITLE);
    groupUuid = getStringArgument(GROUPID);
    monthItemId = getStringArgument(ITEM_ID);
    monthItemDefPrice = getStringArgument(ITEM_DEF_PRICE);
    yearItemId = getStringArgument(ITEM_ID2);
    yearItemDefPrice = getStringArgument(ITEM_DEF_PRICE2);
    monthItemDefPriceOnlyShow = getStringArgument(ITEM_DEF_PRICE_ONLYSHOW);
    yearItemDefPriceOnlyShow = getStringArgument(ITEM_DEF_PRICE_ONLYSHOW2);
    trialDays = getStringArgument(TRIAL);
    activityFlag = getStringArgument(ACTIVITY_FLAG);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_subscription_webview;
  }

  @Override
  protected void initActionBar() {
    super.initActionBar();
    // The cancel icon runs closeWebView rather than closing the page directly.
    getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_cancel, new ActionBar.ClickCallback() {
      @Override
      public void click() {
        closeWebView();
      }
    }));
  }

  @Override
  protected void loadData() {
    // Does nothing when no URL was stored.
    if (url == null) {
      return;
    }

    // Adds the flag with & when the URL already has a query and with ? otherwise. For example,
    // "page?a=1" becomes "page?a=1&isForeign=true" outside domestic mode, and "page" becomes
    // "page?isForeign=true".
    if (url.contains("?")) {
      webView.loadUrl(url + "&isForeign=" + (BaseApplication.config.isDomestic() ?
          "false" : "true"));
    } else {
      webView.loadUrl(url + "?isForeign=" + (BaseApplication.config.isDomestic() ?
          "false" : "true"));
    }

    setTitle(title);
  }

  @Override
  protected void initView() {
    webView = findViewById(R.id.webview);
    // LOAD_DEFAULT uses cached content when it is valid and the network otherwise.
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    webView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c101));
    progressBar = findViewById(R.id.common_view_horizontal_progress_bar);
  }

  @Override
  protected void addListener() {
    webView.setWebViewCallback(this);
  }

  @Override
  public void onTitleReceived(String title) {
    // The page's own title is used only when no title argument was passed.
    if (TextUtils.isEmpty(this.title)) {
      setTitle(title);
    }
  }

  @Override
  public void onPageError() {
    // Hides the web view behind the error state. onRetry shows it again.
    showError();
    loadFailed = true;
    findView(R.id.webview).setVisibility(View.GONE);
  }

  @Override
  public void onPageLoaded() {
    progressBar.setVisibility(View.GONE);
    hideLoading();
  }

  @Override
  public void onTrackEvent(String actionSource, String action, HashMap<String, String> params) {
    // Logs every action except "log".
    if (!"log".equals(action)) {
      SubscriptionLog.logWarn("handlerMessage action == " + action + ", module == " + actionSource);
    }
    // Action and source are both matched case-insensitively. subscribeGroup must come from the
    // COMMON source and subscribeRightNow from the SUBSCRIPTION source.
    boolean isSubscribeGroup = "subscribeGroup".equalsIgnoreCase(action) &&
        WebViewActionHandler.ActionSource.COMMON.getType().equalsIgnoreCase(actionSource);
    boolean isSubscribeRightNow = "subscribeRightNow".equalsIgnoreCase(action) &&
        WebViewActionHandler.ActionSource.SUBSCRIPTION.getType().equalsIgnoreCase(actionSource);

    if (isSubscribeGroup || isSubscribeRightNow) {
      Map<String, String> datas = new HashMap<>();
      datas.put(GROUPID, groupUuid);
      datas.put(ITEM_ID, monthItemId);
      datas.put(ITEM_DEF_PRICE, monthItemDefPrice);
      datas.put(ITEM_ID2, yearItemId);
      datas.put(ITEM_DEF_PRICE2, yearItemDefPrice);
      datas.put(ITEM_DEF_PRICE_ONLYSHOW, monthItemDefPriceOnlyShow);
      datas.put(ITEM_DEF_PRICE_ONLYSHOW2, yearItemDefPriceOnlyShow);
      datas.put(TITLE, title);
      datas.put(TRIAL, trialDays);
      datas.put(ACTIVITY_FLAG, activityFlag);
      // Registers for results before the jump so that onResult sees request 256 coming back.
      addActivityResultListener(this);
      SubscriptionLog.logWarn("isSubscribeGroup || isSubscribeRightNow === " + (isSubscribeGroup || isSubscribeRightNow));
      JumpRouter.jumpForResult(getContext(), ActionCollection.buildUrl("subscription.select", datas), 256);
    }
    if ("subscribe".equalsIgnoreCase(action) &&
        WebViewActionHandler.ActionSource.COMMON.getType().equalsIgnoreCase(actionSource)) {
      try {
        String productId = params.get(INTENT_KEY_PRODUCT_ID);
        String productType = params.get(INTENT_KEY_PRODUCT_TYPE);
        // productType must be exactly "nbbo", case-sensitive, to use the mapped id. A handler is
        // reused only while its product id equals the requested one, and a new product replaces
        // it.
        if (productId != null && productType != null && productType.equals("nbbo")) {
          if (subscribeHandler == null || !mapNbboProduct(productId).equals(subscribeHandler.getProductId())) {
            SubscriptionLog.logWarn("click nbbo common subscribe now button");
            subscribeHandler = new WebViewSubscribeHandler(this, mapNbboProduct(productId));
          }
          subscribeHandler.startPurchase(productType);
        } else if (productId != null && productType != null){
          if (subscribeHandler == null || !productId.equals(subscribeHandler.getProductId())) {
            SubscriptionLog.logWarn("click common subscribe now button");
            subscribeHandler = new WebViewSubscribeHandler(this, productId);
          }
          subscribeHandler.startPurchase(productType);
        } else {
          // A missing productId or productType only logs and starts no purchase.
          SubscriptionLog.logDebug("WebView Fragment startup pay sdk fail : miss productId or productType");
        }
      } catch (Exception e) {
        SubscriptionLog.logException("WebView Fragment startup pay sdk fail", e);
      }
    }

    // action must not be null here, because a switch on a null String throws NullPointerException.
    switch (action) {
      case "actionNativeClose":
        goBack();
        break;

      case "actionNativeGoBack":
        goBackOrExit();
        break;

      case "navSetting":
        // Lets the page set the action bar's right menu from params.
        BaseJsBridging.updateActionRightMenu(getActionBar(), webView, params, true);
        break;
    }
  }

  /**
   * Runs the base class back handling and skips this class's onBackPressed, which would route
   * through the page script. WebViewSubscribeHandler uses it to close the page after a purchase.
   */
  public void callSuperBack() {
    super.onBackPressed();
  }

  /**
   * Known ids are returned unchanged, and any other id becomes "subscription.nbbo.nonpro.1m.v1".
   * For example, "subscription.nbbo.pro.1m.v1" stays as is, while "x" maps to the non-pro monthly
   * id.
   */
  private String mapNbboProduct(String productId) {
    if ("subscription.nbbo.nonpro.trade.1m.v1".equals(productId)) {
      return "subscription.nbbo.nonpro.trade.1m.v1";
    } else if ("subscription.nbbo.nonpro.trade.1m.v1".equals(productId)) {
      return "subscription.nbbo.nonpro.trade.1m.v1";
    } else if ("subscription.nbbo.pro.1m.v1".equals(productId)) {
      return "subscription.nbbo.pro.1m.v1";
    } else if ("subscription.nbbo.nonpro.1m.v1".equals(productId)) {
      return "subscription.nbbo.nonpro.1m.v1";
    } else {
      return "subscription.nbbo.nonpro.1m.v1";
    }
  }

  @Override
  protected MvpPresenter createPresenter() {
    // This page has no presenter.
    return null;
  }

  @Override
  public void onResult(int requestCode, int resultCode, Intent data) {
    // Reacts only when request 256, sent from onTrackEvent, returns RESULT_OK. It passes RESULT_OK
    // on and closes this page.
    if (Activity.RESULT_OK == resultCode && requestCode == 256) {
      setResult(-1);
      goBack();
    }
  }

  @Override
  protected void onRetry() {
    // Clears the failure flag first so back and close go through the page script again.
    loadFailed = false;
    webView.reload();
    hideLoading();
    webView.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onBackPressed() {
    // Hardware back asks the page to handle it through its goBack function or the NativeGoBack
    // bridge.
    goBackInWeb();
  }

  private void closeWebView() {
    if (loadFailed) {
      goBack();
    } else {
      // Calls the page's closeWindow if it defines one; otherwise calls the Talvidor.NativeClose
      // bridge.
      webView.executeJs("javascript:typeof closeWindow == 'function' ? closeWindow() : Talvidor.NativeClose()");
    }
  }

  private void goBackInWeb() {
    if (loadFailed) {
      goBack();
    } else {
      webView.executeJs("javascript:typeof goBack == 'function' ? goBack() : Talvidor.NativeGoBack()");
    }
  }

  private void goBackOrExit() {
    // Walks back through the web view's history first and falls back to the base back handling
    // once no page is left.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onUserInvisible() {
    super.onUserInvisible();
    if (webView != null) {
      // Sends the pause script before pausing the WebView, while it can still run JavaScript.
      // onUserVisible mirrors this with the resume script.
      webView.executeJs(JsScripts.getPauseScript());
      webView.onPause();
    }
  }

  protected int getNavigationType() {
    return 8;
  }

  public boolean isWebViewPage() {
    return true;
  }

  @Override
  protected String getPageName() {
    return "subscriptionWebview";
  }

  @Override
  public void onProgressChanged2(WebView view, int newProgress) {
    // newProgress runs from 0 to 100 and drives the horizontal bar. onPageLoaded hides the bar.
    progressBar.setProgress(newProgress);
  }

  @Override
  public void onUserVisible() {
    super.onUserVisible();
    if (webView != null) {
      webView.executeJs(JsScripts.getResumeScript());
      webView.onResume();
    }
  }
}
