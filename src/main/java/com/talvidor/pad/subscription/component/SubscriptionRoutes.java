package com.talvidor.pad.subscription.component;

import com.talvidor.pad.subscription.list.fragment.SubscriptionHistoryFragment;
import com.talvidor.pad.subscription.list.fragment.SubscriptionProductsFragment;
import com.talvidor.pad.subscription.list.fragment.SubscriptionSelectFragment;
import com.talvidor.pad.subscription.list.fragment.WebViewFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The pad pages of the subscription routes: the same route names as the phone's
 * SubscriptionRouteTable, each shown as a fragment in the pad host.
 */
public final class SubscriptionRoutes {

    private SubscriptionRoutes() {
    }

    public static Map<String, Class> create() {
        HashMap<String, Class> map = new HashMap<>();
        map.put("subscription.products", SubscriptionProductsFragment.class);
        map.put("subscription.select", SubscriptionSelectFragment.class);
        map.put("subscription.history", SubscriptionHistoryFragment.class);
        map.put("subscription.webview", WebViewFragment.class);
        return map;
    }
}
