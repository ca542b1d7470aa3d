/*
 * Holds the pending auth in two fields, callback and pendingCall; show first ends the one before
 * and then gives the new callback onStart. After that, show either opens the page or starts the
 * server check. A reply that needs no questions, a failed check, cancelAuth, release and
 * submitAuth with autoClose each finish the callback through takeCallback, which empties the field
 * first. Only submitAuth without autoClose leaves the callback held, so release has to end that
 * auth.
 */
package com.talvidor.commonmodule.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Runs one privacy auth at a time. The server is asked whether the scene needs the auth questions;
 * if not, its tdid is the result at once, otherwise PrivacyAuthWebViewActivity shows the question
 * page and reports back through submitAuth or cancelAuth. A new auth replaces the pending one.
 */
public class PrivacyAuthManager {
    private static final String TAG = "PrivacyAuthManager";
    /**
     * volatile, so the double-checked lock in getInstance cannot hand another thread a partly
     * built instance.
     */
    private static volatile PrivacyAuthManager instance;

    /**
     * The callback of the pending auth; null once it has been finished or when no auth is pending.
     */
    private PrivacyAuthCallback callback;
    /**
     * The server check in flight; the reply handlers compare against it to drop replies of an auth
     * that was replaced or released.
     */
    private Call<Map<String, String>> pendingCall;

    public static PrivacyAuthManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyAuthManager.class) {
                if (instance == null) {
                    instance = new PrivacyAuthManager();
                }
            }
        }
        return instance;
    }

    public void startAuth(Context context, String title, String scene, String tag, PrivacyAuthCallback callback) {
        // Passes empty account fields and 0 for both int types, so neither authApplyType nor
        // authSubType is sent.
        startAuth(context, title, scene, tag, "", "", 0, 0, callback);
    }

    public void startAuth(Context context, String title, String scene, String tag, String accountType, String account,
                          PrivacyAuthCallback callback) {
        startAuth(context, title, scene, tag, accountType, account, 0, 0, callback);
    }

    /**
     * authApplyType and authSubType of 0 are not sent.
     */
    public void startAuth(Context context, String title, String scene, String tag, String accountType, String account,
                          int authApplyType, int authSubType, PrivacyAuthCallback callback) {
        // url stays null and closeable stays true, so this path always runs the server check and
        // opens a page that closes itself after submitting.
        PrivacyAuthConfig config = new PrivacyAuthConfig.Builder(scene).title(title).setTag(tag).build();
        config.accountType = accountType;
        config.account = account;
        config.authApplyType = authApplyType;
        config.authSubType = authSubType;
        show(context, config, callback);
    }

    /**
     * With a url in the config the page is shown at once; otherwise the server decides.
     */
    public void show(Context context, PrivacyAuthConfig config, PrivacyAuthCallback callback) {
        // Must come before the new callback is stored, because release finishes whatever callback
        // is held; the replaced auth's callback gets only onFinish.
        release();
        this.callback = callback;
        // onStart comes before any page or request, so it precedes the matching onFinish.
        if (callback != null) {
            callback.onStart();
        }
        // A ready url skips the server; pendingCall stays null, so release has nothing to cancel.
        if (!TextUtils.isEmpty(config.url)) {
            openPage(context, config, config.url);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", config.scene);
        params.put("type", config.tag);
        params.put("accountType", config.accountType);
        params.put("account", config.account);
        // 0 means unset: an authApplyType of 0 adds no key, while 2 would add "authApplyType": 2
        // to the body.
        if (config.authApplyType != 0) {
            params.put("authApplyType", config.authApplyType);
        }
        if (config.authSubType != 0) {
            params.put("authSubType", config.authSubType);
        }
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params));
        UserApiInterface api = ApiServiceFactory.getInstance().createService(UserApiInterface.class,
                DnsManager.getUrl(HostConfig.ApiType.USERAPI));
        final Call<Map<String, String>> call = api.isNeedPrivacyAuth(body);
        // Stored before enqueue so the reply handlers can recognise this call as the current one.
        pendingCall = call;
        call.enqueue(new NetworkCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Call<Map<String, String>> c, Map<String, String> data) {
                // A reply of a replaced or released auth is dropped; this also covers a cancelled
                // call that still reports back.
                if (pendingCall != call) return;
                pendingCall = null;
                String url = data == null ? null : data.get("url");
                // Questions are shown only when needQuestion is the string "true" and a url came
                // with it; a "true" without a url falls through to the tdid result.
                if (data != null && "true".equals(data.get("needQuestion")) && !TextUtils.isEmpty(url)) {
                    // The callback stays held; the page reports later through submitAuth or
                    // cancelAuth.
                    openPage(context, config, url);
                } else {
                    // answered is false because no page was shown; a null data gives a null tdid.
                    PrivacyAuthCallback cb = takeCallback();
                    if (cb != null) {
                        cb.onSuccess(false, data == null ? null : data.get("tdid"), null);
                        cb.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (pendingCall != call) return;
                pendingCall = null;
                Logger2.info(TAG, "needQuestion failed: " + (error == null ? null : error.msg));
                PrivacyAuthCallback cb = takeCallback();
                if (cb != null) {
                    cb.onError(error);
                    cb.onFinish();
                }
            }
        });
    }

    private void openPage(Context context, PrivacyAuthConfig config, String url) {
        Intent intent = new Intent(context, PrivacyAuthWebViewActivity.class);
        // These extras are read by PrivacyAuthWebViewActivity; key_auto_close decides whether the
        // page closes itself after submitting.
        intent.putExtra("key_url", url);
        intent.putExtra("key_auto_close", config.closeable);
        if (!TextUtils.isEmpty(config.title)) {
            WebViewConfig webViewConfig = new WebViewConfig();
            webViewConfig.title = config.title;
            intent.putExtra("key_web_view_config", JSON.toJSONString(webViewConfig));
        }
        // A non-Activity context, such as the application, cannot start an activity without a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Called by the page. With autoClose the auth ends here; otherwise it stays open for the
     * caller, which ends it with release once it is done with the result.
     */
    public void submitAuth(String data, String tradePwd, boolean autoClose) {
        // Without autoClose the callback stays held, so a later submit from the same page reaches
        // it again and onFinish waits for release.
        PrivacyAuthCallback cb = autoClose ? takeCallback() : callback;
        if (cb != null) {
            cb.onSuccess(true, data, tradePwd);
            if (autoClose) {
                cb.onFinish();
            }
        }
    }

    /**
     * Called by the page when it closes without a result.
     */
    public void cancelAuth() {
        // After a self-closing submit the callback has already been taken, so a later call does
        // nothing.
        PrivacyAuthCallback cb = takeCallback();
        if (cb != null) {
            cb.onCancel();
            cb.onFinish();
        }
    }

    /**
     * Ends the pending auth without a result: a running server check is cancelled and the
     * callback only gets onFinish.
     */
    public void release() {
        // Clearing the field after cancelling makes any reply that still arrives fail the identity
        // check in the handlers.
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        PrivacyAuthCallback cb = takeCallback();
        if (cb != null) {
            cb.onFinish();
        }
    }

    /**
     * The field is cleared before the callback runs, so a callback that starts a new auth inside
     * onSuccess or onFinish leaves that new auth's callback untouched.
     */
    private PrivacyAuthCallback takeCallback() {
        PrivacyAuthCallback cb = callback;
        callback = null;
        return cb;
    }
}
