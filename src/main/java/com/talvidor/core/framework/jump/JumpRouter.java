package com.talvidor.core.framework.jump;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.activity.AppContainerActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.route.SchemeLinkService;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 页面跳转路由
 * <p>
 * The components fill the route table in initJumpRouter(): route name -> class name of an Activity
 * or a Fragment. A url is "talvidor://talvidor/&lt;route&gt;?a=b" or just "&lt;route&gt;?a=b"; the route
 * opens its Activity, or its Fragment inside {@link AppContainerActivity}, and every query
 * parameter becomes a String extra (for a Fragment: an argument) under its own name. A link of the
 * app's own scheme is opened by the URL scheme map ({@link SchemeLinkService}) when a module serves
 * it: the handler of its path builds the route (an unknown path: the route of the same name).
 */
public class JumpRouter {
    private static final String TAG = "JumpRouter";
    public static final String SCHEME = "talvidor";
    public static final String SCHEME_PREFIX = "talvidor://talvidor/";
    /**
     * Route for plain web pages; the page address travels as key_url.
     */
    public static final String WEB_VIEW_ROUTE = "target.common.webview";
    public static final String KEY_URL = "key_url";
    /**
     * Extra that tells the opened page where it was opened from.
     */
    public static final String KEY_SOURCE = "jump_source";
    public static final String KEY_TRANSITION_COLOR = "transition_color";

    private static final Map<String, String> routes = new HashMap<>();
    /**
     * Route names known to the app whose screens are resolved by other routers.
     */
    private static final Set<String> registeredNames = new HashSet<>();

    public static synchronized void registerRoutes(Map<String, String> routeMap) {
        if (routeMap != null) {
            routes.putAll(routeMap);
        }
    }

    public static synchronized void registerRoutes(List<String> routeNames) {
        if (routeNames != null) {
            registeredNames.addAll(routeNames);
        }
    }

    public static synchronized boolean isRegistered(String route) {
        return routes.containsKey(route) || registeredNames.contains(route) || JumpRouteRegistry.findFragmentClass(route) != null;
    }

    public static boolean jump(Context context, String url) {
        return jump(null, context, url, -1, 0, null, null);
    }

    public static boolean jump(Context context, String url, String source) {
        return jump(null, context, url, -1, 0, source, null);
    }

    public static boolean jump(Context context, String url, Map<String, String> params) {
        return jump(null, context, url, -1, 0, null, params);
    }

    public static boolean jump(View view, Context context, String url) {
        return jump(view, context, url, -1, 0, null, null);
    }

    public static boolean jump(View view, Context context, String url, String source) {
        return jump(view, context, url, -1, 0, source, null);
    }

    public static boolean jump(View view, Context context, String url, Map<String, String> params) {
        return jump(view, context, url, -1, 0, null, params);
    }

    public static boolean jump(View view, Context context, String url, String source, Map<String, String> params) {
        return jump(view, context, url, -1, 0, source, params);
    }

    /**
     * As above, with intent flags (-1 for none).
     */
    public static boolean jump(View view, Context context, String url, String source, int flags) {
        return jump(view, context, url, -1, flags, source, null);
    }

