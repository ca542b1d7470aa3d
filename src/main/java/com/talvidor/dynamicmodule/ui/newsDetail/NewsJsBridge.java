/*
 * Lets page JavaScript ask the native side to open a URL. The page calls openWeb with a JSON
 * string whose url field is parsed into ReloadParams, and that URL is passed to the
 * JsCallNativeInterface given at construction.
 */
package com.talvidor.dynamicmodule.ui.newsDetail;

import android.webkit.JavascriptInterface;

import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;

import java.io.Serializable;

/**
 * webview js调用原生的桥梁
 */
public class NewsJsBridge implements Serializable {


    public final static String METHOD_NAME_OPEN = "openWeb";
    private JsCallNativeInterface jsCallNativeInterface;

    public interface JsCallNativeInterface {
        void openUrl(String url);
    }

    public NewsJsBridge(JsCallNativeInterface jsCallNativeInterface) {
        this.jsCallNativeInterface = jsCallNativeInterface;
    }

    /**
     * Exposed to page JavaScript; the argument is a JSON object such as {"url":"..."}, and only
     * its url field is read and forwarded.
     */
    @JavascriptInterface
    public void openWeb(String json) {
        Logger.info("jdoe:reload url,json:" + json);
        ReloadParams params = JsonUtils.fromJson(json, ReloadParams.class);
        jsCallNativeInterface.openUrl(params.url);
    }

    public class ReloadParams implements Serializable {
        public String url;
    }

}
