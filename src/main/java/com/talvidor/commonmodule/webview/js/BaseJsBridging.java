/*
 * Exposes native methods to page JavaScript through @JavascriptInterface and turns those calls
 * into app actions. Most entry points first run the isInterceptJsBridge check and, when it returns
 * true, only log a warning and return. Accepted calls either act directly, such as sharing or
 * opening a page through CommandDispatcher, or wrap the request in a JsMessage and post it to the
 * Handler given at construction. Those posts use MSG_TYPE_SUCCESS or MSG_TYPE_ERROR as
 * Message.what and the INTENT_KEY_* bundle keys, so the receiver must read the same keys; because
 * WebView calls bridge methods on a background thread, the post also moves handling onto that
 * Handler's looper. Static helpers build action bar menu items from key-value settings sent by the
 * page, whose clicks run a JS action back in the web view, and parse a JSON ticker array for
 * adding to portfolios.
 */
package com.talvidor.commonmodule.webview.js;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.commonmodule.multiwebview.command.JsBridgeManager;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.JsWebView;
import com.talvidor.commonmodule.webview.bean.JsMessage;
import com.talvidor.commonmodule.webview.bean.JsResponse;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.codec.JsonKt;
import com.talvidor.core.utils.BitmapUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.http.ssl.NetworkStatus;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.webview.WebViewTrustManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseJsBridging implements Serializable {
    /**
     * Bundle keys shared with the receiving Handler: the JsMessage payload travels under the
     * first, and the error code and error text travel under the other two.
     */
    public static final String INTENT_KEY_JS_HANDLER_DATA = "intent_key_js_handler_data";
    public static final String INTENT_KEY_JS_ERROR_CODE = "intent_key_js_error_code";
    public static final String INTENT_KEY_JS_ERROR_MSG = "intent_key_js_error_msg";

    public static final String SUBSCRIBE_NBBO = "subscribe";
    public static final String SUBSCRIBE_EUROPE = "subscribeGroup";
    public static final String OLD_ACTION_SUBSCRIBE_RIGHT_NOW = "subscribeRightNow";

    /**
     * Action strings compared against JsMessage.action by whoever consumes the posted messages;
     * this class itself only sets ACTION_NATIVE_GO_BACK and ACTION_NATIVE_CLOSE.
     */
    public static final String ACTION_LEFT_BACK = "leftBack";
    public static final String ACTION_LEFT_CLOSE = "leftClose";
    public static final String ACTION_SHOW_ACTIONBAR = "showNavBar";
    public static final String ACTION_HIDE_ACTIONBAR = "hideNavBar";
    public static final String ACTION_NATIVE_GO_BACK = "actionNativeGoBack";
    public static final String ACTION_NATIVE_CLOSE = "actionNativeClose";
    public static final String ACTION_UPDATE_ACTION_BAR_RIGHT_MENU = "navSetting";
    public static final String ACTION_SCREENER_UPDATE = "updateScreenerList";
    public static final String ACTION_PRIVACY_AUTH = "privacyAuth";

    public static final String ACTION_CHECK_WEFOLIO_TRADE = "checkWefolioTradePermission";
    public static final String ACTION_CLICK_WEFOLIO_TRADE = "clickWefolioTradeBtn";
    public static final String ACTION_CHECK_WEFOLIO_RI_TRADE = "checkWefolioRITradePermission";
    public static final String ACTION_CLICK_WEFOLIO_RI_TRADE = "clickWefolioRITradeBtn";

    public static final String ACTION_US_FUND_GET_INFO = "getBuyRedeemData";
    public static final String ACTION_US_FUND_ADD_TO_PORTFOLIOS = "addToPortfolios";
    public static final String ACTION_US_FUND_SUCCESSFUL = "fundOrderSubmitSuccess";
    public static final String ACTION_STATUS_BAR_SETTING = "statusBarSetting";
    public static final String ACTION_SHOW_SHARE = "showShare";

    public static final String ACTION_LOAD_ERROR = "showLoadError";
    public static final String ACTION_NEWS_BUTTON_VISIABLE = "newsDetailsIsShowBtn";
    public static final String ACTION_SYMBOL_CHOOSE = "symbolChoose";
    /**
     * 港股国际编号授权成功
     */
    public static final String ACTION_HK_IDR_AUTHED = "closeIdrModal";
    /**
     * 港股W8表授权成功
     */
    public static final String ACTION_HK_W8_AUTHED = "closeW8Modal";

    public static final String ACTION_OPEN_WEB_VIEW = "actionOpenWebView";

    /**
     * Used as Message.what so the receiver can tell a JsMessage payload from an error code and
     * text pair.
     */
    public static final int MSG_TYPE_SUCCESS = 0;
    public static final int MSG_TYPE_ERROR = 1;//错误类型

    private static final String TAG = "BaseJsBridging";

    /**
     * May be null, in which case handlerMessage and handlerErrorMsg drop every message without
     * reporting it.
     */
    private Handler mHandler;
    /**
     * Dereferenced by the gate check and the warning logs of almost every bridge method, so it
     * must be non-null for the life of this object.
     */
    private JsWebView mWebView;

    public BaseJsBridging(Handler handler, JsWebView webView) {
        this.mHandler = handler;
        mWebView = webView;
    }

    /**
     * Wraps the raw string as the single subscriptionGroupUuid parameter of a SUBSCRIPTION-module
     * message; the literal action equals OLD_ACTION_SUBSCRIBE_RIGHT_NOW, so consumers matching
     * that constant see it.
     */
    @JavascriptInterface
    public void subscribeRightNow(String data) {
        if (isInterceptJsBridge()) {
            Logger2.warn(TAG, WebViewTrustManager.getInstance().getViewUrl(mWebView.getWebView()) + "\t" + "interceptJsBridge" + "\t" + " method subscribeRightNow " + " data:" + data);
            return;
        }
        JsMessage msg = new JsMessage();
        msg.action = "subscribeRightNow";
        msg.module = WebViewActionHandler.ActionSource.SUBSCRIPTION.getType();

        HashMap<String, String> params = new HashMap<>();
        params.put("subscriptionGroupUuid", data);
        msg.params = params;
        handlerMessage(msg);
    }

    /**
     * Main JSON entry point: the string is parsed with fastjson into a JsResponse, and code 200
     * forwards its data as a JsMessage while any other code posts errorCode and msg as an error
     * message. A null parse result posts nothing, and parse exceptions are only logged, so the
     * page never sees a failure.
     */
    @JavascriptInterface
    public void postMessage(String data) {
        if (isInterceptJsBridge()) {
            Logger2.warn(TAG, WebViewTrustManager.getInstance().getViewUrl(mWebView.getWebView()) + "\t" + "interceptJsBridge" + "\t" + " method postMessage " + " jsonObject:" + data);
            return;
        }
        try {
            JsResponse jsResponse = JSON.parseObject(data, JsResponse.class);
            if (jsResponse != null) {
                if (jsResponse.code == 200) {
                    handlerMessage(jsResponse.data);
                } else {
                    handlerErrorMsg(jsResponse.errorCode, jsResponse.msg);
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }
    }

    @JavascriptInterface
    public void shareUrl(String shareUrl, String title, String content) {
        if (isInterceptJsBridge()) {
            Logger2.warn(TAG, WebViewTrustManager.getInstance().getViewUrl(mWebView.getWebView()) + "\t" + "interceptJsBridge" + "\t" + " method shareUrl:" + "\t" + "shareTitle:" + title + "\t" + "shareContent:" + content);
            return;
        }
        WebViewActionHandler.shareWebPage(mWebView.getWebView(), shareUrl, title, content);
    }

    /**
     * Same as the three-argument overload, but typeCode is URL-decoded as UTF-8 before use, so
     * "a%2Cb" becomes "a,b" and "+" becomes a space. A value that CollectionUtils.isEmpty reports
     * empty is passed through unchanged.
     */
    @JavascriptInterface
    public void shareUrl(String shareUrl, String title, String content, String typeCode) {
        if (isInterceptJsBridge()) {
            Logger2.warn(TAG, WebViewTrustManager.getInstance().getViewUrl(mWebView.getWebView()) + "\t" + "interceptJsBridge" + "\t" + " method shareUrl:" + "\t" + "shareTitle:" + title + "\t" + "shareContent:" + content);
            return;
        }
        String filterType = typeCode;
        if (!CollectionUtils.isEmpty(typeCode)) {
            try {
                filterType = URLDecoder.decode(typeCode, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // A decode failure shares with no channel filter rather than with the undecoded
                // text.
                filterType = "";
            }
        }
        WebViewActionHandler.shareWebPageToChannel(mWebView.getWebView(), shareUrl, title, content, filterType);
    }

    @JavascriptInterface
    public void shareImage(String imgUrl, String title, String content) {
        if (isInterceptJsBridge()) {
            Logger2.warn(TAG, WebViewTrustManager.getInstance().getViewUrl(mWebView.getWebView()) + "\t" + "interceptJsBridge" + "\t" + " method shareImage:" + "\t" + "shareTitle:" + title + "\t" + "shareContent:" + content);
            return;
        }
        WebViewActionHandler.shareImage(mWebView.getWebView(), imgUrl, title, content);
    }

    /**
     * Unlike the data-carrying methods, this one and the two close methods skip the gate check, so
     * a page can always ask the native side to go back or close.
     */
    @JavascriptInterface
    public void NativeGoBack() {
        Logger2.debug(TAG, "js mCall app NativeGoBack");
        JsMessage msg = new JsMessage();
        msg.action = ACTION_NATIVE_GO_BACK;
        handlerMessage(msg);
    }

    @JavascriptInterface
    public void NativeClose() {
        Logger2.debug(TAG, "js mCall app NativeGoBack");
        JsMessage msg = new JsMessage();
        msg.action = ACTION_NATIVE_CLOSE;
        handlerMessage(msg);
    }

    /**
     * Posts the same action as NativeClose, so both JavaScript names lead to the same native
     * handling.
     */
    @JavascriptInterface
    public void close() {
        Logger2.debug(TAG, "js mCall app close");
        JsMessage msg = new JsMessage();
        msg.action = ACTION_NATIVE_CLOSE;
        handlerMessage(msg);
    }

    @JavascriptInterface
    public void logger(String msg) {
        Logger2.debug(TAG, "js mCall app logger, data:" + msg);
    }

    /**
     * The raw data string is handed unparsed to CommandDispatcher.executeAction together with the
     * context and the web view. Any exception is logged as a warning and is not passed back to the
     * page.
     */
    @JavascriptInterface
    public void openWeb(String data) {
        if (isInterceptJsBridge()) {
            Logger2.warn(TAG, WebViewTrustManager.getInstance().getViewUrl(mWebView.getWebView()) + "\t" + "interceptJsBridge" + "\t" + " method openWeb" + " data:" + data);
            return;
        }
        try {
            CommandDispatcher.getInstance().executeAction(data, mWebView.getContext(), new JsBridgeManager.CloseCallback() {
                @Override
                public void onClose() {
                    // Routes the close request through the same Handler message as a
                    // JavaScript-initiated close.
                    NativeClose();
                }
            }, mWebView.getWebView());
        } catch (Exception e) {
            Logger2.warn(TAG, "deal openWeb error:" + e.toString());
        }
    }

    /**
     * Protected so subclasses can post their own JsMessages along the same path. The JsMessage is
     * stored with putSerializable, so it and everything it holds must be Serializable.
     * obtainMessage takes a pooled Message already targeted at mHandler, and sendToTarget queues
     * it there.
     */
    protected void handlerMessage(JsMessage msg) {
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(INTENT_KEY_JS_HANDLER_DATA, msg);
            Message message = mHandler.obtainMessage(MSG_TYPE_SUCCESS);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    /**
     * Both strings are stored with putSerializable; the receiver reads them back with getString,
     * which works because the values are Strings.
     */
    private void handlerErrorMsg(String code, String errorMsg) {
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(INTENT_KEY_JS_ERROR_CODE, code);
            bundle.putSerializable(INTENT_KEY_JS_ERROR_MSG, errorMsg);
            Message message = mHandler.obtainMessage(MSG_TYPE_ERROR);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    /**
     * True only when all four checks hold. Because && short-circuits left to right, the dispatcher
     * and trust manager checks run only when the earlier checks pass.
     */
    private boolean isInterceptJsBridge() {
        return !BaseApplication.instance.isEmulator()
                && NetworkStatus.isEnabled()
                && CommandDispatcher.getInstance().canGoBack()
                && WebViewTrustManager.getInstance().shouldAllow(mWebView.getWebView(), JsBridgeManager.getInstance().isOffsiteStrictEnabled());
    }

    /**
     * Maps the "iconName" entry to a built-in drawable: lightOnly true picks the plain resource
     * and false picks the "_light" variant, so "share" with lightOnly false gives
     * ic_vector_tab_share_light. Any other name, including a missing one, decodes the "icon" entry
     * as a bitmap; if decoding throws, the error is logged and null is returned.
     */
    public static Drawable getNavSettingDrawable(Context context, HashMap<String, String> param, boolean lightOnly) {
        Drawable icon;
        String iconName = param.get("iconName");
        // A switch on a null String throws NullPointerException, so a missing name is turned into
        // one that falls through to the default branch.
        if (iconName == null) iconName = "";
        switch (iconName) {
            case "search":
                icon = lightOnly ? context.getDrawable(R.drawable.icon_web_seach) : context.getDrawable(R.drawable.icon_web_seach_light);
                break;
            case "close":
                icon = lightOnly ? context.getDrawable(com.talvidor.core.R.drawable.action_bar_close) : context.getDrawable(com.talvidor.core.R.drawable.action_bar_close_light);
                break;
            case "share":
                icon = lightOnly ? context.getDrawable(com.talvidor.resource.R.drawable.ic_vector_tab_share) : context.getDrawable(com.talvidor.resource.R.drawable.ic_vector_tab_share_light);
                break;
            case "help":
                icon = lightOnly ? context.getDrawable(com.talvidor.resource.R.drawable.ic_customer_service) : context.getDrawable(com.talvidor.resource.R.drawable.ic_customer_service_light);
                break;
            case "history":
                icon = lightOnly ? context.getDrawable(com.talvidor.resource.R.drawable.ic_history) : context.getDrawable(com.talvidor.resource.R.drawable.ic_history_light);
                break;
            case "message":
                icon = lightOnly ? context.getDrawable(com.talvidor.resource.R.drawable.ic_vector_tab_message) : context.getDrawable(com.talvidor.resource.R.drawable.ic_vector_tab_message_light);
                break;
            case "back":
                icon = lightOnly ? context.getDrawable(com.talvidor.resource.R.drawable.ic_vector_nav_back) : context.getDrawable(com.talvidor.resource.R.drawable.ic_vector_nav_back_normal_light);
                break;
            case "qa":
                icon = lightOnly ? context.getDrawable(com.talvidor.resource.R.drawable.ic_vector_tab_help) : context.getDrawable(com.talvidor.resource.R.drawable.ic_vector_tab_help_light);
                break;
            default:
                String base64 = param.get("icon");
                icon = null;
                try {
                    icon = new BitmapDrawable(context.getResources(), BitmapUtils.decodeBitmap(base64));
                } catch (Exception e) {
                    Logger2.warn("getNavSettingRightMenuDrawable", "create bitmapDrawable error:" + e.toString());
                }
        }
        return icon;
    }

    /**
     * Defaults lightOnly to false, which selects the "_light" icon variants.
     */
    public static void updateActionRightMenu(ActionBar actionBar, BaseWebView baseWebView, HashMap<String, String> settingParams) {
        updateActionRightMenu(actionBar, baseWebView, settingParams, false);
    }

    /**
     * Returns an empty list for null input, but returns null when JsonKt.toJsonArray yields null,
     * so callers must handle both results. Array entries that are not objects still add a blank
     * PortfolioTicker, so the list length always equals the array length. Missing keys become ""
     * via optString, or 0 for currencyId. Some JSON keys differ from the setters: name sets
     * disName, type sets tickerType and exchangeCode sets symbolExchange.
     */
    public static List<PortfolioTicker> parseStocksAddToPortfolio(String data) {
        JSONArray json = null;
        if (data != null)
            json = JsonKt.toJsonArray(data);
        else json = new JSONArray();
        if (json == null) return null;
        List<PortfolioTicker> results = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = json.optJSONObject(i);
            PortfolioTicker mTickerBean = new PortfolioTicker();
            if (jsonObject != null) {
                mTickerBean.setTemplate(jsonObject.optString("template"));
                mTickerBean.setRegionID(jsonObject.optString("regionId"));
                mTickerBean.setDisSymbol(jsonObject.optString("disSymbol"));
                mTickerBean.setDisName(jsonObject.optString("name"));
                mTickerBean.setDisExchangeCode(jsonObject.optString("disExchangeCode"));
                mTickerBean.setTickerType(jsonObject.optString("type"));
                mTickerBean.setTickerId(jsonObject.optString("tickerId"));
                mTickerBean.setCurrencyId(jsonObject.optInt("currencyId"));
                mTickerBean.setSymbolExchange(jsonObject.optString("exchangeCode"));
                mTickerBean.setSymbol(jsonObject.optString("symbol"));
            }
            results.add(mTickerBean);
        }
        return results;
    }

    /**
     * Applies only a text item, coloured from the cg006 theme attribute, whose click runs the
     * item's page action. Icon items, unknown types and a null param map leave the bar unchanged,
     * and existing items are not cleared first.
     */
    public static void updateAppActionRightMenu(AppActionBar actionBar, BaseWebView baseWebView, HashMap<String, String> param, boolean lightOnly) {
        if (param == null) return;
        ActionBar.ActionItem r2 = createMenuAction(baseWebView, param, true, lightOnly);
        if (r2 instanceof ActionBar.TextItem) {
            ActionBar.TextItem textItem = (ActionBar.TextItem) r2;
            actionBar.setMenuText(textItem.getText(), ThemeUtils.resolveThemeColor(actionBar.getContext(), com.talvidor.resource.R.attr.cg006), __ -> {
                textItem.performAction(__);
                return null;
            });
        }
    }

    /**
     * Clears the right-hand items before anything else, so a null map removes any page menu.
     * Without a "multiple_menu" entry, the whole map describes one R2 item.
     */
    public static void updateActionRightMenu(ActionBar actionBar, BaseWebView baseWebView, HashMap<String, String> settingParams, boolean lightOnly) {
        actionBar.clearRightItems();
        if (settingParams == null) return;
        String json = settingParams.get("multiple_menu");
        if (TextUtils.isEmpty(json)) {
            ActionBar.ActionItem item = createMenuAction(baseWebView, settingParams, true, lightOnly);
            actionBar.setR2Item(item);
        } else {
            // "multiple_menu" must be a JSON object keyed l1, l2, r1 and r2, each holding a string
            // map such as {"r2":{"type":"text","text":"Done","action":"save"}}. Only r2 may be a
            // text item, and absent or unsupported slots keep their current item. Malformed JSON
            // makes fastjson throw out of this method.
            HashMap<String, HashMap<String, String>> jsonResult = JSON.parseObject(json, new TypeReference<HashMap<String, HashMap<String, String>>>() {
            }.getType());
            if (CollectionUtils.isEmpty(jsonResult)) return;
            ActionBar.ActionItem l1 = createMenuAction(baseWebView, jsonResult.get("l1"), false, lightOnly);
            if (l1 != null) actionBar.setLeftItem(l1);

            ActionBar.ActionItem l2 = createMenuAction(baseWebView, jsonResult.get("l2"), false, lightOnly);
            if (l2 != null) actionBar.setL2Item(l2);

            ActionBar.ActionItem r1 = createMenuAction(baseWebView, jsonResult.get("r1"), false, lightOnly);
            if (r1 != null) actionBar.setR1Item(r1);

            ActionBar.ActionItem r2 = createMenuAction(baseWebView, jsonResult.get("r2"), true, lightOnly);
            if (r2 != null) actionBar.setR2Item(r2);
        }
    }

    /**
     * Returns null for a null map, for a type other than "icon" or "text", and for "text" when
     * supportText is false. The returned item keeps the map itself, so the drawable is rebuilt
     * from it on every getDrawable2 call and the action is read at click time.
     */
    private static ActionBar.ActionItem createMenuAction(BaseWebView baseWebView, HashMap<String, String> menuItem, boolean supportText, boolean lightOnly) {
        if (menuItem == null) return null;
        ActionBar.ActionItem actionItem = null;
        String menuType = menuItem.get("type");
        if ("icon".equals(menuType)) {
            actionItem = new ActionBar.DrawableItem() {
                @Override
                public Drawable getDrawable2() {
                    return getNavSettingDrawable(baseWebView.getContext(), menuItem, lightOnly);
                }

                @Override
                public void performAction(View v) {
                    // The click runs the page-supplied action name as JavaScript in the web view
                    // via JsScripts.buildActionJs.
                    baseWebView.executeJs(JsScripts.buildActionJs(menuItem.get("action")));
                }
            };
        } else if ("text".equals(menuType) && supportText) {
            actionItem = new ActionBar.TextItem() {
                @Override
                public String getText() {
                    return menuItem.get("text");
                }

                @Override
                public void performAction(View v) {
                    baseWebView.executeJs(JsScripts.buildActionJs(menuItem.get("action")));
                }
            };
        }
        return actionItem;
    }


    /**
     * Serializable so it can be put in a Bundle or Intent. isNeedHelp and appendCommParams default
     * to true, and every other field starts false, 0 or null.
     */
    public static class WebViewParams implements Serializable {
        public String url;
        public boolean isNeedLink;
        public boolean isNeedHelp = true;
        public boolean isNeedCheckPwd;
        public boolean isTrade;
        public boolean appendCommParams = true;
        public boolean closeCurrent = false;
        public boolean silent;
        public int brokerId;
        public int silentNavHeight;
        public boolean canShare;
        public boolean canRefresh;
        public String statusBarIconColor;
        public boolean supportTheme;
        public boolean browser;
        public boolean needSpecialCheck = false;
    }
}
