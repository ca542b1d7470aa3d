/*
 * Handles "fbEvent". With a "content" param it logs a content-view event through
 * FacebookEventReporter, along with the optional contentId, and reports true. Without "content" it
 * reports false.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.core.statistics.FacebookEventReporter;

import java.util.Map;

public class FbEventCommand implements CommandHandler {
    @Override
    public void handle(Context context, View sourceView, Map params, ErrorCallback errorCallback) {
        if (params == null || !params.containsKey("content")) {
            errorCallback.onResult(false);
            return;
        }
        String content = params.get("content").toString();

        Object contentId = params.get("contentId");
        // A missing contentId is passed as a real null, not as the text "null".
        FacebookEventReporter.logContentView(contentId != null ? contentId.toString() : null, content);
        errorCallback.onResult(true);
    }

    @Override
    public String getAction() {
        return "fbEvent";
    }
}
