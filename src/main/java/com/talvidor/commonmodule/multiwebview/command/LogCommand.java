/*
 * Handles the "log" bridge action. It writes the page's message to the debug log under the tag
 * "H5_" plus the module, and reports through onResult whether a message key was present.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Map;

public class LogCommand implements CommandHandler {
    @Override
    public void handle(Context context, View view, Map jsonParams, ErrorCallback errorCallback) {
        if (jsonParams != null && jsonParams.containsKey("message")) {
            // String.valueOf turns a missing module into the text "null", so the tag becomes
            // "H5_null".
            String module = String.valueOf(jsonParams.get("module"));
            String message = String.valueOf(jsonParams.get("message"));

            Logger2.d("H5_" + module, message);
            errorCallback.onResult(true);
            return;
        }
        errorCallback.onResult(false);
    }

    @Override
    public String getAction() {
        return "log";
    }

}
