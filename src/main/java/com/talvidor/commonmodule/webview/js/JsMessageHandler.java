/*
 * Consumes the messages BaseJsBridging posts and acts on them on this Handler's looper. A success
 * message carrying a login or register request stores its params and registers a login listener
 * with CommandDispatcher, then asks LoginService to refresh or clear the account; when the
 * listener reports login or registration, it calls the page's named callback with true. All other
 * requests go to CommandDispatcher.dispatch and, if nothing handles them there, to the web view's
 * own JS callback. Error messages show their text as a toast. The web view is held weakly, so each
 * path first checks that it still exists and does nothing once it is gone.
 */
package com.talvidor.commonmodule.webview.js;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.commonmodule.multiwebview.bridge.ResultCallback2;
import com.talvidor.commonmodule.webview.JsWebView;
import com.talvidor.commonmodule.webview.bean.JsMessage;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class JsMessageHandler extends Handler {
    /**
     * Weak so queued messages do not keep a closed page's web view alive.
     */
    private WeakReference<JsWebView> webViewRef;
    /**
     * Holds a single pending request, so a newer login or register request replaces an older one
     * that has not finished.
     */
    private HashMap<String, String> pendingParams;
    /**
     * Login and registration each fire the stored callback once and then clear pendingParams, so a
     * repeated event does nothing. Logout and cancel leave the request pending for a later login.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            if (pendingParams != null) {
                runJsCallback(pendingParams);
                pendingParams = null;
            }
        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onRegister() {
            if (pendingParams != null) {
                runJsCallback(pendingParams);
                pendingParams = null;
            }
        }

        @Override
        public void onCancel() {

        }
    };

    public JsMessageHandler(JsWebView webView) {
        webViewRef = new WeakReference<>(webView);
    }


    /**
     * Requires a "callback" entry and builds a javascript: URL that calls it with true; for
     * example, callback "onAuth" runs "javascript:onAuth(true)".
     */
    private void runJsCallback(HashMap<String, String> value){
        if (value != null && value.containsKey("callback")) {
            String js = "javascript:" + value.get("callback") + "(true)";
            if (webViewRef != null && webViewRef.get() != null) {
                webViewRef.get().executeJs(js);
            }
        }
    }

    /**
     * Matches only the COMMON module, compared case-insensitively, with either a "login" action or
     * a "dispatch" action whose funcUrl begins with the app's login scheme prefix.
     */
    private boolean isLoginRequest(String module, String action, HashMap<String, String> params) {
        if (WebViewActionHandler.ActionSource.COMMON.getType().equalsIgnoreCase(module)) {
            if ("login".equalsIgnoreCase(action)) {
                return true;
            } else if("dispatch".equalsIgnoreCase(action)){
                if (params != null && params.containsKey("funcUrl")){
                   String value = params.get("funcUrl");
                   if (value != null && value.startsWith("exampleapp://exampleapp/login")){
                       return true;
                   }
                }
            }
        }
        return false;
    }

    /**
     * Same shape as isLoginRequest, with the dispatch case matching a funcUrl that begins with the
     * register prefix instead.
     */
    private boolean isRegisterRequest(String module, String action, HashMap<String, String> params) {
        if (WebViewActionHandler.ActionSource.COMMON.getType().equalsIgnoreCase(module)) {
            if ("login".equalsIgnoreCase(action)) {
                return true;
            } else if("dispatch".equalsIgnoreCase(action)){
                if (params != null && params.containsKey("funcUrl")){
                    String value = params.get("funcUrl");
                    if (value != null && value.startsWith("exampleapp://exampleapp/register")){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {

        // Any other what value is ignored.
        switch (msg.what) {
            case BaseJsBridging.MSG_TYPE_SUCCESS:

                JsMessage jsMessage = (JsMessage) msg.getData().getSerializable(BaseJsBridging.INTENT_KEY_JS_HANDLER_DATA);
                if (jsMessage != null){
                    // A message arriving after the web view is gone is dropped, so no login flow
                    // or dispatch starts for a closed page.
                    if (webViewRef != null && webViewRef.get() != null) {

                        if(isLoginRequest(jsMessage.module, jsMessage.action, jsMessage.params)){
                            // The params are stored and the listener registered before the account
                            // call, so a listener event fired during refreshAccount already finds
                            // the callback.
                            pendingParams = jsMessage.params;
                            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                            CommandDispatcher.getInstance().registerLoginListener(loginListener);
                            loginService.refreshAccount();
                        }else if (isRegisterRequest(jsMessage.module, jsMessage.action, jsMessage.params)){
                            pendingParams = jsMessage.params;
                            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                            CommandDispatcher.getInstance().registerLoginListener(loginListener);
                            // A register request clears the account instead of refreshing it; both
                            // paths resolve through the same listener.
                            loginService.clearAccount();
                        }else {
                            dispatchRequest(webViewRef.get().getContext(),jsMessage.action, jsMessage.module, jsMessage.callback, jsMessage.params);
                        }
                    }
                }
                break;
            case BaseJsBridging.MSG_TYPE_ERROR:
                String errorCode = msg.getData().getString(BaseJsBridging.INTENT_KEY_JS_ERROR_CODE);
                String errorMsg = msg.getData().getString(BaseJsBridging.INTENT_KEY_JS_ERROR_MSG);

                if (webViewRef != null) {
                    // The toast is shown only while the web view and its context still exist.
                    if (webViewRef != null && webViewRef.get() != null && webViewRef.get().getContext() != null) {
                        ToastHelper.showToast(errorMsg);
                    }
                }

                break;
        }
    }
    /**
     * The params map is serialized to a JSON string for CommandDispatcher. When the dispatcher
     * reports the request as unhandled, the original map goes to the web view's JS callback, if it
     * has one.
     */
    private void dispatchRequest(Context context, String action, String module, String callback, HashMap<String, String> params) {

        final JsWebView webView = webViewRef.get();
        if (webView != null) {
            CommandDispatcher.getInstance().dispatch(context, module, action, callback, JsonUtils.toJson(params), webView.getWebView(), new ResultCallback2() {
                @Override
                public void onResult(boolean handle) {
                    if (!handle
                            && webView != null
                            && webView.getJsCallback() != null) {
                        webView.getJsCallback().handle(module, action, params);
                    }
                }
            });
        }
    }
}
