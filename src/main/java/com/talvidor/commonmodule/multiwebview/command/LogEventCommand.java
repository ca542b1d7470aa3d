/*
 * Handles the "logEvent" bridge action by passing an event name and optional parameters from the
 * page to WebViewActionHandler.logStatisticsEvent. It reports true when an event_name key is
 * present and false otherwise.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;

import java.util.Map;

public class LogEventCommand implements CommandHandler {
    @Override
    public void handle(Context context, View view, Map jsonParams, ErrorCallback errorCallback) {
        // The values are read with toString, so a key that is present but holds null throws
        // NullPointerException here instead of reporting false.
        if (jsonParams != null && jsonParams.containsKey("event_name")) {
            //send log
            String eventName = jsonParams.get("event_name").toString();
            // When event_params is absent, the event is logged with an empty parameter string.
            String logParams = "";
            if (jsonParams.containsKey("event_params")) {
                logParams = jsonParams.get("event_params").toString();
            }
            WebViewActionHandler.logStatisticsEvent(eventName, logParams);
            errorCallback.onResult(true);
            return;
        }
        errorCallback.onResult(false);
    }

    @Override
    public String getAction() {
        return "logEvent";
    }
}
