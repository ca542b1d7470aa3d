/*
 * Handles "getAppInfo". It collects the requested column values, the social domain URL, a region
 * flag and, when there is a context, Google Play availability into one map. It then calls the page
 * callback with that map as JSON. The script goes out through onError with code 200, before
 * onResult(true).
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.networkapi.config.HostConfig.ApiType;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.interceptor.CommonHeadersProvider;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetAppInfoCommand implements CommandHandler {
    @Override
    public void handle(Context context, View sourceView, Map params, ErrorCallback errorCallback) {
        // "callback" is required; if it is missing, toString throws here before anything is sent.
        String callback = params.get("callback").toString();
        HashMap<String, Object> appInfo = new HashMap<String, Object>();

        if (params.containsKey("column")) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            // "column" holds a JSON array of names, such as ["a","b"]. Each name is resolved
            // against the common request headers and stored under that same name.
            ArrayList<String> columnList = gson.fromJson(params.get("column").toString(), listType);
            HashMap<String, String> commonHeaders = CommonHeadersProvider.getHeaders(BaseApplication.apiClient);
            for (String column : columnList) {
                Object value = WebViewActionHandler.resolveParam(column, commonHeaders);
                appInfo.put(column, value);
            }
        }

        String socialDomain;

        socialDomain = DnsManager.getUrl(ApiType.QUOTEAPI_GW);
        String cmDomain = CommentConfig.getInstance().getSocialDomain2();
        if (!TextUtils.isEmpty(cmDomain)) {
            String host = Uri.parse(socialDomain).getHost();
            socialDomain = DnsManager.replaceUrlHostNoFallback(host, socialDomain, cmDomain);
            if (!socialDomain.startsWith("http")) {
                socialDomain = "https://" + socialDomain;
            }
            if (!socialDomain.endsWith("/")) {
                socialDomain += "/";
            }
        }

        appInfo.put("socialDomain", socialDomain);

        // Read synchronously, unlike the callback-based getRegionConfig in JsBridgeManager.
        appInfo.put("regionOpen", TreatyAuthManager.getInstance().getRegionConfigSync());

        if(context != null){
            appInfo.put("isSupportGooglePlay", OrientationKt.isGooglePlayAvailable(context));
        }

        String script = "javascript:" + callback;
        if (!CollectionUtils.isEmpty(appInfo)) {
            // Example: callback "cb" gives "javascript:cb({...})" with the whole map inlined as
            // JSON.
            script += "(" + JsonUtils.toJson(appInfo) + ")";
        } else {
            script += "()";
        }

        // The script is delivered before the success flag is reported.
        errorCallback.onError(200,script);
        errorCallback.onResult(true);
    }

    @Override
    public String getAction() {
        return "getAppInfo";
    }
}
