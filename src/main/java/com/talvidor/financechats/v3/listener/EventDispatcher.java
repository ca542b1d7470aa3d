package com.talvidor.financechats.v3.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.financechats.R;
import com.talvidor.financechats.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the parts of a chart screen find each other by interface. A listener is registered either on
 * a view (kept in the view's tag) or in the dispatcher of the screen, which the hosting fragment or
 * activity gives out as a {@link Listener}. A lookup from a view tries, in order: the listeners
 * registered on the view and its ancestors, the view and its ancestors themselves, the views under
 * the root, then the dispatchers of the hosting fragments and of the activity.
 */
public class EventDispatcher {

    /**
     * A screen (fragment or activity) that owns a dispatcher.
     */
    public interface Listener {
        EventDispatcher getEventDispatcher();
    }

    private final Map<Class<?>, Object> listeners = new HashMap<>();

    // ---- the screen's own registry ----

    public <T> void register(Class<T> type, T listener) {
        if (type != null && listener != null) {
            listeners.put(type, listener);
        }
    }

    public <T> void put(Class<T> type, T listener) {
        register(type, listener);
    }

    /**
     * Removes the listener if it is the one registered for the type.
     */
    public <T> void unregister(Class<T> type, T listener) {
        if (type != null && listeners.get(type) == listener) {
            listeners.remove(type);
        }
    }

    public <T> T get(Class<T> type) {
        Object listener = listeners.get(type);
        return type != null && type.isInstance(listener) ? type.cast(listener) : null;
    }

    // ---- listeners registered on views ----

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> viewListeners(View view, boolean create) {
        Object tag = view.getTag(R.id.financechats_event_dispatcher);
        if (tag instanceof Map) {
            return (Map<Class<?>, Object>) tag;
        }
        if (!create) {
            return null;
        }
        Map<Class<?>, Object> map = new HashMap<>();
        view.setTag(R.id.financechats_event_dispatcher, map);
        return map;
    }

    public static <T> void register(View view, Class<T> type, T listener) {
        if (view == null || type == null) {
            return;
        }
        Map<Class<?>, Object> map = viewListeners(view, true);
        if (listener == null) {
            map.remove(type);
        } else {
            map.put(type, listener);
        }
    }

    public static <T> void registerListener(View view, Class<T> type, T listener) {
        register(view, type, listener);
    }

    public static <T> void bind(View view, Class<T> type, T listener) {
        register(view, type, listener);
    }

    public static <T> void bindListener(View view, Class<T> type, T listener) {
        register(view, type, listener);
    }

    public static <T> void addListener(View view, Class<T> type, T listener) {
        register(view, type, listener);
    }

    private static <T> T registeredOn(View view, Class<T> type) {
        Map<Class<?>, Object> map = viewListeners(view, false);
        Object listener = map == null ? null : map.get(type);
        return type.isInstance(listener) ? type.cast(listener) : null;
    }

    // ---- lookups ----

    /**
     * The listener of the type nearest to the view: see the class comment for the order.
     */
    public static <T> T find(View view, Class<T> type) {
        if (view == null || type == null) {
            return null;
        }
        T found = findInParents(view, type);
        if (found != null) {
            return found;
        }
        if (View.class.isAssignableFrom(type)) {
            List<T> views = new ArrayList<>();
            collectViews(view.getRootView(), type, views);
            if (!views.isEmpty()) {
                return views.get(0);
            }
        }
        return fromHosts(view, type);
    }

    /**
     * The listener registered on the view or an ancestor, or the view or an ancestor itself.
     */
    public static <T> T findInParents(View view, Class<T> type) {
        if (view == null || type == null) {
            return null;
        }
        View current = view;
        while (current != null) {
            T listener = registeredOn(current, type);
            if (listener != null) {
                return listener;
            }
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * Every listener of the type registered on the view and its ancestors (or being one of them),
     * nearest first, then the one of the hosting screen if it is not among them.
     */
    public static <T> List<T> findAll(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (view == null || type == null) {
            return out;
        }
        View current = view;
        while (current != null) {
            T listener = registeredOn(current, type);
            if (listener != null && !out.contains(listener)) {
                out.add(listener);
            }
            if (type.isInstance(current) && !out.contains(type.cast(current))) {
                out.add(type.cast(current));
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        T host = fromHosts(view, type);
        if (host != null && !out.contains(host)) {
            out.add(host);
        }
        return out;
    }

    public static <T> T findListener(View view, Class<T> type) {
        return find(view, type);
    }

    public static <T> T findEvent(View view, Class<T> type) {
        return find(view, type);
    }

    public static <T> T getEvent(View view, Class<T> type) {
        return find(view, type);
    }

    public static <T> T get(View view, Class<T> type) {
        return find(view, type);
    }

    public static <T> T getListener(View view, Class<T> type) {
        return find(view, type);
    }

    public static <T> T findByType(View view, Class<T> type) {
        return find(view, type);
    }

    public static <T> T findProvider(View view, Class<T> type) {
        return find(view, type);
    }

    public static <T> T findView(View view, Class<T> type) {
        return find(view, type);
    }

    private static <T> T fromHosts(View view, Class<T> type) {
        Fragment fragment = null;
        try {
            fragment = FragmentManager.findFragment(view);
        } catch (RuntimeException e) {
            // The view is not inside a fragment.
        }
        while (fragment != null) {
            T listener = fromHost(fragment, type);
            if (listener != null) {
                return listener;
            }
            fragment = fragment.getParentFragment();
        }
        Context context = view.getContext();
        Activity activity = ActivityUtils.findActivity(context);
        return activity == null ? null : fromHost(activity, type);
    }

    private static <T> T fromHost(Object host, Class<T> type) {
        if (host instanceof Listener) {
            EventDispatcher dispatcher = ((Listener) host).getEventDispatcher();
            T listener = dispatcher == null ? null : dispatcher.get(type);
            if (listener != null) {
                return listener;
            }
        }
        return type.isInstance(host) ? type.cast(host) : null;
    }

    // ---- lookups under a view ----

    private static <T> void collectViews(View view, Class<T> type, List<T> out) {
        if (view == null) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), type, out);
            }
        }
    }

    /**
     * The views of the type in the group, the group included, in tree order.
     */
    public static <T> List<T> findViewsOfType(View group, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type != null) {
            collectViews(group, type, out);
        }
        return out;
    }

    public static <T> List<T> findChildViews(View group, Class<T> type) {
        return findViewsOfType(group, type);
    }

    /**
     * The listeners of the type registered on the group and the views under it, in tree order.
     */
    public static <T> List<T> getListeners(View group, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type != null) {
            collectListeners(group, type, out);
        }
        return out;
    }

    private static <T> void collectListeners(View view, Class<T> type, List<T> out) {
        if (view == null) {
            return;
        }
        T listener = registeredOn(view, type);
        if (listener != null) {
            out.add(listener);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectListeners(group.getChildAt(i), type, out);
            }
        }
    }
}
