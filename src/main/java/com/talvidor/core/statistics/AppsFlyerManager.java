/*
 * Starts the AppsFlyer SDK with the app's dev key from resources and sends events through its
 * shared AppsFlyerLib instance. Neither log method passes the caller's map itself to the SDK:
 * logEvent2 sends a copy, and logContentView builds a new map from its arguments.
 */
package com.talvidor.core.statistics;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.talvidor.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts AppsFlyer and sends the app's events to it.
 */
public class AppsFlyerManager {

    public static void initialize(Application application) {
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        // init has to run before start; the null second argument means no conversion listener is
        // registered.
        appsFlyerLib.init(application.getString(R.string.appsflyer_dev_key), null, application);
        appsFlyerLib.start(application);
    }

    public static void logEvent2(Context context, String eventName, Map<String, ?> eventValues) {
        // A null map stays null rather than becoming empty; otherwise the copy turns the
        // Map<String, ?> into the Map<String, Object> that logEvent takes.
        Map<String, Object> values = eventValues == null ? null : new HashMap<>(eventValues);
        AppsFlyerLib.getInstance().logEvent(context, eventName, values);
    }

    /**
     * Null arguments are left out of the event's values.
     */
    public static void logContentView(Context context, String eventName, String content, String contentId,
                                      String contentType, String source, Map<String, ?> extras) {
        // Extras go in first, so a non-null content, id, type or source replaces an extra under
        // the same key; e.g. extras {source=push} with source "banner" sends source=banner.
        Map<String, Object> values = new HashMap<>();
        if (extras != null) {
            values.putAll(extras);
        }
        if (content != null) {
            values.put(AFInAppEventParameterName.CONTENT, content);
        }
        if (contentId != null) {
            values.put(AFInAppEventParameterName.CONTENT_ID, contentId);
        }
        if (contentType != null) {
            values.put(AFInAppEventParameterName.CONTENT_TYPE, contentType);
        }
        if (source != null) {
            values.put("source", source);
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, values);
    }
}
