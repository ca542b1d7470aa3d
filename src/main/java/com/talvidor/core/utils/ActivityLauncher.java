package com.talvidor.core.utils;

import com.talvidor.networkapi.logging.Logger2;

import java.lang.reflect.Method;

/**
 * Hands a screen its launch arguments. Each screen that takes arguments has a launcher class
 * beside it, named after it with "Launcher" appended, whose static bind(screen) reads the
 * intent or arguments into the screen. Screens without one are left as they are.
 */
public class ActivityLauncher {
    private static final String TAG = "ActivityLauncher";

    public static void bind(Object target) {
        if (target == null) {
            return;
        }
        // A subclass without its own launcher is bound by its closest ancestor's one.
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            Method bind = findBind(cls);
            if (bind != null) {
                try {
                    bind.invoke(null, target);
                } catch (Exception e) {
                    Logger2.error(TAG, "bind failed: " + cls.getName() + " " + e);
                }
                return;
            }
        }
    }

    private static Method findBind(Class<?> cls) {
        try {
            Class<?> launcher = Class.forName(cls.getName() + "Launcher", false, cls.getClassLoader());
            for (Method method : launcher.getMethods()) {
                if ("bind".equals(method.getName()) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isAssignableFrom(cls)) {
                    return method;
                }
            }
        } catch (ClassNotFoundException e) {
            // This class has no launcher.
        }
        return null;
    }
}