    /**
     * Opens url; a Fragment route is shown inside host when the host takes it.
     */
    public static boolean jump(CommunityActivity host, Context context, String url) {
        if (host != null && context != null && !TextUtils.isEmpty(url)) {
            Map<String, String> query = new HashMap<>();
            Class<?> target = resolveTarget(url, query);
            if (target != null && Fragment.class.isAssignableFrom(target)) {
                try {
                    Fragment fragment = (Fragment) target.newInstance();
                    fragment.setArguments(toBundle(query));
                    if (FragmentHostUtils.showFragment(host, fragment, getRoute(url))) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "jump in host failed: " + url + " " + e);
                }
            }
        }
        return jump(context, url);
    }

    public static boolean jumpForResult(Context context, String url, int requestCode) {
        return jump(null, context, url, requestCode, 0, null, null);
    }

    public static boolean jumpForResult(View view, Context context, String url, int requestCode) {
        return jump(view, context, url, requestCode, 0, null, null);
    }

    public static boolean jumpForResult(View view, Context context, String url, int requestCode, String source) {
        return jump(view, context, url, requestCode, 0, source, null);
    }

    public static boolean jumpWithFlags(Context context, String url, int flags) {
        return jump(null, context, url, -1, flags, null, null);
    }

    public static boolean jumpWithFlags(Context context, String url, int requestCode, int flags) {
        return jump(null, context, url, requestCode, flags, null, null);
    }

    /**
     * A priority above 0 brings an already open screen of the route to the front instead of
     * stacking a second one.
     */
    public static boolean jumpWithPriority(Context context, String url, int priority) {
        int flags = priority > 0 ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP : 0;
        return jump(null, context, url, -1, flags, null, null);
    }

    /**
     * Opens url with a shared-element transition from sharedView (named transitionName); the
     * opened screen gets the colour as {@link #KEY_TRANSITION_COLOR}.
     */
    public static boolean jumpWithTransition(Context context, String url, View sharedView, String transitionName, int color) {
        Activity activity = findActivity(context);
        Intent intent = buildIntent(url, context, 0);
        if (activity == null || sharedView == null || intent == null) {
            return jump(context, url);
        }
        intent.putExtra(KEY_TRANSITION_COLOR, color);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, transitionName);
        activity.startActivity(intent, options.toBundle());
        return true;
    }

    /**
     * Opens the screen of url.
     *
     * @param view        the clicked view; used to show a Fragment route inside the fragment host found from it
     * @param requestCode -1 for none; else the screen is started for result when context is an Activity
     * @param flags       intent flags, 0 or -1 for none
     * @param source      the opener, passed on as {@link #KEY_SOURCE}; may be null
     * @param params      extra parameters passed on beside the url's query; may be null
     * @return true when a screen was started
     */
    public static boolean jump(View view, Context context, String url, int requestCode, int flags, String source, Map<String, String> params) {
        if (context == null || TextUtils.isEmpty(url)) {
            Logger2.error(TAG, "jump failed, context or url is empty: " + url);
            return false;
        }
        SchemeLinkService schemeLinks = url.startsWith(SCHEME_PREFIX) ? ServiceRegistry.getInstance().getService(SchemeLinkService.class, false) : null;
        if (schemeLinks != null) {
            return schemeLinks.navigate(view, context, url, source);
        }
        Map<String, String> query = new HashMap<>();
        if (params != null) {
            query.putAll(params);
        }
        if (!TextUtils.isEmpty(source)) {
            query.put(KEY_SOURCE, source);
        }
        Class<?> target = resolveTarget(url, query);
        if (target == null) {
            Logger2.error(TAG, "no route for url: " + url);
            return false;
        }
        Bundle extras = toBundle(query);
        try {
            if (Fragment.class.isAssignableFrom(target)) {
                Fragment fragment = (Fragment) target.newInstance();
                fragment.setArguments(extras);
                if (view != null) {
                    return FragmentJump.jumpToFragment(context, view, fragment, "");
                }
                return start(context, AppContainerActivity.createIntent(context, fragment), requestCode, flags);
            }
            Intent intent = new Intent(context, target);
            intent.putExtras(extras);
            return start(context, intent, requestCode, flags);
        } catch (Exception e) {
            Logger2.error(TAG, "jump failed: " + url + " " + e);
            return false;
        }
    }

    /**
     * The intent that opens url, or null when url has no route or its target is not an Activity.
     */
    public static Intent buildIntent(String url, Context context, int flags) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> query = new HashMap<>();
        Class<?> target = resolveTarget(url, query);
        if (target == null) {
            return null;
        }
        Intent intent;
        try {
            if (Fragment.class.isAssignableFrom(target)) {
                Fragment fragment = (Fragment) target.newInstance();
                fragment.setArguments(toBundle(query));
                intent = AppContainerActivity.createIntent(context, fragment);
            } else {
                intent = new Intent(context, target);
                intent.putExtras(toBundle(query));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "buildIntent failed: " + url + " " + e);
            return null;
        }
        if (flags > 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    /**
     * The route name of url: the path without scheme, host and query.
     */
    public static String getRoute(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        if (path.startsWith(SCHEME_PREFIX)) {
            path = path.substring(SCHEME_PREFIX.length());
        } else if (path.startsWith(SCHEME + "://")) {
            path = path.substring(SCHEME.length() + 3);
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * The query of url as a map; values are url-decoded.
     */
    public static Map<String, String> getQuery(String url) {
        Map<String, String> query = new HashMap<>();
        if (url == null) {
            return query;
        }
        int q = url.indexOf('?');
        if (q < 0 || q == url.length() - 1) {
            return query;
        }
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(key, Uri.decode(value.replace("+", " ")));
        }
        return query;
    }

    private static Class<?> resolveTarget(String url, Map<String, String> query) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            query.put(KEY_URL, url);
            return findClass(WEB_VIEW_ROUTE);
        }
        query.putAll(getQuery(url));
        return findClass(getRoute(url));
    }

    private static Class<?> findClass(String route) {
        String className;
        synchronized (JumpRouter.class) {
            className = routes.get(route);
        }
        if (className != null) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                Logger2.error(TAG, "route class not found: " + className);
            }
        }
        return JumpRouteRegistry.findFragmentClass(route);
    }

    private static Bundle toBundle(Map<String, String> query) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    private static boolean start(Context context, Intent intent, int requestCode, int flags) {
        if (flags > 0) {
            intent.addFlags(flags);
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Parses a jump url without opening it.
     *
     * @param source who parses the url, kept in the result
     * @param url    "talvidor://talvidor/&lt;route&gt;?a=b" or "&lt;route&gt;?a=b"
     * @return the route as target and the url-decoded query as params; never null
     */
    public static JumpAction parse(String source, String url) {
        Map<String, Object> params = new HashMap<>(getQuery(url));
        return new JumpAction(source, getRoute(url), params);
    }
}
