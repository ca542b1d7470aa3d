/*
 * Passing a Class as the target works on its static members: lookups start at that class, and
 * reads, writes and calls use a null receiver. getField and getMethod walk from the class up the
 * superclass chain and return the first match, made accessible. The value, set and invoke helpers
 * are built on these two lookups.
 */
package com.talvidor.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes fields and calls methods by name, looking through the superclasses too.
 * Every failure gives null (or false) instead of throwing.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    public static Field getField(Object target, String name) {
        if (target == null || name == null) {
            return null;
        }
        // A Class target is searched as itself; any other object is searched through its runtime
        // class.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // The nearest declaration wins, so a subclass field hides a superclass field with
                // the same name.
                type = type.getSuperclass();
            }
        }
        return null;
    }

    public static Object getFieldValue(Object target, String name) {
        Field field = getField(target, name);
        if (field == null) {
            return null;
        }
        try {
            // An instance field reached through a Class target has no receiver here, so the read
            // fails and gives null.
            return field.get(target instanceof Class ? null : target);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean setField(Object target, String name, Object value) {
        Field field = getField(target, name);
        if (field == null) {
            return false;
        }
        try {
            // A value whose type does not fit the field makes set throw, which gives false.
            field.set(target instanceof Class ? null : target, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Names of all fields declared on the object's class and its superclasses. */
    public static List<String> getFieldNames(Object target) {
        List<String> names = new ArrayList<>();
        if (target == null) {
            return names;
        }
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        // A name appears twice when a subclass and a superclass both declare it.
        while (type != null && type != Object.class) {
            for (Field f : type.getDeclaredFields()) {
                names.add(f.getName());
            }
            type = type.getSuperclass();
        }
        return names;
    }

    /** The first method of that name whose parameter count matches args. */
    public static Method getMethod(Object target, String name, Object... args) {
        if (target == null || name == null) {
            return null;
        }
        // Only the count is compared, not the argument types. For overloads with the same count,
        // whichever one getDeclaredMethods lists first is chosen, and that order is not specified.
        int count = args == null ? 0 : args.length;
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        while (type != null) {
            for (Method m : type.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == count) {
                    m.setAccessible(true);
                    return m;
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }

    public static Object invokeMethod(Object target, String name, Object... args) {
        Method method = getMethod(target, name, args);
        if (method == null) {
            return null;
        }
        try {
            // Exceptions thrown inside the called method also end as null, so null cannot tell a
            // failure apart from a void or null result.
            return method.invoke(target instanceof Class ? null : target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
