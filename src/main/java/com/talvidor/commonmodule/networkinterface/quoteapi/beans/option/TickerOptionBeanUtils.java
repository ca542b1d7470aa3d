package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Objects;

/**
 * Merging a pushed or freshly fetched quote into the quote object a screen already holds.
 *
 * The callers hold their quotes in several bean classes (TickerOptionBean, TickerQuote,
 * TickerRealtime, TickerBase, the options screens' own extras), and a push may arrive in another of
 * them. The merge is therefore by field name: every non-static field of the target whose name
 * also exists in the source with an assignable type takes the source's value when that value is
 * not null. Fields are looked up through the whole class hierarchy. Nothing is merged across
 * different tickers (see {@link #isValidUpdate}).
 */
public final class TickerOptionBeanUtils {

    private TickerOptionBeanUtils() {
    }

    /** Key of a strategy: its legs' ticker ids, sides and ratios, in order. */
    public static String getKey(List<OptionLeg> legs) {
        if (legs == null || legs.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (OptionLeg leg : legs) {
            if (leg == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(leg.getTickerId()).append(':').append(leg.getSide()).append(':').append(leg.getGravity());
        }
        return sb.toString();
    }

    /**
     * Whether {@code update} may be merged into {@code current}: both present and, when both
     * carry a ticker id, the same ticker.
     */
    public static boolean isValidUpdate(Object current, Object update) {
        if (current == null || update == null) {
            return false;
        }
        Object a = readTickerId(current);
        Object b = readTickerId(update);
        if (a == null || b == null) {
            return true;
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** Merges an option quote. */
    public static boolean updateTickerOptionBean(Object target, Object source) {
        return updateTickerOptionBean(target, source, false);
    }

    /**
     * Merges an option quote.
     *
     * @param resetData when true, target fields the source leaves null are cleared too (a full
     *                  snapshot replaces the old one rather than patching it)
     * @return whether any field changed
     */
    public static boolean updateTickerOptionBean(Object target, Object source, boolean resetData) {
        if (!isValidUpdate(target, source)) {
            return false;
        }
        return copyFields(target, source, resetData);
    }

    /** Merges a real-time quote; returns whether any field changed. */
    public static boolean updateTickerRealTime(Object target, Object source) {
        if (!isValidUpdate(target, source)) {
            return false;
        }
        return copyFields(target, source, false);
    }

    /**
     * Merges the underlying's quote as carried by an options push into the screen's real-time
     * quote. For a screen without strategies only the price fields matter, but the merge is the
     * same; the flag is kept for the callers' sake.
     */
    public static boolean updateTickerRealTimeFromOption(Object target, Object source, boolean strategySupported) {
        return updateTickerRealTime(target, source);
    }

    // ---------------------------------------------------------------- reflection

    private static Object readTickerId(Object bean) {
        Method m = findMethod(bean.getClass(), "getTickerId");
        if (m != null) {
            try {
                return m.invoke(bean);
            } catch (Exception ignored) {
                // fall back to the field
            }
        }
        Field f = findField(bean.getClass(), "tickerId");
        if (f != null) {
            try {
                return f.get(bean);
            } catch (IllegalAccessException ignored) {
                return null;
            }
        }
        return null;
    }

    private static boolean copyFields(Object target, Object source, boolean resetData) {
        boolean changed = false;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field tf : c.getDeclaredFields()) {
                int mod = tf.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || tf.isSynthetic()) {
                    continue;
                }
                Field sf = findField(source.getClass(), tf.getName());
                if (sf == null || !box(tf.getType()).isAssignableFrom(box(sf.getType()))) {
                    continue;
                }
                try {
                    tf.setAccessible(true);
                    Object value = sf.get(source);
                    Object old = tf.get(target);
                    if (value == null) {
                        if (resetData && old != null && !tf.getType().isPrimitive()) {
                            tf.set(target, null);
                            changed = true;
                        }
                        continue;
                    }
                    if (!Objects.equals(old, value)) {
                        tf.set(target, value);
                        changed = true;
                    }
                } catch (IllegalAccessException | IllegalArgumentException | SecurityException ignored) {
                    // a field that can't be copied is left as it is
                }
            }
        }
        return changed;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (Modifier.isStatic(f.getModifiers())) {
                    return null;
                }
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException | SecurityException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> cls, String name) {
        try {
            Method m = cls.getMethod(name);
            return m.getParameterCount() == 0 ? m : null;
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return c;
    }
}
