package com.talvidor.core.framework.jump;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment路由表: route name -> Fragment class.
 * <p>
 * The components register their fragment screens here in initJumpRouter(). A route opens as a new
 * instance of its class whose arguments are the url's query parameters (as Strings) plus the
 * given arguments.
 */
public class JumpRouteRegistry {
    private static final String TAG = "JumpRouteRegistry";
    private static final Map<String, Class<?>> fragmentRoutes = new HashMap<>();

    /**
     * Values that are not Fragment classes are skipped.
     */
    public static synchronized void register(Map<String, ?> routeMap) {
        if (routeMap == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : routeMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Class && Fragment.class.isAssignableFrom((Class<?>) value)) {
                fragmentRoutes.put(entry.getKey(), (Class<?>) value);
            } else {
                Logger2.error(TAG, "not a fragment route: " + entry.getKey() + " -> " + value);
            }
        }
    }

    public static synchronized Class<?> findFragmentClass(String route) {
        return route == null ? null : fragmentRoutes.get(route);
    }

    /**
     * A new instance of the fragment registered for route, or null.
     */
    public static Fragment findFragment(String route) {
        return createFragment(route, null);
    }

    public static Fragment createFragment(String url) {
        return createFragment(url, null);
    }

    /**
     * A new instance of the fragment that url names, or null when url has no fragment route.
     *
     * @param args arguments added after the url's query parameters; may be null
     */
    public static Fragment createFragment(String url, Bundle args) {
        Class<?> fragmentClass = findFragmentClass(JumpRouter.getRoute(url));
        if (fragmentClass == null) {
            Logger2.error(TAG, "no fragment route for: " + url);
            return null;
        }
        try {
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : JumpRouter.getQuery(url).entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            if (args != null) {
                bundle.putAll(args);
            }
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            Logger2.error(TAG, "create fragment failed: " + fragmentClass.getName() + " " + e);
            return null;
        }
    }
}
