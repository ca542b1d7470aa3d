/*
 * Maps route names to the class names of the subscription activities, building the map on the
 * first getInstance call and handing the same map to every later caller.
 */
package com.talvidor.subscription.component;

import com.talvidor.subscription.list.activity.SubscriptionHistoryActivity;
import com.talvidor.subscription.list.activity.SubscriptionProductsActivity;
import com.talvidor.subscription.list.activity.SubscriptionSelectActivity;
import com.talvidor.subscription.list.activity.WebViewActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The subscription screens by route name, built once and shared.
 */
public final class SubscriptionRouteTable {

    private static Map<String, String> routes;

    private SubscriptionRouteTable() {
    }

    /**
     * synchronized makes the first build happen only once across threads. The returned map is
     * read-only, so putting into it throws UnsupportedOperationException.
     */
    public static synchronized Map<String, String> getInstance() {
        if (routes == null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("subscription.products", SubscriptionProductsActivity.class.getName());
            map.put("subscription.select", SubscriptionSelectActivity.class.getName());
            map.put("subscription.history", SubscriptionHistoryActivity.class.getName());
            map.put("subscription.webview", WebViewActivity.class.getName());
            routes = Collections.unmodifiableMap(map);
        }
        return routes;
    }
}
