/*
 * Handles "dispatch". It opens the funcUrl param through WebViewActionHandler.openLinkInView,
 * passing the optional "data" value as a string, and reports that call's boolean result. A missing
 * or empty funcUrl reports false.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Map;

public class DispatchCommand  implements CommandHandler {
    @Override
    public void handle(Context context, View sourceView, Map params, ErrorCallback errorCallback) {
        if (params != null && params.containsKey("funcUrl")) {
            // String.valueOf turns a null value into the text "null", so a key mapped to null does
            // not count as empty here.
            String funcUrl = String.valueOf(params.get("funcUrl"));
            Object data = params.get("data");
            String param = null;
            if (data != null) {
                param = data.toString();
            }
            if (!CollectionUtils.isEmpty(funcUrl)) {
                errorCallback.onResult(WebViewActionHandler.openLinkInView(context, sourceView,
                        param, funcUrl));
                return;
            }
        }
        // Reached when params are null, funcUrl is absent, or funcUrl is empty.
        errorCallback.onResult(false);
    }

    @Override
    public String getAction() {
        return "dispatch";
    }
}
