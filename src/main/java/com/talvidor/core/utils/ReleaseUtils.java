package com.talvidor.core.utils;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Lets go of what an object still holds when its owner is gone.
 */
public final class ReleaseUtils {

    private ReleaseUtils() {
    }

    /**
     * Sets to null every non-static, non-final field of target (declared in its class or a
     * superclass outside the java and android packages) that currently holds a View, a Context
     * or a Fragment, so a destroyed screen is not kept alive through it.
     */
    public static void release(Object target) {
        if (target == null) {
            return;
        }
        Class<?> type = target.getClass();
        while (type != null) {
            String name = type.getName();
            if (name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")) {
                break;
            }
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(target);
                    if (value instanceof View || value instanceof Context || value instanceof Fragment) {
                        field.set(target, null);
                    }
                } catch (Exception ignored) {
                }
            }
            type = type.getSuperclass();
        }
    }
}
