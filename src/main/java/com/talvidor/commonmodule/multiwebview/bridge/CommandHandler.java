/*
 * Bridge command contract: an action name, and a handler taking context, view, parameter map,
 * ErrorCallback.
 */
package com.talvidor.commonmodule.multiwebview.bridge;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface CommandHandler {

    String getAction();

    void handle(Context context, View view, Map map, ErrorCallback errorCallback);
}
